// Stand-in for the legacy ad SDK's banner view: no ad service, it shows a plain "Ad" box of the banner size
// for the unit id and tells its listener that an ad arrived.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
	private b_2 listener;
	private final f size;

	public AdView(Activity activity, f size, String unitId) {
		super(activity);
		this.size = size;
		setText("Ad " + unitId);
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.LTGRAY);
	}

	public final void a(b_2 listener) {
		this.listener = listener;
	}

	public final void a(c_2 request) {
		float density = getResources().getDisplayMetrics().density;
		setMinimumWidth((int) (size.width * density));
		setMinimumHeight((int) (size.height * density));
		if (listener != null) {
			listener.b();
		}
	}

	public final void a() {
		listener = null;
	}
}
