/*
 * Runs FeedDetails UI actions from integer message codes: 0 shows progress, 1 hides it, 5 cancels
 * loading, and 2 warns that no connection is available and reloads five seconds later. Other codes
 * are ignored.
 */
package com.peldelin.app.embedded.NewsPlugin;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class FeedDetailsHandler
        extends Handler {
    final FeedDetails details;

    FeedDetailsHandler(FeedDetails details) {
        super();
        this.details = details;
    }

    @Override
    public final void handleMessage(Message inputMessage) {
        switch (inputMessage.what) {
            case 5:
                this.details.cancelLoading();
                break;
            case 0:
                this.details.showProgress();
                break;
            case 1:
                this.details.hideProgress();
                break;
            case 2:
                Toast.makeText(this.details, "To retrieve data, you must have an Internet connection.", Toast.LENGTH_LONG).show();
                // The delay uses a new Handler bound to this thread's looper, and ReloadRunnable
                // calls details.reload when it fires.
                new Handler().postDelayed(new ReloadRunnable(this), 5000L);
                break;
        }
    }
}
