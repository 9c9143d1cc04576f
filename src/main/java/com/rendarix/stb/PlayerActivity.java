package com.rendarix.stb;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.gson.JsonParser;

import java.util.concurrent.TimeUnit;

/**
 * Plays Conf.CHANNEL_ID: the stream URL comes from the service, the name from Conf.CHANNEL_LIST.
 * An ad is due when Conf.tagVast is set and Conf.timeRequest seconds have passed since
 * Conf.ReSerTime. Back releases the player and returns to the menu.
 */
public class PlayerActivity extends Activity {
	SimpleExoPlayer player = null;
	ImaAdsLoader adsLoader = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_player);
		new getChannelUrl().execute(Conf.CHANNEL_ID);
	}

	/**
	 * Sets Conf.URL_DASH and Conf.CHANNEL_NAME for the channel id, then starts playing, or on an
	 * empty URL shows a message and finishes.
	 */
	class getChannelUrl extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... args) {
			Conf.URL_DASH = Utilities.getChannel(Conf.SERIAL_ID, Conf.KEY_ID, args[0]);
			Clschannel channel = new Clschannel();
			channel.setChannel_list(new JsonParser().parse(Conf.CHANNEL_LIST).getAsJsonArray());
			channel.sear_item(args[0]);
			Conf.CHANNEL_NAME = channel.getChannel_name();
			return Conf.URL_DASH;
		}

		@Override
		protected void onPostExecute(String url) {
			if (isFinishing())
				return;
			if (url.equals("")) {
				Toast.makeText(getApplicationContext(), R.string.channel_unavailable, Toast.LENGTH_LONG).show();
				finish();
				return;
			}
			TextView txtName = (TextView) findViewById(R.id.txtChannelName);
			txtName.setText(Conf.CHANNEL_NAME);
			player = new SimpleExoPlayer.Builder(PlayerActivity.this).build();
			long now = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
			if (!Conf.tagVast.equals("") && now - Conf.ReSerTime >= Conf.timeRequest) {
				adsLoader = new ImaAdsLoader(PlayerActivity.this, Uri.parse(Conf.tagVast));
				adsLoader.setPlayer(player);
				Conf.ReSerTime = now;
			}
			player.setMediaItem(MediaItem.fromUri(url));
			player.prepare();
			player.setPlayWhenReady(true);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (adsLoader != null)
				adsLoader.release();
			if (player != null)
				player.release();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
