/*
 * Checks the round's physics and rules by stepping a loaded game by hand. Each test starts Tiao
 * through Host, resets the round with initGame, then advances it with DataRun, onDraw or an
 * object's own paint on an off-screen canvas. The ball, gravity, tilt, score and jet player are
 * static on MyCanvas, so load() sets them again before every test and close() destroys the
 * activity after it.
 */
package com.bradera.pipi_en_admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.JetPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The game's rules, on the game view that Tiao loads, one step at a time. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameRulesTest {
	ActivityController<Tiao> c;
	MyCanvas g;
	Ball b;
	Line first;
	/**
	 * Its 480 by 800 size matches the widths and heights that the edge, wrap and placement asserts
	 * below use.
	 */
	Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));

	@Before
	public void load() throws Exception {
		c = Host.start();
		g = c.get().gameView;
		g.initGame();
		b = MyCanvas.mBall;
		// A fixed top speed makes bounces predictable: a plain bounce ends at -38, and the prop
		// bounces of -57 and -76 are 1.5 and 2 times that.
		b.speedYMax = 38;
		// Host.launched treats a zero accy as not yet launched, so setting it here lets the ball
		// fall at once.
		MyCanvas.accy = 2.4f;
		first = g.mScen.lineV.firstElement();
	}

	@After
	public void close() {
		c.destroy();
	}

	/** Puts the ball just above the first platform, falling. */
	void aboveFirst() {
		b.x = first.x + first.width / 2;
		// data holds the landing span as left x, right x and height, as CollLineSeg takes it; 5
		// above it with speedY 10, one step crosses it.
		b.y = first.data[2] - 5;
		b.speedY = 10;
	}

	void paint(int frames) {
		for (int i = 0; i < frames; i++) {
			b.paint(canvas);
		}
	}

	@Test
	public void ballLandsOnAPlatformAndBouncesAfterItsSquash() {
		// Landing snaps y to the span's height and starts a squash: speedY stays positive for two
		// frames, becomes -38 on the third, and normal movement resumes on the fourth.
		aboveFirst();
		g.DataRun();
		assertEquals(first.data[2], b.y, 0);
		assertSame(first, b.curLine);
		assertFalse(b.isNormalMove());
		paint(2);
		assertTrue(b.speedY > 0);
		paint(1);
		assertEquals(-38, b.speedY, 0);
		paint(1);
		assertTrue(b.isNormalMove());
	}

	@Test
	public void springAndStarPropsStrengthenTheBounceAndTheRocketIsCapped() {
		// Each pair is a prop type and the speedY expected three frames after landing with it.
		int[][] bounces = { { 1, -57 }, { 11, -76 } };
		for (int[] p : bounces) {
			// Clears the previous pass's prop so the two bounces do not mix.
			b.mProp = null;
			b.addProp(new Prop(p[0], (int) b.x, (int) b.y));
			b.got(b.x, b.y, first);
			paint(3);
			assertEquals(p[1], b.speedY, 0);
		}
		b.mProp = null;
		b.scaleCount = 6;
		b.addProp(new Prop(2, (int) b.x, (int) b.y));
		assertEquals(0, b.speedY, 0);
		paint(25);
		assertEquals(-33, b.speedY, 0);
	}

	@Test
	public void enemyHurtsTheBallWhichThenFallsThroughPlatforms() {
		b.addProp(new Prop(23, (int) b.x, (int) b.y));
		assertTrue(b.isHurt());
		assertEquals(1, b.State);
		assertEquals(0, b.speedY, 0);
		aboveFirst();
		g.DataRun();
		// The full 10-pixel step is taken with no landing, ending 5 below the span instead of on
		// it.
		assertEquals(first.data[2] + 5, b.y, 0);
	}

	@Test
	public void breakingPlatformBreaksUnderTheBallAndFallsAway() {
		first.type = 1;
		aboveFirst();
		g.DataRun();
		assertNull(first.data);
		assertEquals(first.y + 10 + 5, b.y, 0);
		// paint returns true while the platform should still be drawn; the twentieth call returns
		// false.
		for (int i = 0; i < 19; i++) {
			assertTrue(first.paint(canvas));
		}
		assertFalse(first.paint(canvas));
	}

	@Test
	public void movingPlatformTurnsAtBothEdgesAndCarriesItsLandingSpan() {
		Line l = new Line(2, 1, 0);
		l.dir = Tools.DIR_LEFT;
		l.paint(canvas);
		assertEquals(0, l.x);
		assertEquals(Tools.DIR_RIGHT, l.dir);
		// One pixel short of the right edge, so a single step reaches it, is clamped to 480 minus
		// the width, and turns back.
		l.x = 480 - l.width - 1;
		l.paint(canvas);
		assertEquals(480 - l.width, l.x);
		assertEquals(Tools.DIR_LEFT, l.dir);
		assertEquals(l.x + 7, l.data[0]);
	}

	@Test
	public void tiltHasADeadZoneAndTheBallWrapsAtTheEdges() {
		// Each pair is a tilt and the speedX it gives; 0.2 falls inside the dead zone and yields
		// 0.
		float[][] tilts = { { 0.2f, 0 }, { 0.5f, -1.5f }, { 2f, -8f } };
		for (float[] t : tilts) {
			MyCanvas.accx = t[0];
			paint(1);
			assertEquals(t[1], b.speedX, 0.001);
		}
		// Rising, so no platform catches it; at x 3 it comes out at 475 on the right.
		b.x = 3;
		b.speedY = -10;
		g.DataRun();
		assertEquals(480 - 5, b.x, 0);
	}

	@Test
	public void timeBarRunsUnderTheWaterAndKillsTheBallAtZero() {
		// Water 100 above the ball sets state 1; water level with the ball sets state 3, which ten
		// paints bring back to 0.
		g.waterY = b.y - 100;
		g.DataRun();
		assertEquals(1, g.mTimeBar.state);
		g.waterY = b.y;
		g.DataRun();
		assertEquals(3, g.mTimeBar.state);
		for (int i = 0; i < 10; i++) {
			g.mTimeBar.paint(canvas);
		}
		assertEquals(0, g.mTimeBar.state);

		g.mTimeBar.setState(1);
		for (int i = 0; i < 10; i++) {
			g.mTimeBar.paint(canvas);
		}
		assertEquals(2, g.mTimeBar.state);
		// In state 2, 99 paints leave the ball alive and the hundredth kills it.
		for (int i = 0; i < 99; i++) {
			g.mTimeBar.paint(canvas);
		}
		assertFalse(b.isDead);
		g.mTimeBar.paint(canvas);
		assertTrue(b.isDead);
		assertEquals(3, b.State);
	}

	@Test
	public void bulletThatHitsAnEnemyMakesItDisappear() {
		Prop enemy = new Prop(23, first.x + 45, first.y + 7);
		g.mScen.propV.addElement(enemy);
		// Started 10 above the enemy, the bullet hits it within one DataRun.
		ZiDan shot = new ZiDan(1, enemy.x, enemy.y - 10);
		g.zidanV.addElement(shot);
		g.DataRun();
		assertEquals(-1, enemy.state);
		assertTrue(g.zidanV.isEmpty());
		for (int i = 0; i < 9; i++) {
			assertTrue(enemy.paint(canvas));
		}
		assertFalse(enemy.paint(canvas));
	}

	@Test
	public void powerUpChangesTheFormUntilItsJetSegmentEnds() throws Exception {
		g.changeProp.relive(0);
		g.changeProp.x = b.x;
		g.changeProp.y = b.y - 30;
		b.speedY = -10;
		g.DataRun();
		assertEquals(1, b.Type);
		assertEquals(0, g.changeProp.state);

		// The game's JET listener is private on JetPlayer, so reflection fetches it to fire
		// segment events by hand; the form holds through two events and returns to 0 on the third.
		java.lang.reflect.Field f = JetPlayer.class.getDeclaredField("mJetEventListener");
		f.setAccessible(true);
		JetPlayer.OnJetEventListener events = (JetPlayer.OnJetEventListener) f.get(MyCanvas.jet);
		for (int i = 0; i < 2; i++) {
			events.onJetEvent(MyCanvas.jet, (short) 2, (byte) 0, (byte) 0, (byte) 80, (byte) 80);
		}
		assertEquals(1, b.Type);
		events.onJetEvent(MyCanvas.jet, (short) 2, (byte) 0, (byte) 0, (byte) 80, (byte) 80);
		assertEquals(0, b.Type);
	}

	@Test
	public void passingTheBestSavedScoreSetsOffFireworksOnce() {
		JobsTest.addScore("Ann", 100);
		g.initGame();
		assertEquals(1, g.scoresMap.size());
		// Rising 150 above the start gives a score of 150, past the saved 100, so the first onDraw
		// starts the fireworks.
		b.y = g.BallOY - 150;
		b.speedY = -10;
		g.onDraw(canvas);
		assertTrue(g.lihua.isalive);
		assertEquals(150, MyCanvas.score);
		g.lihua.stop();
		g.onDraw(canvas);
		assertFalse(g.lihua.isalive);
	}

	@Test
	public void scenLaysPlatformsInsideTheEdgesAndPropsOnThem() {
		Scen s = g.mScen;
		assertEquals(480 / 2 - Scen.LineW / 2, first.x);
		assertEquals(-800 / 4, first.y);
		assertTrue(s.LastLineY + Scen.y <= -800);
		// 200 scrolls of 20 move the view 4000 pixels; buildLine must keep lines a full screen
		// ahead, inside the 10-pixel margins, with each prop centred on its line and linked back
		// from it.
		for (int k = 0; k < 200; k++) {
			Scen.y += 20;
			s.buildLine();
		}
		assertTrue(s.LastLineY + Scen.y <= -800);
		assertTrue(s.LineCount >= 20);
		for (Line l : s.lineV) {
			assertTrue(l.x >= 10 && l.x <= 480 - 10 - Scen.LineW);
		}
		assertFalse(s.propV.isEmpty());
		for (Prop p : s.propV) {
			assertSame(p, p.mLine.mProp);
			assertEquals(p.mLine.x + Scen.LineW / 2, p.x);
		}
	}
}
