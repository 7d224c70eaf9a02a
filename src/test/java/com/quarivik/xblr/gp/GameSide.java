package com.quarivik.xblr.gp;

import com.hitalk.cdk.HitalkHwOpenSDK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** The game's side of the bridge: starts MainActivity and talks to it as the game's script does. */
class GameSide {
    final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    final EgretNativeAndroid engine = GameSdkUtils.egretNative;
    final List<JSONObject> received = Collections.synchronizedList(new ArrayList<>());

    GameSide() {
        // GameSdkUtils keeps the last login for the whole JVM: start each run without one.
        HitalkHwOpenSDK.getInstance().getCallback().onSwitchAccount(null);
        engine.addCallback(GameSdkUtils.SEND_TO_JS, message -> {
            try {
                received.add(new JSONObject(message));
            } catch (JSONException e) {
                throw new AssertionError("not JSON: " + message, e);
            }
        });
    }

    /** Sends through the engine, waits for the threads that the message started, then runs the UI's queue. */
    void send(String name, String message) throws InterruptedException {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        engine.call(name, message);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread)) {
                thread.join(10000);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Sends on sendToNative; single quotes in the test's text stand for JSON's double quotes. */
    void sendToNative(String message) throws InterruptedException {
        send(GameSdkUtils.SEND_TO_NATIVE, message.replace('\'', '"'));
    }

    JSONObject last() {
        return received.get(received.size() - 1);
    }
}
