/*
 * Keeps Clsepg entries in insertion order and finds them by channel id with a linear scan. add
 * does not reject duplicates, so callers can check isExist first.
 */
package com.rendarix.stb;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

public class Clsepgs {
	List<Clsepg> collection = null;

	public Clsepgs(){
		this.collection = new ArrayList<Clsepg>();
	}
	
	public void add(Clsepg _obj){
		this.collection.add(_obj);		
	}
	
	public boolean isExist(String _channelID){
		boolean result = false;
		for(int i=0; i< this.collection.size();i++){
			Clsepg tmp_item = this.collection.get(i);
			if(tmp_item.get_channelID().equals(_channelID)){
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Returns the first entry's array for the id, or null when no entry matches.
	 */
	public JsonArray getItem(String _channelID){
		JsonArray _epg = null;
		for(int i=0; i< this.collection.size();i++){
			Clsepg tmp_item = this.collection.get(i);
			if(tmp_item.get_channelID().equals(_channelID)){
				_epg = tmp_item.get_epg();
				break;
			}
		}
		return _epg;
	}
	
	
}
