/*
 * Dispatches the plugin's integer message codes on the handler's looper. Each code either calls a
 * MapPlugin display method or shows a toast. Some toasts also queue a follow-up Runnable, created
 * on a new Handler bound to the same thread. Code 1 comes from PlaceLoaderThread, codes 2, 6, 7
 * and 8 from GpsButtonListener, and code 7 also from MarkerSelectionListener. Codes not listed in
 * the switch are ignored.
 */
package com.peldelin.app.embedded.MapPlugin;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class MapMessageHandler extends Handler {
  final MapPlugin plugin;

  MapMessageHandler(MapPlugin plugin) {
    this.plugin = plugin;
  }

  public final void handleMessage(Message msg) {
    switch (msg.what) {
    case 3:
      this.plugin.showUserLocation();

      break;
    case 6:
      Toast.makeText(this.plugin, "Wait for initialization GPS service.", Toast.LENGTH_LONG).show();
      new Handler().postDelayed(new GpsWaitTask(this), 7000L);

      break;
    case 2:
      Toast.makeText(this.plugin, "GPS service is not available.", Toast.LENGTH_LONG).show();
      new Handler().postDelayed(new GpsUnavailableTask(this), 5000L);

      break;
    case 1:
      this.plugin.showPoints();

      break;
    case 4:
      this.plugin.hideUserLocation();

      break;
    case 7:
      this.plugin.showRoute();

      break;
    case 8:
      this.plugin.showLocationList();

      break;

    case 5:
      Toast.makeText(this.plugin, "Cannot establish Internet connection. Google map is not available", Toast.LENGTH_LONG).show();
      new Handler().postDelayed(new InternetErrorTask(this), 5000L);
       
      break;
    case 0:
      Toast.makeText(this.plugin, "Cannot initialize GoogleMap plugin.", Toast.LENGTH_LONG).show();
      // Only code 0 leads to closing the activity, once the toast has had five seconds to show.
      new Handler().postDelayed(new FinishActivityTask(this), 5000L);
       
      break;
    }
  }
}
