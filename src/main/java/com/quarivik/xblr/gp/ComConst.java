/*
 * Holds static, mutable settings shared by the app: a local storage path, a package version, base
 * URLs and index pages for three server environments, a game id and key strings. setHostPage
 * chooses HOST_PATH, and getRelativURL strips whatever HOST_PATH holds when it is called.
 */
package com.quarivik.xblr.gp;

public class ComConst
{
	public static boolean isDEV = false;
	/**
	 * 文件本地存储路径
	 */
	public static String preloadUrl = "/sdcard/tenyuGame/hscs/";
	/**
	 * 本包版本号
	 */
	public static int local_version = 5;
	/**
	 * 服务器地址
	 */
	
	public static String HOST_PATH_DEV = "https://dev.game.example/";
	/**
	 * 发布服
	 */
	public static String HOST_PATH_DIS = "https://cdn.game.example/";
	
	public static String HOST_PATH_TS = "https://dev.game.example/";
	public static String HOST_PATH = HOST_PATH_TS;
	public static final String GAME_INDEX_TS = "https://dev.game.example/index_ts.html";
	public static final String GAME_INDEX_DEV = "https://dev.game.example/index_dev.html";
	public static final String GAME_INDEX_DIS = "https://cdn.game.example/index_dis.html";
	public static final String GET_VERSION_PATH = "https://login.game.example/ver/getnative";
	public static void setHostPage(boolean isDis){
		if(isDis){
			HOST_PATH = HOST_PATH_DIS;
		}else{
			HOST_PATH = HOST_PATH_TS;
		}
		// isDEV is checked last, so when true it overrides the isDis choice made in either branch.
		if(isDEV){
			HOST_PATH = HOST_PATH_DEV;
		}
	}
	public static int gameId = 107;
	/**
	 * 去除url中的host主机地址
	 * 
	 * @param url
	 * @return
	 */
	public static String getRelativURL(String url)
	{
		return url != null ? url.replace(ComConst.HOST_PATH, "") : url;
	}
	public static String snKey = "YOUR_SN_KEY";
	public static String zoneKey = "YOUR_ZONE_KEY";
	public static String tsKey = "YOUR_TS_KEY";
	
	
}
