// Stand-in for the legacy ad SDK's ad request; setTesting() marks it as a test request.
package com.google.ads;

public final class AdRequest {
	boolean testing = false;

	public final void setTesting() {
		testing = true;
	}
}
