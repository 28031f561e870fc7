/*
 * Parses the WidgetData extra with android.sax, collecting the trimmed text of caller/phone, then
 * opens the dialer with a tel: URI and always finishes.
 */
package com.peldelin.app.embedded.CallPlugin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Xml;

/**
 * Dials the phone number of its widget data, <caller><phone>N</phone></caller>, and closes.
 */
public class CallPlugin extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final StringBuilder phone = new StringBuilder();
		RootElement root = new RootElement("caller");
		root.getChild("phone").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				// Trimmed, so <phone> 123 </phone> becomes tel:123.
				phone.append(body.trim());
			}
		});
		try {
			Xml.parse(getIntent().getStringExtra("WidgetData"), root.getContentHandler());
		} catch (Exception e) {
			// no number to dial
		}
		// A missing phone element or a parse failure leaves the builder empty, and the activity
		// then closes without dialing.
		if (phone.length() > 0) {
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
		}
		finish();
	}
}
