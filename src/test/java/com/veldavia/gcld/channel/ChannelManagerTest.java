/*
 * Checks ChannelManager against the SQwanCore stub and a Robolectric shadow of its native message
 * calls. Each test starts from an empty received list and a manager initialised with a new
 * activity. It then drives one job and runs the main looper so posted SDK answers arrive. Finally
 * it inspects either the messages sent to the game side or the lines the stub logged under its
 * tag.
 */
package com.veldavia.gcld.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.veldavia.gcld.channel.sdk.Constants;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.ShadowChannelManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChannelManagerTest {

	/**
	 * Role fields shared by the role tests, left unclosed so each test appends its own
	 * isCreateRole and isUpLv values and the closing brace.
	 */
	private static final String ROLE = "{serverName: 'S3', playerGold: '500', vipLv: '2', roleCTime: '1',"
			+ " roleLevelMTime: '2', ";
	private final ChannelManager channel = ChannelManager.getInstance();
	private Activity activity;

	@Before
	public void setUp() {
		// received is static and outlives a test, so it is emptied before the new test's messages
		// arrive.
		ShadowChannelManager.clear();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setContentView(new Cocos2dxGLSurfaceView(activity));
		channel.initChannelManager(activity, activity);
		idle();
	}

	@Test
	public void initFocusesGameViewAndReadsSettings() {
		// The stub's getInstance now returns this newer, unfocused view, so focus after the second
		// init shows that init focuses the current game view.
		Cocos2dxGLSurfaceView view = new Cocos2dxGLSurfaceView(activity);
		activity.setContentView(view);
		idle();
		assertFalse(view.hasFocus());
		channel.initChannelManager(activity, activity);
		assertTrue(view.hasFocus());
		assertEquals("1", channel.getSDKPid());
		assertEquals("1000001", channel.getSDKGid());
	}

	@Test
	public void loginSendsAccount() {
		channel.login();
		idle();
		assertEquals(1, ShadowChannelManager.received.size());
		assertAccount("login", 0);
	}

	@Test
	public void logoutSendsChangedAccount() {
		channel.login();
		idle();
		channel.logout();
		idle();
		assertEquals(2, ShadowChannelManager.received.size());
		assertAccount("login", 1);
		// The stub issues a new random UUID token on every sign-in, so the login before logout and
		// the one after it must differ.
		assertNotEquals(message(0).get("token"), message(1).get("token"));
	}

	@Test
	public void personalDialogSwitchesAccount() {
		channel.showCertificationPanel();
		// The positive button signs in again through the switch-account listener, giving a single
		// switchAccount message.
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, ShadowChannelManager.received.size());
		assertAccount("switchAccount", 0);
	}

	@Test
	public void personalDialogBackToGameLoginSendsLogoutThenLogin() {
		channel.showCertificationPanel();
		// The negative button is expected to give two messages: a logout carrying only the channel
		// id, then a fresh login.
		click(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, ShadowChannelManager.received.size());
		assertEquals("logout", message(0).get("action"));
		assertEquals(Constants.channel, message(0).get("channelId"));
		assertAccount("login", 1);
	}

	@Test
	public void payPassesOrderAndShowsUnpaidAnswer() {
		channel.pay("u1", "88", "Hero", "3", "{orderId: 'A1', money: 650, gold: '60', itemId: '101', serverName: 'S3'}");
		idle();
		List<String> sdk = sdkLog();
		assertEquals(1, sdk.size());
		// The trailing space pins the whole value, because the stub's format puts a space after
		// each field. 650 in args is expected to reach the SDK as 6, and merpriv joins serverId,
		// itemId, playerId and uid as 3_101_88_u1.
		assertTrue(sdk.get(0), sdk.get(0).contains("productName=60金币 "));
		assertTrue(sdk.get(0), sdk.get(0).contains("merpriv=3_101_88_u1 "));
		assertTrue(sdk.get(0), sdk.get(0).contains("money=6 "));
		// The stub always answers unpaid, and that failure is expected to surface as a toast.
		assertNotNull(ShadowToast.getTextOfLatestToast());
		// This order has no itemId and is expected never to reach the SDK, so the log count stays
		// at one.
		channel.pay("u1", "88", "Hero", "3", "{orderId: 'A2', money: 650, gold: '60', serverName: 'S3'}");
		idle();
		assertEquals(1, sdkLog().size());
	}

	@Test
	public void updatePlayerInfoReportsRole() {
		// The three reports differ only in isCreateRole and isUpLv. true is expected to map to
		// create, false to upgrade, and a missing isCreateRole to submit.
		channel.updatePlayerInfo("u1", "88", "12", "Hero", "3", ROLE + "isCreateRole: true, isUpLv: 1}");
		channel.updatePlayerInfo("u1", "88", "12", "Hero", "3", ROLE + "isCreateRole: false, isUpLv: 0}");
		channel.updatePlayerInfo("u1", "88", "12", "Hero", "3", ROLE + "isUpLv: 1}");
		List<String> sdk = sdkLog();
		assertEquals(3, sdk.size());
		assertTrue(sdk.get(0).startsWith("creatRoleInfo "));
		assertTrue(sdk.get(1).startsWith("upgradeRoleInfo "));
		assertTrue(sdk.get(2).startsWith("submitRoleInfo "));
		assertTrue(sdk.get(2).contains("roleId=88"));
	}

	@Test
	public void showCertificationPanelShowsPersonalDialog() {
		channel.showCertificationPanel();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	/**
	 * The literal 1 is boxed to Integer, so state must arrive through nativeAddInt. pid and gid
	 * must be the strings "1" and "1000001".
	 */
	private void assertAccount(String action, int index) {
		Map<String, Object> message = message(index);
		assertEquals(action, message.get("action"));
		assertEquals(1, message.get("state"));
		assertEquals("1", message.get("pid"));
		assertEquals("1000001", message.get("gid"));
		assertEquals(Constants.channel, message.get("channelId"));
		assertNotNull(message.get("token"));
	}

	private Map<String, Object> message(int index) {
		return ShadowChannelManager.received.get(index);
	}

	private List<String> sdkLog() {
		List<String> messages = new ArrayList<String>();
		// Collects only the SDK stub's Log.i lines, which carry each call's name and arguments.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SQwanCore")) {
			messages.add(item.msg);
		}
		return messages;
	}

	private void click(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
		idle();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

}
