/*
 * Receives push messages, appends each one to a list serialized in a file on external storage, and
 * posts a status-bar notification that shows the stored message count and opens AppBuilder.
 * onMessage rewrites the three text fields and then reads them to build the notification. On
 * registration, onRegistered sends an MD5 hash of the device's ANDROID_ID and the registration
 * token to a URL taken from the app's resources.
 */
package com.peldelin.app.PushNotification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;

import com.peldelin.app.AppBuilder;
import com.peldelin.app.R;
import com.google.android.c2dm.C2DMBaseReceiver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class AppPushNotificationReceiver extends C2DMBaseReceiver {

    /**
     * These strings fill the notification; onMessage replaces the first two with the app name plus
     * " notification" and the description with the stored count.
     */
    private String defaultMessage = "Acme message";
    private String title = "Notification Title";
    private String description = "Notification brief description";

    private final String tag = "AppPushNotificationReceiver";

    public AppPushNotificationReceiver() {
        super("dummy@google.com");
    }

    /**
     * Returns the lowercase hex MD5 of the string's default-charset bytes, or null when the MD5
     * algorithm is unavailable.
     */
    private static String md5String(String s) {
        String result = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(s.getBytes());
            byte[] a = digest.digest();
            int len = a.length;
            StringBuilder sb = new StringBuilder(len << 1);
            for (int i = 0; i < len; i++) {
                // Masking before shifting keeps negative bytes within 0–15. Each byte gives two
                // hex digits, high nibble first, so 0x3A gives "3a" and a 16-byte digest gives 32
                // characters.
                sb.append(Character.forDigit((a[i] & 0xf0) >> 4, 16));
                sb.append(Character.forDigit(a[i] & 0x0f, 16));
            }
            result = sb.toString();
        } catch (NoSuchAlgorithmException e) {
        }
        return result;
    }    

    @Override
    public final void onError(String error) {
        String id = "onError: " + error;
    }

    @Override
    protected final void onMessage(Context context, Intent intent) {
        String message = intent.getStringExtra("message");
        // Intents without a "message" extra store nothing and post no notification.
        if (message != null) {
            defaultMessage = getResources().getString(R.string.app_name) + " notification";
            title = getResources().getString(R.string.app_name) + " notification";
            try {
                ArrayList messagesList = new ArrayList();
                // Messages are kept under AppBuilder/<package name> on external storage, in a
                // hidden .notifications file.
                String notificationsDirPath = Environment.getExternalStorageDirectory() + "/AppBuilder/" + getPackageName();
                File nDir = new File(notificationsDirPath);
                if (!nDir.exists()) {
                    nDir.mkdirs();
                }
                String filePath = notificationsDirPath + "/.notifications";
                File notificationFile = new File(filePath);
                if (!notificationFile.exists()) {
                    // A newly created file leaves messagesList empty, so the first message starts
                    // a fresh list.
                    notificationFile.createNewFile();
                } else {
                    // Only ArrayList and String classes are accepted. Any other class throws
                    // InvalidClassException, which the catch below absorbs, so the message is not
                    // stored and the description keeps its previous value.
                    ObjectInputStream ois = new ObjectInputStream(new FileInputStream(notificationFile)) {
                        @Override
                        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                            String name = desc.getName();
                            if (!ArrayList.class.getName().equals(name) && !String.class.getName().equals(name)) {
                                throw new InvalidClassException(name, "unexpected class in notifications file");
                            }
                            return super.resolveClass(desc);
                        }
                    };
                    messagesList = (ArrayList) ois.readObject();
                    ois.close();
                }
                messagesList.add(message);
                int msgCount = messagesList.size();
                // For example, a list of 3 gives "3 messages received", and exactly 1 gives the
                // singular form.
                if (msgCount == 1) {
                    this.description = msgCount + " message received";
                } else {
                    this.description = msgCount + " messages received";
                }
                // The whole list is written back, replacing the file's earlier contents.
                ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(notificationFile));
                oos.writeObject(messagesList);
                oos.close();
            } catch (Exception e) {
                // the notification is still shown if the message could not be stored
            }

            Intent appIntent = new Intent(this, AppBuilder.class);
            // The extra tells AppBuilder that it was opened from a push notification.
            appIntent.putExtra("pushNotificationMessage", "hasMessage");

            String ns = NOTIFICATION_SERVICE;
            NotificationManager nm = (NotificationManager) getSystemService(ns);
            int icon = R.drawable.icon_notification;
            long when = System.currentTimeMillis ();

            Notification nt = new Notification (icon, this.defaultMessage, when);
            // FLAG_AUTO_CANCEL removes the notification once tapped. FLAG_CANCEL_CURRENT replaces
            // any pending intent from an earlier message, so the new one is used.
            nt.flags = Notification.FLAG_AUTO_CANCEL;
            int flags = PendingIntent.FLAG_CANCEL_CURRENT;
            PendingIntent inPendingIntent = PendingIntent.getActivity(getBaseContext(), 0, appIntent, flags);
            nt.setLatestEventInfo(context, this.title, this.description, inPendingIntent);

            // A fixed id of 0 makes each new notification replace the previous one instead of
            // adding another.
            final int id = 0;
            nm.notify(id, nt);
        }
    }

    @Override
    public final void onRegistered(String registrationId) {
        // The device is identified by the MD5 hex of ANDROID_ID rather than the raw value.
        String deviceId = md5String(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        // The parameters are appended with '&', so the push_registration_url resource must already
        // contain a query string.
        String requestUrl = getString(R.string.push_registration_url) + "&device=" + deviceId + "&token=" + registrationId;
        try{
            URL url = new URL(requestUrl);
            // The response is read to the end and then discarded. Any failure, including a network
            // error, is ignored, and nothing here retries the request.
            BufferedReader in = new BufferedReader( new InputStreamReader( url.openStream() ) );
            StringBuilder sb = new StringBuilder();
            String s;
            while( ( s = in.readLine() ) != null ) {
                sb.append( s );
            }
            in.close();
            return;
        }catch( Exception ex) {
        }
    }
}
