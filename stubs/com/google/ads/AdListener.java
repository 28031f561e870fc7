// Stand-in for the legacy ad SDK's ad listener.
package com.google.ads;

public interface AdListener {
	void onFailedToReceiveAd();

	void onReceiveAd();
}
