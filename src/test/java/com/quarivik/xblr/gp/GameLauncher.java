package com.quarivik.xblr.gp;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: mvn -q test -Dtest=GameLauncher -Dgame=FILE [-Dhost=http://127.0.0.1:PORT/]. Each line of
 * FILE is an interface name and a message, sent as the game sends it; what native sends the game is
 * printed.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        GameSide game = new GameSide();
        UpdateProxy.rootPath = "target/device/";
        if (System.getProperty("host") != null) {
            ComConst.HOST_PATH = System.getProperty("host");
        }
        game.engine.addCallback(GameSdkUtils.SEND_TO_JS, message -> System.out.println("sendToJS " + message));
        for (String line : Files.readAllLines(Paths.get(System.getProperty("game")))) {
            String[] parts = line.trim().split("\\s+", 2);
            if (parts.length == 2) {
                game.send(parts[0], parts[1]);
            }
        }
    }
}
