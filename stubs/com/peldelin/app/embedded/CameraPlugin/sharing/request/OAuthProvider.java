// Stand-in for the Facebook session (Graph API requests and logout): Facebook's servers and sign-in are
// not reachable here, so this session counts as signed in until it logs out, keeps each request it is
// given and answers it with the new object's id.
package com.peldelin.app.embedded.CameraPlugin.sharing.request;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

public class OAuthProvider {
	/** Each request as {graph path, method, parameters}. */
	public final List<Object[]> requests = new ArrayList<Object[]>();
	public boolean signedIn = true;

	public String request(String graphPath, Bundle params, String method) throws IOException {
		if (!signedIn) throw new IOException("not signed in");
		requests.add(new Object[] {graphPath, method, params});
		return "{\"id\":\"" + requests.size() + "\"}";
	}

	public String logout(Context context) throws MalformedURLException, IOException {
		signedIn = false;
		return "true";
	}
}
