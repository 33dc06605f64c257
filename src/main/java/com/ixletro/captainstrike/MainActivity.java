/*
 * Hosts the game's OpenGL ES 2.0 surface and starts the login SDK at launch. onCreate builds the
 * GLSurfaceView with a GLESRenderer and hands this activity to VideoDelegate and VideoCampaign. It
 * then initializes RalbetecGameSDK, registers itself as the SDK's user callback and opens
 * BaseSDKActivty for login. Login and logout results come back through the UserCallback methods,
 * which only log them, while onPause and onResume forward to the GL view so rendering stops and
 * restarts with the activity.
 */
package com.ixletro.captainstrike;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;

import com.app.pokktsdk.VideoCampaign;
import com.ralbetec.gamesdk.v4.callback.UserCallback;
import com.ralbetec.gamesdk.v4.core.RalbetecGameSDK;
import com.ralbetec.gamesdk.v4.model.RalbetecUserLoginResult;
import com.ralbetec.gamesdk.v4.ui.BaseSDKActivty;

public class MainActivity extends Activity implements UserCallback {
    GLSurfaceView glView;
    GLESRenderer renderer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        glView = new GLSurfaceView(this);
        // The client version is set before setRenderer, since GLSurfaceView accepts it only before
        // a renderer is attached.
        glView.setEGLContextClientVersion(2);
        renderer = new GLESRenderer();
        glView.setRenderer(renderer);
        setContentView(glView);
        VideoDelegate.videoActivity = this;
        // VideoDelegate receives this activity through its static field before it is installed as
        // the VideoCampaign delegate.
        VideoCampaign.setDelegate(new VideoDelegate());
        RalbetecGameSDK.getInstance().init(this);
        // LoginSuccessListener and RemoveResponseListener read this field from the singleton and
        // skip the call when it is null.
        RalbetecGameSDK.getInstance().userCallback = this;
        BaseSDKActivty.startLoginActivityWithBundle(this, new Bundle());
    }

    @Override
    protected void onPause() {
        super.onPause();
        glView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        glView.onResume();
    }

    /**
     * Forwards a video reward to NativeInterface's singleton; it is static so callers need no
     * activity reference.
     */
    public static void onWatchVideoComplete(int reward) {
        NativeInterface.getInstance().onWatchVideoComplete(reward);
    }

    public void onUserLoginSuccess(RalbetecUserLoginResult result) {
        Log.i("gsgameplay", "Login " + result.getUsername());
    }

    public void onUserLogout(String username) {
        Log.i("gsgameplay", "Logout " + username);
    }
}
