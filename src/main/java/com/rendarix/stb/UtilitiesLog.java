package com.rendarix.stb;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

/**
 * Posts an error report (args[0]) with the device's serial_id to the service's log API, off the
 * main thread. The answer is returned as read; a failed post returns an empty string.
 */
public class UtilitiesLog extends AsyncTask<String, String, String> {
	@Override
	protected String doInBackground(String... args) {
		try {
			URL post_url = new URL("http://api.tvservice.example/api/stbLog");
			StringBuffer post_string = new StringBuffer();
			post_string.append(URLEncoder.encode("serial_id", "UTF-8") + "=" + URLEncoder.encode(Conf.SERIAL_ID, "UTF-8") + "&");
			post_string.append(URLEncoder.encode("log", "UTF-8") + "=" + URLEncoder.encode(args[0], "UTF-8"));
			URLConnection conn = post_url.openConnection();
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
			wr.write(post_string.toString().getBytes());
			wr.flush();
			wr.close();
			BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String res_data = rd.readLine();
			rd.close();
			return res_data;
		} catch (IOException e) {
			return "";
		}
	}
}
