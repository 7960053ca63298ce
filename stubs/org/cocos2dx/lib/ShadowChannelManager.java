// Stand-in for the game's C++ side of ChannelManager's native message calls, which is not here:
// a Robolectric shadow that builds each message as an ordered key to value map and keeps the
// finished ones in received.
package org.cocos2dx.lib;

import com.veldavia.gcld.channel.ChannelManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Implements(ChannelManager.class)
public class ShadowChannelManager {

	public static final List<Map<String, Object>> received = new ArrayList<Map<String, Object>>();
	private static Map<String, Object> open;

	public static void clear() {
		received.clear();
		open = null;
	}

	@Implementation
	protected static void nativeMessageBegin() {
		if (open != null) {
			throw new IllegalStateException("message begun while one is open: " + open);
		}
		open = new LinkedHashMap<String, Object>();
	}

	@Implementation
	protected static void nativeMessageEnd() {
		received.add(openMessage());
		System.out.println("game received " + open);
		open = null;
	}

	@Implementation
	protected static void nativeAddInt(String key, int value) {
		openMessage().put(key, value);
	}

	@Implementation
	protected static void nativeAddString(String key, String value) {
		openMessage().put(key, value);
	}

	private static Map<String, Object> openMessage() {
		if (open == null) {
			throw new IllegalStateException("no message open");
		}
		return open;
	}

}
