/*
 * Surface view that shows the live camera picture. It registers for its own surface's callbacks
 * and binds the camera to the surface and starts the preview when the surface appears. Whenever
 * the surface changes size or format, it stops, re-binds and restarts the preview. Camera errors
 * are caught and dropped, so a failed preview leaves an empty view instead of throwing.
 */
package com.peldelin.app.embedded.CameraPlugin;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public final class CameraPreview extends SurfaceView
    implements android.view.SurfaceHolder.Callback
{

    private Camera camera;
    private SurfaceHolder holder;

    public CameraPreview(Context context, Camera camera1)
    {
        super(context);
        camera = camera1;
        holder = getHolder();
        holder.addCallback(this);
        // SURFACE_TYPE_PUSH_BUFFERS is what older Android versions need for camera
        // preview.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    public final void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k)
    {
        if(holder.getSurface() != null)
        {
            try
            {
                // The preview is stopped before re-binding; its error is ignored because the
                // preview may not be running yet.
                camera.stopPreview();
            }
            catch(Exception exception1) { }
            try
            {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            }
            catch(Exception exception)
            {
                exception.getMessage();
            }
        }
    }

    public final void surfaceCreated(SurfaceHolder surfaceholder)
    {
        try
        {
            camera.setPreviewDisplay(surfaceholder);
            camera.startPreview();
        }
        catch(Exception exception)
        {
            exception.getMessage();
        }
    }

    public final void surfaceDestroyed(SurfaceHolder surfaceholder)
    {
    }
}
