/*
 * Connects the Egret game runtime with the Hitalk platform SDK through static state. init
 * registers SDK callbacks that turn login, logout, payment, pay-switch and bind results into
 * messages for the game. nativeListenerEvent registers the sendToNative channel, whose messages
 * receiveGameMsgHandler dispatches by key to SDK calls, cache work or activity methods. Each
 * outgoing message passes through sendToGame as a JSON object with a key and optional data on the
 * sendToJS channel. Login data, bind state and prices are kept in static fields so the game can
 * ask for them again later.
 */
package com.quarivik.xblr.gp;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.Log;

import com.quarivik.hw.api.FzGameSdk;
import com.google.gson.Gson;
import com.hitalk.cdk.AbstractSDK;
import com.hitalk.cdk.EventInfo;
import com.hitalk.cdk.HitalkCallback;
import com.hitalk.cdk.HitalkHwOpenSDK;
import com.hitalk.cdk.LoginParams;
import com.hitalk.cdk.PayOrder;
import com.hitalk.cdk.RoleInfo;

import java.net.URLDecoder;
import java.util.Date;
import java.util.HashMap;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GameSdkUtils {
	
    private static String TAG = "[GameSdkUtils]";
    private static String RECEIVE_TAG = "[GameToNative]";
    private static String SEND_TAG = "[NativeToGame]";

    /**
     * Set by nativeListenerEvent. While it is null, sendToGame logs and drops every message, so
     * nothing reaches the game before that call.
     */
    public static EgretNativeAndroid egretNative;
    /**
     * Holds the last successful platform login. gamePay and gameReport read its ids, so they rely
     * on a login having completed first.
     */
    private static LoginParams loginDatas;
    /**
     * Channel names on the Egret runtime: the game calls sendToNative and sendToSave, and native
     * code calls sendToJS.
     */
    public static String SEND_TO_JS = "sendToJS";
    public static String SEND_TO_NATIVE = "sendToNative";
    public static String SEND_TO_SAVE = "sendToSave";
    /**
     * Copied into the login payload as a JSON array; it is not assigned in this class.
     */
    public static int[] textureFormats;
    public static Boolean htOpenSDK_Inited = false;
    public static Boolean reqLogin = false;
    /**
     * Passed to setEnvironmentRelease in init but assigned in nativeListenerEvent, so that call
     * must come first for the value to take effect.
     */
    public static Boolean isNormal = false;
    public static MainActivity activity;
    public static boolean isSentMemory = false;
    /**
     * Login payload kept after a platform login, so a later login request from the game is
     * answered without asking the platform again.
     */
    private static JSONObject sendLoginData = null;
    /**
     * Turns true when the platform reports a bind and is never reset here.
     */
    private static Boolean isBind = false;
    /**
     * Price table built after login; it stays null until the platform answers.
     */
    private static JSONObject priceConfigData = null;

    public static void init(MainActivity ctx) {
        // The activity is kept for the SDK calls and activity methods used later.
        activity = ctx;
        //正式版本设置true 测试版本设置false
        HitalkHwOpenSDK.getInstance().setEnvironmentRelease(isNormal);
        HitalkHwOpenSDK.getInstance().init(activity, new HitalkCallback() {
            /**
             * 初始化结果回调
             *
             * @param result 0：成功    -1：失败
             * @param codes  错误码描述
             */
            @Override
            public void onInitResult(int result, String codes) {
                // Only result 0 marks the SDK ready; any other value is just logged.
                if (result == 0) {
                    htOpenSDK_Inited = true;
                } else {
                    Log.d(TAG, "平台初始化回调失败！" + codes);
                }
            }

            @Override
            public void onLoginResult(int code, LoginParams loginData) {
            	
                // -997 is treated as success here. Every other code is logged as a failure, and
                // nothing is sent to the game.
                if (code == -997) {
                    activity.hideLoadingView();
                    // Stored before the payload is built, so pay and report calls get the ids even
                    // if building the payload fails.
                    loginDatas = loginData;
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject();
                        obj.put("openId", loginData.getOpenId());
                        obj.put("snKey", HitalkHwOpenSDK.getInstance().getSnKey());
                        obj.put("zoneKey", HitalkHwOpenSDK.getInstance().getZoneKey());
                        obj.put("snOpenId", loginData.getSnOpenId());
                        obj.put("timestamp", loginData.getTimestamp());
                        obj.put("sign", loginData.getSign());
                        obj.put("textureFormats", new JSONArray(textureFormats));
                        // 校验用户信息是否为合法的json
                        String snUserInfoJson = loginData.getSnUserInfoJson();
                        if (snUserInfoJson != null) {
                            // Parsing only validates the string. Invalid JSON throws and discards
                            // the whole payload, not just this field.
                            new JSONObject(snUserInfoJson);
                            obj.put("snUserInfoJson", snUserInfoJson);
                        }
                    } catch (JSONException e) {
                        Log.d(TAG, "登录数据错误！");
                        obj = null;
                        e.printStackTrace();
                    }
                    // Device fields are best effort: an error here is ignored and the payload is
                    // still sent.
                    if (obj != null){
                        try {
                            obj.put("is_native", "1");//是否为app
                            obj.put("nat_device", "android");//app平台
                            obj.put("dev_model", DeviceUtils.getDeviceModel());//设备型号
                            obj.put("dev_sdk", DeviceUtils.getDeviceSDK());//sdk大版本号
                            obj.put("dev_version", DeviceUtils.getDeviceAndroidVersion());//app手机系统版本号
                            obj.put("dev_firm", DeviceUtils.getDeviceManufacturer());//手机品牌
                        } catch (JSONException e) {
                        }
                    }
                    if (obj != null) {
                        sendLoginData = obj;
                        sendLoginDataToGame();
                    }
                } else {
                    Log.d(TAG, "平台登录失败！code:" + code);
                }
            }

            /**
             * 切换账号
             * @param loginParams 用户登录参数
             */
            @Override
            public void onSwitchAccount(LoginParams loginParams) {
                // Clearing the cache makes the next login request from the game go through the
                // platform again.
                sendLoginData = null;
                Log.d(TAG,"onSwitchAccount，平台切换账号回调!");
            }

            @Override
            public void onLogout() {
                Log.d(TAG, "onLogout，游戏登出回调!");
                sendLoginData = null;
                // The game gets the switch key with no data. Its later login request reaches
                // loginHandler because the cache is now empty.
                sendToGame(SendKey.switchAccount, null);
            }

            @Override
            public void onPayResult(int code, String codes) {
                JSONObject obj = null;
                try {
                    obj = new JSONObject();
                    // -996 becomes resCode 1 and every other code becomes 0, so a code of -1 sends
                    // {"resCode":0}.
                    obj.put("resCode", code == -996 ? 1 : 0);
                } catch (JSONException e) {
                    obj = null;
                    e.printStackTrace();
                }
                if (obj != null) {
                    sendToGame(SendKey.pay, obj);
                }
            }

            @Override
            public void onExit() {
                Log.d(TAG, "onExit，退出回调!");
                activity.exitGame();
            }

            @Override
            public void onGamePay(Boolean isGamePay) {
                Log.d(TAG, "平台充值开关状态：" + isGamePay);
                JSONObject obj = null;
                try {
                    obj = new JSONObject();
                    // Sent as 1 or 0 rather than as a JSON boolean.
                    obj.put("isGamePay", isGamePay ? 1 : 0);
                } catch (JSONException e) {
                    // obj already exists when put fails, so an empty object is still sent.
                    Log.d(TAG, e.getMessage());
                }
                if (obj != null) {
                    sendToGame(SendKey.chargeopen, obj);
                }
            }
        });

        //游戏绑定账号结果
        HitalkHwOpenSDK.getInstance().setBindAccountCall(new AbstractSDK.BindAccountCall() {
            @Override
            public void onBindAccount(String sn, boolean lastUse, String info) {
                // Bind details are ignored; only the flag is kept and pushed to the game.
                isBind = true;
                sendBindAccStateToGame();
            }
        });
    }

    /**
     * 发送登录数据到游戏
     */
    private static void sendLoginDataToGame() {
        // Runs for every login the game requests while data is cached. put replaces gamePackageId
        // and isPlay each time instead of duplicating them, and each run also fetches prices
        // again.
        try {
            sendLoginData.put("gamePackageId", FzGameSdk.getGamePackageId());
            sendLoginData.put("isPlay", 1);
            sendToGame(SendKey.login, sendLoginData);
            loginSuccessHandler();
        } catch (JSONException e) {

        }
    }

    private static void loginSuccessHandler() {
        // The price callback may come later. Each map entry is copied as a string into a new
        // priceConfigData, replacing any earlier table, and then sent to the game.
        HitalkHwOpenSDK.getInstance().getPrice(activity, new AbstractSDK.PriceListener() {
            @Override
            public void onPrice(HashMap<String, String> priceMap) {
                try {
                    priceConfigData = new JSONObject();
                    for(String key:priceMap.keySet()){
                        priceConfigData.put(key, priceMap.get(key));
                    }
                    sendToGame(SendKey.priceConfig, priceConfigData);
                } catch (JSONException e) {

                }
            }
        });
    }

    /**
     * Stores the runtime and flag even when nativeAndroid is null. In that case no listener is
     * registered and sendToGame stays silent.
     */
    public static void nativeListenerEvent(final EgretNativeAndroid nativeAndroid, final Boolean isnormal) {
        GameSdkUtils.egretNative = nativeAndroid;
        GameSdkUtils.isNormal = isnormal;
        if (GameSdkUtils.egretNative == null) {
            Log.d(TAG, "egretNative为空，监听事件错误！");
            return;
        }
        //监听和游戏通信事件
        GameSdkUtils.egretNative.setExternalInterface(SEND_TO_NATIVE, new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                try {
                    // Expects an object with key and optional data. A missing key or non-object
                    // data throws, so the message is only logged and never dispatched.
                    JSONObject obj = new JSONObject(s);
                    receiveGameMsgHandler(obj.getString("key"),
                            obj.has("data") ? obj.getJSONObject("data") : null);
                } catch (JSONException e) {
                    Log.d(RECEIVE_TAG, "接收游戏信息数据格式错误！" + s);
                }
            }
        });
        GameSdkUtils.egretNative.setExternalInterface(SEND_TO_SAVE, new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String s) {
                if (s != null) {
					// Each save gets its own thread, so the callback returns at once, and two
					// saves may run at the same time in any order.
					new Thread(new Runnable() {
						public void run() {
							UpdateProxy.saveCacheData(s);
						}
					}).start();
				}
            }
        });

        // These three listeners only log runtime state and errors.
        GameSdkUtils.egretNative.setExternalInterface("@onState",
                new INativePlayer.INativeInterface() {
                    public void callback(String message) {
                        Log.e(TAG, "Get @onState: " + message);
                    }
                });

        GameSdkUtils.egretNative.setExternalInterface("@onError",
                new INativePlayer.INativeInterface() {
                    public void callback(String message) {
                        Log.e(TAG, "Get @onError: " + message);
                    }
                });

        GameSdkUtils.egretNative.setExternalInterface("@onJSError",
                new INativePlayer.INativeInterface() {
                    public void callback(final String message) {
                        Log.e(TAG, "Get @onJSError: " + message);
                    }
                });
    }

    //处理接收的信息
    private static void receiveGameMsgHandler(String key, JSONObject data) {
        // Only the first matching key runs; an unknown key is ignored without a log.
        if (key == null || key.equals("")) {//接收的信息key值为空的话认为是错误
            Log.d(RECEIVE_TAG, "接收游戏信息key错误！");
            return;
        }
        if (key.equals(SendKey.login)) {
            // A cached payload is resent without contacting the platform. Otherwise the platform
            // login starts, and onLoginResult sends the payload later.
            if (sendLoginData != null) {
                sendLoginDataToGame();
            } else {
                loginHandler();
            }
        } else if (key.equals(SendKey.relogin)) {
            loginHandler();
        } else if (key.equals(SendKey.pay)) {
            gamePay(data);
        } else if (key.equals(SendKey.chargeopen)) {
            // The answer comes back asynchronously through onGamePay, which sends
            // SendKey.chargeopen to the game.
            HitalkHwOpenSDK.getInstance().isGamePay();
        } else if (key.equals(SendKey.clean)) {
            cleanCache();
        } else if (key.equals(SendKey.switchAccount)) {
            loginHandler();
        } else if (key.equals(SendKey.gamereport)) {
            gameReport(data);
        } else if (key.equals(SendKey.cache_setup)) {//游戏启动后egret端将缓存数据加载传递给原生端
            UpdateProxy.cacheSetup(data);
        } else if (key.equals(SendKey.res_update)) {//egret端启动更新流程
            UpdateProxy.updateRes(data);
		} else if (key.equals(SendKey.eventreport)) {
			eventReport(data);
		} else if (key.equals(SendKey.userCenter)) {
			HitalkHwOpenSDK.getInstance().showFloatView(activity);
		}else if (key.equals(SendKey.bindAcc)) {
			HitalkHwOpenSDK.getInstance().bindAccount(activity);
		}else if (key.equals(SendKey.fbShare)) {
			HitalkHwOpenSDK.getInstance().openFbShare(activity);
        }else if(key.equals(SendKey.measureWidth)) {
            getTextWidth(data);
        }else if (key.equals(SendKey.bindAccState)){
            sendBindAccStateToGame();
        }else if (key.equals(SendKey.priceConfig)){
            sendPriceConfigToGame();
        }else if (key.equals(SendKey.openLinks)){
            openLinks(data);
        }else if(key.equals(SendKey.copyStr)) {
            copyStrHandler(data);
        }else if(key.equals(SendKey.play_video)){
            activity.playVideo();
        }
    }

    private static void copyStrHandler(JSONObject data) {
        // Null data or a missing str falls back to the empty string, so the clipboard is then set
        // to empty text.
        String str = "";
        try {
            str = data.getString("str");
        } catch (Exception e) { }
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("label", str);
        cm.setPrimaryClip(mClipData);
    }

    private static void loginHandler() {
        // Starts the platform login; the outcome arrives in onLoginResult.
        HitalkHwOpenSDK.getInstance().login(activity);
    }

    private static void gamePay(JSONObject datas) {
        if (datas == null) {
            Log.d(TAG, "充值订单数据错误!");
            return;
        }
        // Needs loginDatas from a prior login for the two open ids; the rest comes from the game's
        // order data.
        PayOrder order = null;
        try {
            order = new PayOrder();
            order.setOpenId(loginDatas.getOpenId());
            order.setSnOpenId(loginDatas.getSnOpenId());
            order.setAreaId(datas.getString("areaId"));
            order.setAreaName(datas.getString("areaName"));
            order.setRoleId(datas.getString("roleId"));
            order.setRoleName(datas.getString("roleName"));
            order.setRoleLevel(datas.getInt("roleLevel"));
            // vipGrade arrives as a string and is parsed, while roleLevel, amount and timestamp
            // are read as JSON ints.
            order.setVipGrade(Integer.valueOf(datas.getString("vipGrade")));
            order.setProductId(datas.getString("productId"));
            order.setProductName(datas.getString("productName"));
            order.setProductDescribe(datas.getString("productDescribe"));
            order.setGameOrderNo(datas.getString("gameOrderNo"));
            order.setAmount(datas.getInt("amount"));
            order.setExtension(datas.getString("extension"));
            order.setTimestamp(datas.getInt("timestamp"));
            order.setSign(datas.getString("sign"));
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
            order = null;
        }
        if (order != null) {
            HitalkHwOpenSDK.getInstance().pay(activity, order);
        }
    }

    private static void gameReport(JSONObject data) {
        if (data == null) {
            Log.d(TAG, "游戏上报数据错误!");
            return;
        }
        try {
            int type = data.getInt("type");
            // Type 6 is skipped silently before any field is read.
            if (type == 6) {
                return;
            }
            JSONObject temp = data.getJSONObject("paramData");
            RoleInfo roleInfo = new RoleInfo();
            roleInfo.setOpenId(loginDatas.getOpenId());
            roleInfo.setSnOpenId(loginDatas.getSnOpenId());
            roleInfo.setAreaId(temp.getString("areaId"));
            // areaName arrives URL-encoded and is decoded as UTF-8, e.g. "S%201" becomes "S 1".
            roleInfo.setAreaName(URLDecoder.decode(temp.getString("areaName"), "utf-8"));
            roleInfo.setRoleId(temp.getString("roleId"));
            roleInfo.setRoleName(temp.getString("roleName"));
            roleInfo.setRoleLevel(temp.getInt("roleLevel"));
            roleInfo.setVipGrade(temp.getInt("vipGrade"));
            roleInfo.setMoneyNum(temp.getInt("moneyNum"));
            roleInfo.setRoleTurnup(temp.getInt("roleLevel"));//角色提还等级跟角色等级一样
            roleInfo.setRolePower(temp.getInt("rolePower"));
            // Creation time is the moment of reporting, not a value from the game.
            roleInfo.setCreateTime(new Date(System.currentTimeMillis()));
            HitalkHwOpenSDK.getInstance().report(activity, type, roleInfo);
            Log.e(TAG, type + "数据上报,角色等级:" + roleInfo.getRoleLevel());
        } catch (Exception e) {
            Log.e(TAG, "数据上报异常：" + e.getMessage());
        }
    }

	public static void eventReport(JSONObject data) {
		if (data == null) {
			Log.d(TAG, "事件打点数据错误!");
			return;
		}
		try {
			// type, key and token are required; if any is missing, the event is not reported.
			String type = data.getString("type");
			String key = data.getString("key");
			String token = data.getString("token");

            EventInfo eventInfo = new EventInfo();
			eventInfo.setPointType(type);
			eventInfo.setPointName(key);
            eventInfo.setPointToken(token);

			RoleInfo role = new RoleInfo();
            //必填项，但是在不需要的时候，可设置0
            role.setMoneyNum(0);
            role.setVipGrade(0);
			// paramData and each of its fields are optional. Absent fields keep RoleInfo defaults,
			// with moneyNum and vipGrade already set to 0.
			if(data.has("paramData")) {
                JSONObject temp = data.getJSONObject("paramData");
                if(temp.has("areaId")) role.setAreaId(temp.getString("areaId"));
                if(temp.has("areaName")) role.setAreaName(URLDecoder.decode(temp.getString("areaName"), "utf-8"));
                if(temp.has("roleId")) role.setRoleId(temp.getString("roleId"));
                if(temp.has("roleName")) role.setRoleName(temp.getString("roleName"));
                if(temp.has("roleLevel")) role.setRoleLevel(temp.getInt("roleLevel"));
                if(temp.has("vipGrade")) role.setVipGrade(temp.getInt("vipGrade"));
                if(temp.has("moneyNum")) role.setMoneyNum(temp.getInt("moneyNum"));
                if(temp.has("rolePower"))role.setRolePower(temp.getInt("rolePower"));

                // pointExt is read from paramData, not from the top level of data.
                if(temp.has("pointExt")) eventInfo.setPointExt(temp.getString("pointExt"));
            }

			HitalkHwOpenSDK.getInstance().gameEventReport(activity, eventInfo, role);
			Log.e(TAG, "数据上报" + "，pointType:" + type+ ",pointName:" + key);
		} catch (Exception e) {
			Log.e(TAG, "事件打点异常：" + e.getMessage());
		}
	}

    private static void cleanCache() {
        Log.d(TAG, "清除缓存!");
        // The delete result is ignored; the game gets the OK reply whatever it returned.
        FileUnit.deleteFile(UpdateProxy.rootPath);
        JSONObject obj = new JSONObject();
        try {
            obj.put("clean", "OK!");
            sendToGame(SendKey.clean, obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void openLinks(JSONObject data) {
        if (data == null) {
            Log.d(TAG, "社区url错误!");
            return;
        }
        try {
            // A missing url is caught and logged, and no reply is sent to the game.
            String url = data.getString("url");
            HitalkHwOpenSDK.getInstance().openUrl(activity, url);
        } catch (Exception e) {
            Log.e(TAG, "社区url异常：" + e.getMessage());
        }
    }
    
    //发送锁屏前接收到egret端传递的内存值到egret端,在退出游戏SwhichManager的时候进行一次缓存
    public static void sendMemoryToGame(JSONObject data){
    	sendToGame(SendKey.memoryToGame, data);
    }

    /**
     * 设置文字宽度
     */
    private static void getTextWidth(JSONObject data){
        // Expects text as an array of strings plus measureIdx, fontSize and bold. A missing field
        // ends the request with no reply.
        try {
            JSONArray arr = data.getJSONArray("text");
            int len = arr.length();
            String[] strs = new String[len];
            for (int i = 0; i < arr.length(); i++) {
                strs[i] = arr.getString(i);
            }
            int ind = data.getInt("measureIdx");
            // fontSize is read as an int and applied as the paint size in pixels.
            float fontSize = data.getInt("fontSize");
            boolean bold = data.getBoolean("bold");

            TextPaint paint = new TextPaint();
            paint.setTextSize(fontSize);
            paint.setFakeBoldText(bold);
            paint.setStyle(Paint.Style.FILL);
            float[] widths = new float[len];
            for(int j=0;j<len;j++){
                // getDesiredWidth gives each string's width on one unwrapped line, so widths[j]
                // matches strs[j].
                widths[j] = Layout.getDesiredWidth(strs[j], paint);
            }
            JSONObject result = new JSONObject();
            // The widths are sent as a JSON text string made by Gson, e.g. "[12.0,30.5]", not as a
            // nested array.
            result.put("resultArr", new Gson().toJson(widths));
            // The reply key is SendKey.measureWidth with measureIdx appended. A request with index
            // 3 is answered on that key followed by "3", which keeps several pending measurements
            // apart.
            sendToGame(SendKey.measureWidth+ind, result);
        }catch (JSONException e){

        }
    }

    /**
     * 发送绑定账号状态给游戏
     */
    public static void sendBindAccStateToGame(){
        // Called both after a platform bind and on request from the game, so the game can always
        // read the current flag.
        try {
            JSONObject data = new JSONObject();
            data.put("isBind", isBind);
            sendToGame(SendKey.bindAccState, data);
        }catch (JSONException e){

        }
    }

    private static void sendPriceConfigToGame(){
        // Before prices arrive this sends null, which sendToGame turns into a message with only
        // the key.
        sendToGame(SendKey.priceConfig, priceConfigData);
    }
    
    /**
     * 给游戏发送信息 key:  游戏监听的名字 data:为json对象
     */
    public static void sendToGame(String key, JSONObject data) {
        // Messages sent before a runtime is stored are lost, not queued.
        if (egretNative == null) {
            Log.d(SEND_TAG, "egretNative为空，发送信息失败！");
            return;
        }
        if (key == null || key.equals("")) {
            Log.d(SEND_TAG, "发送数据key为空！");
            return;
        }
        String json = null;
        try {
            JSONObject temp = new JSONObject();
            temp.put("key", key);
            // The data field is omitted when null, so the game then sees only the key.
            if(data != null)
            	temp.put("data", data);
            json = temp.toString();
        } catch (Exception e) {
            Log.d(SEND_TAG, "json对象toString()错误！");
        }
        if(json != null){
        	// Delivers the string on the sendToJS channel, e.g. {"key":K,"data":{"resCode":1}}
        	// after a payment result of -996.
        	egretNative.callExternalInterface(SEND_TO_JS, json);
        }
    }
}
