/*
 * Runs the app against a local SdkServer and prints diagnostics instead of asserting. It drives
 * the renderer through surface creation, an 800x480 size and three frames, then prints the
 * engine's calls, the frame count and the main view tree. Next it starts the SDK activity from the
 * intent MainActivity launched, waits until its preferences hold cf_config, and prints that
 * activity's view tree and every stored setting.
 */
package com.ixletro.captainstrike;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbetec.gamesdk.v4.ui.BaseSDKActivty;
import com.ralbetec.gamesdk.v4.ui.SdkTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        SdkServer server = new SdkServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The server listens on the port taken from the API URL resource, so the SDK's requests
        // reach it; a URL without an explicit port yields -1 from getPort.
        server.start(Uri.parse(main.getString(R.string.com_ralbetec_api_url)).getPort());
        try {
            main.renderer.onSurfaceCreated(null, null);
            main.renderer.onSurfaceChanged(null, 800, 480);
            for (int i = 0; i < 3; i++) {
                main.renderer.onDrawFrame(null);
            }
            NativeInterface engine = NativeInterface.getInstance();
            System.out.println("Engine: " + engine.calls + ", " + engine.frames + " frames");
            print(main);
            // Uses the intent MainActivity started, so the SDK activity receives the same extras
            // as in the app.
            Activity sdk = Robolectric.buildActivity(BaseSDKActivty.class, shadowOf(main).getNextStartedActivity()).setup().get();
            // Blocks until the SDK has written cf_config to its private preferences file, which
            // shows its configuration step finished before the tree is printed.
            SdkTest.await(() -> sdk.getSharedPreferences("ralbetec_sdk", 0).contains("cf_config"));
            print(sdk);
            System.out.println("Stored settings: " + sdk.getSharedPreferences("ralbetec_sdk", 0).getAll());
        } finally {
            server.stop();
        }
    }

    private static void print(Activity activity) {
        System.out.println(activity.getClass().getSimpleName() + ":");
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
    }

    /**
     * Recursive depth-first dump with two extra spaces of indent per level. TextView subclasses
     * such as Button and EditText also show their quoted text, and views without an id print -1.
     */
    private static void print(View view, String indent) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + " id=" + view.getId() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
