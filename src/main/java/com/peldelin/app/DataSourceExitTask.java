/*
 * Posted after the data-source toast; it finishes the sub-activity with requestCode, then the
 * activity.
 */
package com.peldelin.app;

final class DataSourceExitTask implements Runnable {
		private final AppBuilderHandler handler;

		DataSourceExitTask(AppBuilderHandler h) {
			handler = h;
		}
		
		@Override
		public void run() {
			handler.activity.finishActivity(handler.activity.requestCode);
	    	handler.activity.finish();
		}
	}
