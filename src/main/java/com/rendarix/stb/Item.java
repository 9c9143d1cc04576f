/*
 * Carries the result of Clstimezone.TimeAnalysic: a yyyyMMdd date, the HH:mm text and minutes
 * since midnight. All three are final fields set once in the constructor.
 */
package com.rendarix.stb;

public class Item {	   
	   public final String _onlyDate;
	   public final String _TextFormat;
	   public final int _TotalMinute;

	   public Item(String onlyDate, String textFormat, int totalMinute) {
	      this._onlyDate = onlyDate;
	      this._TextFormat = textFormat;
	      this._TotalMinute = totalMinute;
	   }
	    
	   public String getOnlyDate() {
	      return _onlyDate;
	   }
	   
	   public String getTextFormat(){
		  return _TextFormat;
	   }
	
	   public int getTotalminute() {
	      return _TotalMinute;
	   }

}
