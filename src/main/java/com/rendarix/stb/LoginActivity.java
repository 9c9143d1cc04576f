/*
 * Runs the device login for a landscape, full-screen set-top app. On start it checks whether an
 * older package is installed and offers to uninstall it; otherwise it resets the shared Conf
 * state, checks the network and requests storage permission. Once permission is in place, doLogin
 * derives device identifiers from the MAC address and serial, then starts the getListChannel task.
 * On a background thread that task queries a SOAP service for registration, authenticates, checks
 * for a newer release and loads the channel list into Conf. The task reports its outcome only
 * through Conf.CASE_ERROR, which onPostExecute switches on to open MenuActivity, prompt for an
 * update, show the registration pin or report failure.
 */
package com.rendarix.stb;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Holds state shared between the UI thread and the background task; vPin and the ad values are
 * written in doInBackground and read after it has finished.
 */
public class LoginActivity extends Activity{
	public ProgressBar pgb;
	/**
	 * Filled by checkPermission with each storage permission not yet granted, then handed to
	 * requestPermissions as an array; in this class it is only ever appended to.
	 */
	List<String> listPermissionsNeeded = new ArrayList<String>();
	/**
	 * The channel array read from the list response at data[0].tps[0].zpre_channels.
	 */
	private JsonArray ch_list  = null;
	/**
	 * The eight-character pin cut from the SOAP reply when the device is not registered; it is
	 * appended to the message of the case "13" dialog.
	 */
	public String vPin			= "";
	/**
	 * Filled from the default display in doLogin before its values are copied into Conf.
	 */
	private final DisplayMetrics localMetric = new DisplayMetrics();
	int index_step			= 0;
	ImageView curr_			= null;
	
