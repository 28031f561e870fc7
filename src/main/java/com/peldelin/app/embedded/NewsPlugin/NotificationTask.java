/*
 * Timer task that, once given a feed item through setItem, appends a short text for it to a
 * notifications file on external storage and posts a status-bar notification that opens
 * AppBuilder. The file holds a serialized ArrayList of String. Each run reads it into
 * plugin.notifications, adds one entry and writes the whole list back, so entries build up across
 * runs. With no item set, run does nothing.
 */
package com.peldelin.app.embedded.NewsPlugin;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.peldelin.app.AppBuilder;
import com.peldelin.app.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.TimerTask;

final class NotificationTask extends TimerTask
{
    /**
     * Null until setItem is called; run does nothing while it is null.
     */
    private FeedItem item = null;
    final NewsPlugin plugin;

    NotificationTask(NewsPlugin newsPlugin)
    {
        super();
	
        plugin = newsPlugin;
    }

    public final void setItem(FeedItem feedItem)
    {
        item = feedItem;
    }

    /**
     * Wraps the file stream so deserialization resolves only ArrayList and String. Any other class
     * name in the stream raises InvalidClassException before that class is loaded; run's catch
     * absorbs it and leaves plugin.notifications unchanged.
     */
    private static ObjectInputStream openStringListStream(InputStream input) throws IOException
    {
        return new ObjectInputStream(input)
        {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
            {
                String name = desc.getName();

                if (!name.equals(ArrayList.class.getName()) && !name.equals(String.class.getName()))
                {
                    throw new InvalidClassException(name, "Unexpected class in notifications file");
                }

                return super.resolveClass(desc);
            }
        };
    }

    @Override
    public final void run()
    {
        if (item != null)
        {
            String notification = item.getDescription(250) + " at " + item.getDate("");
            // The file lives under AppBuilder/<package name> on external storage, and the
            // directory is created on first use.
            String targetDirName = Environment.getExternalStorageDirectory() + "/AppBuilder/" + plugin.getPackageName();
            File targetDir = new File(targetDirName);

            if (!targetDir.exists())
            {
                targetDir.mkdirs();
            }

            String notificationsFileName = targetDirName + "/.notifications";

            File notificationFile = new File(notificationsFileName);

            // A new file is created empty and not read; an existing one is read back, and any read
            // failure keeps whatever list plugin.notifications already held.
            if (!notificationFile.exists())
            {
                try
                {
                    notificationFile.createNewFile();
                }
                catch (Exception e) {}
            }
            else
            {
                try
                {
                    ObjectInputStream in = openStringListStream(new FileInputStream(notificationFile));
                    plugin.notifications = (ArrayList<String>)in.readObject();
                    in.close();
                }
                catch (Exception e) {}
            }

            // Covers the first run, and a failed read when no earlier list exists.
            if (plugin.notifications == null)
            {
                plugin.notifications = new ArrayList<String>();
            }

            plugin.notifications.add(notification);

            try
            {
                // The whole list is rewritten, replacing the file's previous contents.
                ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(notificationFile));
                out.writeObject(plugin.notifications);
                out.close();
            }
            catch (Exception e) {}

            String ticker = item.getTitle();
            String title = item.getTitle();
            String content = item.getDescription(70);
            Intent intent = new Intent(plugin, AppBuilder.class);
            intent.putExtra("pushNotificationMessage", "hasMessage");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NotificationManager notificationManager = (NotificationManager)plugin.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notificationObject = new Notification(R.drawable.icon_notification, ticker, System.currentTimeMillis());
            notificationObject.flags = Notification.FLAG_AUTO_CANCEL;
            // FLAG_CANCEL_CURRENT with request code 0 cancels any earlier matching PendingIntent
            // before this one is created.
            PendingIntent pendingActivity = PendingIntent.getActivity(plugin.getBaseContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            notificationObject.setLatestEventInfo(plugin, title, content, pendingActivity);
            String appName = plugin.getResources().getString(R.string.app_name);
            // The tag combines the app name, selected index and item title, and the id is the
            // selected index. Items with different titles therefore get separate notifications,
            // while a repeated title replaces the earlier one.
            notificationManager.notify(appName + "-events-" + plugin.settings.getSelectedIndex() + " " + item.getTitle(), plugin.settings.getSelectedIndex(), notificationObject);
        }
    }
}
