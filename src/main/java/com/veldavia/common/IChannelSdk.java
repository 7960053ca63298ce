/*
 * Lists what one channel's SDK offers the channel manager: setup with an activity and context,
 * teardown, user or guest sign-in, sign-out, and payment and role calls shaped like
 * IChannelManager's.
 */
package com.veldavia.common;

import android.app.Activity;
import android.content.Context;

/**
 * One channel's SDK, driven by the channel manager.
 */
public interface IChannelSdk {

	public void initSDK(Activity paramActivity, Context paramContext);

	public void destorySdk();

	public void userLogin();

	public void userLogout();

	public void guestLogin();

	public void pay(String uid, String playerId, String playerName,
			String serverId, String args);

	public void updatePlayerInfo(String uid, String playerId,
			String level, String nickName, String serverId,
			String args);

}
