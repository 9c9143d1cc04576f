/*
 * Keeps program-wide values as public static fields that any class in the package reads and writes
 * directly. Strings start empty, numbers at zero and collectItem as an empty list. listEPG stays
 * null until some code assigns a Clsepgs instance.
 */
package com.rendarix.stb;

import java.util.ArrayList;
import java.util.List;

public class Conf {
	public static String KEY_ID = "";
	public static String SERIAL_ID = "";
	public static String CHANNEL_ID = "";
	public static String CHANNEL_NAME = "";
	public static String CHANNEL_LIST = "";
	public static String MAC_ADDRESS = "";
	public static String UUID_REGISTER = "";
	public static String UUID_AUTHEN = "";
	public static String VERSION_NAME = "";
	public static String URL_HSL = "";
	public static String URL_DASH = "";
	public static int X_WIDTH = 0;
	public static int Y_HEIGHT = 0;
	public static float SCALED_DENSITY = 0f;
	public static float DENSITY = 0f;
	public static int Flag_EPG_NULL = 0;
	public static String CURRENT_VERSION = "";
	public static int DEFAULT_TEXT_SIZE = 0;
	public static String CASE_ERROR = "";
	public static int CURRENT_INDEX = 0;	
	public static List<String[]> collectItem = new ArrayList<String[]>();
	public static String tagVast = "";
	public static String errTag="";
	public static int timeRequest=0;
	public static long ReSerTime=0;
	/**
	 * Null until assigned; lookups by channel id go through Clsepgs.isExist and getItem.
	 */
	public static Clsepgs listEPG;	
}
