/*
 * Holds the channel identifier attached to outgoing native messages.
 */
package com.veldavia.gcld.channel.sdk;

public class Constants {

	public static final String channel = "and_tjxs_dgsd_37wan_preview";// 渠道号

}
