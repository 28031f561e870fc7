/*
 * Serializable holder for one place's title, address, phone and coordinates. The text fields start
 * as empty strings and the coordinates as 0.0, so an unset place reads as (0, 0) with blank text.
 * The package-private constructor means only code in this package creates instances, which callers
 * then fill through the setters.
 */
package com.peldelin.app.embedded.MapPlugin;

import java.io.Serializable;

public final class LocationInfo implements Serializable {
  private String title = "";
  private String address = "";
  private String phone = "";
  private double latitude = 0.0D;
  private double longitude = 0.0D;

  LocationInfo() {
  }

  public final String getTitle() {
    return this.title;
  }

  public final void setLatitude(double arg) {
    this.latitude = arg;
  }

  public final void setTitle(String arg) {
    this.title = arg;
  }

  public final String getAddress() {
    return this.address;
  }

  public final void setLongitude(double arg) {
    this.longitude = arg;
  }

  public final void setAddress(String arg) {
    this.address = arg;
  }

  public final String getPhone() {
    return this.phone;
  }

  public final void setPhone(String arg) {
    this.phone = arg;
  }

  public final double getLatitude() {
    return this.latitude;
  }

  public final double getLongitude() {
    return this.longitude;
  }
}
