/*
 * Gathers the network calls and device lookups a set-top box client needs. Three methods POST
 * form-encoded requests to a fixed API host and return the parsed JSON reply. Two more fetch a
 * stream address for a channel. The rest read connectivity state, a serial number, Wi-Fi scan
 * results, MAC and IP addresses, and do small byte and file conversions. Each request method reads
 * only the first line of the response. doGetList, doGetversion and doAuthen report failure by
 * returning null and writing a code into Conf.CASE_ERROR and a message into Conf.errTag; these are
 * static fields shared by every call, so callers should read them right after the call that set
 * them.
 */
package com.rendarix.stb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Utilities {
	public static final int TYPE_DASH = 0;
	public static final int TYPE_SS = 1;
	public static final int TYPE_HLS = 2;
	public static final int TYPE_OTHER = 3;
	/**
	 * Connection state codes returned by uno_conect.
	 */
	public static final int IS_DISCONNECT = 0;
	public static final int IS_MOBILECONNECT = 1;
	public static final int IS_WIFICONNECT = 2;
	
	/**
	 * Posts the device serial to the channel list endpoint and returns the reply as a JSONObject,
	 * or null on any failure. Each failure path sets its own Conf.CASE_ERROR code: the encoding,
	 * malformed URL and I/O catch blocks, an empty or missing first line, and a reply that does
	 * not parse as JSON.
	 */
	public static JSONObject doGetList(){
		JSONObject json_get=null;
		URL post_url;
        URLConnection conn;
		BufferedReader rd;
        // Cleared first so that a code left by an earlier call is not mistaken for this one's;
        // after a success it stays empty.
        Conf.CASE_ERROR="";
		try {
			post_url = new URL("http://api.tvservice.example/api/channel_list");
			String serial_key = URLEncoder.encode("serial_id", "UTF-8");
			String serial_value = URLEncoder.encode(Conf.SERIAL_ID, "UTF-8");
			StringBuffer post_string= new StringBuffer();
	        // The body is "serial_id=<value>" with both sides URL-encoded, so a serial containing
	        // & or = cannot split into extra fields.
	        post_string.append(serial_key + "=" + serial_value);
	        // Open a connection to the URL
            conn = post_url.openConnection();
            // Set the connection to allow output
            conn.setDoOutput(true);
            // Can't use a cached copy
            conn.setUseCaches(false);
            // Use the content type fo a Form
            conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
            // With doOutput set, asking for the output stream makes an HTTP URLConnection send the
            // request as a POST. The body is plain ASCII after URL encoding, so the default
            // charset used by getBytes does not change it.
            DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
            // post_string to request
            wr.write(post_string.toString().getBytes());
            wr.flush();
            // Closing the output stream finishes the request body before getInputStream waits for
            // the response.
            wr.close();
            rd = new BufferedReader(
                    new InputStreamReader(conn.getInputStream()));
            // Read the API response
            String res_data = rd.readLine();
            // Only the first line is kept, so a reply spread over several lines would be cut to
            // its first line and would most likely fail to parse.
            rd.close();
            // Check if empty string
            if(res_data == null || res_data.equals("")){
            	Conf.CASE_ERROR="34";
            	json_get=null;
            	Conf.errTag="doGetList empty:";
            }else{
            	try {
            		// JSONObject throws for text that is not a JSON object, such as a bare array
            		// or an HTML error page, and that lands in the parse failure branch.
            		json_get = new JSONObject(res_data);
				} catch (Exception exp) {
					Conf.CASE_ERROR="35";
					json_get=null;
					Conf.errTag="doGetList parse:"+exp.toString();
				}
            }
		} catch (UnsupportedEncodingException e) {
			Conf.CASE_ERROR="31";
			json_get=null;
			Conf.errTag="Get doGetList fail UnsupportedEncodingException:"+e.toString();
		} catch (MalformedURLException e) {
			Conf.CASE_ERROR="32";
			json_get=null;
			Conf.errTag="Get doGetList fail MalformedURLException:"+e.toString();
	    } catch (IOException e) {
	    	Conf.CASE_ERROR="33";
	    	json_get=null;
	    	Conf.errTag="Get doGetList fail IOException:"+e.toString();
		}
		return json_get;
	}
	
	/**
	 * Posts the serial and an encoded version query to the version endpoint and returns the reply
	 * as JSON or null. Failures are reported the same way as in doGetList (empty, parse, encoding,
	 * URL and I/O), each with its own code.
	 */
	public static JSONObject doGetversion(String device_type){
		JSONObject json_get=null;
		URL post_url;
		BufferedReader rd;
		Conf.CASE_ERROR="";
		String Device_name=Build.MODEL;
		// The query is JSON text built by concatenation; for example, device_type "box" gives
		// {"Device_type":"box", "Current_ver":"<Conf.CURRENT_VERSION>", "Device_name":"<model>"}.
		// It is passed through TaskMethod.encryptBlowfishECB with Conf.KEY_ID. This runs before
		// the try, so anything it throws reaches the caller instead of setting a case code.
		String param1=TaskMethod.encryptBlowfishECB(Conf.KEY_ID, "{\"Device_type\":\""+device_type+"\", \"Current_ver\":\""+Conf.CURRENT_VERSION+"\", \"Device_name\":\""+Device_name+"\"}");
		try {
			post_url = new URL("http://api.tvservice.example/api/stbVer");
			StringBuffer post_string= new StringBuffer();
			
			String serial_key = URLEncoder.encode("serial_id", "UTF-8");
			String serial_value = URLEncoder.encode(Conf.SERIAL_ID, "UTF-8");
			post_string.append(serial_key + "=" + serial_value+"&");
			
			String query = URLEncoder.encode("query", "UTF-8");
			String query_val = URLEncoder.encode(param1, "UTF-8");
			// The body becomes "serial_id=<serial>&query=<value>". URL-encoding the query value
			// keeps any &, = or + inside it from breaking the form fields.
			post_string.append(query + "=" + query_val);
			// Open a connection to the URL
			URLConnection conn = post_url.openConnection();
	        // Set the connection to allow output
	        conn.setDoOutput(true);
	        // Can't use a cached copy
	        conn.setUseCaches(false);
	        // Use the content type fo a Form
	        conn.setRequestProperty("Content-Type",
	                    "application/x-www-form-urlencoded");
	        DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
	        // post_string to request
	        wr.write(post_string.toString().getBytes());
	        wr.flush();
	        wr.close();
	        
	        rd = new BufferedReader(
                    new InputStreamReader(conn.getInputStream()));
            // Read the API response
            String res_data = rd.readLine();
            rd.close();
            // Check if empty string
            if(res_data == null || res_data.equals("")){
            	Conf.CASE_ERROR="24";
            	json_get=null;
            	Conf.errTag="doGetversion empty:";
            }else{
            	try {
            		json_get = new JSONObject(res_data);
				} catch (Exception e) {
					Conf.CASE_ERROR="25";
					json_get=null;
					Conf.errTag="doGetversion parse :";
				}
            }
		} catch (UnsupportedEncodingException e) {
			Conf.CASE_ERROR="21";
			json_get=null;
			Conf.errTag="Get doGetversion fail UnsupportedEncodingException:";
		} catch (MalformedURLException e) {
			Conf.CASE_ERROR="22";
			json_get=null;
			Conf.errTag="Get doGetversion fail MalformedURLException:";
        } catch (IOException e) {
        	Conf.CASE_ERROR="23";
        	json_get=null;
        	Conf.errTag="Get doGetversion fail IOException:"+e.toString();
		}
		return json_get;
	}
	
	/**
	 * Posts the box identity to the authentication endpoint and returns the reply as JSON or null,
	 * setting failure codes the same way as the other request methods. The body takes its values
	 * from Conf.UUID_AUTHEN and Conf.MAC_ADDRESS, and sends zipcode and serial_id empty.
	 */
	public static JSONObject doAuthen(String UUID,String MacAddr,String zipcode,String serial_id){
		JSONObject json_get=null;
		URL post_url;
		BufferedReader rd;
		Conf.CASE_ERROR="";
		
		try {
			post_url = new URL("http://api.tvservice.example/api/stbAuth");
			StringBuffer post_string= new StringBuffer();
			
			String serial_key = URLEncoder.encode("stb_id", "UTF-8");
			String serial_value = URLEncoder.encode(Conf.UUID_AUTHEN, "UTF-8");
			post_string.append(serial_key + "=" + serial_value+"&");
			
			serial_key = URLEncoder.encode("mac_address", "UTF-8");
			serial_value = URLEncoder.encode(Conf.MAC_ADDRESS, "UTF-8");
			post_string.append(serial_key + "=" + serial_value+"&");
			
			serial_key = URLEncoder.encode("zipcode", "UTF-8");
			serial_value = URLEncoder.encode("", "UTF-8");
			post_string.append(serial_key + "=" + serial_value+"&");
			
			serial_key = URLEncoder.encode("serial_id", "UTF-8");
			serial_value = URLEncoder.encode("", "UTF-8");
			// The finished body ends with an ampersand, as in
			// stb_id=U&mac_address=M&zipcode=&serial_id=&.
			post_string.append(serial_key + "=" + serial_value+"&");
			// Open a connection to the URL
			URLConnection conn = post_url.openConnection();
	        // Set the connection to allow output
	        conn.setDoOutput(true);
	        // Can't use a cached copy
	        conn.setUseCaches(false);
	        // Use the content type fo a Form
	        conn.setRequestProperty("Content-Type",
	                    "application/x-www-form-urlencoded");
	        DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
	        // post_string to request
	        wr.write(post_string.toString().getBytes());
	        wr.flush();
	        wr.close();
	        
	        rd = new BufferedReader(
                    new InputStreamReader(conn.getInputStream()));
            // Read the API response
            String res_data = rd.readLine();
            rd.close();
            // Check if empty string
            if(res_data == null || res_data.equals("")){
            	Conf.CASE_ERROR="44";
            	json_get=null;
            	Conf.errTag="doAuthen API Empty Value:";
            }else{
            	try {
            		json_get = new JSONObject(res_data);
				} catch (Exception exp) {
					Conf.CASE_ERROR="45";
					json_get=null;
					Conf.errTag="doAuthen parse:"+exp.toString();
				}
            }
		} catch (UnsupportedEncodingException e) {
			Conf.CASE_ERROR="41";
			json_get=null;
			Conf.errTag="Get doAuthen fail UnsupportedEncodingException:"+e.toString();
		} catch (MalformedURLException e) {
			Conf.CASE_ERROR="42";
			json_get=null;
			Conf.errTag="Get doAuthen fail MalformedURLException:"+e.toString();
        } catch (IOException e) {
        	Conf.CASE_ERROR="43";
        	json_get=null;
        	Conf.errTag="Get doAuthen fail IOException:"+e.toString();
		}
		return json_get;
	}
	
	
	/**
	 * Asks the stb_channel2 endpoint for a channel and returns its "dash" address, or "" when the
	 * reply is not marked with result Y or a caught error occurs. Failures here only write
	 * Conf.errTag; Conf.CASE_ERROR is left untouched.
	 */
	public static String getChannel(String serial_id,String key_id,String channel_id){
		Object value;
		URL post_url;
		BufferedReader rd;
		String url_get="";
		try {
			// The request is the text {"channel_id":"<id>"} passed through
			// TaskMethod.encryptBlowfishECB with the caller's key, and the same key is later
			// handed to decryptBlowfishECB for the reply.
			String encryp_ch_id = TaskMethod.encryptBlowfishECB(key_id, "{\"channel_id\":\""+channel_id+"\"}");
			post_url = new URL("http://api.tvservice.example/api/stb_channel2");
			StringBuffer post_string= new StringBuffer();
			
			String serial_key = URLEncoder.encode("serial_id", "UTF-8");
			String serial_value = URLEncoder.encode(serial_id, "UTF-8");
			post_string.append(serial_key + "=" + serial_value+"&");
			
			String query = URLEncoder.encode("query", "UTF-8");
			String query_val = URLEncoder.encode(encryp_ch_id, "UTF-8");
			post_string.append(query + "=" + query_val);
			// Open a connection to the URL
			URLConnection conn = post_url.openConnection();
	        // Set the connection to allow output
	        conn.setDoOutput(true);
	        // Can't use a cached copy
	        conn.setUseCaches(false);
	        // Use the content type fo a Form
	        conn.setRequestProperty("Content-Type",
	                    "application/x-www-form-urlencoded");
	        DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
	        // post_string to request
	        wr.write(post_string.toString().getBytes());
	        wr.flush();
	        wr.close();
	        
	        rd = new BufferedReader(
                    new InputStreamReader(conn.getInputStream()));
	        String res_data = rd.readLine();
	        rd.close();
	        // parse to json
	        // an empty body reads as null, which fails to parse as "" like any bad answer
	        JSONObject jsonChannel = new JSONObject(res_data == null ? "" : res_data);
	        // getString throws JSONException when "result" is absent, and the catch below turns
	        // that into an empty return.
	        if (jsonChannel.getString("result").equals("Y")) {
	        	String text_data = TaskMethod.decryptBlowfishECB(key_id, jsonChannel.getString("data"));
	        	// Parse Json
				JsonParser parser = new JsonParser();
				// The data field, once it has been through decryptBlowfishECB, is parsed a second
				// time with Gson and must be a JSON object.
				JsonObject Json = parser.parse(text_data).getAsJsonObject();
				// Get url, stripping the surrounding quotes
				value = Json.get("dash");
				url_get = value.toString();
				url_get = url_get.substring(1,url_get.length() - 1);
			}
	        
		} catch (MalformedURLException e) {
			Conf.errTag="Device register:"+e.toString();
		}catch (UnsupportedEncodingException e) {
			Conf.errTag="Device register:"+e.toString();
		} catch (IOException e) {
			Conf.errTag="Device register:"+e.toString();
		} catch (JSONException e) {
			Conf.errTag="Device register:"+e.toString();
		}
		return url_get;
	}
	
	/**
	 * Runs the same exchange as getChannel, but against the stb_channel endpoint, and returns the
	 * "url" field of the decoded data instead of "dash".
	 */
	public static String getHLS(String serial_id,String key_id,String channel_id){
		Object value;
		URL post_url;
		BufferedReader rd;
		String url_get="";
		try {
			String encryp_ch_id = TaskMethod.encryptBlowfishECB(key_id, "{\"channel_id\":\""+channel_id+"\"}");
			post_url = new URL("http://api.tvservice.example/api/stb_channel");
			StringBuffer post_string= new StringBuffer();
			
			String serial_key = URLEncoder.encode("serial_id", "UTF-8");
			String serial_value = URLEncoder.encode(serial_id, "UTF-8");
			post_string.append(serial_key + "=" + serial_value+"&");
			
			String query = URLEncoder.encode("query", "UTF-8");
			String query_val = URLEncoder.encode(encryp_ch_id, "UTF-8");
			post_string.append(query + "=" + query_val);
			// Open a connection to the URL
			URLConnection conn = post_url.openConnection();
	        // Set the connection to allow output
	        conn.setDoOutput(true);
	        // Can't use a cached copy
	        conn.setUseCaches(false);
	        // Use the content type fo a Form
	        conn.setRequestProperty("Content-Type",
	                    "application/x-www-form-urlencoded");
	        DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
	        // post_string to request
	        wr.write(post_string.toString().getBytes());
	        wr.flush();
	        wr.close();
	        
	        rd = new BufferedReader(
                    new InputStreamReader(conn.getInputStream()));
	        String res_data = rd.readLine();
	        rd.close();
	        // parse to json
	        // an empty body reads as null, which fails to parse as "" like any bad answer
	        JSONObject jsonChannel = new JSONObject(res_data == null ? "" : res_data);
	        if (jsonChannel.getString("result").equals("Y")) {
	        	String text_data = TaskMethod.decryptBlowfishECB(key_id, jsonChannel.getString("data"));
	        	// Parse Json
				JsonParser parser = new JsonParser();
				JsonObject Json = parser.parse(text_data).getAsJsonObject();
				// Get url, stripping the surrounding quotes
				value = Json.get("url");
				url_get = value.toString();
				url_get = url_get.substring(1,url_get.length() - 1);
			}
	        
		} catch (MalformedURLException e) {
			Conf.errTag="Device register:"+e.toString();
		}catch (UnsupportedEncodingException e) {
			Conf.errTag="Device register:"+e.toString();
		} catch (IOException e) {
			Conf.errTag="Device register:"+e.toString();
		} catch (JSONException e) {
			Conf.errTag="Device register:"+e.toString();
		}
		return url_get;
	}
	
	/**
	 * Returns IS_WIFICONNECT when an active network exists, is available and is connected. It
	 * returns IS_DISCONNECT otherwise, including when the connectivity service is missing or the
	 * lookup throws.
	 */
	public static int uno_conect(Activity context) {
		int connect_stat = IS_DISCONNECT;		
		try {
			ConnectivityManager connectivitymanager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivitymanager.getActiveNetworkInfo() != null && connectivitymanager.getActiveNetworkInfo().isAvailable() && connectivitymanager.getActiveNetworkInfo().isConnected()){
				connect_stat=IS_WIFICONNECT;
			}else
				connect_stat=IS_DISCONNECT;
        	
		} catch (Exception e) {
		  connect_stat=IS_DISCONNECT;
		}
		return connect_stat;
	}
	
	/**
	 * Returns a hardware serial. It tries two system properties in order and then falls back to
	 * Settings.Secure.ANDROID_ID.
	 */
	public static String getSerial(Context mContext){
        String serialNumber ="";
        try {
            // Read the serial number from hidden system properties
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class,String.class);
            // SystemProperties is reached through reflection. Its get(key, default) is static, so
            // the receiver passed to invoke is ignored, and "Error" is the default that shows the
            // property is unset.
            serialNumber = (String) get.invoke(c, "sys.serialnumber", "Error");
            if (serialNumber.equals("Error")) {
                serialNumber = (String) get.invoke(c, "ril.serialnumber", "Error");
                if (serialNumber.equals("Error")) {
                    serialNumber = "";
                }
            }
            // A blank sys.serialnumber skips the ril.serialnumber lookup and goes straight to
            // ANDROID_ID, and so does the case where both properties are unset.
            if (serialNumber.equals("")) {
                serialNumber = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (Exception ignored) {
            // Any reflection failure, such as the class or the method not being found, also ends
            // at ANDROID_ID.
            serialNumber = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return serialNumber;
	}
    
    /**
     * Returns one line per scan result in the form {SSID level BSSID}, for example {Home -52
     * aa:bb:cc:dd:ee:ff}, or "" when there are none. startScan only requests a new scan, so
     * getScanResults right after it returns whatever results the system already holds.
     */
    public static String getWifiScan(Context mContext){
        String _html="";
        WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        wifi.startScan();
        List<ScanResult> results = wifi.getScanResults();
        for (ScanResult result : results) {
            _html=_html+"{"+result.SSID+" "+result.level+" "+result.BSSID+"}\n";
        }
        return _html;
    }
    
    /**
     * Turns each byte into two uppercase hex digits with no separator; for example, {0x05,
     * (byte)0xAB} gives "05AB".
     */
    public static String bytesToHex(byte[] bytes) {
   	 StringBuilder sbuf = new StringBuilder();
   	 for (int idx = 0; idx < bytes.length; idx++) {
   	  // Masking with 0xff undoes sign extension, so (byte)0xAB becomes 171 rather than -85.
   	  int intVal = bytes[idx] & 0xff;
   	  // Integer.toHexString gives a single digit for values below 16, so a leading zero is added
   	  // to keep two digits per byte.
   	  if (intVal < 0x10) sbuf.append("0");
   	  sbuf.append(Integer.toHexString(intVal).toUpperCase(Locale.US));
   	 }
   	 return sbuf.toString();
    }
   
    /**
     * Returns the UTF-8 bytes of str, or null when str is null, because the resulting exception is
     * swallowed.
     */
    public static byte[] getUTF8Bytes(String str) { 
   	 byte[] data = null; 
   	 try { 
   		 data = str.getBytes("UTF-8"); 
   	 } catch (Exception ex) { 
   		 } 
   	 return data; 
   	 }
 
   /**
    * Reads a whole file into a String in 1024-byte chunks. If the first chunk begins with the
    * UTF-8 byte order mark, those three bytes are dropped and the rest is decoded as UTF-8;
    * otherwise the bytes are decoded with the platform default charset. An IOException from
    * opening or reading reaches the caller, and the reader is closed either way.
    */
   public static String loadFileAsString(String fileName) throws java.io.IOException {
      BufferedInputStream reader = new BufferedInputStream(new FileInputStream(fileName),1024);
      try {
     	   ByteArrayOutputStream bo = new ByteArrayOutputStream(1024);
     	
    	   byte[] fileBytes = new byte[1024];
    	   int len=0;
    	   int bufLen = 0;
    	   boolean isUTF8 = false;
    	   while ((bufLen = reader.read(fileBytes)) != -1) {
    		   // Skip a UTF-8 byte order mark at the start of the file
    		   if (len==0 && fileBytes[0]==(byte)0xef&&fileBytes[1]==(byte)0xbb&&fileBytes[2]==(byte)0xbf) {
    			   isUTF8 = true;
    			   bo.write(fileBytes,3,bufLen-3);
    		   }
    		   else bo.write(fileBytes,0,bufLen);
    		   len+=bufLen;
    	   }
    	   return isUTF8 ? new String(bo.toByteArray(), "UTF-8") : new String(bo.toByteArray());
      } finally {
    	   // A failure while closing is ignored so that it cannot replace the result or an earlier
    	   // exception.
    	   try { reader.close(); } catch (Exception e){
   	   }
      }
  }
   
  /**
   * Reads the interface's MAC from /sys/class/net/<ifname>/address, returning "" if the file
   * cannot be read. For example, "aa:bb:cc:dd:ee:ff\n" becomes "AA:BB:CC:DD:EE:FF" after
   * upper-casing and trimming.
   */
  public static String getSTBMAC(String ifname) {      
   	 String mac = "";
  	 try {
  		 mac = loadFileAsString("/sys/class/net/" + ifname + "/address").toUpperCase(Locale.US).trim();
  	 } catch (IOException ex) { }
  	 return mac; 
  } 
  /**
   * Below API 21 the address comes from the current Wi-Fi connection info, is returned as given
   * and ifname is ignored; from API 21 on it is read from sysfs as in getSTBMAC. Only IOException
   * is caught, so any other error thrown here reaches the caller.
   */
  public static String getMACLocal(final Context mContext,String ifname){
  	String mac = "";
  	try {
  	 if (Build.VERSION.SDK_INT<21) {
  		 WifiManager wmanager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
  		 WifiInfo wInfo = wmanager.getConnectionInfo();
      mac = wInfo.getMacAddress(); 
  	 } else mac = loadFileAsString("/sys/class/net/" + ifname + "/address").toUpperCase(Locale.US).trim(); 
  	} catch (IOException ex) { }
  	 return mac; 
  }
  
  /**
   * Returns MAC address of the given interface name.
   * @param interfaceName eth0, wlan0 or NULL=use first interface 
   * @return  mac address or empty string
   */
  @SuppressLint("NewApi")
 public static String getMACAddress(final Context mContext,String interfaceName) {
      // From API 21 on, the first interface matching interfaceName decides the result, or simply
      // the first interface when the name is null. An interface with no hardware address yields ""
      // instead of moving on to the next one. Below API 21, the Wi-Fi connection info is used and
      // interfaceName is ignored. Any exception gives "".
      try {
    	  if (Build.VERSION.SDK_INT>=21) {
    	  		List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
				String mac = "";
				for (NetworkInterface intf : interfaces) {
					if (interfaceName != null) {
						if (!intf.getName().equalsIgnoreCase(interfaceName)) continue;
					}
					byte[] buf = intf.getHardwareAddress();
					if (buf==null) return "";
					else if (buf.length==0) return "";
					StringBuilder sb = new StringBuilder();
					// Formatter treats a negative byte as unsigned, so each byte prints as two
					// uppercase digits and a colon; {0x0A, (byte)0xAB} builds "0A:AB:", and the
					// trailing colon is then removed.
					for (int idx=0; idx<buf.length; idx++)
							sb.append(String.format("%02X:", buf[idx]));       
					if (sb.length() > 0) sb.deleteCharAt(sb.length() - 1);
					mac = sb.toString();
					break;
				}
				// mac stays "" when no interface matches the name.
				return mac;
				
    	  } else {
    		  WifiManager wmanager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
    		  WifiInfo wInfo = wmanager.getConnectionInfo();
    		  String mac = wInfo.getMacAddress(); 
    		  return mac;
    	  }
      } catch (Exception ex) {
      } // exceptions are ignored
      return "";
  }
  
  /* ***********************************************************************************************
   * Get IP address from first non-localhost interface
   * @param useIPv4  true=return ipv4, false=return ipv6
   * @return  address or empty string
   */
  public static String getIPAddress(boolean useIPv4) {
      // Walks the interfaces and their addresses in enumeration order and returns the first
      // non-loopback address of the wanted family. It returns "" if there is none or if
      // enumeration throws.
      String sAddr = "";
      try {
    	  	List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                  List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                  for (InetAddress addr : addrs) {
                          if (!addr.isLoopbackAddress()) {
                                  String sAddr2 = addr.getHostAddress();
                                  boolean isIPv4 = sAddr2.indexOf(':')<0;
                                  if (useIPv4) {
                                          if (isIPv4) 
                                                  return sAddr2;
                                  } else {
                                          if (!isIPv4) {
                                                  int delim = sAddr2.indexOf('%'); // drop ip6 zone suffix
                                                  // For example, "fe80::1a2b%wlan0" is returned as
                                                  // "FE80::1A2B".
                                                  return delim<0 ? sAddr2.toUpperCase(Locale.US) : sAddr2.substring(0, delim).toUpperCase(Locale.US);
                          }
                              }
                    }
            }
      }
      } catch (Exception ex){}
      return sAddr;
    }
  }
