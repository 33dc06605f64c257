// Stand-in for the game's native engine: it logs each call and keeps what it got.
package com.ixletro.captainstrike;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class NativeInterface {
    private static final NativeInterface instance = new NativeInterface();
    public final List<String> calls = new ArrayList<>();
    public int width, height, frames, reward;

    public static NativeInterface getInstance() {
        return instance;
    }

    private void log(String call) {
        Log.i("NativeInterface", call);
        calls.add(call);
    }

    public void mainInitApp() {
        log("mainInitApp");
    }

    public void mainReloadDevice() {
        log("mainReloadDevice");
    }

    public void mainResizeWindow(int width, int height) {
        log("mainResizeWindow " + width + "x" + height);
        this.width = width;
        this.height = height;
    }

    public void mainLoop() {
        if (!calls.contains("mainInitApp")) {
            throw new IllegalStateException("engine has no context");
        }
        frames++;
    }

    public void onWatchVideoComplete(int reward) {
        log("onWatchVideoComplete " + reward);
        this.reward += reward;
    }
}
