// Stand-in for the SQwan (37wan) SDK's app settings: the partner and game id from sqwan.properties.
package com.sqwan.msdk.api;

public class SQAppConfig {

	private final String partner;
	private final String gameid;

	public SQAppConfig(String partner, String gameid) {
		this.partner = partner;
		this.gameid = gameid;
	}

	public String getPartner() {
		return partner;
	}

	public String getGameid() {
		return gameid;
	}

}
