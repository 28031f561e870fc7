// Stand-in for the legacy ad SDK's banner view: no ad service, it shows a plain "Ad" box of the banner size
// for the unit id and tells its listener that an ad arrived.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
	private AdListener listener;
	private final AdSize size;

	public AdView(Activity activity, AdSize size, String unitId) {
		super(activity);
		this.size = size;
		setText("Ad " + unitId);
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.LTGRAY);
	}

	public final void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Ignores the request and reports an ad at once, unlike the SDK, which fetches one first.
	 */
	public final void loadAd(AdRequest request) {
		float density = getResources().getDisplayMetrics().density;
		setMinimumWidth((int) (size.width * density));
		setMinimumHeight((int) (size.height * density));
		if (listener != null) {
			listener.onReceiveAd();
		}
	}

	public final void destroy() {
		listener = null;
	}
}
