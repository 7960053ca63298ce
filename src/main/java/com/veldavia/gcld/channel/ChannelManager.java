/*
 * Singleton that connects the game's channel interface to SQwanCore. initChannelManager must run
 * first: it creates an SQwan helper and registers the init, account-switch and back-to-login
 * listeners. After that, login, logout, pay, player-info and certification calls are forwarded to
 * the helper. Results go back to native code as key-value messages built between
 * nativeMessageBegin and nativeMessageEnd, and each message carries the channel id taken from
 * Constants.
 */
package com.veldavia.gcld.channel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.veldavia.common.IChannelManager;
import com.veldavia.gcld.channel.sdk.Constants;
import com.veldavia.gcld.channel.sdk.SQwan;
import com.sqwan.msdk.SQwanCore;
import com.sqwan.msdk.api.SQAppConfig;
import com.sqwan.msdk.api.SQResultListener;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class ChannelManager implements IChannelManager {

	/**
	 * Static, so it is shared by every instance. initChannelManager overwrites it on each call.
	 */
	private static Context context;// 上下文
	private static final ChannelManager instance = new ChannelManager();// 单例对象
	private final String TAG = "ChannelManager";
	private Activity activity;
	/**
	 * Null until initChannelManager runs, and login, logout, pay, updatePlayerInfo and
	 * showCertificationPanel all dereference it.
	 */
	private SQwan channelSdk;
	private String appkey = "YOUR_SQWAN_APP_KEY";
	private boolean isInitSuccess = false;
	public int channelId = 0;

	public ChannelManager() {

	}

	public static ChannelManager getInstance() {

		return instance;
	}

	@Override
	public void initChannelManager(Activity paramActivity, Context paramContext) {
		activity = paramActivity;
		context = paramContext;
		// The helper must exist before the listeners are registered, because the back-to-login
		// callback calls its userLogout.
		channelSdk = new SQwan();
		channelSdk.initSDK(activity, context);

		SQwanCore.getInstance().init(activity, appkey,
				new SQResultListener() {
					@Override
					public void onFailture(int errorCode, String errorMsg) {
						Log.e(TAG, "@@@ 初始化失败");
						isInitSuccess = false;
					}

					@Override
					public void onSuccess(Bundle bundle) {
						Log.e(TAG, "@@@ 初始化完成");
						
						Cocos2dxGLSurfaceView.getInstance().requestFocus();		// 确保cocos获得焦点
						
						isInitSuccess = true;
					}
				});
		SQwanCore.getInstance().setSwitchAccountListener(
				new SQResultListener() {
					@Override
					public void onSuccess(Bundle bundle) {
						// Sends the native side a message with the same keys as a login success
						// (state 1, pid, gid, channelId, token), but with action set to
						// switchAccount.
						nativeMessageBegin();
						nativeAddInt("state", 1);
						nativeAddString("action", "switchAccount");
						nativeAddString("pid", bundle.getString("pid"));
						nativeAddString("gid", bundle.getString("gid"));
						nativeAddString("channelId", getChannelId());
						nativeAddString("token", bundle.getString("token"));
						nativeMessageEnd();
						
						Cocos2dxGLSurfaceView.getInstance().requestFocus();
					}

					@Override
					public void onFailture(int errorCode, String errorMsg) {
					}
				});

		SQwanCore.getInstance().setBackToGameLoginListener(
				new SQResultListener() {
					@Override
					public void onSuccess(Bundle bundle) {
						// Starts an account change through SQwan before the logout message below
						// is sent. That message does not wait for the account change to finish.
						channelSdk.userLogout();

						nativeMessageBegin();
						nativeAddInt("state", 1);
						nativeAddString("action", "logout");
						nativeAddString("channelId", getChannelId());
						nativeMessageEnd();
						
						Cocos2dxGLSurfaceView.getInstance().requestFocus();
					}

					@Override
					public void onFailture(int errorCode, String errorMsg) {
					}
				});
	}

	@Override
	public void initSDK() {
		
	}

	@Override
	public String getChannelId() {
		// Returns a fixed string, so every message sent to native code carries the same channelId.
		return Constants.channel;
	}

	/**
	 * 返回平台的PID
	 * 
	 */
	public String getSDKPid()
	{
		// 获取PARTNER
		SQAppConfig appConfig = SQwanCore.getInstance().getAppConfig();
		return appConfig.getPartner();
	}
	
	/**
	 * 返回平台的GID
	 * 
	 */
	public String getSDKGid()
	{
		// 获取GAMEID
		SQAppConfig appConfig = SQwanCore.getInstance().getAppConfig();
		return appConfig.getGameid();
	}
	
	@Override
	public void login() {
		Log.e(TAG, "@@@ user login ");
		channelSdk.userLogin();
	}

	@Override
	public void logout() {
		channelSdk.userLogout();
	}
	
	@Override
	public void pay(String uid, String playerId, String playerName,
			String serverId, String args) {

		channelSdk.pay(uid, playerId, playerName, serverId, args);
	}

	@Override
	public void destorySDK() {
		
	}

	@Override
	public void updatePlayerInfo(String uid, String playerId,
			String level, String nickName, String serverId,
			String args) {

		channelSdk.updatePlayerInfo(uid, playerId, level, nickName,
				serverId, args);
	}

	public void showCertificationPanel() {
		channelSdk.showCertificationPanel();
	}

	/**
	 * Implemented in native code through JNI. Every sender in this code calls it first, then adds
	 * keys with the nativeAdd methods, then calls nativeMessageEnd.
	 */
	public static native void nativeMessageBegin();
	
	public static native void nativeMessageEnd();
	
	public static native void nativeAddInt(String key, int value);
	
	public static native void nativeAddFloat(String key, float value);
	
	public static native void nativeAddString(String key, String value);
	
	public static native void nativeAddBoolean(String key, boolean value);

}
