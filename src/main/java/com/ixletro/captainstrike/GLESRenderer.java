/*
 * Passes GLSurfaceView render-thread callbacks to the native singleton: surface creation
 * initializes and then reloads the device, resizes forward the new size, and each frame runs one
 * main-loop pass.
 */
package com.ixletro.captainstrike;

import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLESRenderer implements GLSurfaceView.Renderer {

    public void onSurfaceCreated( GL10 gl, EGLConfig config )
    {
		 NativeInterface.getInstance().mainInitApp();
        NativeInterface.getInstance().mainReloadDevice();
    }

    public void onSurfaceChanged(GL10 gl ,int width ,int height)
    {
        NativeInterface.getInstance().mainResizeWindow(width, height);
    }

    public void onDrawFrame(GL10 gl)
    {
        // Any exception from a frame is logged, so the next frame still runs.
        try {
            NativeInterface.getInstance().mainLoop();
        } catch (Exception e) {
			Log.e("gsgameplay", "Exception " + e.toString());
        }
    }
}
