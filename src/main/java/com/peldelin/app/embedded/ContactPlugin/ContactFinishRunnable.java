/*
 * Dismisses ContactPlugin's progress indicator for the holder's activity and then finishes that
 * activity, so the indicator is closed before the activity goes away.
 */
package com.peldelin.app.embedded.ContactPlugin;

final class ContactFinishRunnable implements Runnable
{
  ContactFinishRunnable(ContactPluginHolder plugin)
  {
    pluginHolder = plugin;
  }
  
  public final void run()
  {
    ContactPlugin.dismissProgress(pluginHolder.activity);
    pluginHolder.activity.finish();
  }

  final ContactPluginHolder pluginHolder;

}
