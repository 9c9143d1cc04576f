/*
 * Holds one chosen channel's id, name and logo, copied out of a Gson JsonArray of channel objects.
 * setChannel_list must be called first, because sear_item and sear_index both read channel_list
 * directly. Each channel object is read through its "ch_id", "ch_name" and "logo_url" keys.
 */
package com.rendarix.stb;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class Clschannel {
	private String channel_id = "";
	private String channel_name = "";
	private String logo_name = "";	
	private JsonArray channel_list = null;
	
	public String getChannel_id() {
		return channel_id;
	}

	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}
	
	public String getChannel_name() {
		return channel_name;
	}

	public void setChannel_name(String channel_name) {
		this.channel_name = channel_name;
	}

	public String getLogo_name() {
		return logo_name;
	}

	public void setLogo_name(String logo_name) {
		this.logo_name = logo_name;
	}
	
	public JsonArray getChannel_list() {
		return channel_list;
	}

	public void setChannel_list(JsonArray channel_list) {
		this.channel_list = channel_list;
	}
	
	/**
	 * Scans the list in order and copies the first entry whose "ch_id" equals _item. If nothing
	 * matches, the three fields keep their old values. toString returns JSON text, so the quotes
	 * are stripped and an escaped newline or tab shows up as backslash-n or backslash-t, which the
	 * name cleanup removes.
	 */
	public void sear_item(String _item){
		JsonObject getJSActive;
		for(int i=0; i<channel_list.size(); i++){			
			getJSActive = channel_list.get(i).getAsJsonObject();
			if(getJSActive.get("ch_id").toString().replace("\"", "").equals(_item)){
				this.channel_id = _item;
				this.channel_name = getJSActive.get("ch_name").toString().replace("\"", "").replace("\\n", "").replace("\\t", "").trim();
				this.logo_name = getJSActive.get("logo_url").toString().replace("\"", "");
				break;
			}
		}
	}
	
	/**
	 * Reads the entry at the given position with no bounds check, so an index outside the list
	 * throws from JsonArray.get.
	 */
	public void sear_index(int _index){
		JsonObject getJSActive = channel_list.get(_index).getAsJsonObject();
		this.channel_id = getJSActive.get("ch_id").toString().replace("\"", "");
		this.channel_name = getJSActive.get("ch_name").toString().replace("\"", "").replace("\\n", "").replace("\\t", "").trim();
		this.logo_name = getJSActive.get("logo_url").toString().replace("\"", "");
		
	}
}
