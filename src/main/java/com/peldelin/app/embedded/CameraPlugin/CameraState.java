/*
 * The two phases of the camera screen: taking a picture, then sharing it.
 */
package com.peldelin.app.embedded.CameraPlugin;

enum CameraState
{
    CAPTURING,
    SHARING
}
