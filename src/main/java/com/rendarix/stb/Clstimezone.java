/*
 * Captures the device's current local date, time and whole-hour UTC offset once, at construction.
 * It then converts server timestamps into a local zone: TimeAnalysic shifts the server hour by the
 * difference in offsets, and calls addDate or subDate when the shift crosses midnight. The caller
 * passes the local offset to TimeAnalysic, for example from get_local_TimeZone(). The result is an
 * Item holding the date, the HH:mm text and the minutes since midnight. The setters only overwrite
 * the stored values and nothing recomputes them.
 */
package com.rendarix.stb;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Clstimezone {
	
	private String _shortdate = "";
	private String _shorttime = "";
	private int _local_Hour = 0; 
	private int _local_Minute = 0;
	/**
	 * Minutes since local midnight, hour*60+minute, on the same scale as Item's total minutes.
	 */
	private int _local_totalTime = 0;
	/**
	 * Whole hours only, because the constructor drops the minutes part of the offset.
	 */
	private int _local_TimeZone = 0;
	
	
	/**
	 * Formats now as "yyyyMMdd HH:mm:ss Z" and splits it on spaces into date, time and offset. For
	 * example, time 14:05:09 gives a total of 14*60+5 = 845.
	 */
	public Clstimezone() {
		super();
		DateFormat df = new SimpleDateFormat("yyyyMMdd HH:mm:ss Z");
		String []arrValue = df.format(Calendar.getInstance().getTime()).split(" ",-1);
		String local_Date = arrValue[0];
		String local_Time = arrValue[1];
		String []local_ArrayTime = local_Time.split(":",-1);
		String local_Hour = local_ArrayTime[0];
		String local_Minute = local_ArrayTime[1];
		int local_totalTime = Integer.parseInt(local_Hour)*60 + Integer.parseInt(local_Minute);
		int local_TimeZone = 0;
		// Turns an offset such as "+0700" into 700/100 = 7. For "-0530", integer division gives -5
		// and the minutes are lost.
		if(arrValue[2].startsWith("+"))
		{
			String slocalTimeZone = arrValue[2].substring(1);
			local_TimeZone = Integer.parseInt(slocalTimeZone)/100;
		}
		else
		{
			local_TimeZone = Integer.parseInt(arrValue[2])/100;
		}
		
		set_shortdate(local_Date);
		set_shorttime(local_Time);
		set_local_Hour(Integer.parseInt(local_Hour));
		set_local_Minute(Integer.parseInt(local_Minute));
		set_local_totalTime(local_totalTime);
		set_local_TimeZone(local_TimeZone);		
	}
		


	public String get_shortdate() {
		return _shortdate;
	}	

	public void set_shortdate(String _shortdate) {
		this._shortdate = _shortdate;
	}
	
	public String get_shorttime() {
		return _shorttime;
	}
	
	public void set_shorttime(String _shorttime) {
		this._shorttime = _shorttime;
	}
	
	public int get_local_Hour() {
		return _local_Hour;
	}
	
	public void set_local_Hour(int _local_Hour) {
		this._local_Hour = _local_Hour;
	}
	
	public int get_local_Minute() {
		return _local_Minute;
	}
	
	public void set_local_Minute(int _local_Minute) {
		this._local_Minute = _local_Minute;
	}
	
	public int get_local_totalTime() {
		return _local_totalTime;
	}
	
	public void set_local_totalTime(int _local_totalTime) {
		this._local_totalTime = _local_totalTime;
	}
	
	public int get_local_TimeZone() {
		return _local_TimeZone;
	}
	
	public void set_local_TimeZone(int _local_TimeZone) {
		this._local_TimeZone = _local_TimeZone;
	}

	//Ham phan tich nhan gia tri thoi gian tra ve tu server va chuyen thoi gian tra ve string theo local time zone
	public Item TimeAnalysic(String server_date, int local_TimeZone) {
		// Expects server_date as eight date digits, then HHmmss, then a signed four-digit offset
		// at positions 14 to 18. With 093000+0000 and a local offset of 7, the hour becomes 16,
		// the text "16:30" and the total 990.
		String srv_Date = server_date.substring(0, 8);
		String srv_Hour = server_date.substring(8, 10);
		String srv_Minute = server_date.substring(10, 12);
		String srv_Second = server_date.substring(12, 14);
		int srv_TimeZone = Integer.parseInt(server_date.substring(14, 18)) / 100;

		int lech_gio = local_TimeZone - srv_TimeZone;
		int final_Hour = Integer.parseInt(srv_Hour) + lech_gio;
		String textDate = "";
		int Total_Hours = 0, srv_totalTime = 0;
		// With server hour 20 and a difference of +7, the hour is 27, so the date moves forward a
		// day and 27%24 gives "03".
		if (final_Hour >= 24) {
			srv_Date = addDate(srv_Date);			
		} else if (final_Hour < 0) {
			// a shift back past midnight lands on the day before
			srv_Date = subDate(srv_Date);
			// Hour 2 with a difference of -5 gives -3; adding 24 yields 21 on the previous day.
			final_Hour = final_Hour + 24;
		}
		Total_Hours = final_Hour % 24;
		srv_totalTime = Total_Hours*60 + Integer.parseInt(srv_Minute);

		String textTotal_Hours = "";
		if (Total_Hours < 10) {
			textTotal_Hours = "0" + Total_Hours;
		} else {
			textTotal_Hours = String.valueOf(Total_Hours);
		}
		// Re-pads after parsing, so the minute always shows two digits in the HH:mm text.
		if (Integer.parseInt(srv_Minute) < 10)
			srv_Minute = "0" + Integer.parseInt(srv_Minute);
		if (Integer.parseInt(srv_Second) < 10)
			srv_Second = "0" + Integer.parseInt(srv_Second);
		
		textDate = textTotal_Hours + ":" + srv_Minute;
		return new Item(srv_Date,textDate,srv_totalTime);
}

	//Ham them ngay
	public String addDate(String date) {
		// Advances a yyyyMMdd string by one day using a fixed month-length table. A month outside
		// 1 to 12 returns the input unchanged.
		String _newdate = "";
		int vYear = Integer.parseInt(date.substring(0, 4));
		int vMonth = Integer.parseInt(date.substring(4, 6));
		int vDay = Integer.parseInt(date.substring(6, 8));
		// Year-end is handled before the switch so the year can roll over.
		if (vDay == 31 && vMonth == 12) {
			_newdate = (vYear + 1) + "0101";
		} else {
			switch (vMonth) {
			case 1:
				if (vDay == 31) {
					_newdate = vYear + padTwoDigits(vMonth + 1) + "01";
				} else {
					_newdate = vYear + padTwoDigits(vMonth) + padTwoDigits(vDay + 1);
				}
				break;
			case 2:
				// Gregorian leap rule: a year divisible by 100 is a leap year only if it is also
				// divisible by 400.
				if ((vYear % 400 == 0) || (vYear % 4 == 0 && vYear % 100 != 0)) {
					if (vDay == 29) {
						_newdate = vYear + padTwoDigits(vMonth + 1) + "01";
					} else {
						_newdate = vYear + padTwoDigits(vMonth) + padTwoDigits(vDay + 1);
					}
				} else {
					if (vDay == 28) {
						_newdate = vYear + padTwoDigits(vMonth + 1) + "01";
					} else {
						_newdate = vYear + padTwoDigits(vMonth) + padTwoDigits(vDay + 1);
					}
				}
				break;
			case 3:
				if (vDay == 31) {
					_newdate = vYear + padTwoDigits(vMonth + 1) + "01";
				} else {
					_newdate = vYear + padTwoDigits(vMonth) + padTwoDigits(vDay + 1);
				}
				break;
			case 4:
				if (vDay == 30) {
					_newdate = vYear + padTwoDigits(vMonth + 1) + "01";
				} else {
					_newdate = vYear + padTwoDigits(vMonth) + padTwoDigits(vDay + 1);
				}
				break;
			case 5:
				if (vDay == 31) {
					_newdate = vYear + padTwoDigits(vMonth + 1) + "01";
				} else {
					_newdate = vYear + padTwoDigits(vMonth) + padTwoDigits(vDay + 1);
				}
				break;
			case 6:
				if (vDay == 30) {
					_newdate = vYear + padTwoDigits(vMonth + 1) + "01";
				} else {
					_newdate = vYear + padTwoDigits(vMonth) + padTwoDigits(vDay + 1);
				}
				break;
			case 7:
				if (vDay == 31) {
					_newdate = vYear + padTwoDigits(vMonth + 1) + "01";
				} else {
					_newdate = vYear + padTwoDigits(vMonth) + padTwoDigits(vDay + 1);
				}
				break;
			case 8:
				if (vDay == 31) {
					_newdate = vYear + padTwoDigits(vMonth + 1) + "01";
				} else {
					_newdate = vYear + padTwoDigits(vMonth) + padTwoDigits(vDay + 1);
				}
				break;
			case 9:
				if (vDay == 30) {
					_newdate = vYear + padTwoDigits(vMonth + 1) + "01";
				} else {
					_newdate = vYear + padTwoDigits(vMonth) + padTwoDigits(vDay + 1);
				}
				break;
			case 10:
				if (vDay == 31) {
					_newdate = vYear + padTwoDigits(vMonth + 1) + "01";
				} else {
					_newdate = vYear + padTwoDigits(vMonth) + padTwoDigits(vDay + 1);
				}
				break;
			case 11:
				if (vDay == 30) {
					_newdate = vYear + padTwoDigits(vMonth + 1) + "01";
				} else {
					_newdate = vYear + padTwoDigits(vMonth) + padTwoDigits(vDay + 1);
				}
				break;
			case 12:
				if (vDay == 31) {
					_newdate = vYear + padTwoDigits(vMonth + 1) + "01";
				} else {
					_newdate = vYear + padTwoDigits(vMonth) + padTwoDigits(vDay + 1);
				}
				break;
			default:
				_newdate = date;
				break;
			}
		}
		return _newdate;
	}

	/**
	 * The day before a yyyyMMdd date, so "20260101" gives "20251231".
	 */
	private String subDate(String date) {
		Calendar day = Calendar.getInstance();
		// Calendar months are zero-based, hence the minus one. add then rolls the month and year
		// back as needed.
		day.set(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(4, 6)) - 1,
				Integer.parseInt(date.substring(6, 8)));
		day.add(Calendar.DATE, -1);
		return new SimpleDateFormat("yyyyMMdd").format(day.getTime());
	}

	/**
	 * Pads to two characters, so 7 becomes "07" and 12 stays "12".
	 */
	private String padTwoDigits(int value) {
		return value < 10 ? "0" + value : String.valueOf(value);
	}

	/**
	 * Same pattern the constructor parses: date, time and numeric offset separated by spaces.
	 */
	public static String getFullCurrentDate() { 
		DateFormat df = new SimpleDateFormat("yyyyMMdd HH:mm:ss Z");
		return df.format(Calendar.getInstance().getTime());
	}
		
	public static String getCurrentDate() { 
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");	
		return df.format(Calendar.getInstance().getTime());
	}

}