	//ADS
	String ADID ="";
    /**
     * These ad values are filled in doInBackground from the adMacros JSON of a registered reply,
     * each as the JSON value's text with its double quotes stripped.
     */
    String UAGET="";
    String IP="";
    String Lat="";
    String Long="";
    String Carrier="";
    String Country="";
    String City="";
    String Age="";    
    String Gender="";
    String YOB="";
    int Inttype=0;
    String Aertype="";
    String Aernetwork="";
	//END ADS

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//Landscape, no title bar, fullscreen
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// requestWindowFeature must run before setContentView, because Android throws once content
		// has been added.
		requestWindowFeature (Window.FEATURE_NO_TITLE);
	    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
     	setContentView(R.layout.activity_login);
    	//Uninstall old app
    	String PACKAGE_NAME = "com.vietuu.hlsplayer";  
    	PackageManager pkManager = getPackageManager();
    	try {
			// getPackageInfo throws NameNotFoundException when the older package is absent, so the
			// normal login path lives in the catch block; if the package is found, the uninstall
			// dialog is all that happens.
			pkManager.getPackageInfo(PACKAGE_NAME, PackageManager.GET_ACTIVITIES);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
	 		builder.setMessage(getResources().getString(R.string.alert_uninstall_old));
	 		builder.setCancelable(false);
	 		builder.setTitle("UNO IPTV");
	 		builder.setIcon(R.drawable.alert_infor_icon);
	 		builder.setPositiveButton("OK",
	 				new DialogInterface.OnClickListener() {
	 					public void onClick(DialogInterface dialog, int id) {
		 						dialog.dismiss();
		 						finish();
		 						// finish only schedules the close, so the uninstall screen below
		 						// is still started from this activity.
		 						Uri package_URI = Uri.parse("package:"+PACKAGE_NAME);  
		 						Intent uninstallIntent = new Intent (Intent.ACTION_UNINSTALL_PACKAGE, package_URI);
		 						startActivity(uninstallIntent);
	 					}
	 		});
 			AlertDialog alert = builder.create();
 			alert.show();
		} catch (NameNotFoundException e) {
			 // Clears the Conf globals so that identifiers, channels and EPG entries from an
			 // earlier login in the same process are not reused.
			 Conf.KEY_ID="";
		     Conf.SERIAL_ID="";
		     Conf.MAC_ADDRESS ="";
		     Conf.VERSION_NAME="";
		     Conf.URL_HSL="";
		     Conf.URL_DASH="";
		     Conf.CHANNEL_ID="";
		     Conf.CHANNEL_LIST="";
		     Conf.Flag_EPG_NULL=0;
		     Conf.DEFAULT_TEXT_SIZE=0;
		     Conf.CURRENT_INDEX=0;
		     Conf.listEPG= new Clsepgs();
		        	       
		        //chech uno_conect() from Utility
		    int is_NetManage =Utilities.uno_conect(this);
		        //0: not connected
		        //1: mobile
		    switch (is_NetManage){     
		    	// Without a connection login never starts; both buttons end the activity, Settings
		    	// after first opening the Wi-Fi settings screen.
		    	case Utilities.IS_DISCONNECT:
		        	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	                builder.setMessage(getResources().getString(R.string.alert_disconnect));
	                builder.setCancelable(false);
	                builder.setTitle("UNO IPTV");
	                builder.setIcon(R.drawable.alert_infor_icon);
	                builder.setPositiveButton("Exit App",new DialogInterface.OnClickListener() {        
	                    public void onClick(DialogInterface dialog, int id) {      
	                    	dialog.dismiss();
	                        finish();
	                    }      
	                });
	                // dont want Exit-> go to setting (settings controll by user)
	                builder.setNegativeButton("Settings",new DialogInterface.OnClickListener() {        
	                    public void onClick(DialogInterface dialog, int id) {      
	                    	dialog.dismiss();
	                        startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
	                        finish();
	                    }      
	                }); 
	                AlertDialog alert = builder.create();                
	                alert.show();
		            break; 
		        case Utilities.IS_MOBILECONNECT:
		            ///*** notice mobiles conect
		            	AlertDialog.Builder builderMB = new AlertDialog.Builder(this);
		            	// On mobile data login waits for the user: "Ok" continues to
		            	// doRequestPermission and "Exit App?" finishes.
		            	builderMB.setMessage(getResources().getString(R.string.alert_mobile));
		                builderMB.setCancelable(false);
		                builderMB.setTitle("UNO IPTV");
		                builderMB.setIcon(R.drawable.alert_infor_icon);
		                builderMB.setPositiveButton("Exit App?",new DialogInterface.OnClickListener() {        
		                    public void onClick(DialogInterface dialog, int id) {      
		                    	dialog.cancel();
		                    	dialog.dismiss();
		                    	finish();
		                    }      
		                });
		                // continue on the mobile connection
		                builderMB.setNegativeButton("Ok",new DialogInterface.OnClickListener() {        
		                    public void onClick(DialogInterface dialog, int id) {           
		                    	dialog.cancel();
		                    	dialog.dismiss();
		                    	doRequestPermission();
		                    }      
		                }); 
		                AlertDialog alertMB = builderMB.create();                
		                alertMB.show();		
		            break; 
		        default:
		        	// Any other value from uno_conect proceeds without a prompt.
		        	doRequestPermission();
		            break; 
		    }
		} 
	}
	
	/**
	* Request permission at run time for Operating System Marshmallow (6.0)
	*/
	@TargetApi(Build.VERSION_CODES.M)
	private boolean checkPermission() {
		// Returns true only when both storage permissions are granted; each missing one is queued
		// in listPermissionsNeeded for the request.
		int result;
		String[] permissionM = new String[]{
			Manifest.permission.READ_EXTERNAL_STORAGE,
		    Manifest.permission.WRITE_EXTERNAL_STORAGE
	   };
		for (String p : permissionM) {
			result = ContextCompat.checkSelfPermission(this,p);
			if (result != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(p);
			}
		}
		return listPermissionsNeeded.isEmpty();
	}
	
	/**
	 * Only request code 100, the one used by doRequestPermission, is handled. Only grantResults[0]
	 * is read, so the first requested permission decides. An empty result array, as on an
	 * interrupted request, is treated as a denial and closes the activity.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		//Check result
		if(requestCode == 100){
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
		        //Do work
	        	doLogin();
		    } else {
		    	Toast.makeText(getApplicationContext(), R.string.storage_permission_denied, Toast.LENGTH_LONG).show();
		        finish();
		    }
		}
    }
						
	private void doRequestPermission(){
		// Below Android 6.0 permissions are granted at install, so login starts at once; otherwise
		// it starts here only if nothing is missing, or later from onRequestPermissionsResult.
		if (Util.SDK_INT >= Build.VERSION_CODES.M) {
			if (!checkPermission()) {
			    ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),100);
			} else {
			    //Do work.
				doLogin();
			}
		}else {
			doLogin();
		}
	}

	private void doLogin() {
		// pgb has to be bound before the task starts, because onPreExecute and every failure
		// branch use it.
		pgb = (ProgressBar) findViewById(R.id.progressBar1);
		//find device resolution and fit to
		getWindowManager().getDefaultDisplay().getMetrics(localMetric);
		// The screen width, densities and a layout TextView's default text size are stored in Conf
		// for use by other screens.
		Conf.X_WIDTH 					= localMetric.widthPixels;
		Conf.SCALED_DENSITY 	  	= localMetric.scaledDensity;
		Conf.DENSITY					= localMetric.density;
		TextView txtTaptoFull = (TextView) findViewById(R.id.txtgetdefault);
		float defaultSize = txtTaptoFull.getTextSize();
		Conf.DEFAULT_TEXT_SIZE= (int) defaultSize;
		
		//find device info
		try {
			//get app version
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			//Get version name
			if(pInfo.versionName != null)
			Conf.VERSION_NAME = pInfo.versionName;
			else Conf.VERSION_NAME="10.0.0";
			//get mac address
			String pre="";
			// The MAC is looked up on eth0 first, then wlan0, then set to a fixed string; colons
			// are removed and it is upper-cased, e.g. "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF".
			pre=Utilities.getSTBMAC("eth0");
			if(pre==null||pre.equals(""))
				pre=Utilities.getMACLocal(getApplicationContext(),"wlan0");
			if(pre==null||pre.equals(""))
				pre="Q1W2E3R4T5Y6";//add mac fake to Demo
        	String uid = Utilities.getSerial(getApplicationContext());
        	pre=pre.replace(":","");
        	String pre_r="";
        	String pre_a="";
        	//Register code 
    		if(uid.length()>=16){
    			pre_r=uid.substring(0,16);
    			pre_a=pre_r.substring(6,16);
    		}else {
    			pre_r="acbdef1234567890".substring(0,16-uid.length());
    			pre_r+=uid;
    			pre_a=pre_r.substring(6,16);
    		}	
    		Conf.SERIAL_ID = "";
    		Conf.MAC_ADDRESS =pre.toUpperCase(java.util.Locale.US);
        	Conf.UUID_REGISTER = pre_r.toUpperCase(java.util.Locale.US);
        	Conf.UUID_AUTHEN = pre_a.toUpperCase(java.util.Locale.US);
        	// KEY_ID (10-character authen code plus MAC) later serves as the Blowfish key for the
        	// version data.
        	Conf.KEY_ID= Conf.UUID_AUTHEN + Conf.MAC_ADDRESS;
			//check login
			new getListChannel().execute();
    	}catch (NameNotFoundException e) {
    		// Reached only if this app's own package info cannot be read.
    		pgb.setVisibility(View.INVISIBLE);
    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
    		builder.setCancelable(false);
            builder.setTitle("UNO IPTV");
            builder.setIcon(R.drawable.alert_infor_icon);
            builder.setMessage(getResources().getString(R.string.alert_unavailable));
            builder.setPositiveButton("Exit App",new DialogInterface.OnClickListener() {        
                public void onClick(DialogInterface dialog, int id) {      
                	dialog.dismiss();
                    finish();
                }      
            });
    	}   
	}
	/**
	 * Check login task from my server
	 * */
	class getListChannel extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress bar stays visible on success and is hidden in every other branch of
			// onPostExecute.
			pgb.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected String doInBackground(String... args) {
	        /*************************************************************
	         * Get channel_list
	         */
	        /******login*****/
	        try{
	        	// The steps run in order, and each stops at the first failure: the SOAP pin query,
	        	// ad-tag setup, authentication, the version check and the channel list. Failures
	        	// land in Conf.CASE_ERROR: 11 for an exception, 12 for a failed pin query or empty
	        	// list, 13 for unregistered, 14 for a refused list, 15 for failed authentication
	        	// and 101 for an update. The return value is always empty.
	        	String Regis_Device="D113";
	        	String str="";
	        	SoapObject request = new SoapObject("http://tempuri.org/", "GetPinCodeEx" );
    	        request.addProperty("MacAddress", Conf.MAC_ADDRESS);
    	        request.addProperty("SerialNumber", Conf.UUID_REGISTER);
    	        request.addProperty("DeviceName", Regis_Device);
    	        request.addProperty("WSUsername", "YOUR_WS_USERNAME");
    	        request.addProperty("WSPasswd", "YOUR_WS_PASSWORD");
    	        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
    	        envelope.bodyOut = request;
    	        // dotNet makes ksoap2 encode the request the way ASP.NET web services expect.
    	        envelope.dotNet = true;
    	        envelope.setOutputSoapObject(request);
    	        HttpTransportSE androidHttpTransport = new HttpTransportSE("http://uno.example/unoapi.asmx");            
    	        androidHttpTransport.call("http://tempuri.org/GetPinCodeEx", envelope);	  
    	        SoapObject soapReponse = (SoapObject) envelope.bodyIn;
				// The first property is flat key=value text; fields are found by substring search,
				// not parsed.
				str = soapReponse.getProperty(0).toString();
    	        if(str.contains("ErrorCode=0")){
    	        	//check if there is not any registered yet, return a Pin.
        	        if (str.contains("IsRegister=0")){
        	        	//get pin
        	        	int sBegin= str.indexOf("Pin=");
        	        	// The pin is the 8 characters right after "Pin=", e.g.
        	        	// "...Pin=12345678;..." gives "12345678"; CASE_ERROR "13" then skips
        	        	// everything else.
        	        	vPin =str.substring(sBegin+4,sBegin+12);
    	        		Conf.CASE_ERROR = "13"; //Not yet register
        	        }else{//if return registered.
							if(str.contains("adMacros=")){
							//get json object adMacro
							String getadMacros = str.substring(str.indexOf("adMacros=")+9);
							getadMacros = getadMacros.replace("; }","");
							JsonParser parseradMacros = new JsonParser();
							JsonObject jsonadMacros = parseradMacros.parse(getadMacros).getAsJsonObject();
		
							// A JsonElement's toString keeps the quotes of a string, hence the
							// replace. A missing key makes get return null, and the resulting
							// exception ends the task with code 11.
							IP=jsonadMacros.get("IP").toString().replace("\"","");
							Lat=jsonadMacros.get("Lat").toString().replace("\"","");
							Long=jsonadMacros.get("Long").toString().replace("\"","");
							Carrier=jsonadMacros.get("Carrier").toString().replace("\"","");
							Country=jsonadMacros.get("Country").toString().replace("\"","");
							City=jsonadMacros.get("City").toString().replace("\"","");
							Age=jsonadMacros.get("Age").toString().replace("\"","");
							Gender=jsonadMacros.get("Gender").toString().replace("\"","");
							YOB=jsonadMacros.get("YOB").toString().replace("\"","");
							String Ads=jsonadMacros.get("Ads").toString().replace("\"","");
							// Ads_int must parse as an integer; it is subtracted from the current
							// epoch seconds below.
							Conf.timeRequest = Integer.parseInt(jsonadMacros.get("Ads_int").toString().replace("\"",""));
							if(Ads.equals("true")){
								try {
									  // getAdvertisingIdInfo blocks and must not run on the main
									  // thread, which doInBackground satisfies; any failure falls
									  // back to a fixed ID.
									  AdvertisingIdClient.Info adInfo=AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
									  ADID = adInfo.getId();
									}catch (Exception e) {
									  ADID="eeba6ec9-ed53-4391-a1f4-5a15bed0719a";
								}
								UAGET = System.getProperty("http.agent");
								String plc="YOUR_AERSERV_PLC";
								String cb= UUID.randomUUID().toString();
								// Builds the ad request URL with the location and demographic
								// values URL-encoded. Fields with no value are sent empty, and cb
								// is a random UUID so each request differs.
								String tmpVast="http://ads.aerserv.com/as/?plc="+plc;
								tmpVast+="&appversion=";
								tmpVast+="&adid="+URLEncoder.encode(ADID, "UTF-8");
								tmpVast+="&network=";
								tmpVast+="&carrier="+URLEncoder.encode(Carrier, "UTF-8");
								tmpVast+="&ip="+URLEncoder.encode(IP, "UTF-8");
								tmpVast+="&make=";
								tmpVast+="&model=";
								tmpVast+="&os=";
								tmpVast+="&osv=";
								tmpVast+="&type=";
								tmpVast+="&lat="+URLEncoder.encode(Lat, "UTF-8");
								tmpVast+="&long="+URLEncoder.encode(Long, "UTF-8");
								tmpVast+="&locationsource=";
								tmpVast+="&ua="+URLEncoder.encode(String.valueOf(UAGET), "UTF-8");
								tmpVast+="&vpw=";
								tmpVast+="&vph=";
								tmpVast+="&vpaid=";
								tmpVast+="&coppa=";
								tmpVast+="&age="+URLEncoder.encode(Age, "UTF-8");
								tmpVast+="&yob="+URLEncoder.encode(YOB, "UTF-8");
								tmpVast+="&gender="+URLEncoder.encode(Gender, "UTF-8");
								tmpVast+="&appdomain="+"app.example";
								tmpVast+="&appname="+"UNOIPTV";
								tmpVast+="&bundleid="+"com.rendarix.dashfull";
								tmpVast+="&cb="+cb;
								tmpVast+="&dnt="+"1";
								tmpVast+="&pl="+"0";
								tmpVast+="&url=https://app.example";
								tmpVast+="&siteurl=https://app.example";
								// For example, at 1,000,000 epoch seconds with Ads_int 300,
								// ReSerTime becomes 999,700.
								Conf.ReSerTime=TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())-Conf.timeRequest;
								Conf.tagVast=tmpVast;
							}else {Conf.tagVast="";}
							}else {Conf.tagVast="";}
	 
		    		 	    // Authentication runs whether or not ads were set up; Conf.CASE_ERROR
		    		 	    // is checked after each doAuthen call before its JSON result is read.
		    		 	    JSONObject joAuthen = Utilities.doAuthen(Conf.UUID_AUTHEN,Conf.MAC_ADDRESS,"","");
		    	        	if(Conf.CASE_ERROR.equals("")){// if doAuthen return is good
		    	        		//retry authentication up to two more times
		    	        		if (joAuthen.getString("result").equals("N")){
		    	        			try {Thread.sleep(1000);} 
		    	        			catch (InterruptedException e) 
		    	        				{Thread.currentThread().interrupt();}
		    		 	        	joAuthen = Utilities.doAuthen(Conf.UUID_AUTHEN,Conf.MAC_ADDRESS,"","");
		    		 	        	if(!Conf.CASE_ERROR.equals(""))
		    		 	        		return "";
		    	        			if (joAuthen.getString("result").equals("N")){
	    	        					try {Thread.sleep(1000);} 
		 	        					catch (InterruptedException e) 
		 	        						{Thread.currentThread().interrupt();}
	    	        					joAuthen = Utilities.doAuthen(Conf.UUID_AUTHEN,Conf.MAC_ADDRESS,"","");
		    		 	        	if(!Conf.CASE_ERROR.equals(""))
		    		 	        		return "";
		    	        			}
		    	        		}	
		    	        		// Still "N" after the retries means authentication failed.
		    	        		if(joAuthen.getString("result").equals("N")){
		    	        			Conf.CASE_ERROR = "15"; //Authen failed
		    	        			Conf.errTag =  "Get Authen resul N :";
    	        				}else {
		    	        			// The serial_id is kept, then the server's release version is
		    	        			// compared with the installed one.
		    	        			Conf.SERIAL_ID = joAuthen.getString("serial_id");
		    		    	        JSONObject joVER = Utilities.doGetversion(Regis_Device);
		    		    	        if(Conf.CASE_ERROR.equals("")){
			    		    	        if(joVER.getString("result").toUpperCase(java.util.Locale.US).equals("Y")){
			    		    	        	// The version payload is Blowfish-ECB decrypted with
			    		    	        	// KEY_ID before it is parsed as JSON.
			    		    	        	String ver_data =TaskMethod.decryptBlowfishECB(Conf.KEY_ID,joVER.getString("data"));
			    		    	        	  JsonParser parserVER = new JsonParser();                           
			    		    	        	  JsonObject JsonVER = parserVER.parse(ver_data).getAsJsonObject();
			    		    	        	  String releaseVER = JsonVER.get("version").toString().replace("\"","");
			    		    	        	  // A newer server version, e.g. "1.10" against the
			    		    	        	  // installed "1.9", stops login with code 101. A
			    		    	        	  // version reply that is not "Y" skips the check, and
			    		    	        	  // login goes on.
			    		    	        	  if(compareVersion(releaseVER, Conf.VERSION_NAME)>0){
			    		    		        	Conf.CASE_ERROR = "101";//new version available
			    		    		        	return "";
			    		    	        	  }
			    		    	        }
			    		    	        JSONObject joGetList = Utilities.doGetList();
			    		    	        if(Conf.CASE_ERROR.equals("")){
			    		    	        	if(joGetList.getString("result").toUpperCase(java.util.Locale.US).equals("N")){
								        		Conf.CASE_ERROR = "14";
								        		Conf.errTag =  "Get channel_list resul N :";
			    		    	        	}else {
								        		String dataGetList =joGetList.getString("data");                          
							    		    		JsonParser parser = new JsonParser();                           
							    		    		JsonObject datalevel1 = parser.parse(dataGetList).getAsJsonObject();
							    		    		// The list JSON is nested; only the first element of
							    		    		// data and of tps is read.
							    		    		JsonObject data11 = datalevel1.get("data").getAsJsonArray().get(0).getAsJsonObject();
							    		    		ch_list = data11.get("tps").getAsJsonArray().get(0).getAsJsonObject().get("zpre_channels").getAsJsonArray(); 
							    		    		Conf.CURRENT_INDEX = 0;
										            for ( int i = 0; i < ch_list.size(); i++ ){ 
										            	// ch_id is kept as JSON text, so a string id keeps
										            	// its quotes, while logo_url has them stripped.
										            	String channel_id	= ch_list.get(i).getAsJsonObject().get("ch_id").toString();
										            	String v_logo		=ch_list.get(i).getAsJsonObject().get("logo_url").toString().replace("\"","");
										                String[] item={channel_id,v_logo};
										                // Items are appended to Conf.collectItem; nothing in
										                // this class clears it.
										                Conf.collectItem.add(item);
										            }
										            Conf.CHANNEL_LIST = ch_list.toString();
											        // A "Y" reply with no channels is still a failure.
											        if(Conf.collectItem.size()==0){
											        	Conf.CASE_ERROR = "12";
											        	Conf.errTag =  "Channel list is emprty in result Y";
											        }

							    		    	}//	resultstring==Y
			    		    	        }// case == no error
						    		 }// doGetversion ok
    	        		  }//joauthen != "N"
    	        		}// doAuthen ok
        	        }//registered
    	        } else {
    	        	// Any reply without "ErrorCode=0".
    	        	Conf.CASE_ERROR = "12";
    	        	Conf.errTag =  "Error GetPinCode :";
    	        }
	        } catch(Exception e) {
    			// Any exception in the chain, including failed parsing or a missing JSON key, ends
    			// the task here.
    			Conf.CASE_ERROR = "11";
    			Conf.errTag =  "Login fail Exception :"+e.toString() ;
    		}
			return "";
		}
		
		
		@Override
		protected void onPostExecute(String url_get) {
			try {
		        // Runs on the UI thread after doInBackground; "" means every step succeeded.
		        switch(Conf.CASE_ERROR) {
					case "":{
						Intent mpdIntent = new Intent(LoginActivity.this, MenuActivity.class); 
						// Request code 1 makes onActivityResult end the process when MenuActivity
						// returns.
						startActivityForResult(mpdIntent,1);
		    			break;
					}
					case "101":{
						pgb.setVisibility(View.INVISIBLE);
			    		AlertDialog.Builder builder101 = new AlertDialog.Builder(LoginActivity.this);
			    		builder101.setCancelable(false);
			    		builder101.setTitle("UNO IPTV");
			    		builder101.setIcon(R.drawable.alert_infor_icon);
			    		builder101.setMessage(getResources().getString(R.string.alert_update_version));
			    		builder101.setPositiveButton("OK",new DialogInterface.OnClickListener() {        
			    			public void onClick(DialogInterface dialog, int id) {
			    				dialog.dismiss();
			    				// Opens the store page of the release; the dialog is gone, but the
			    				// activity stays.
			    				Intent intentRelease = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.rendarix.dashfull"));
			    				startActivity(intentRelease);
			    			}      
			    		});
			    		AlertDialog alert101 = builder101.create();
			    		alert101.show();
		    			break;
					}
					case "13": {
						pgb.setVisibility(View.INVISIBLE);
			    		AlertDialog.Builder builder13 = new AlertDialog.Builder(LoginActivity.this);
			    		builder13.setCancelable(false);
			    		builder13.setTitle("UNO IPTV");
			    		builder13.setIcon(R.drawable.alert_infor_icon);
			    		builder13.setMessage(getResources().getString(R.string.login_pin)+vPin);
			    		builder13.setNegativeButton("retry", new DialogInterface.OnClickListener() {
			 				public void onClick(DialogInterface dialog, int id) {
				 						dialog.dismiss();
				 						// Clearing CASE_ERROR first lets the rerun report success.
				 						// A new task is created because an AsyncTask instance can
				 						// execute only once.
				 						Conf.CASE_ERROR = "";
				 						new getListChannel().execute();
			 					}
			 				});
			    			
			    		builder13.setPositiveButton("Exit App",new DialogInterface.OnClickListener() {        
			    			public void onClick(DialogInterface dialog, int id) {
			    				dialog.dismiss();
			    				finish();
			    			}      
			    		});
			    		AlertDialog alert13 = builder13.create();
			    		alert13.show();
			    		break;
					}
					default: {
				    	// Logs errTag with the device identifiers through UtilitiesLog before
				    	// showing the failure dialog.
				    	new UtilitiesLog().execute(
								Conf.errTag +", Device register:"+Conf.UUID_REGISTER +", Device Authen:"+Conf.UUID_AUTHEN + ", Mac:" + Conf.MAC_ADDRESS + ", Serial_id:" + Conf.SERIAL_ID);
					    	pgb.setVisibility(View.INVISIBLE);
				    		AlertDialog.Builder builderD = new AlertDialog.Builder(LoginActivity.this);
				    		builderD.setCancelable(false);
				    		builderD.setTitle("UNO IPTV");
				    		builderD.setIcon(R.drawable.alert_infor_icon);
				    		builderD.setMessage(getResources().getString(R.string.login_faild_tosrv));
				    		builderD.setPositiveButton("Exit App",new DialogInterface.OnClickListener() {        
				    			public void onClick(DialogInterface dialog, int id) {
				    				dialog.dismiss();
				    				finish();
				    			}      
				    		});
				    		AlertDialog alertD = builderD.create();
				    		alertD.show();
				    	break;
					}
		        }
			} catch (Exception e) {
				// If building any dialog throws, the error is logged and a toast is shown before
				// the activity closes.
				pgb.setVisibility(View.INVISIBLE);
				String error_code = "Error onPostExecute Login Device register:"+Conf.UUID_REGISTER +",Device Authen:"+Conf.UUID_AUTHEN + ",Mac:" + Conf.MAC_ADDRESS + ",Serial_id:" + Conf.SERIAL_ID;
				error_code+=", msg:"+e.toString();
				new UtilitiesLog().execute(error_code);
				Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.login_faild_tosrv), Toast.LENGTH_LONG);
				toast.show();
				finish();
	
			}  
		}
	}	
	/**
	 * Compares dotted versions part by part, numbers as numbers, so 1.10 is newer than 1.9; a part
	 * that is not a number compares as text, and a missing part counts as 0.
	 */
	private static int compareVersion(String a, String b) {
		// The result is negative, zero or positive, and the caller only checks for greater than
		// zero. For "1.10" against "1.9", the first parts tie at 1, then 10 against 9 returns
		// positive. "2" against "2.0" pads with "0" and returns 0. A numeric part beyond int range
		// throws NumberFormatException.
		String[] partsA = a.split("\\."), partsB = b.split("\\.");
		for (int i = 0; i < Math.max(partsA.length, partsB.length); i++) {
			String x = i < partsA.length ? partsA[i] : "0", y = i < partsB.length ? partsB[i] : "0";
			int order = x.matches("\\d+") && y.matches("\\d+")
					? Integer.compare(Integer.parseInt(x), Integer.parseInt(y)) : x.compareToIgnoreCase(y);
			if (order != 0)
				return order;
		}
		return 0;
	}
	/**
	* Fetch the EPG schedule of a channel and store it in Conf.listEPG (null epg on failure)
	*/
	private void getAPIEPG(String _pro_channel){
		try{
			// send request
			HttpClient httpclient = new DefaultHttpClient();
			// The channel id is used for both root_id and channel_id and is not URL-encoded.
			HttpGet httpget = new HttpGet("http://stbapi.example/api/schedule?root_id="+_pro_channel+ "&channel_id="+_pro_channel);
			HttpResponse response;
			response = httpclient.execute(httpget);
			// read response
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			// Lines are joined without separators, which is harmless for JSON.
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
			    sb.append(line);
			}
			reader.close();
			String resString = sb.toString();
			// Every failure path stores a null-EPG entry, so a channel whose fetch fails still has
			// an entry.
			if(resString.equals("")) 
			{
				// An entry is added only when Conf.listEPG.isExist reports none for this channel,
				// so the first stored result is kept.
				if(!Conf.listEPG.isExist(_pro_channel)){
	    		//add null epg to the array
	    		Clsepg item = new Clsepg();
	    		item.set_channelID(_pro_channel);
	    		item.set_epg(null);//null array
	    		Conf.listEPG.add(item);
				}
				return;
			}
			try{
				//read the data field
				JSONObject obj = new JSONObject(resString);
				// getString throws if "data" is missing, which lands in the inner catch as a null
				// EPG.
				String scheduData =obj.getString("data");
				if(scheduData.equals("")){
					if(!Conf.listEPG.isExist(_pro_channel)){
		        		//add null epg to the array
		        		Clsepg item = new Clsepg();
		        		item.set_channelID(_pro_channel);
		        		item.set_epg(null);//null array
		        		Conf.listEPG.add(item);
	        		}
					return;
				}else {
		    		JsonParser parser = new JsonParser();
		    		// The data field is itself a string that has to contain a JSON array.
		    		JsonArray jsArr = parser.parse(scheduData).getAsJsonArray();
		    		if(!Conf.listEPG.isExist(_pro_channel)){
			    		//add epg to the array
			    		Clsepg item = new Clsepg();
			    		item.set_channelID(_pro_channel);
			    		item.set_epg(jsArr);
			    		Conf.listEPG.add(item);
		    		}
		    		return;
				  }
			}catch (Exception e) {
				//response could not be parsed
				if(!Conf.listEPG.isExist(_pro_channel)){
	        		//add null epg to the array
	        		Clsepg item = new Clsepg();
	        		item.set_channelID(_pro_channel);
	        		item.set_epg(null);//null array
	        		Conf.listEPG.add(item);
        		}
			}
		}catch (Exception e) {
			// The outer catch covers network and stream errors from the request.
			if(!Conf.listEPG.isExist(_pro_channel)){
        		//add null epg to the array
        		Clsepg item = new Clsepg();
        		item.set_channelID(_pro_channel);
        		item.set_epg(null);//null array
        		Conf.listEPG.add(item);
    		}
		}
	}

	
    @Override
    protected void onStart() {
      	super.onStart();
    }

    @Override
    protected void onStop() {
      	super.onStop();
    }

    @Override
    protected void onDestroy() {
      	super.onDestroy();
    }
       
	@Override  
	   
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		    super.onActivityResult(requestCode, resultCode, data);
		    // Request code 1 is the MenuActivity launch; when it returns, this activity finishes,
		    // and System.exit ends the whole process, discarding every Conf value.
		    if (requestCode==1) {
		   		finish();
		        System.exit(1);
		    }
	    }
}
