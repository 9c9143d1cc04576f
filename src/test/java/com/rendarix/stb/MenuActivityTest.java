/*
 * Drives MenuActivity with D-pad keys after a full login. It covers the channel grid, playing a
 * channel and coming back, the left/right tab bar with its info and about groups, the schedule
 * tab's sliding strip of channel icons and its programme list, and the exit confirmation on back.
 * The assertions read what the screen shows: background resources and colours, visibility and
 * text.
 */
package com.rendarix.stb;

import static android.view.KeyEvent.KEYCODE_BACK;
import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;

public class MenuActivityTest extends Box {
	private static int background(MenuActivity menu, int id) {
		// getCreatedFromResId names the drawable resource the background was loaded from;
		// custom_image1 marks the selected cell and custom_image a plain one.
		return shadowOf(menu.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private static int visibility(MenuActivity menu, int id) {
		return menu.findViewById(id).getVisibility();
	}

	private static String text(MenuActivity menu, int id) {
		return ((TextView) menu.findViewById(id)).getText().toString();
	}

	@Test
	public void channelGrid_logosShown_highlightMovesAndRowsSwap() {
		MenuActivity menu = menu();
		ImageView first = menu.findViewById(R.id.imgr1c1);
		// Cells carry their channel id as a tag; cells past the last channel have none, and row 5
		// starts hidden.
		assertEquals("101", first.getTag());
		assertNotNull(first.getDrawable());
		assertNull(((ImageView) menu.findViewById(R.id.imgr6c1)).getTag());
		assertEquals(View.GONE, visibility(menu, R.id.lnr5));

		// Down leaves the tab bar for the first cell, and Right selects the second cell of row 1.
		key(menu, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_RIGHT);
		assertEquals(R.drawable.custom_image, background(menu, R.id.imgr1c1));
		assertEquals(R.drawable.custom_image1, background(menu, R.id.imgr1c2));
		// Reaching row 5 hides row 1 and shows row 5; four Ups back to row 1 swap them again.
		key(menu, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN);
		assertEquals(R.drawable.custom_image1, background(menu, R.id.imgr5c2));
		assertEquals(View.GONE, visibility(menu, R.id.lnr1));
		assertEquals(View.VISIBLE, visibility(menu, R.id.lnr5));
		key(menu, KEYCODE_DPAD_UP, KEYCODE_DPAD_UP, KEYCODE_DPAD_UP, KEYCODE_DPAD_UP);
		assertEquals(View.VISIBLE, visibility(menu, R.id.lnr1));
		assertEquals(View.GONE, visibility(menu, R.id.lnr5));
		// Up from the top row returns to the tab bar: the cell loses its highlight and the tab
		// text turns white.
		key(menu, KEYCODE_DPAD_UP);
		assertEquals(R.drawable.custom_image, background(menu, R.id.imgr1c2));
		assertEquals(menu.getResources().getColor(R.color.white_color), ((TextView) menu.findViewById(R.id.txtchannel)).getCurrentTextColor());

		// Back inside the grid only returns to the tab bar, clearing the cell highlight, with no
		// exit dialog.
		key(menu, KEYCODE_DPAD_DOWN, KEYCODE_BACK);
		assertEquals(R.drawable.custom_image, background(menu, R.id.imgr1c1));
		assertNull(dialog());
	}

	@Test
	public void okOnChannel_playsIt_backReturnsToMenu() {
		MenuActivity menu = menu();
		// OK on the second cell of row 1 selects channel 102 and starts the player.
		key(menu, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
		assertEquals("102", Conf.CHANNEL_ID);
		PlayerActivity player = started(PlayerActivity.class);
		assertEquals("Sport One", ((TextView) player.findViewById(R.id.txtChannelName)).getText().toString());
		key(player, KEYCODE_BACK);
		assertTrue(player.isFinishing());
		// Back finishes the player alone, leaving the menu underneath.
		assertFalse(menu.isFinishing());
	}

	@Test
	public void leftRightSwitchTabs_infoShowsDevice() {
		MenuActivity menu = menu();
		// Three Rights from the channel tab reach the info group, and one Left from there reaches
		// the about group.
		key(menu, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT);
		assertEquals(View.VISIBLE, visibility(menu, R.id.inforGroup));
		assertEquals(View.GONE, visibility(menu, R.id.channelGroup));
		assertEquals("Mac address : " + Conf.MAC_ADDRESS, text(menu, R.id.txtinfor4));
		assertEquals("Seri Number : D4E5F60718", text(menu, R.id.txtinfor5));
		assertEquals("Version : 1.0", text(menu, R.id.txtinfor6));
		key(menu, KEYCODE_DPAD_LEFT);
		assertEquals(View.VISIBLE, visibility(menu, R.id.aboutGroup));
		assertEquals(View.GONE, visibility(menu, R.id.inforGroup));
	}

	@Test
	public void scheduleTab_stripSlides_okShowsTodayFromOnAir_listScrolls_okOnLogoPlays() {
		TimeZone zone = TimeZone.getDefault();
		// a zone where it is now between midnight and 13:00, so that more than 12 programmes remain today
		int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// Etc/GMT zones carry the opposite sign, so Etc/GMT-(24 - hour) is UTC plus (24 - hour)
		// hours. At 15:00 UTC that is Etc/GMT-9, where it is just after midnight. At 12:00 UTC or
		// earlier the current time in UTC already fits.
		TimeZone.setDefault(TimeZone.getTimeZone(hour <= 12 ? "UTC" : "Etc/GMT-" + (24 - hour)));
		try {
			MenuActivity menu = menu();
			// Right moves to the schedule tab and Down into the icon strip, where the eighth icon
			// starts hidden.
			key(menu, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_DOWN);
			assertEquals(View.GONE, visibility(menu, R.id.img2007));
			// Moving from the seventh icon onto the eighth slides the strip by one: the first icon
			// hides and the eighth shows, highlighted.
			key(menu, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT,
					KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT);
			assertEquals(View.GONE, visibility(menu, R.id.img2000));
			assertEquals(View.VISIBLE, visibility(menu, R.id.img2007));
			assertEquals(menu.getResources().getColor(R.color.color_icon_selected),
					((ColorDrawable) menu.findViewById(R.id.img2007).getBackground()).getColor());

			// OK loads the selected channel's logo and today's programmes, starting from the one
			// on air.
			key(menu, KEYCODE_DPAD_CENTER);
			assertNotNull(((ImageView) menu.findViewById(R.id.imgLogoLeft)).getDrawable());
			// Cooking TV: 30-minute slots of Street Food, Kitchen Basics, Bake Off from 00:00
			Calendar now = Calendar.getInstance();
			// Slots are 30 minutes long from midnight: at 13:47, slot = (13 * 60 + 47) / 30 = 27.
			// The first row then reads 13:30 and shows shows[27 % 3], and the twelfth row shows
			// shows[(27 + 11) % 3].
			int slot = (now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)) / 30;
			String[] shows = {"Street Food", "Kitchen Basics", "Bake Off"};
			assertEquals(String.format("%02d:%02d", slot / 2, slot % 2 * 30), text(menu, R.id.lnitem1));
			assertEquals(shows[slot % 3], text(menu, R.id.lnitem11));
			assertEquals(shows[(slot + 11) % 3], text(menu, R.id.lnitem1022));

			// Right moves into the list and highlights the first row in white.
			key(menu, KEYCODE_DPAD_RIGHT);
			assertEquals(menu.getResources().getColor(R.color.white_color),
					((ColorDrawable) menu.findViewById(R.id.lntxtr1).getBackground()).getColor());
			// Eleven Downs reach the twelfth row and the twelfth scrolls the list by one
			// programme. This needs more than twelve programmes left today, hence the time zone
			// chosen above.
			for (int i = 0; i < 12; i++)
				key(menu, KEYCODE_DPAD_DOWN);
			assertEquals(shows[(slot + 1) % 3], text(menu, R.id.lnitem11));
			assertEquals(shows[(slot + 12) % 3], text(menu, R.id.lnitem1022));
			for (int i = 0; i < 12; i++)
				key(menu, KEYCODE_DPAD_UP);
			assertEquals(shows[slot % 3], text(menu, R.id.lnitem11));

			// Left returns to the logo, and OK there plays that channel, 108.
			key(menu, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_CENTER);
			assertEquals("108", Conf.CHANNEL_ID);
			assertEquals(PlayerActivity.class.getName(), nextStarted().getComponent().getClassName());
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void scheduleStrip_slidOut_upToTabsAndDownAgain_restartsAtFirstSeven() {
		MenuActivity menu = menu();
		key(menu, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_DOWN);
		// Slides the strip out, then leaves for the tabs and comes back down.
		for (int i = 0; i < 7; i++)
			key(menu, KEYCODE_DPAD_RIGHT);
		assertEquals(View.GONE, visibility(menu, R.id.img2000));
		key(menu, KEYCODE_DPAD_UP, KEYCODE_DPAD_DOWN);
		// Re-entering resets the strip to its first seven icons, with the first one selected.
		assertEquals(View.VISIBLE, visibility(menu, R.id.img2000));
		assertEquals(View.GONE, visibility(menu, R.id.img2007));
		assertEquals(menu.getResources().getColor(R.color.color_icon_selected),
				((ColorDrawable) menu.findViewById(R.id.img2000).getBackground()).getColor());
	}

	@Test
	public void scheduleOfChannelWithoutLineUp_isToBeAnnounced() {
		MenuActivity menu = menu();
		key(menu, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_DOWN);
		// Seventeen Rights reach the eighteenth icon, channel 118, whose schedule has no line-up.
		for (int i = 0; i < 17; i++)
			key(menu, KEYCODE_DPAD_RIGHT);
		key(menu, KEYCODE_DPAD_CENTER);
		assertEquals("118", Conf.CHANNEL_ID);
		assertEquals("Tobe Announced", text(menu, R.id.lnitem1));
		// Without a line-up only a placeholder fills the first row, with no start time.
		assertEquals("", text(menu, R.id.lnitem2));
	}

	@Test
	public void backOnTabBar_asksToExit_noStays_yesCloses() {
		MenuActivity menu = menu();
		// Back on the tab bar asks before exiting: No dismisses the dialog and stays, Yes finishes
		// the menu.
		key(menu, KEYCODE_BACK);
		assertEquals(string(R.string.alert_exitapp), message());
		click(AlertDialog.BUTTON_NEGATIVE);
		assertNull(dialog());
		assertFalse(menu.isFinishing());
		key(menu, KEYCODE_BACK);
		click(AlertDialog.BUTTON_POSITIVE);
		assertTrue(menu.isFinishing());
	}
}
