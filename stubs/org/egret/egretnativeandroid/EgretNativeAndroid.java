/*
 * Stand-in for the Egret native runtime (a game engine, not rebuilt here). No script runs: the
 * game's side is reached through call(...) and addCallback(...), as the game's script reaches the
 * runtime, so that the native side can be driven and heard.
 */
package org.egret.egretnativeandroid;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.egret.runtime.launcherInterface.INativePlayer;

public class EgretNativeAndroid {
    private static final String TAG = "EgretNativeAndroid";

    public static class Config {
        public String preloadPath;
    }

    public final Config config = new Config();
    private final FrameLayout rootFrameLayout;
    private final Map<String, INativePlayer.INativeInterface> nativeInterfaces = new ConcurrentHashMap<>();
    private final Map<String, INativePlayer.INativeInterface> gameCallbacks = new ConcurrentHashMap<>();
    private String url;

    public EgretNativeAndroid(Context context) {
        rootFrameLayout = new FrameLayout(context);
    }

    public boolean initialize(String url) {
        this.url = url;
        Log.d(TAG, "initialize " + url);
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return rootFrameLayout;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface nativeInterface) {
        nativeInterfaces.put(name, nativeInterface);
    }

    /** Native to game: hands the message to what the game listens with under that name. */
    public void callExternalInterface(String name, String message) {
        dispatch(gameCallbacks, name, message);
    }

    public void exitGame() {
        Log.d(TAG, "exitGame " + url);
    }

    /** The game's side: runs the native interface registered under name. */
    public void call(String name, String message) {
        dispatch(nativeInterfaces, name, message);
    }

    /** The game's side: listens to what native sends under name. */
    public void addCallback(String name, INativePlayer.INativeInterface callback) {
        gameCallbacks.put(name, callback);
    }

    private static void dispatch(Map<String, INativePlayer.INativeInterface> listeners, String name, String message) {
        INativePlayer.INativeInterface listener = listeners.get(name);
        if (listener != null) {
            listener.callback(message);
        } else {
            Log.d(TAG, "nothing listens to " + name + ": " + message);
        }
    }
}
