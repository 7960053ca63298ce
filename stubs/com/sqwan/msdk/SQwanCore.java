// Stand-in for the SQwan (37wan) SDK, which no registry serves. Sign-in answers a new random token,
// payment always answers unpaid, role reports are only logged, and the personal dialog starts switch
// account and back to game login. Answers come on the main thread, as after the SDK's own screens.
package com.sqwan.msdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sqwan.msdk.api.SQAppConfig;
import com.sqwan.msdk.api.SQResultListener;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;
import java.util.UUID;

public class SQwanCore {

	private static final String TAG = "SQwanCore";
	private static final SQwanCore instance = new SQwanCore();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private SQAppConfig appConfig;
	private SQResultListener switchAccountListener;
	private SQResultListener backToGameLoginListener;

	public static SQwanCore getInstance() {
		return instance;
	}

	public void init(Context context, String appkey, SQResultListener listener) {
		appConfig = null;
		Properties settings = new Properties();
		try (InputStream in = SQwanCore.class.getClassLoader().getResourceAsStream("sqwan.properties")) {
			settings.load(in);
		} catch (Exception e) {
			listener.onFailture(-1, "sqwan.properties can't be read");
			return;
		}
		if (appkey == null || appkey.isEmpty()) {
			listener.onFailture(-1, "empty app key");
			return;
		}
		appConfig = new SQAppConfig(settings.getProperty("partner"), settings.getProperty("gameid"));
		listener.onSuccess(new Bundle());
	}

	public SQAppConfig getAppConfig() {
		return appConfig;
	}

	public void login(Activity activity, SQResultListener listener) {
		signIn(listener);
	}

	public void changeAccount(Activity activity, SQResultListener listener) {
		signIn(listener);
	}

	private void signIn(final SQResultListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (appConfig == null) {
					listener.onFailture(-2, "SDK not initialised");
					return;
				}
				Bundle account = new Bundle();
				account.putString("pid", appConfig.getPartner());
				account.putString("gid", appConfig.getGameid());
				account.putString("token", UUID.randomUUID().toString());
				listener.onSuccess(account);
			}
		});
	}

	public void pay(Context context, String orderNo, String productName, String productDesc,
			String serverId, String serverName, String merpriv, String roleId, String roleName,
			int count, int money, int ratio, final SQResultListener listener) {
		Log.i(TAG, String.format("pay orderNo=%s productName=%s productDesc=%s serverId=%s serverName=%s"
				+ " merpriv=%s roleId=%s roleName=%s count=%d money=%d ratio=%d", orderNo, productName,
				productDesc, serverId, serverName, merpriv, roleId, roleName, count, money, ratio));
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onFailture(-3, "unpaid: no payment service");
			}
		});
	}

	public void creatRoleInfo(HashMap<String, String> roleInfo) {
		Log.i(TAG, "creatRoleInfo " + roleInfo);
	}

	public void submitRoleInfo(HashMap<String, String> roleInfo) {
		Log.i(TAG, "submitRoleInfo " + roleInfo);
	}

	public void upgradeRoleInfo(HashMap<String, String> roleInfo) {
		Log.i(TAG, "upgradeRoleInfo " + roleInfo);
	}

	public void setSwitchAccountListener(SQResultListener listener) {
		switchAccountListener = listener;
	}

	public void setBackToGameLoginListener(SQResultListener listener) {
		backToGameLoginListener = listener;
	}

	public void showSQPersonalDialog(Activity activity) {
		new AlertDialog.Builder(activity).setTitle("个人中心")
				.setPositiveButton("切换账号", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						signIn(switchAccountListener);
					}
				})
				.setNegativeButton("返回游戏登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						backToGameLoginListener.onSuccess(new Bundle());
					}
				}).show();
	}

}
