package com.peldelin.app.GPSNotification;

import java.io.Serializable;

/**
 * A location notification of a screen.
 */
public final class NotificationItem implements Serializable {
}
