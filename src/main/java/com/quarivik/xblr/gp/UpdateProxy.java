/*
 * Holds a map from resource URL to version, filled by cacheSetup. On updateRes it downloads each
 * URL whose version differs from that map and writes the file under rootPath. The work runs on a
 * new thread because Android forbids network calls on the main thread. The finished map is sent to
 * the game under res_update. saveCacheData writes cache.json beside the resources.
 */
package com.quarivik.xblr.gp;

import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Keeps the game's resource files under rootPath, where the engine preloads them, and the cache
 * record (resource URL to version) that the game hands over.
 */
public class UpdateProxy {
	private static final String TAG = "[UpdateProxy]";
	private static final String CACHE_FILE = "cache.json";

	/**
	 * This is read from ComConst when the class loads, and tests repoint it. It must end with a
	 * separator, because download appends relative paths to it.
	 */
	public static String rootPath = ComConst.preloadUrl;
	private static JSONObject record = new JSONObject();

	/**
	 * egret端加载的缓存记录, null为空记录
	 */
	public static void cacheSetup(JSONObject data) {
		record = data != null ? data : new JSONObject();
	}

	/**
	 * 保存egret端传来的缓存数据, 替换之前的文件
	 */
	public static void saveCacheData(String s) {
		try {
			new File(rootPath).mkdirs();
			Files.write(new File(rootPath, CACHE_FILE).toPath(), s.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			Log.e(TAG, "缓存数据保存失败：" + e.getMessage());
		}
	}

	/**
	 * 下载版本与记录不同的资源, 完成后把记录发给游戏
	 */
	public static void updateRes(final JSONObject data) {
		new Thread(new Runnable() {
			public void run() {
				Iterator<String> urls = data != null ? data.keys() : new JSONObject().keys();
				while (urls.hasNext()) {
					String url = urls.next();
					Object version = data.opt(url);
					// Versions are compared as text, so 1 and "1" match. For example, a record of
					// {a:1} with data of {a:1, b:2} downloads only b.
					if (String.valueOf(version).equals(String.valueOf(record.opt(url)))) {
						continue;
					}
					try {
						download(url);
						// A failed download throws before this line, so its URL keeps its old
						// version or stays out of the record.
						record.put(url, version);
					} catch (Exception e) {
						Log.e(TAG, "资源下载失败：" + url + " " + e);
					}
				}
				GameSdkUtils.sendToGame(SendKey.res_update, record);
			}
		}).start();
	}

	private static void download(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream in = conn.getInputStream()) {
			File file = new File(rootPath + ComConst.getRelativURL(url));
			file.getParentFile().mkdirs();
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} finally {
			conn.disconnect();
		}
	}
}
