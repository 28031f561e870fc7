/*
 * Map marker whose position is fixed at construction and whose title, description and link can
 * change. MapOverlay reads an empty title, description or link as absent.
 */
package com.peldelin.app.embedded.MapPlugin;

import com.google.android.maps.GeoPoint;

public final class MapMarker {
  private GeoPoint point = null;

  private String description = ""; 

  private String title = ""; 

  private String link = "";   

  /**
   * GeoPoint takes integer microdegrees. For example, 48.8566 becomes 48856600. The int cast
   * truncates toward zero, so -0.0000015 becomes -1.
   */
  public MapMarker(double latitude, double longitude) {
    this.point = new GeoPoint((int)(latitude * 1000000.0D), (int)(longitude * 1000000.0D));
  }

  public final GeoPoint getPoint() {
    return this.point;
  }

  public final void setTitle(String text) {
    this.title = text;
  }

  public final String getTitle() {
    return this.title;
  }

  public final void setDescription(String text) {
    this.description = text;
  }

  public final String getDescription() {
    return this.description;
  }

  public final void setLink(String text) {
    this.link = text;
  }

  public final String getLink() {
    return this.link;
  }
}
