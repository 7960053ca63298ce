/*
 * Runs the channel layer end to end under Robolectric the way the game engine would. It builds an
 * activity showing the game view, initialises the ChannelManager singleton, then calls login, a
 * role report, a payment, both personal-dialog buttons and logout in turn. SDK answers are posted
 * to the main looper, so idle() has to follow each call before the next one.
 */
package com.veldavia.gcld.channel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Does the engine's part: starts the channel layer in a game activity and calls each job as the game
 * would. Run with mvn -q test -Dtest=GameHostExample.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHostExample {

	@Test
	public void run() {
		// Sends android.util.Log output, including the SDK stub's lines, to standard output.
		ShadowLog.stream = System.out;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setContentView(new Cocos2dxGLSurfaceView(activity));
		ChannelManager channel = ChannelManager.getInstance();
		channel.initChannelManager(activity, activity);
		idle();
		System.out.println("channelId " + channel.getChannelId() + ", pid " + channel.getSDKPid()
				+ ", gid " + channel.getSDKGid());

		channel.login();
		idle();
		channel.updatePlayerInfo("u1", "88", "12", "Hero", "3", "{serverName: 'S3', playerGold: '500', vipLv: '2',"
				+ " roleCTime: '1765843200', roleLevelMTime: '1765846800', isCreateRole: true, isUpLv: 1}");
		idle();
		channel.pay("u1", "88", "Hero", "3",
				"{orderId: 'A1001', money: 650, gold: '60', itemId: '101', serverName: 'S3'}");
		idle();
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		// Each click acts on the latest dialog shown, so the panel is opened again before each
		// button.
		channel.showCertificationPanel();
		click(DialogInterface.BUTTON_POSITIVE);
		channel.showCertificationPanel();
		click(DialogInterface.BUTTON_NEGATIVE);
		channel.logout();
		idle();
	}

	private void click(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
		idle();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

}
