/*
 * Wraps SQwanCore calls for login, account change, payment, role reporting and the personal
 * dialog, and posts each of them to the activity's UI thread with runOnUiThread. initSDK must be
 * called first, because it stores the activity and context those calls use. When login or an
 * account change succeeds, the result is passed to native code through ChannelManager's static
 * message methods. pay and updatePlayerInfo parse the caller's JSON args string into SQwanCore
 * parameters. If parsing fails, the stack trace is printed and the SDK call is skipped.
 */
package com.veldavia.gcld.channel.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.veldavia.common.IChannelSdk;
import com.veldavia.gcld.channel.ChannelManager;
import com.sqwan.msdk.SQwanCore;
import com.sqwan.msdk.api.SQResultListener;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

public class SQwan implements IChannelSdk {

	private final String TAG = "SQwan";
	private Activity activity;
	/**
	 * Stored by initSDK and passed as the Context argument of SQwanCore's pay call.
	 */
	private Context context;

	public boolean isInitSuccess = false;

	private String appkey = "YOUR_SQWAN_APP_KEY";

	public SQwan() {

	}

	@Override
	public void initSDK(Activity paramActivity, Context paramContext) {
		activity = paramActivity;
		context = paramContext;

		Log.e(TAG, "@@@ qqqqqq");
	}

	@Override
	public void destorySdk() {

	}

