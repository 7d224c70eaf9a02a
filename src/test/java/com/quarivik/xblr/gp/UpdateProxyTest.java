/*
 * Runs UpdateProxy through the bridge against a local HTTP server, writing into a temporary
 * folder. It checks that only changed resources are fetched and that failed downloads stay out of
 * the record. It also checks that save and clean act on the cache folder.
 */
package com.quarivik.xblr.gp;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateProxyTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final GameSide game = new GameSide();
    private final List<String> fetched = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // The trailing slash matters, because download appends the host-relative path straight
        // onto rootPath.
        UpdateProxy.rootPath = folder.getRoot() + "/";
        // Port 0 lets the system pick a free port, which is read back below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            fetched.add(path);
            byte[] body = ("bytes of " + path).getBytes();
            // A 404 with no body makes HttpURLConnection throw on reading, so that download fails.
            if (path.contains("missing")) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        // With HOST_PATH on this server, getRelativURL turns each resource URL into a path such as
        // img/b.png under rootPath.
        ComConst.HOST_PATH = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void resUpdateFetchesOnlyChangedFilesAndReportsTheRecord() throws Exception {
        String host = ComConst.HOST_PATH;
        game.sendToNative("{'key':'cache_setup','data':{'" + host + "a.png':1}}");
        game.sendToNative("{'key':'res_update','data':{'" + host + "a.png':1,'" + host + "img/b.png':2,'"
                + host + "missing.png':3}}");

        // a.png has the same version as the cache record, so it is never requested. GameSide.send
        // has already waited for the download thread.
        assertFalse(fetched.contains("/a.png"));
        assertTrue(fetched.contains("/img/b.png"));
        assertEquals("bytes of /img/b.png", Files.readString(new File(folder.getRoot(), "img/b.png").toPath()));
        assertEquals("res_update", game.last().getString("key"));
        JSONObject record = game.last().getJSONObject("data");
        assertEquals(1, record.getInt(host + "a.png"));
        assertEquals(2, record.getInt(host + "img/b.png"));
        // The failed missing.png stays out of the record, while the skipped a.png keeps version 1.
        assertFalse(record.has(host + "missing.png"));
    }

    @Test
    public void saveWritesTheCacheFileAndCleanEmptiesTheRoot() throws Exception {
        game.send(GameSdkUtils.SEND_TO_SAVE, "{\"v\":2}");
        assertEquals("{\"v\":2}", Files.readString(new File(folder.getRoot(), "cache.json").toPath()));

        game.sendToNative("{'key':'clean'}");
        // clean is expected to leave the root folder empty but present, and to answer with clean
        // OK!.
        assertEquals(0, folder.getRoot().list().length);
        assertEquals("{\"key\":\"clean\",\"data\":{\"clean\":\"OK!\"}}", game.last().toString());
    }
}
