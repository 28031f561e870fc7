/*
 * Runs the camera module as a chain of handler messages. create parses the widget's XML into
 * config and sends 5, and initCamera fills screen with a CameraPreview and a shutter button.
 * showCapturedPicture decodes pictureData, puts the image in place of the preview and sends 3, and
 * showShareOptions adds the share and Retry buttons; restartCapture goes back to initCamera.
 * Failures send 0, a missing camera sends 6 and the return from request 1889 sends 4.
 */
package com.peldelin.app.embedded.CameraPlugin;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peldelin.app.AppBuilderModule;
import com.peldelin.app.AppSettings;
import com.peldelin.app.diagnostics.DeviceInfo;
import com.peldelin.app.diagnostics.ErrorEntry;
import com.peldelin.app.diagnostics.ErrorLogger;

import java.io.File;
import java.util.Date;

/**
 * Camera module: a live preview with a shutter button; the picture taken is shown with the share
 * button that the widget's XML configures (e-mail or the share menu) and a Retry button.
 */
public class CameraPlugin extends AppBuilderModule {
	boolean capturing = false;
	Bitmap capturedImage;
	XmlConfigReader config;
	File imageFile;
	Handler messageHandler = new CameraMessageHandler(this);
	AppSettings widget;
	/**
	 * Bytes of the last picture; showCapturedPicture decodes them and needs them set, and
	 * restartCapture clears them.
	 */
	byte[] pictureData;
	String photoDirectory;
	/**
	 * Starts as CAPTURING; onModuleDestroy releases the camera only in this state.
	 */
	CameraState state = CameraState.CAPTURING;
	Camera camera;
	Camera.PictureCallback pictureCallback = new PictureCallbackHandler(this);
	private FrameLayout screen;

	@Override
	public void create() {
		try {
			// A missing extra or bad XML throws here and ends in message 0 rather than a
			// half-built screen.
			widget = (AppSettings) getIntent().getExtras().getSerializable("Widget");
			config = new XmlConfigReader(widget.getXmlData());
			config.parse();
			photoDirectory = Environment.getExternalStorageDirectory() + "/AppBuilder/" + getPackageName() + "/camera";
			screen = new FrameLayout(this);
			setContentView(screen);
			messageHandler.sendEmptyMessage(5);
		} catch (Exception e) {
			messageHandler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onModuleDestroy() {
		// The null check is needed because state is CAPTURING before initCamera has opened
		// anything.
		if (state == CameraState.CAPTURING && camera != null) {
			camera.release();
		}
	}

	/**
	 * Opens the camera and shows its preview with the shutter button; message 6 when the device
	 * has no camera, 0 when it cannot be opened.
	 */
	void initCamera() {
		try {
			// The feature check short-circuits, so Camera.open runs only on a device that reports
			// a camera. Camera.open also returns null when there is no back-facing camera. Both
			// cases send 6 and leave state unchanged.
			if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA) || (camera = Camera.open()) == null) {
				messageHandler.sendEmptyMessage(6);
				return;
			}
			state = CameraState.CAPTURING;
			// Clearing first keeps a retry from stacking a second preview and shutter over the old
			// ones.
			screen.removeAllViews();
			screen.addView(new CameraPreview(this, camera));
			Button shutter = new Button(this);
			shutter.setText("Shoot");
			shutter.setOnClickListener(new ShutterClickListener(this));
			screen.addView(shutter, bottom());
		} catch (Exception e) {
			messageHandler.sendEmptyMessage(0);
		}
	}

	void showCapturedPicture() {
		capturedImage = BitmapFactory.decodeByteArray(pictureData, 0, pictureData.length);
		// The preview leaves the screen, and only the still image stays until showShareOptions
		// adds its row of buttons.
		screen.removeAllViews();
		ImageView picture = new ImageView(this);
		picture.setImageBitmap(capturedImage);
		screen.addView(picture);
		messageHandler.sendEmptyMessage(3);
	}

	/**
	 * The configured type "email" gives the e-mail button, any other the share menu button.
	 */
	void showShareOptions() {
		LinearLayout buttons = new LinearLayout(this);
		Button share = new Button(this);
		// An empty configured label falls back to Share.
		share.setText(config.getLabel().length() > 0 ? config.getLabel() : "Share");
		// The type is trimmed and compared without regard to case, so " Email " also gives the
		// e-mail listener.
		share.setOnClickListener("email".equalsIgnoreCase(config.getType().trim())
				? new EmailShareClickListener(this) : new StandardShareClickListener(this));
		buttons.addView(share);
		Button retry = new Button(this);
		retry.setText("Retry");
		retry.setOnClickListener(new RetryClickListener(this));
		buttons.addView(retry);
		screen.addView(buttons, bottom());
	}

	void restartCapture() {
		// Both values are replaced by the next shot; initCamera reopens the camera and sets state
		// back to CAPTURING.
		capturedImage = null;
		pictureData = null;
		initCamera();
	}

	private static FrameLayout.LayoutParams bottom() {
		// Wrap-content size at the bottom centre of the FrameLayout, used for both the shutter and
		// the share row.
		return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 1889 counts, whatever the resultCode, so leaving that activity by
		// cancelling also sends 4.
		if (requestCode == 1889) {
			messageHandler.sendEmptyMessage(4);
		}
	}

	/**
	 * Saves an ErrorEntry for the failure and tells the user that sharing failed.
	 */
	static void showErrorDialog(CameraPlugin plugin, String context, Exception e) {
		ErrorEntry entry = new ErrorEntry();
		entry.setTimestamp(new Date(System.currentTimeMillis()));
		// Joins the caller's label and the exception's toString; for example, "upload" and an
		// IOException give "upload java.io.IOException…".
		entry.setContext(context + " " + e.toString());
		entry.setOrigin(DeviceInfo.getSummary());
		// The release name and the SDK level, separated by a space.
		entry.setSource(Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT);
		// Settings.Secure.ANDROID_ID, read through the plugin's content resolver.
		entry.setDetails(Settings.Secure.getString(plugin.getContentResolver(), Settings.Secure.ANDROID_ID));
		entry.setLabel(plugin.getPackageName());
		ErrorLogger.saveEntry(plugin, entry);
		// A null button listener lets OK simply close the dialog.
		new AlertDialog.Builder(plugin).setTitle("Error").setMessage("The picture could not be shared.")
				.setPositiveButton("OK", null).show();
	}
}