	@Override
	public void userLogin() {
		Log.e(TAG, "@@@ user login ");
		// SQwanCore's login is started on the UI thread. Its listener fires later and builds
		// exactly one native message on success.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SQwanCore.getInstance().login(activity, new SQResultListener() {
					@Override
					public void onSuccess(Bundle bundle) {
						Log.e(TAG, "@@@ user login onSuccess");
						// The message holds state 1, action login, and pid, gid and token copied
						// from the result bundle. Bundle.getString returns null for any key the
						// bundle lacks.
						ChannelManager.nativeMessageBegin();
						ChannelManager.nativeAddInt("state", 1);
						ChannelManager.nativeAddString("action", "login");
						ChannelManager.nativeAddString("pid",
								bundle.getString("pid"));
						ChannelManager.nativeAddString("gid",
								bundle.getString("gid"));
						ChannelManager.nativeAddString("channelId", ChannelManager
								.getInstance().getChannelId());
						ChannelManager.nativeAddString("token",
								bundle.getString("token"));
						ChannelManager.nativeMessageEnd();				// 发送到cocos之后，焦点会返回cocos
						Cocos2dxGLSurfaceView.getInstance().requestFocus();
					}

					@Override
					public void onFailture(int errorCode, String errorMsg) {
						// Failure is only logged. No native message is sent, so the game side
						// receives nothing for a failed login.
						Log.e(TAG, "@@@ user login failed");
						Log.e("错误码:", String.format("%s", errorCode));
						Log.e("错误原因", errorMsg);
					}
				});
			}
		});

		
	}

	@Override
	public void userLogout() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A successful account change is reported with action login and the same keys as
				// userLogin, so its message has the same shape as a normal login.
				SQwanCore.getInstance().changeAccount(activity, new SQResultListener() {
					@Override
					public void onSuccess(Bundle bundle) {
						Log.e(TAG, "@@@ user changeAccount onSuccess");
						ChannelManager.nativeMessageBegin();
						ChannelManager.nativeAddInt("state", 1);
						ChannelManager.nativeAddString("action", "login");
						ChannelManager.nativeAddString("pid",
								bundle.getString("pid"));
						ChannelManager.nativeAddString("gid",
								bundle.getString("gid"));
						ChannelManager.nativeAddString("channelId", ChannelManager
								.getInstance().getChannelId());
						ChannelManager.nativeAddString("token",
								bundle.getString("token"));
						ChannelManager.nativeMessageEnd();
						Cocos2dxGLSurfaceView.getInstance().requestFocus();
					}

					@Override
					public void onFailture(int errorCode, String errorMsg) {
						Log.e(TAG, "@@@ user changeAccount failed");
						Log.e("错误码:", String.format("%s", errorCode));
						Log.e("错误原因", errorMsg);
						
						// Unlike a login failure, a failed account change also shows the error
						// text to the player as a long Toast.
						Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG).show();
					}
				});
			}
		});
	}

	@Override
	public void guestLogin() {
		// Makes no SDK call. It only gives focus back to the Cocos view.
		Cocos2dxGLSurfaceView.getInstance().requestFocus();
	}

	@Override
	public void pay(final String uid, final String playerId,
			final String playerName, final String serverId, final String args) {

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// args must be JSON with the keys orderId, money, gold, itemId and serverName.
					// If any of them is missing, a JSONException is thrown and no payment starts.
					final JSONObject jsonObject = new JSONObject(args);
					String outOrderNo = jsonObject.getString("orderId");

					int rmb = jsonObject.getInt("money");
					// The pay argument below is documented as a price in yuan, so money is divided
					// by 100. For example, 600 gives 6, and 650 also gives 6 because integer
					// division drops the remainder.
					int money = rmb / 100;

					String gold = jsonObject.getString("gold");
					String itemId = jsonObject.getString("itemId");
					// Builds the product name from the gold amount plus the 金币 suffix. For
					// example, gold 60 gives 60金币.
					String proName = String.format("%s金币", gold);

					// 自定义服务器名称
					String customServerName = jsonObject.getString("serverName");
					
					// The pass-through string joins four ids with underscores. For example,
					// serverId 3, itemId 12, playerId 88 and uid 5 give 3_12_88_5.
					String merpriv = String.format("%s_%s_%s_%s", serverId, itemId, playerId, uid);

					// Quantity is fixed at 1, so the whole order is a single item whose total
					// price is money yuan, at a fixed coin ratio of 10.
					SQwanCore.getInstance().pay(context, outOrderNo, proName, // 商品名称，必传字符串
							"金币", // 商品描述，必传字符串
							serverId, // 服务器ID，必传字符串
							customServerName, // 自定义服务器名称，必传字符串
							merpriv, // 透传参数，可为空字符串
							playerId, // 角色ID，必传字符串
							playerName, // 角色名称，必传字符串
							1, // 购买商品数量，必传int类型数据
							money, // 结算的总价，单位为：元
							10, // 游戏币与人名币的比例，防止吧游戏币数量当成人民币用等情况，必传int类型数据
							new SQResultListener() {
								@Override
								public void onSuccess(Bundle bundle) {
									Log.e(TAG, "@@@ user pay success");
									Cocos2dxGLSurfaceView.getInstance().requestFocus();
								}

								@Override
								public void onFailture(int errorCode, String errorMsg) {
									
									// errorMsg:错误原因信息
									Log.e(TAG, "@@@ user pay failed");
									// The failure text is shown to the player as a long Toast.
									// This branch does not request focus for the Cocos view.
									Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG).show();
								}
							});

				} catch (JSONException e) {
					// Malformed args only print a stack trace. The player gets no feedback and no
					// pay call is made.
					e.printStackTrace();
				}

			}
		});

	}

	@Override
	public void updatePlayerInfo(final String uid, final String playerId,
			final String level, final String nickName, final String serverId,
			final String args) {

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				try {
					// args must provide serverName, playerGold, vipLv, roleCTime, roleLevelMTime,
					// isCreateRole and isUpLv. A missing or wrongly typed value aborts the whole
					// report before any SQwanCore call is made.
					final JSONObject jsonObject = new JSONObject(args);
					
					String serverName = jsonObject.getString("serverName");
					String balance = jsonObject.getString("playerGold");
					String vipLevel = jsonObject.getString("vipLv");
					String roleCTime = jsonObject.getString("roleCTime");
					String roleLevelMTime = jsonObject.getString("roleLevelMTime");
					
					
					// All the SQwanCore role calls below receive this one map. partyName is always
					// sent as an empty string.
					HashMap<String, String> roleInfoMap = new HashMap<String, String>();      
					roleInfoMap.put("serverId", serverId);                // 服务器ID
			        roleInfoMap.put("serverName", serverName);            // 服务器名称
			        roleInfoMap.put("roleId", playerId);                  // 角色id
			        roleInfoMap.put("roleName", nickName);                // 角色名
			        roleInfoMap.put("roleLevel", level);                  // 角色等级
			        roleInfoMap.put("balance", balance);                  // 游戏币余额
			        roleInfoMap.put("partyName", "");                     // 所在帮派
			        roleInfoMap.put("vipLevel", vipLevel);                // VIP等级
			        roleInfoMap.put("roleCTime", roleCTime);              // 角色创建时间
			        roleInfoMap.put("roleLevelMTime", roleLevelMTime);    // 角色等级变化时间
			        
			        boolean isCreateRole = jsonObject.getBoolean("isCreateRole");
			        // The creation report is independent of the level branch below. A newly
			        // created role is reported by creatRoleInfo and then again by either
			        // upgradeRoleInfo or submitRoleInfo.
			        if (isCreateRole)
			        {
			        	SQwanCore.getInstance().creatRoleInfo(roleInfoMap);
			        	System.out.println("创建角色");			        			
			        }
			        else
			        {
			        	System.out.println("没有创建角色");	
			        }	        
			        
					int isUpLv = jsonObject.getInt("isUpLv");
					// Only the value 1 counts as a level-up. Any other integer falls through to
					// submitRoleInfo.
					if (isUpLv == 1)
					{
						SQwanCore.getInstance().upgradeRoleInfo(roleInfoMap);
						System.out.println("角色升级");
					}
					else
					{
						SQwanCore.getInstance().submitRoleInfo(roleInfoMap);
					}
					
					Log.e(TAG, "@@@ user updatePlayerInfo");
					Log.e(TAG, String.format("@@@ user roleCTime %s", roleCTime));
					Log.e(TAG, String.format("@@@ user roleLevelMTime %s", roleLevelMTime));
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void showCertificationPanel() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Opens SQwanCore's personal dialog on the activity stored by initSDK.
				SQwanCore.getInstance().showSQPersonalDialog(activity);
			}
		});
	}

}
