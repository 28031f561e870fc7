/*
 * Turns integer message codes into UI actions on the AppBuilder activity. Some codes refresh the
 * screen, show categories or empty content, or open and close the download dialog. Codes 2, 4, 6,
 * 7 and 13 show a long toast, then post a task that finishes the activity 5000 ms later. Code 3
 * marks success and then, through activity.uiHandler, sends code 9 or 10 depending on whether any
 * categories were loaded. The exit tasks reach the activity through this handler's field.
 */
package com.peldelin.app;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class AppBuilderHandler extends Handler {
		/**
		 * Package-visible because the exit tasks read it as handler.activity.
		 */
		final AppBuilder activity;
		
		AppBuilderHandler(AppBuilder a) {
			activity = a;
		}
		
		@Override
        public void handleMessage(Message msg) {
        	// Codes 1 and 5 act alike, and codes 0 or anything unlisted fall to default and do
        	// nothing.
        	switch (msg.what) {
    			case 1: 	
    				activity.refresh();    				
    				break;
    				
    			case 2:
    				Toast.makeText(activity,"Cannot initialize app, please check internet connection. Turn on wi-fi or mobile internet.", Toast.LENGTH_LONG).show();
    				
    				// Created while handling a message, so this Handler binds to the same thread's
    				// looper, and the 5000 ms delay leaves the toast on screen before the activity
    				// closes.
    				new Handler().postDelayed(new InitExitTask(this), 5000L);
    				
    				break;
    				
    			case 3:
    				activity.success(); 
    				// finishActivity stops any activity this one started with requestCode, before
    				// the content view is chosen.
    				activity.finishActivity(activity.requestCode);
    				
    				// For example, with three categories message 9 shows them, and with none
    				// message 10 shows empty content.
    				if (activity.appData.getCategories().size() > 0) {
    					activity.uiHandler.sendEmptyMessage(9);
    				} else {
    					activity.uiHandler.sendEmptyMessage(10);
    				}
    				
    				break;
    				
    			case 4:
    				Toast.makeText(activity,"Cannot initialize app, please check internet connection. Turn on wi-fi or mobile internet.", Toast.LENGTH_LONG).show();
    				
    				new Handler().postDelayed(new InitFailExitTask(this), 5000L);
    				
    				break;
    				
    			case 5: 	
    				activity.refresh();    				
    				break;
    				
    			case 6:
    				Toast.makeText(activity,"The data source was not found. The application will be closed.", Toast.LENGTH_LONG).show();
    		    	
    		    	new Handler().postDelayed(new DataSourceExitTask(this), 5000L);
    		    	
    				break;
    				
    			case 7:
    				Toast.makeText(activity,"For work of the application an SD card needs to be inserted to the device.", Toast.LENGTH_LONG).show();
    		    	
    		    	new Handler().postDelayed(new SdCardExitTask(this), 5000L);
    		    	
    				break;
    				
    			case 8:
    				activity.finishLoading();				
    				break;
    				
    			case 9:
    				activity.showCategories();				
    				break;
    				
    			case 10:
    				activity.showEmptyContent();				
    				break;
    				
    			case 11:
    				activity.showDownloadDialog();				
    				break;
    				
    			case 12:
    				try {
    					// Any exception from dismissing the dialog is swallowed, so this message
    					// never ends handleMessage with an error.
    					activity.dismissDownloadDialog();
    				} catch (Exception e) {}    				
    				break;
    				
    			case 13:
    				Toast.makeText(activity,"Please connect to the internet.", Toast.LENGTH_LONG).show();
					
					new Handler().postDelayed(new InternetExitTask(this), 5000L);
					
    				break;
    				
    			default:
    				break;
        	}
        }	
	}
