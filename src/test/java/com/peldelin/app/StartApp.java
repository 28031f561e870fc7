/*
 * Opens the start screen against a local data source server and waits for loading to finish before
 * it reads the screen. The server has to be running before the activity is built. It is stopped in
 * finally, so a failing step does not leave port 8642 bound for the tests that run later.
 */
package com.peldelin.app;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

import server.DataSourceServer;

/**
 * The start: AppBuilder on a device with an SD card, its data source served from stubs/sample on
 * 127.0.0.1. Prints the main screen's title and button labels and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DataSourceServer server = new DataSourceServer(new File("stubs/sample"), 8642);
		try {
			final AppBuilder activity = Robolectric.buildActivity(AppBuilder.class).setup().get();
			// An empty list counts as not loaded yet, so the wait cannot pass before the first
			// ProgressBar exists and has gone to GONE.
			AppRun.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					List<android.widget.ProgressBar> loading = AppRun.views(AppRun.content(activity), android.widget.ProgressBar.class);
					return !loading.isEmpty() && loading.get(0).getVisibility() == View.GONE;
				}
			});
			System.out.println("Title: " + activity.getTitle());
			List<Button> buttons = AppRun.views(AppRun.content(activity), Button.class);
			// At least one button shows that the data source's content reached the screen.
			assertFalse(buttons.isEmpty());
			for (Button button : buttons) {
				System.out.println("Button: " + button.getText());
			}
			// Lets pending layout run before the decor view is measured; a zero width or height
			// would make createBitmap throw.
			shadowOf(Looper.getMainLooper()).idle();
			View screen = activity.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			// Drawing real pixels depends on the NATIVE graphics mode set on the class.
			screen.draw(new Canvas(bitmap));
			// The target directory must already exist, or FileOutputStream throws.
			FileOutputStream out = new FileOutputStream("target/start.png");
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("Screen: target/start.png");
		} finally {
			server.stop();
		}
	}
}
