package com.peldelin.app.embedded.CameraPlugin.twitter;

import android.content.Context;
import android.content.SharedPreferences;

import twitter4j.http.AccessToken;

/**
 * <p/>
 * Twitter Preferences used to store the Twitter session in the "Twitter_Preferences" shared preferences.
 * Preferences are used for Twitter authorization purpose only. Also, user name used during authorization
 * is being stored here.
 */
public final class TwitterPreferences {
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
		
	/**
	 * Class constructor
	 * 
	 * @param c
	 * Calling activity.
	 */
	public TwitterPreferences(Context c) {
		preferences = c.getSharedPreferences("Twitter_Preferences", Context.MODE_PRIVATE);
		// One editor is created here and reused by every save.
		editor = preferences.edit();
	}
	
	/**
	 * Getter method for name of authorized user
	 * 
	 * @return
	 * User name.
	 */
	public final String getUserName() {
		// Returns "" when no user name is stored.
		return preferences.getString("user_name", "");
	}
	
	/**
	 * This method is used to store authentication key and secret key for authorized user
	 * 
	 * @param token
	 * Access token
	 * @param user_name
	 * User name
	 */
	public final void saveSession(AccessToken token, String user_name) {
		editor.putString("auth_key", token.getToken());
		editor.putString("auth_secret_key", token.getTokenSecret());
		editor.putString("user_name", user_name);
		// commit() writes synchronously; AccessTokenThread calls this from its worker thread, so
		// the UI thread does not wait on it.
		editor.commit();
	}	

	/**
	 * This method reads the stored access token from the preferences
	 * 
	 * @return
	 * Access token of the user, or null if none is stored
	 */
	public final AccessToken getToken()
	{
		String auth_key = preferences.getString("auth_key", null);
		String auth_secret_key = preferences.getString("auth_secret_key", null);
		// A token is returned only when both values are stored; if either is missing the result is
		// null.
		return auth_key != null && auth_secret_key != null ? new AccessToken(auth_key, auth_secret_key) : null;		
	}
}
