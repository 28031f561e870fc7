// Stand-in for the legacy ad SDK's ad listener, under the name AdBannerView uses: a() = no ad, b() = ad received.
package com.google.ads;

public interface b_2 {
	void a();

	void b();
}
