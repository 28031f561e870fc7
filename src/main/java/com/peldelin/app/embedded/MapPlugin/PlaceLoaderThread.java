/*
 * Parses the widget's place XML on a background thread and stores the title and parsed items on
 * the plugin. It then sends message 1 so the handler shows the points. Title falls back to "Google
 * Map" when empty.
 */
package com.peldelin.app.embedded.MapPlugin;

final class PlaceLoaderThread extends Thread {
  final MapPlugin plugin;

  PlaceLoaderThread(MapPlugin plugin) {
    this.plugin = plugin;
  }

  public final void run() {
    PlaceXmlParser parser = new PlaceXmlParser(plugin.widget.getXmlData());
    parser.parse();
    String title = "Google Map";

    title = parser.getTitle().length() > 0 ? parser.getTitle() : title;

    // Both fields are set before the message is sent, so the handler's showPoints call finds them
    // filled.
    this.plugin.currentAddress = title;
    this.plugin.rawPoints = parser.getItems();

    this.plugin.handler.sendEmptyMessage(1);
  }
}
