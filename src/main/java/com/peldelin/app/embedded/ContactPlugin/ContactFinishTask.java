/*
 * Does the same as ContactFinishRunnable: dismisses the progress indicator for the holder's
 * activity, then finishes the activity.
 */
package com.peldelin.app.embedded.ContactPlugin;

final class ContactFinishTask implements Runnable
{
  ContactFinishTask(ContactPluginHolder plugin)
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
