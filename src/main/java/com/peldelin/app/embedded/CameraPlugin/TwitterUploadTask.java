/*
 * Background task that posts the picture to Twitter. onPreExecute shows a progress dialog that
 * cannot be cancelled, and doInBackground runs uploadImage off the UI thread. onPostExecute
 * empties the cache directory, closes the dialog, shows a toast if the result is 0, and always
 * sends code 2 so the sharing screen finishes. The dialog is stored on sharing so that
 * onPostExecute can cancel the same one.
 */
package com.peldelin.app.embedded.CameraPlugin;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.peldelin.app.embedded.CameraPlugin.twitter.TwitterPreferences;

import java.io.File;

import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;
import twitter4j.http.AccessToken;
import twitter4j.http.OAuthAuthorization;
import twitter4j.util.ImageUpload;

final class TwitterUploadTask extends AsyncTask
{

    final CameraTwitterSharing sharing;

    private TwitterUploadTask(CameraTwitterSharing cameratwittersharing)
    {
        sharing = cameratwittersharing;
    }

    TwitterUploadTask(CameraTwitterSharing cameratwittersharing, byte byte0)
    {
        this(cameratwittersharing);
    }

    // Uploads the picture and posts its link; returns 1 on success, 0 otherwise.
    private Long uploadImage()
    {
        long l = 0L;
        // The stored access token, together with the consumer key and secret from sharing, builds
        // the OAuth settings that authorize the image upload.
        AccessToken oauthtoken = (new TwitterPreferences(sharing)).getToken();
        Configuration oauthconfig = (new ConfigurationBuilder()).setOAuthConsumerKey(sharing.consumerKey).setOAuthConsumerSecret(sharing.consumerSecret).setOAuthAccessToken(oauthtoken.getToken()).setOAuthAccessTokenSecret(oauthtoken.getTokenSecret()).build();
        OAuthAuthorization authorization = new OAuthAuthorization(oauthconfig, oauthconfig.getOAuthConsumerKey(), oauthconfig.getOAuthConsumerSecret(), new AccessToken(oauthconfig.getOAuthAccessToken(), oauthconfig.getOAuthAccessTokenSecret()));
        ImageUpload uploader = ImageUpload.getTwitpicUploader(sharing.apiSecret, authorization);
        try
        {
            // The upload returns the picture's link, which is kept in sharing.message; any failure
            // in the upload or the status update leaves the result at 0.
            sharing.message = uploader.upload(new File(sharing.path));
            String status = sharing.message;
            // With an enabled widget, the status gets a fixed "Posted via" prefix before the link;
            // otherwise only the link is posted.
            if(sharing.widget != null && sharing.widget.isEnabled())
                status = (new StringBuilder()).append("Posted via Photoforge http://photoforge.example ").append(sharing.message).toString();
            sharing.twitterSession.updateStatus(status);
            l = 1L;
        }
        catch(Exception exception) { }
        return Long.valueOf(l);
    }

    protected final Object doInBackground(Object aobj[])
    {
        return uploadImage();
    }

    protected final void onPostExecute(Object obj)
    {
        // Runs whatever the upload returned; a failed one is told. listFiles gives null for an
        // unreadable directory, and non-empty subdirectories are not deleted.
        File afile[] = sharing.getCacheDir().listFiles();
        if(afile != null)
        {
            for(File file : afile)
                file.delete();
        }
        sharing.progressDialog.cancel();
        // The cast matches uploadImage, which always returns a Long of 0 or 1.
        if(((Long) obj).longValue() == 0L)
            Toast.makeText(sharing, "Cannot send the picture to Twitter.", Toast.LENGTH_LONG).show();
        sharing.handler.sendEmptyMessage(2);
    }

    protected final void onPreExecute()
    {
        sharing.progressDialog = ProgressDialog.show(sharing, "", "Sending image...", true);
        sharing.progressDialog.setCancelable(false);
        sharing.progressDialog.show();
    }

    protected final void onProgressUpdate(Object aobj[])
    {
    }
}
