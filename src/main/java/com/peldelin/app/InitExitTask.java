/*
 * Posted after the init-failure toast; it finishes the sub-activity with requestCode, then the
 * activity.
 */
package com.peldelin.app;

final class InitExitTask implements Runnable {
		private final AppBuilderHandler handler;

		InitExitTask(AppBuilderHandler h) {
			handler = h;
		}
		
		@Override
		public void run() {
			handler.activity.finishActivity(handler.activity.requestCode);
	    	handler.activity.finish();			
		}
	}
