/*
 * Plays channels through PlayerActivity after a login. It checks the shown name, the stream URL
 * and that playback starts and back stops it. It also checks that an ad is handed over only once
 * per interval, and that a refused or empty answer gives a toast and closes without building a
 * player.
 */
package com.rendarix.stb;

import static android.view.KeyEvent.KEYCODE_BACK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import backend.Backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PlayerActivityTest extends Box {
	/** Plays a channel as MenuActivity asks for it. */
	private PlayerActivity play(String channelId) {
		// Clearing the URL and name means any values seen afterwards were set by this play.
		Conf.CHANNEL_ID = channelId;
		Conf.CHANNEL_NAME = "";
		Conf.URL_DASH = "";
		PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class).setup().get();
		settle();
		return player;
	}

	@Test
	public void playsLastChannelOfList_nameShown_streamLoaded_backReleases() throws InterruptedException {
		login();
		PlayerActivity activity = play("120");
		assertEquals("Info Channel", ((TextView) activity.findViewById(R.id.txtChannelName)).getText().toString());
		assertEquals("http://api.tvservice.example/dash/120.mpd", Conf.URL_DASH);
		// prepare() reads the manifest on its own thread, which settle() does not run, so this
		// polls for up to 100 × 20 ms = 2 s.
		for (int i = 0; i < 100 && !activity.player.isPlaying(); i++)
			Thread.sleep(20);
		assertTrue(activity.player.isPlaying());
		// The stream manifest is fetched exactly once.
		assertEquals(1, count("/dash/120.mpd"));
		key(activity, KEYCODE_BACK);
		assertFalse(activity.player.isPlaying());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void adDue_firstPlayHandsTagToAds_nextPlayWithinIntervalDoesNot() {
		login();
		PlayerActivity first = play("101");
		// Login left ReSerTime 600 s back, so the first play is due an ad and moves ReSerTime to
		// now; the second play falls inside the 600 s and gets no ads loader.
		assertNotNull(first.adsLoader);
		assertEquals(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()), Conf.ReSerTime, 5);
		PlayerActivity second = play("102");
		assertNotNull(second.player);
		assertNull(second.adsLoader);
	}

	@Test
	public void channelTheServiceRefuses_messageAndBackToMenu() {
		login();
		// The service refuses this channel, so the URL is empty and the player is never built.
		PlayerActivity activity = play("117");
		assertEquals(string(R.string.channel_unavailable), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		assertNull(activity.player);
	}

	@Test
	public void serviceAnswersEmpty_messageAndBackToMenu() throws IOException {
		login();
		backend.stop();
		// Takes the stopped backend's address with a server that answers 200 with no body; the
		// activity must treat this like a refusal.
		HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		empty.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		empty.start();
		try {
			PlayerActivity activity = play("101");
			assertEquals(string(R.string.channel_unavailable), ShadowToast.getTextOfLatestToast());
			assertTrue(activity.isFinishing());
		} finally {
			empty.stop(0);
			// A new Backend is started so later tests have a service again.
			backend = new Backend();
		}
	}
}
