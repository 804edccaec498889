/*
 * Checks helpers that need no running game: the segment crossing and random range in Tools, Pref's
 * defaults and Clear, and the score provider's handling of row URIs, selections and unknown paths.
 */
package com.bradera.pipi_en_admob;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bradera.pipi_en_admob.SQL.Notes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules under the jobs that need no running game: geometry, chance, settings, the store. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void collLineSegFindsTheCrossingOnlyWithinTheSpan() {
		// The track runs from (0,0) to (10,20); each segment is left x, right x and height, so
		// height 10 crosses at x 5.
		float[] track = { 0, 0, 10, 20 };
		assertArrayEquals(new float[] { 5, 10 }, Tools.CollLineSeg(track, new int[] { 0, 10, 10 }), 0);
		// A crossing at the track's end point still counts; heights outside 0 to 20 do not.
		assertArrayEquals(new float[] { 0, 0 }, Tools.CollLineSeg(track, new int[] { 0, 10, 0 }), 0);
		assertNull(Tools.CollLineSeg(track, new int[] { 0, 10, -1 }));
		assertNull(Tools.CollLineSeg(track, new int[] { 0, 10, 21 }));
		// Spans 6 to 10 and 0 to 4 both miss x 5, and a level track at the segment's height gives
		// no crossing.
		assertNull(Tools.CollLineSeg(track, new int[] { 6, 10, 10 }));
		assertNull(Tools.CollLineSeg(track, new int[] { 0, 4, 10 }));
		assertNull(Tools.CollLineSeg(new float[] { 0, 5, 10, 5 }, new int[] { 0, 10, 5 }));
		assertNull(Tools.CollLineSeg(track, null));
	}

	@Test
	public void getRandomStaysWithinBothBoundsAndReachesThem() {
		boolean low = false, high = false;
		// 5000 draws make it near certain that both ends show, proving the bounds inclusive; equal
		// bounds give that one value.
		for (int i = 0; i < 5000; i++) {
			int r = Tools.GetRandom(-3, 4);
			assertTrue(r >= -3 && r <= 4);
			low |= r == -3;
			high |= r == 4;
		}
		assertTrue(low && high);
		assertEquals(7, Tools.GetRandom(7, 7));
	}

	@Test
	public void prefDefaultsUntilSavedAndAgainAfterClear() {
		Context c = RuntimeEnvironment.getApplication();
		// Before any save isNull is true and each load falls back to its default.
		assertTrue(Pref.isNull(c));
		assertEquals("xxx", Pref.loadName(c));
		assertTrue(Pref.loadOption(c, "sound"));
		assertTrue(Pref.loadOption(c, "first"));
		assertFalse(Pref.loadOption(c, "shoot"));
		assertEquals(3, Pref.loadtime(c));

		Pref.saveName(c, "");
		Pref.saveOption(c, "sound", false);
		Pref.savetime(c, 2);
		// Any save makes isNull false; Clear brings every default back.
		assertFalse(Pref.isNull(c));
		assertEquals("", Pref.loadName(c));
		assertFalse(Pref.loadOption(c, "sound"));
		assertEquals(2, Pref.loadtime(c));

		Pref.Clear(c);
		assertTrue(Pref.isNull(c));
		assertTrue(Pref.loadOption(c, "sound"));
	}

	@Test
	public void providerJoinsTheRowIdWithTheSelectionAndRefusesOtherUris() {
		ContentResolver r = RuntimeEnvironment.getApplication().getContentResolver();
		// Rows 1 to 3 get totals 10, 20 and 30.
		for (int i = 1; i <= 3; i++) {
			JobsTest.addScore("p" + i, i * 10);
		}
		Uri two = Uri.withAppendedPath(Notes.CONTENT_URI, "2");
		// A row URI and a selection must both match, so row 2 with total over 20 deletes nothing,
		// while the update with total 20 changes it.
		assertEquals(0, r.delete(two, "total > ?", new String[] { "20" }));
		ContentValues v = new ContentValues();
		v.put("name", "q");
		assertEquals(1, r.update(two, v, "total = ?", new String[] { "20" }));
		Cursor c = r.query(two, new String[] { "name" }, null, null, null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("q", c.getString(0));
		c.close();
		// On the table URI the selection alone applies, removing the rows with 10 and 20.
		assertEquals(2, r.delete(Notes.CONTENT_URI, "total < ?", new String[] { "30" }));

		// An unknown path is refused by every operation, and so is an insert into a row URI.
		Uri other = Uri.parse("content://" + Notes.AUTHORITY + "/scores");
		Uri[] refused = { other, two };
		for (Uri u : refused) {
			try {
				r.insert(u, v);
				fail("insert into " + u);
			} catch (IllegalArgumentException expected) {
			}
		}
		try {
			r.query(other, null, null, null, null);
			fail("query of " + other);
		} catch (IllegalArgumentException expected) {
		}
		try {
			r.delete(other, null, null);
			fail("delete from " + other);
		} catch (IllegalArgumentException expected) {
		}
		try {
			r.update(other, v, null, null);
			fail("update of " + other);
		} catch (IllegalArgumentException expected) {
		}
	}
}
