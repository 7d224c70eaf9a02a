/*
 * Stand-in for the Egret runtime's INativePlayer (a game engine, not rebuilt here): only the
 * callback type that messages between the game and native code pass through.
 */
package org.egret.runtime.launcherInterface;

public interface INativePlayer {
    interface INativeInterface {
        void callback(String message);
    }
}
