/*
 * Holds the message keys of the bridge to the game's script. The script puts one of them in the
 * key field of each message it sends, and native answers or pushes under these keys. A changed
 * value no longer matches the script.
 */
package com.quarivik.xblr.gp;

/**
 * 与egret端通信的消息key, 每个值就是常量自己的名字
 */
public class SendKey {
	public static final String login = "login";
	public static final String relogin = "relogin";
	public static final String pay = "pay";
	public static final String chargeopen = "chargeopen";
	public static final String clean = "clean";
	public static final String switchAccount = "switchAccount";
	public static final String gamereport = "gamereport";
	public static final String cache_setup = "cache_setup";
	public static final String res_update = "res_update";
	public static final String eventreport = "eventreport";
	public static final String userCenter = "userCenter";
	public static final String bindAcc = "bindAcc";
	public static final String fbShare = "fbShare";
	/**
	 * Answers go out under this key with the request's measureIdx appended, for example
	 * measureWidth3.
	 */
	public static final String measureWidth = "measureWidth";
	public static final String bindAccState = "bindAccState";
	public static final String priceConfig = "priceConfig";
	public static final String openLinks = "openLinks";
	public static final String copyStr = "copyStr";
	public static final String play_video = "play_video";
	public static final String memoryToGame = "memoryToGame";
}
