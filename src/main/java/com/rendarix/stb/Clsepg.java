/*
 * Pairs a channel id string with a JsonArray. Clsepgs keeps these pairs and looks them up by id.
 */
package com.rendarix.stb;

import com.google.gson.JsonArray;

public class Clsepg {	
	private String _channelID;
	private JsonArray _epg;
	public String get_channelID() {
		return _channelID;
	}
	public void set_channelID(String _channel_id) {
		this._channelID = _channel_id;
	}
	public JsonArray get_epg() {
		return _epg;
	}
	public void set_epg(JsonArray _epg) {
		this._epg = _epg;
	}
}
