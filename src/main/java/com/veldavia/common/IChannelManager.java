/*
 * Lists the calls the game engine makes on its channel layer: setup, SDK start, sign-in and
 * sign-out, payment, role reports and teardown, with extra fields passed in args as JSON-style
 * text.
 */
package com.veldavia.common;

import android.app.Activity;
import android.content.Context;

/**
 * What the game engine calls on its channel layer.
 */
public interface IChannelManager {

	public void initChannelManager(Activity paramActivity, Context paramContext);

	public void initSDK();

	public String getChannelId();

	public void login();

	public void logout();

	public void pay(String uid, String playerId, String playerName,
			String serverId, String args);

	public void destorySDK();

	public void updatePlayerInfo(String uid, String playerId,
			String level, String nickName, String serverId,
			String args);

}
