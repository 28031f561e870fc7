// Stand-in for the legacy ad SDK's ad request; a() marks it as a test request.
package com.google.ads;

public final class c_2 {
	boolean testing = false;

	public final void a() {
		testing = true;
	}
}
