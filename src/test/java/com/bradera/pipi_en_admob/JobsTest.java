/*
 * Drives the whole app through Host as a user would: start-up, menu, rounds, pause, end panel,
 * scores, options, about, help, leaderboard, volume keys, banner, the score provider and shutdown.
 * Screens live in t.main, where child 0 is the current screen and child 1 a panel laid over it, so
 * tests check each screen change by the identity and count of those children. Scores go through
 * the content resolver at the Notes URI, so the helpers insert and count rows the way the app
 * reads them. Each test keeps its activity in c so close() can destroy it.
 */
package com.bradera.pipi_en_admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bradera.pipi_en_admob.SQL.Notes;
import com.google.ads.AdView;
import com.openfeint.api.resource.Leaderboard;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** One test a job of shared/JOBS.md, each through Tiao as the host starts it, and its faults. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JobsTest {
	ActivityController<Tiao> c;

	@After
	public void close() {
		// Some tests destroy the activity themselves, so close() destroys it only while it is
		// still alive.
		if (c != null && !c.get().isDestroyed()) {
			c.destroy();
		}
	}

	Tiao start() throws InterruptedException {
		c = Host.start();
		return c.get();
	}

	/**
	 * Child 0 of main is the current screen and child 1 a panel over it, such as pause or the end
	 * panel.
	 */
	static ViewGroup screen(Tiao t, int i) {
		return (ViewGroup) t.main.getChildAt(i);
	}

	/**
	 * The first child of a screen is the group that holds its controls.
	 */
	static ViewGroup group(Tiao t, int i) {
		return (ViewGroup) screen(t, i).getChildAt(0);
	}

	/**
	 * Robolectric's drawable shadow records the resource a drawable came from, so tests compare
	 * pictures by resource id.
	 */
	static int resId(ImageView v) {
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	static ContentResolver resolver() {
		return RuntimeEnvironment.getApplication().getContentResolver();
	}

	/**
	 * Inserts through the provider with the same column names the app uses, so the app sees these
	 * rows like its own.
	 */
	static void addScore(String name, long total) {
		ContentValues v = new ContentValues();
		v.put("name", name);
		v.put("total", total);
		resolver().insert(Notes.CONTENT_URI, v);
	}

	/**
	 * Counts every row and closes the cursor so none is left open between calls.
	 */
	static int scoreRows() {
		Cursor cur = resolver().query(Notes.CONTENT_URI, null, null, null, null);
		int n = cur.getCount();
		cur.close();
		return n;
	}

	/** Runs the time bar out and plays on until the end panel is up. */
	static void toEnd(Tiao t) throws InterruptedException {
		// With the bar in state 2 and one tick left, the next paint kills the ball.
		t.gameView.mTimeBar.setState(2);
		t.gameView.mTimeBar.time = 1;
		// Frames go on until the end panel makes main's second child, for at most 100 frames.
		for (int i = 0; i < 100 && t.main.getChildCount() == 1; i++) {
			Host.frames(t, 1);
		}
		// Lets the panel's animation finish before the test touches it.
		Host.idle(1000);
	}

	@Test
	public void startShowsLogoThenLoadingThenMenu() throws Exception {
		// Stops short of the menu so the logo and loading stages can be checked.
		c = Host.start(false);
		Tiao t = c.get();
		ViewGroup logo = screen(t, 0);
		assertEquals(View.VISIBLE, logo.getChildAt(0).getVisibility());
		assertEquals(View.INVISIBLE, logo.getChildAt(1).getVisibility());
		// After 1400 ms the logo's first image is hidden and the second, the loading screen, shows
		// with a background.
		Host.idle(1400);
		assertEquals(View.INVISIBLE, logo.getChildAt(0).getVisibility());
		assertEquals(View.VISIBLE, logo.getChildAt(1).getVisibility());
		assertNotNull(logo.getChildAt(1).getBackground());

		Host.toMenu(t);
		assertSame(t.menuView, t.main.getChildAt(0));
		assertSame(t.menuBack, t.main.getBackground());
		assertEquals(800, ((BitmapDrawable) t.main.getBackground()).getBitmap().getHeight());
		// Nothing was saved, so the name and sound flag keep Pref's defaults.
		assertEquals("xxx", Tiao.name);
		assertTrue(Tiao.isSound);
		assertNotNull(t.font);
		assertNotNull(Tools.Sound);
		assertNotNull(t.gameView);
		SensorManager sm = (SensorManager) t.getSystemService(Context.SENSOR_SERVICE);
		// Exactly one sensor listener, the accelerometer's, is registered once loading ends.
		assertEquals(1, shadowOf(sm).getListeners().size());
	}

	@Test
	public void firstPlayOpensHelpThenEveryPlayStartsARound() throws Exception {
		Tiao t = start();
		// The first Play opens help with a to-game button and clears the first-play flag, so later
		// Plays skip help.
		Host.click(((ViewGroup) t.menuView.getChildAt(0)).getChildAt(1));
		ImageView toGame = (ImageView) screen(t, 0).getChildAt(1);
		assertEquals(R.drawable.btn_togame, resId(toGame));
		assertFalse(Pref.loadOption(t, "first"));

		Host.click(toGame);
		assertSame(t.gameView, t.main.getChildAt(0));
		Host.launched();
		// A tap at 440, 40 is the pause button; the pause panel's second child returns to the
		// menu.
		Host.touch(t, MotionEvent.ACTION_DOWN, 440, 40);
		Host.touch(t, MotionEvent.ACTION_UP, 440, 40);
		Host.idle(100);
		Host.click(screen(t, 1).getChildAt(1));
		assertSame(t.menuView, t.main.getChildAt(0));

		Host.click(((ViewGroup) t.menuView.getChildAt(0)).getChildAt(1));
		assertSame(t.gameView, t.main.getChildAt(0));
		Host.launched();
	}

	@Test
	public void aRoundRunsUntilTheTimeBarEndsIt() throws Exception {
		Tiao t = start();
		MyCanvas g = Host.play(t);
		// A launched ball rises, so its speedY is negative.
		assertTrue(MyCanvas.mBall.speedY < 0);
		float x0 = MyCanvas.mBall.x;
		SensorManager sm = (SensorManager) t.getSystemService(Context.SENSOR_SERVICE);
		// A sideways tilt of 2 must move the ball within five frames.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] { 2f, 0, 9.8f }).build());
		Host.frames(t, 5);
		assertTrue(MyCanvas.mBall.x != x0);

		// A tap in the play area fires exactly one bullet.
		Host.touch(t, MotionEvent.ACTION_DOWN, 240, 200);
		Host.touch(t, MotionEvent.ACTION_UP, 240, 200);
		assertEquals(1, g.zidanV.size());

		Host.frames(t, 30);
		assertTrue(MyCanvas.score > 0);
		// The ball's place on screen stays between 320 and 667 of 800, where 667 comes from 800 -
		// 800 / 6 in integer arithmetic.
		float onScreen = 800 + Scen.y + MyCanvas.mBall.y;
		assertTrue(onScreen >= 800 - 480 && onScreen <= 800 - 800 / 6);
		toEnd(t);
		assertTrue(MyCanvas.mBall.isDead);
		assertTrue(MyCanvas.score > 0);
		// State 2 with two children means the end panel is up over the game.
		assertEquals(2, g.state);
		assertEquals(2, t.main.getChildCount());
	}

	@Test
	public void pauseResumesOrGoesBackToTheMenu() throws Exception {
		Tiao t = start();
		MyCanvas g = Host.play(t);
		Host.frames(t, 3);
		// Pausing sets state 1, keeps a frame in ScreenBuffer and lays the pause panel over the
		// game.
		Host.touch(t, MotionEvent.ACTION_DOWN, 440, 40);
		Host.touch(t, MotionEvent.ACTION_UP, 440, 40);
		Host.idle(100);
		assertEquals(1, g.state);
		assertNotNull(g.ScreenBuffer);
		assertEquals(2, t.main.getChildCount());

		// The panel's second control resumes: state 0 and the panel is removed.
		Host.click(group(t, 1).getChildAt(1));
		assertEquals(0, g.state);
		assertEquals(1, t.main.getChildCount());

		Host.touch(t, MotionEvent.ACTION_DOWN, 440, 40);
		Host.touch(t, MotionEvent.ACTION_UP, 440, 40);
		Host.idle(100);
		// Leaving from pause returns to the menu and stops the round.
		Host.click(screen(t, 1).getChildAt(1));
		assertSame(t.menuView, t.main.getChildAt(0));
		assertTrue(g.isStop);
	}

	@Test
	public void endPanelStoresTheScoreSubmitsItAndLimitsTheName() throws Exception {
		// best is static, so it is emptied first to make the first submit below a new high.
		Leaderboard.best.clear();
		Tiao t = start();
		addScore("Ann", 99999);
		Host.play(t);
		Host.frames(t, 10);
		toEnd(t);
		ViewGroup panel = group(t, 1);
		assertEquals(Long.toString(MyCanvas.score), ((TextView) panel.getChildAt(5)).getText().toString());
		// The best shown is the largest stored total, the 99999 added before the round.
		assertEquals("99999", ((TextView) panel.getChildAt(6)).getText().toString());
		EditText name = (EditText) panel.getChildAt(7);
		assertEquals("xxx", name.getText().toString());
		// Four letters after the three of the name would make seven; the name is kept to six and a
		// toast is shown.
		for (char ch : "abcd".toCharArray()) {
			name.getText().insert(name.getSelectionEnd(), String.valueOf(ch));
		}
		assertEquals(6, name.getText().length());
		assertEquals("输入的字数不能超过6！", ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		// The first submit sets a new best with no toast; the same score again is no higher and
		// brings a toast.
		Host.click(panel.getChildAt(2));
		assertEquals(0, ShadowToast.shownToastCount());
		Host.click(panel.getChildAt(2));
		assertEquals("No more than your best score", ShadowToast.getTextOfLatestToast());

		String typed = name.getText().toString();
		// Child 8 saves the typed name, stores this round's score beside the earlier row, closes
		// the panel and starts a new round in state 0.
		Host.click(panel.getChildAt(8));
		assertEquals(typed, Pref.loadName(t));
		assertEquals(2, scoreRows());
		assertEquals(1, t.main.getChildCount());
		assertEquals(0, t.gameView.state);

		Host.launched();
		toEnd(t);
		// Going back to the menu from the end panel also stores the score, making three rows.
		Host.click(screen(t, 1).getChildAt(1));
		assertEquals(3, scoreRows());
		assertSame(t.menuView, t.main.getChildAt(0));
	}

	@Test
	public void scoresListTheTopTenHighestFirstInTheGameFont() throws Exception {
		Tiao t = start();
		// Twelve rows go in; opening the list leaves 11 in both the adapter and the store, so
		// listing also trims the store.
		long[] totals = { 30, 120, 110, 20, 100, 90, 80, 70, 60, 50, 40, 30 };
		for (int i = 0; i < totals.length; i++) {
			addScore("p" + i, totals[i]);
		}
		Host.click(((ViewGroup) t.menuView.getChildAt(0)).getChildAt(2));
		ListView list = (ListView) group(t, 0).getChildAt(1);
		assertEquals(11, list.getAdapter().getCount());
		assertEquals(11, scoreRows());
		// The first row is the highest total, 120 from p1, drawn in the game's font by MyAdapter.
		ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
		TextView name = (TextView) row.findViewById(R.id.text1);
		assertEquals("p1", name.getText().toString());
		assertEquals("120", ((TextView) row.findViewById(R.id.text2)).getText().toString());
		assertSame(t.font, name.getTypeface());

		Cursor rows = t.localAdapter.getCursor();
		// Leaving the list must close its cursor.
		Host.click(screen(t, 0).getChildAt(1));
		assertSame(t.menuView, t.main.getChildAt(0));
		assertTrue(rows.isClosed());
	}

	@Test
	public void optionsToggleSoundAndResetScores() throws Exception {
		Tiao t = start();
		addScore("Ann", 10);
		Host.click(((ViewGroup) t.menuView.getChildAt(0)).getChildAt(3));
		ViewGroup items = group(t, 0);
		// The third item shows the sound state; the second toggles it and saves the choice.
		ImageView onoff = (ImageView) items.getChildAt(2);
		assertEquals(R.drawable.soundon, resId(onoff));
		Host.click(items.getChildAt(1));
		assertFalse(Tiao.isSound);
		assertFalse(Pref.loadOption(t, "sound"));
		assertEquals(R.drawable.soundoff, resId(onoff));

		// The fourth item deletes every score row and confirms with a toast whose view is an
		// image.
		Host.click(items.getChildAt(3));
		assertEquals(0, scoreRows());
		assertTrue(ShadowToast.getLatestToast().getView() instanceof ImageView);

		Host.click(screen(t, 0).getChildAt(1));
		assertSame(t.menuView, t.main.getChildAt(0));
	}

	@Test
	public void aboutAndBack() throws Exception {
		Tiao t = start();
		Host.click(t.menuView.getChildAt(1));
		assertEquals(R.drawable.about, resId((ImageView) screen(t, 0).getChildAt(0)));
		Host.click(screen(t, 0).getChildAt(1));
		assertSame(t.menuView, t.main.getChildAt(0));
	}

	@Test
	public void helpPagesThroughFiveAndReopensOnTheLast() throws Exception {
		Tiao t = start();
		Host.click(t.menuView.getChildAt(2));
		// On the first page the back arrow is hidden; four nexts reach page five, where next hides
		// and back shows.
		ViewGroup items = group(t, 0);
		assertEquals(View.INVISIBLE, items.getChildAt(1).getVisibility());
		assertEquals(R.drawable.btn_backtomenu, resId((ImageView) screen(t, 0).getChildAt(1)));
		for (int i = 0; i < 4; i++) {
			Host.click(items.getChildAt(2));
		}
		assertEquals(R.drawable.help5, resId((ImageView) items.getChildAt(0)));
		assertEquals(View.INVISIBLE, items.getChildAt(2).getVisibility());
		assertEquals(View.VISIBLE, items.getChildAt(1).getVisibility());
		Host.click(screen(t, 0).getChildAt(1));
		assertSame(t.menuView, t.main.getChildAt(0));

		// Help reopens on the page it was left at, and stepping back shows next again.
		Host.click(t.menuView.getChildAt(2));
		items = group(t, 0);
		assertEquals(R.drawable.help5, resId((ImageView) items.getChildAt(0)));
		assertEquals(View.INVISIBLE, items.getChildAt(2).getVisibility());
		Host.click(items.getChildAt(1));
		assertEquals(R.drawable.help4, resId((ImageView) items.getChildAt(0)));
		assertEquals(View.VISIBLE, items.getChildAt(2).getVisibility());
	}

	@Test
	public void leaderboardButtonOpensTheDashboard() throws Exception {
		Tiao t = start();
		// Clears earlier logs so only the click's Dashboard log is checked.
		ShadowLog.clear();
		t.menuView.findViewById(R.id.gameCenterButton).performClick();
		assertFalse(ShadowLog.getLogsForTag("Dashboard").isEmpty());
	}

	@Test
	public void volumeKeysSetTheGameSoundLevel() throws Exception {
		Tiao t = start();
		int max = Tools.Sound.max;
		// The keys are consumed; the first up gives 9 or the maximum if lower, repeated ups stop
		// at the maximum and repeated downs stop at 0.
		assertTrue(t.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null));
		assertEquals(Math.min(9, max), Tools.Sound.volume, 0);
		for (int i = 0; i < max + 2; i++) {
			t.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null);
		}
		assertEquals(max, Tools.Sound.volume, 0);
		for (int i = 0; i < max + 2; i++) {
			assertTrue(t.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null));
		}
		assertEquals(0, Tools.Sound.volume, 0);
	}

	@Test
	public void bannerIsAddedBesideTheScreensAndLoaded() throws Exception {
		Tiao t = start();
		// The banner is the second child of main's parent, beside the screens, and reads Ad once
		// loaded.
		ViewGroup root = (ViewGroup) t.main.getParent();
		AdView ad = (AdView) root.getChildAt(1);
		assertEquals("Ad", ad.getText().toString());
	}

	@Test
	public void scoreStoreInsertsQueriesUpdatesAndDeletes() {
		ContentResolver r = resolver();
		ContentValues v = new ContentValues();
		v.put("name", "Ann");
		v.put("total", 5);
		// The first insert into an empty store gets id 1, and the returned row URI then addresses
		// that row alone.
		Uri row = r.insert(Notes.CONTENT_URI, v);
		assertEquals(1, ContentUris.parseId(row));
		v.put("total", 7);
		assertEquals(1, r.update(row, v, null, null));
		// A projection can be an SQL expression, so max(total) reads back the updated 7.
		Cursor cur = r.query(Notes.CONTENT_URI, new String[] { "max(total)" }, null, null, null);
		cur.moveToFirst();
		assertEquals(7, cur.getInt(0));
		cur.close();
		// The table URI reports a dir type and a row URI an item type.
		assertEquals("vnd.android.cursor.dir/vnd.studio.android.notes", r.getType(Notes.CONTENT_URI));
		assertEquals("vnd.android.cursor.item/vnd.studio.android.notes", r.getType(row));
		assertEquals(1, r.delete(row, null, null));
		assertEquals(0, scoreRows());
	}

	@Test
	public void closingReleasesTheScoreListGameAndSounds() throws Exception {
		Tiao t = start();
		Host.click(((ViewGroup) t.menuView.getChildAt(0)).getChildAt(2));
		// References are taken before destroy so what it releases can be checked afterwards.
		Cursor list = t.localAdapter.getCursor();
		SoundClass sound = Tools.Sound;
		SensorManager sensors = (SensorManager) t.getSystemService(Context.SENSOR_SERVICE);
		assertFalse(shadowOf(sensors).getListeners().isEmpty());
		// Destroying unregisters the sensor, closes the list's cursor, clears the jet player and
		// ball, and empties the sound pool field.
		c.destroy();
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
		assertTrue(list.isClosed());
		assertEquals(null, MyCanvas.jet);
		assertEquals(null, MyCanvas.mBall);
		java.lang.reflect.Field pool = SoundClass.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		assertEquals(null, pool.get(sound));
	}

	@Test
	public void closingBeforeTheLaunchEndsTheRoundsThreadQuietly() throws Exception {
		Tiao t = start();
		// With the first-play flag off, Play goes straight to the game with no help screen.
		Pref.saveOption(t, "first", false);
		AtomicReference<Throwable> thrown = new AtomicReference<>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// A default handler catches anything thrown on the round's thread after the activity is
		// gone.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.set(e));
		try {
			Host.click(((ViewGroup) t.menuView.getChildAt(0)).getChildAt(1));
			assertSame(t.gameView, t.main.getChildAt(0));
			c.destroy();
			// Gives the round's thread time to reach its launch after destroy.
			Thread.sleep(700);
		} finally {
			// Restored in finally so other tests keep the usual handler.
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		assertEquals(null, thrown.get());
	}
}
