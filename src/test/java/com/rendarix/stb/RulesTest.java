/*
 * Tests Clstimezone, Clsepgs and TaskMethod directly, without an activity. The cases cover moving
 * a timestamp into another zone, stepping a date across month ends, year ends and leap years, the
 * first EPG added for a channel winning, and Blowfish hex round trips.
 */
package com.rendarix.stb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.google.gson.JsonArray;

import org.junit.Test;

/** The date, channel and schedule rules the screens use, outside any activity. */
public class RulesTest {
	private final Clstimezone zone = new Clstimezone();

	@Test
	public void timeAnalysic_shiftsZone_rollsDayOverAndBack_padsTime() {
		// Worked case: 22:00 at offset 0700, shown at zone 9, gives 22 - 7 + 9 = 24, which is
		// 00:00 on the next day, and total minutes 0.
		Item late = zone.TimeAnalysic("20261231220000" + "0700", 9);
		assertEquals("20270101", late.getOnlyDate());
		assertEquals("00:00", late.getTextFormat());
		assertEquals(0, late.getTotalminute());
		// Seconds are dropped: 08:05:09 gives 8 * 60 + 5 = 485 minutes.
		Item morning = zone.TimeAnalysic("20260105080509" + "0000", 0);
		assertEquals("20260105", morning.getOnlyDate());
		assertEquals("08:05", morning.getTextFormat());
		assertEquals(485, morning.getTotalminute());
		// 02:00 at offset 0700, shown at zone 0, gives 2 - 7 = -5, which is 19:00 on the day
		// before, so 19 * 60 = 1140 minutes.
		Item early = zone.TimeAnalysic("20260101020000" + "0700", 0);
		assertEquals("20251231", early.getOnlyDate());
		assertEquals("19:00", early.getTextFormat());
		assertEquals(1140, early.getTotalminute());
	}

	@Test
	public void addDate_monthEnds_leapYears_yearEnd() {
		assertEquals("20261216", zone.addDate("20261215"));
		assertEquals("20260201", zone.addDate("20260131"));
		assertEquals("20260501", zone.addDate("20260430"));
		assertEquals("20240229", zone.addDate("20240228"));
		assertEquals("20240301", zone.addDate("20240229"));
		assertEquals("20230301", zone.addDate("20230228"));
		// A century year not divisible by 400 has no 29th of February, and one divisible by 400
		// has it.
		assertEquals("21000301", zone.addDate("21000228"));
		assertEquals("20000229", zone.addDate("20000228"));
		assertEquals("20270101", zone.addDate("20261231"));
	}

	@Test
	public void clsepgs_firstAddedWins_unknownIsNull() {
		Clsepgs epgs = new Clsepgs();
		JsonArray first = new JsonArray();
		for (JsonArray epg : new JsonArray[] {first, new JsonArray()}) {
			Clsepg item = new Clsepg();
			item.set_channelID("101");
			item.set_epg(epg);
			epgs.add(item);
		}
		// assertSame shows that a second entry for the same channel leaves the first one in place.
		assertSame(first, epgs.getItem("101"));
		assertFalse(epgs.isExist("102"));
		assertNull(epgs.getItem("102"));
	}

	@Test
	public void blowfish_roundTripsAsUpperHex_badCipherTextGivesEmpty() {
		String hex = TaskMethod.encryptBlowfishECB("D4E5F6071802FC00000001", "{\"channel_id\":\"101\"}");
		assertEquals(hex.toUpperCase(), hex);
		assertEquals("{\"channel_id\":\"101\"}", TaskMethod.decryptBlowfishECB("D4E5F6071802FC00000001", hex));
		// "not hex" gives three byte pairs, and the first, "no", fails Integer.parseInt; the
		// exception is caught and the result is an empty string.
		assertEquals("", TaskMethod.decryptBlowfishECB("D4E5F6071802FC00000001", "not hex"));
	}
}
