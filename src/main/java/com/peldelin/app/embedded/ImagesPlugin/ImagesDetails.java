/*
 * Shows one gallery image full screen in a web view and lets the user swipe between images, toggle
 * a title and description panel and, when allowed, save the image to external storage as a PNG.
 * create() reads the item list and start position from the intent extras, lets a saved position
 * override it, wires up the views, builds an HTML page that scales and centres the image, and
 * calls showInfo() to start the panel countdown. onTouch sorts touches into swipes and taps, and
 * swipes post messages to DetailsHandler, which moves position and calls slideImage. When the
 * slide animation ends, the position is stored with saveState and onCreate runs again; create()
 * reads the stored index back through getSavedState. Delayed handler messages also drive the
 * one-second countdown that hides the bottom panel and the timed hiding of the description. Most
 * failures are written to ErrorLogger and then rethrown as a RuntimeException.
 */
package com.peldelin.app.embedded.ImagesPlugin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldelin.app.AppBuilderModule;
import com.peldelin.app.R;
import com.peldelin.app.AppSettings;
import com.peldelin.app.diagnostics.DeviceInfo;
import com.peldelin.app.diagnostics.ErrorEntry;
import com.peldelin.app.diagnostics.ErrorLogger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ImagesDetails extends AppBuilderModule implements View.OnTouchListener {

	/**
	 * Read from the "Widget" extra; its title names the folder that saved images go into. It stays
	 * null when that extra is missing, because the catch around it is empty.
	 */
	AppSettings widget = null;
	
	/**
	 * GalleryItem objects from the "items" extra. position indexes into it, and the handler keeps
	 * it between 0 and size - 1.
	 */
	ArrayList items = new ArrayList();
	int position = 0;
	private int screenHeight = 0;
	private int screenWidth = 0;
	private DisplayMetrics metrics = new DisplayMetrics();

	/**
	 * Values of Message.what that DetailsHandler switches on; they only need to differ from one
	 * another.
	 */
	private final int MSG_SHOW_PREVIOUS = 0;
	private final int MSG_SHOW_NEXT = 2;
	/**
	 * Not a message code but the number of countdown steps, one per second, before the bottom
	 * panel is hidden.
	 */
	private final int COUNTDOWN_START = 4;
	private final int MSG_HIDE_DESCRIPTION = 7;
	private final int MSG_HIDE_PANEL = 5;
	private final int MSG_COUNTDOWN_TICK = 8;

	/**
	 * Created while the activity is constructed, so it is bound to the main looper and its
	 * messages may touch views.
	 */
	Handler handler = new DetailsHandler();
		
	class DetailsHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Going back slides right and going on slides left. Stepping stops at 0 and at
			// size - 1.
			switch (msg.what) {
				case MSG_SHOW_PREVIOUS:
					if (position > 0) {
						position--;
						slideImage(screenWidth);
					}
				break;
				
				case MSG_SHOW_NEXT:
					if (position < items.size() - 1) {
						position++;
						slideImage(-screenWidth);
					}
				break;

				case MSG_HIDE_DESCRIPTION:
					hideDescription();
				break;
				
				case MSG_COUNTDOWN_TICK:
					tickCountdown();
				break;
				
				case MSG_HIDE_PANEL:
					hideBottomPanel();
				break;
			}
		}
	}

	/**
	 * Moves only the web view sideways by offset pixels over 500 ms. A positive offset moves it
	 * right for the previous image and a negative one moves it left for the next. The handler has
	 * already changed position before this is called.
	 */
	void slideImage(int offset) {
		try {
			TranslateAnimation slide = new TranslateAnimation(0, offset, 0, 0);
			// Keeps the view at its end offset until the rebuild, instead of snapping back for a
			// frame before the new image loads.
			slide.setFillAfter(true);
			slide.setInterpolator(new LinearInterpolator());
			slide.setDuration(500);
			slide.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// reload the screen with the new position
					savePosition();
					onCreate(savedInstanceState);
				}
			});
			webView.startAnimation(slide);
		} catch (Exception e) {	
			// Each report holds the time, the method name with the exception text, a device
			// summary, the OS release and SDK level, the device ANDROID_ID and the package name;
			// the same steps repeat in every catch below.
			ErrorEntry report = new ErrorEntry();
			report.setTimestamp(new Date(System.currentTimeMillis()));
			
			if (e.getMessage() != null)
				report.setContext("ImagesPlugin.slideImage() " + e.toString() + " " + e.getMessage());
			else
				report.setContext("ImagesPlugin.slideImage() " + e.toString());

			report.setOrigin(DeviceInfo.getSummary());
			report.setSource(android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT);
			report.setDetails(Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));
			
			report.setLabel(getPackageName());
			ErrorLogger.saveEntry(this, report);
			
			// The report is stored before the exception unwinds, so the log is kept even though
			// the screen is aborted.
			throw new RuntimeException();
		}
	}

	/**
	 * create() reads this boxed index back through getSavedState and prefers it to the intent's
	 * "position".
	 */
	void savePosition() {
		saveState(new Integer(position));
	}

	void toggleDescription() {
		if (descriptionPanel.getVisibility() == View.VISIBLE) {
			descriptionPanel.setVisibility(View.INVISIBLE);
		} else {
			descriptionPanel.setVisibility(View.VISIBLE);
			// A shown description hides itself after 10 seconds through MSG_HIDE_DESCRIPTION.
			handler.sendEmptyMessageDelayed(MSG_HIDE_DESCRIPTION, 10000);
		}
	}
	
	/**
	 * With COUNTDOWN_START = 4, showInfo's first call takes 4 to 3, then ticks at 1, 2 and 3 s
	 * take it to 0. The call at 4 s finds 0 and posts MSG_HIDE_PANEL, which hides the panel about
	 * 5 s after it was shown.
	 */
	final void tickCountdown() {
		if (countdown > 0) {
			countdown--;
			handler.sendEmptyMessageDelayed(MSG_COUNTDOWN_TICK, 1000);
		} else {
			handler.sendEmptyMessageDelayed(MSG_HIDE_PANEL, 1000);
		}
	}

	void hideDescription() {
		descriptionPanel.setVisibility(View.INVISIBLE);
	}
	
	final void hideBottomPanel() {
		bottomPanel.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * The panel stays hidden when the item has neither a short title nor a description. The info
	 * button shows only when there is a description. In every case the countdown restarts from
	 * COUNTDOWN_START.
	 */
	final void showInfo() {
		try {
			if (((GalleryItem)items.get(position)).getShortTitle(30).length() == 0 && ((GalleryItem)items.get(position)).getDescription().length() == 0) {
				bottomPanel.setVisibility(View.INVISIBLE);
			} else {
				if (((GalleryItem)items.get(position)).getDescription().length() == 0) {
					infoButton.setVisibility(View.INVISIBLE);
				} else {
					infoButton.setVisibility(View.VISIBLE);
				}

				bottomPanel.setVisibility(View.VISIBLE);
			}
										
			countdown = COUNTDOWN_START;
			tickCountdown();
		} catch (Exception e) {	
			ErrorEntry report = new ErrorEntry();
			report.setTimestamp(new Date(System.currentTimeMillis()));
			
			if (e.getMessage() != null)
				report.setContext("ImagesPlugin.showInfo() " + e.toString() + " " + e.getMessage());
			else
				report.setContext("ImagesPlugin.showInfo() " + e.toString());

			report.setOrigin(DeviceInfo.getSummary());
			report.setSource(android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT);
			report.setDetails(Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));
			
			report.setLabel(getPackageName());
			ErrorLogger.saveEntry(this, report);
			
			throw new RuntimeException();
		}
	}

	void saveImage() {
		try {
			// Only items with a thumbnail path are saved, and that path is the file that gets
			// copied.
			if (((GalleryItem)items.get(position)).getThumbnail().length() != 0) {
				// getName() keeps only the last path segment of the title, so a title containing
				// slashes still yields a single folder under images.
				String folder = Environment.getExternalStorageDirectory() + "/images/" + new File(widget.getTitle()).getName();
				File directory = new File(folder);
				if (!directory.exists()) {
					directory.mkdirs();
				}

				// Checked again because mkdirs can fail; in that case nothing is written.
				if (directory.exists()) {
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.ENGLISH);
					File currentImage = new File(((GalleryItem)items.get(position)).getThumbnail());
					// The file name holds the time down to the second, in the form "image
					// yyyy-MM-dd HH-mm-ss.png".
					File imageToSave = new File(folder + "/image " + format.format(new Date()) + ".png");

					// Failures while decoding or writing are caught here and are not logged. The
					// outer report covers only earlier steps, such as a bad index or a null
					// widget.
					try {
						FileInputStream in = new FileInputStream(currentImage);
						Bitmap bitmap = BitmapFactory.decodeStream(in, null, null);
						in.close();
						BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(imageToSave));
						// PNG is lossless, so compress ignores the quality argument of 0.
						bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
						bos.flush();
						bos.close();
					} catch (Exception e) {
						String error = "Error copying image " + e;
					}
				}
			}
		} catch (Exception e) {	
			ErrorEntry report = new ErrorEntry();
			report.setTimestamp(new Date(System.currentTimeMillis()));
			
			if (e.getMessage() != null)
				report.setContext("ImagesPlugin.saveImage() " + e.toString() + " " + e.getMessage());
			else
				report.setContext("ImagesPlugin.saveImage() " + e.toString());

			report.setOrigin(DeviceInfo.getSummary());
			report.setSource(android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT);
			report.setDetails(Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));
			
			report.setLabel(getPackageName());
			ErrorLogger.saveEntry(this, report);
			
			throw new RuntimeException();
		}
	}

	void showSaveImageDialog() {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Are you sure you want to save current image?");
			// Non-cancelable, so only Yes or No closes the dialog. Yes runs saveImage on the UI
			// thread.
			builder.setCancelable(false);
			builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					saveImage();
				}
			}).setNegativeButton("No", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			builder.create().show();
		} catch (Exception e) {	
			ErrorEntry report = new ErrorEntry();
			report.setTimestamp(new Date(System.currentTimeMillis()));
			
			if (e.getMessage() != null)
				report.setContext("ImagesPlugin.showSaveImageDialog() " + e.toString() + " " + e.getMessage());
			else
				report.setContext("ImagesPlugin.showSaveImageDialog() " + e.toString());

			report.setOrigin(DeviceInfo.getSummary());
			report.setSource(android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT);
			report.setDetails(Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));
			
			report.setLabel(getPackageName());
			ErrorLogger.saveEntry(this, report);
			
			throw new RuntimeException();
		}
	}

    /**
     * Builds the whole screen for the current position. Every exception that is not caught in an
     * inner block is logged and rethrown at the end.
     */
    @Override
    public final void create() {
		try {
	        setContentView(R.layout.images_details);
	        
	        displayWidth = this.getWindowManager().getDefaultDisplay().getWidth();
			displayHeight = this.getWindowManager().getDefaultDisplay().getHeight();
			this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// Overwrites the raw pixel sizes with density-independent ones. For example, 1080 px
			// wide at density 3.0 gives displayWidth 360.
			displayHeight = (int)(metrics.heightPixels / metrics.density);
        	displayWidth = (int)(metrics.widthPixels / metrics.density);
	        
	        // A banner of type "html" takes 50 off displayHeight; any other type takes 50 scaled
	        // by density.
	        if (hasBanner()) {
	        	if (getBannerType().equalsIgnoreCase("html")) {
	            	displayHeight -= 50;
	            } else {
	            	displayHeight -= (int)(50 * metrics.density);
	            }
	        }
			
	        // The intent must carry extras with a serializable "items" list and an int "position";
	        // without extras the next line throws into the outer catch.
	        Bundle extras = this.getIntent().getExtras();
	        items = (ArrayList)extras.getSerializable("items");
	        position = extras.getInt("position");
	
			try {
				// finish() only asks the activity to close; the setup steps below still run.
				if (((GalleryItem)items.get(position)).getThumbnail().length() == 0)
					this.finish();
			} catch (Exception e) {
				this.finish();
			}
			
			// After a slide, savePosition has stored the new index, which takes the place of the
			// intent's position here.
			Integer itemIndex = (Integer)getSavedState();
			if (itemIndex != null) {
				position = itemIndex;
			}
	
			canSaveToSD = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());

			// getBoolean returns false when the extra is absent, and then the save button is never
			// wired.
			canSaveToSD = extras.getBoolean("canSaveToSD");
			FrameLayout layout = (FrameLayout)findViewById(R.id.gallery_main);

			try {
				widget = (AppSettings)extras.getSerializable("Widget");
				layout.setBackgroundColor(extras.getInt("backgroundColor"));
			} catch (Exception e) {
			}
	        
			final Display display = getWindowManager().getDefaultDisplay();
			// Raw pixel sizes. screenWidth is the slide distance, so a slide moves the image fully
			// off screen.
			screenHeight = display.getHeight();
			screenWidth = display.getWidth();

			bottomPanel = (ImagesBottomPanel)findViewById(R.id.images_bottom_panel);
	
			infoButton = (ImageView)findViewById(R.id.gallery_image_info);
			infoButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toggleDescription();
				}					
			});

			// When saving is not allowed, saveButton stays null and keeps its layout visibility.
			if (canSaveToSD) {
				saveButton = (ImageView)findViewById(R.id.gallery_btn_save_image);
				saveButton.setVisibility(View.VISIBLE);
				saveButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showSaveImageDialog();
					}
				});
			}

			titleView = (TextView)findViewById(R.id.gallery_image_title);

			descriptionPanel = (RelativeLayout)findViewById(R.id.gallery_image_description_panel);
			descriptionPanel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toggleDescription();
				}
			});
			
			descriptionView = (TextView)findViewById(R.id.gallery_image_description);
			
			webView = (ImagesWebView)findViewById(R.id.gallery_image);
			webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			webView.setTouchListener(this);
			webView.setOnTouchListener(this);
	
			try {
				// Hidden first; showInfo at the end decides whether the panel appears.
				hideBottomPanel();
		        
		        // One-based: position 0 among 5 items gives "1 from 5".
		        this.setTitle((position + 1) + " from " + items.size());
				
				titleView.setText(((GalleryItem)items.get(position)).getShortTitle(50));
				descriptionView.setText(((GalleryItem)items.get(position)).getDescription());				
				
				if (((GalleryItem)items.get(position)).getThumbnail().length() > 0) {
					try {
						try {
							// decodeFile returns null for an unreadable file. getWidth then throws
							// into the empty catch, and no page is loaded.
							Bitmap bitmap = BitmapFactory.decodeFile(((GalleryItem)items.get(position)).getThumbnail());
							
							int height = displayHeight;
							
			 	        	hasBanner();
		
							float scale = (float)(displayWidth - 6) / (float)bitmap.getWidth();
							int orientation = 0;
							// Example: with displayWidth 360 and height 560, a 1000 x 800 bitmap
							// gives scale 0.354 and a scaled height of 283.2. That is within 504,
							// so the image is fitted to width 354 with a top margin of 252 - 141.6
							// = 110.4. A taller image is fitted to height 504 with no margin.
							if (height - 56 >= bitmap.getHeight() * scale) {
								orientation = 1; 
							} else {
								orientation = 0; 
							}
							
							StringBuilder builder = new StringBuilder();
							builder.append("<html><head></head>");
					        builder.append("<body bottommargin=\"0\" leftmargin=\"0\" rightmargin=\"0\" ");
					        if (orientation == 1) {
					        	builder.append("topmargin=\"" + ((height - 56) / 2 - ((bitmap.getHeight() * scale) / 2)) + "\" ");
							} else {
							    builder.append("topmargin=\"0\" ");
							}
							int bgColor = getIntent().getExtras().getInt("backgroundColor");
					        webView.setBackgroundColor(bgColor);
						    builder.append("\">");							
						    builder.append("<table align=\"center\"><tr><td>");
						    
						    builder.append("<img src=\"file://" + ((GalleryItem)items.get(position)).getThumbnail() + "\" ");
						    if (orientation == 1) {
						    	builder.append("width=\"" + (displayWidth - 6) + "\" ");
						        builder.append("/>");
				            } else {
					        	builder.append("height=\"" + (height - 56) + "\" ");
						    	builder.append("/>");
					        }
							builder.append("</td></tr></table>");
						    builder.append("</body></html>");
		
						    webView.getSettings().setAllowFileAccess(true);
						    webView.getSettings().setBuiltInZoomControls(true);
							webView.loadDataWithBaseURL("", builder.toString(), "text/html", "utf-8", "");
							webView.refreshPlugins(true);
						} catch (Exception e) {
						}
					} catch (Exception e) {
					}
				}
				
				// Drops the fill-after translation left by slideImage, so the new page appears in
				// place.
				webView.clearAnimation();
				// Shows the panel for the new item and starts its countdown.
				showInfo();
			} catch (Exception e) {	
				ErrorEntry report = new ErrorEntry();
				report.setTimestamp(new Date(System.currentTimeMillis()));
				
				if (e.getMessage() != null)
					report.setContext("ImagesPlugin.showImage() " + e.toString() + " " + e.getMessage());
				else
					report.setContext("ImagesPlugin.showImage() " + e.toString());
            
				report.setOrigin(DeviceInfo.getSummary());
				report.setSource(android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT);
				report.setDetails(Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));
				
				report.setLabel(getPackageName());
				ErrorLogger.saveEntry(this, report);
				
				throw new RuntimeException();
			}
		} catch (Exception e) {	
			ErrorEntry report = new ErrorEntry();
			report.setTimestamp(new Date(System.currentTimeMillis()));
			
			if (e.getMessage() != null)
				report.setContext("ImagesDetails.create() " + e.toString() + " " + e.getMessage());
			else
				report.setContext("ImagesDetails.create() " + e.toString());

			report.setOrigin(DeviceInfo.getSummary());
			report.setSource(android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT);
			report.setDetails(Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));
			
			report.setLabel(getPackageName());
			ErrorLogger.saveEntry(this, report);
			
			throw new RuntimeException();
		}
	}
    
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Runs the full rebuild so that sizes, scale and the HTML page follow the new screen
		// shape.
		this.onCreate(savedInstanceState);
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Where the gesture began; ACTION_UP measures swipes and taps against these.
	 */
	private float touchDownX = 0F, touchDownY = 0F;
	private int displayWidth = 0;
	private int displayHeight = 0;
	private boolean canSaveToSD = false;		
	
	ImagesWebView webView = null;
	private ImageView imageView = null;
	private TextView titleView = null;
	RelativeLayout descriptionPanel = null;
	private TextView descriptionView = null;

	private ImagesBottomPanel bottomPanel = null;
	private ImageView infoButton = null;
	private ImageView saveButton = null;

	/**
	 * Steps left before the bottom panel hides; showInfo resets it.
	 */
	private int countdown = COUNTDOWN_START;

	/**
	 * Set when a second finger touches down. The next ACTION_UP is then swallowed, so a pinch
	 * never counts as a swipe or a tap.
	 */
	private boolean pointerDown = false;
	private boolean gestureConsumed = false;
	private boolean visible = true;

	private float lastTouchX, lastTouchY;
	
	/**
	 * Returning false passes the event on to the web view for scrolling and zooming; returning
	 * true consumes it.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		try {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					gestureConsumed = false;
					touchDownX = event.getX();
					touchDownY = event.getY();
					lastTouchX = event.getX();
					lastTouchY = event.getY();
					
					return false;
				}

				case MotionEvent.ACTION_UP: {
					// The release that ends a multi-touch gesture does nothing but mark it
					// consumed.
					if (pointerDown) {
						pointerDown = false;
						gestureConsumed = true;
						return false;
					}

					if (!gestureConsumed) {
						//	swipe right
						if (event.getX() - touchDownX > (displayWidth / 2)) {
							if (webView.isAtStart()) {
								handler.sendEmptyMessage(MSG_SHOW_PREVIOUS);
							}
							return true;
						}
		 
						//	swipe left
						if (touchDownX - event.getX() > (displayWidth / 2)) {
							if (webView.isAtEnd()) {
								handler.sendEmptyMessage(MSG_SHOW_NEXT);
							}
							return true;
						}
		
						// A tap moves less than 10 on each axis and lands above a bottom strip 65
						// dp high. At density 2 and 1280 px tall, the cutoff is 1150. It only
						// shows the panel when the panel is hidden.
						if (Math.abs(touchDownX - event.getX()) < 10 && Math.abs(touchDownY - event.getY()) < 10
								&& event.getY() < metrics.heightPixels - 65 * metrics.density) {
							if (bottomPanel.getVisibility() == View.GONE || bottomPanel.getVisibility() == View.INVISIBLE) {
								showInfo();
							}
							return true;
						}

						// Short drags go back to the web view for panning.
						return false;
					}

					return true;
				}
				
				case MotionEvent.ACTION_POINTER_DOWN:
				case MotionEvent.ACTION_POINTER_UP:
					gestureConsumed = false;
					pointerDown = true;
					return false;
				
				// getAction() keeps the pointer index in the value. ACTION_POINTER_2_DOWN and _UP are
				// the second finger going down and up, while the constants above match only the
				// first finger. A third finger falls through to the final return true.
				case MotionEvent.ACTION_POINTER_2_DOWN:
				case MotionEvent.ACTION_POINTER_2_UP:
					gestureConsumed = false;
					pointerDown = true;
					return false;

				// Movement clears gestureConsumed and leaves scrolling to the web view.
				case MotionEvent.ACTION_MOVE: {
					gestureConsumed = false;
					return false;
				}
			}
		} catch (Exception e) {	
			ErrorEntry report = new ErrorEntry();
			report.setTimestamp(new Date(System.currentTimeMillis()));
			
			if (e.getMessage() != null)
				report.setContext("ImagesPlugin.onTouch() " + e.toString() + " " + e.getMessage());
			else
				report.setContext("ImagesPlugin.onTouch() " + e.toString());
			
			report.setOrigin(DeviceInfo.getSummary());
			report.setSource(android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT);
			report.setDetails(Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));
			
			report.setLabel(getPackageName());
			ErrorLogger.saveEntry(this, report);
			
			throw new RuntimeException();
		}
		
		// Other actions, such as a cancel, are consumed without any effect.
		return true;
	}
}
