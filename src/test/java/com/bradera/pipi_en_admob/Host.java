package com.bradera.pipi_en_admob;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Runs Tiao as the host would: its looper clock, its worker thread, its drawing. */
class Host {
	static void idle(long ms) {
		// Moves only the main looper's clock and runs what falls due; other threads need real
		// sleep.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Starts Tiao and lets the logo, the loading screen and load() run on to the main menu. */
	static ActivityController<Tiao> start() throws InterruptedException {
		return start(true);
	}

	static ActivityController<Tiao> start(boolean toMenu) throws InterruptedException {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		// Robolectric has no accelerometer by default; it is added before setup so Tiao finds one
		// when it registers its listener.
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		ActivityController<Tiao> c = Robolectric.buildActivity(Tiao.class).setup();
		if (toMenu) {
			toMenu(c.get());
		}
		return c;
	}

	/** Lets the start run on until the main menu shows. */
	static void toMenu(Tiao t) throws InterruptedException {
		// At most 600 rounds, 60 s of looper time and 12 s of real sleep for the worker thread; it
		// returns quietly on timeout.
		for (int i = 0; i < 600 && !(t.menuView != null
				&& t.main.getChildAt(0) == t.menuView
				&& t.main.getAnimation() == null); i++) {
			idle(100);
			Thread.sleep(20);
		}
	}

	/**
	 * Clicks a view and lets the screen change that it starts run to its end, giving the game's
	 * thread a little real time too, as the fades would.
	 */
	static void click(View v) throws InterruptedException {
		v.performClick();
		idle(1000);
		Thread.sleep(50);
	}

	/** Starts a round from the menu's Play button and waits for the ball's launch. */
	static MyCanvas play(Tiao t) throws InterruptedException {
		click(((ViewGroup) t.menuView.getChildAt(0)).getChildAt(1));
		// A first play opens help instead; its second child goes on to the game.
		if (t.main.getChildAt(0) != t.gameView) {
			click(((ViewGroup) t.main.getChildAt(0)).getChildAt(1));
		}
		launched();
		return t.gameView;
	}

	/** Waits for the round's thread to launch the ball. */
	static void launched() throws InterruptedException {
		// accy stays 0 until the launch; gives up after about 5 s.
		for (int i = 0; i < 500 && MyCanvas.accy == 0; i++) {
			Thread.sleep(10);
		}
	}

	/** Draws n frames of the round, each followed by what the UI thread has queued. */
	static void frames(Tiao t, int n) {
		for (int i = 0; i < n; i++) {
			frame(t);
			idle(35);
		}
	}

	/** A finger on the screen. */
	static void touch(Tiao t, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
		t.getWindow().getDecorView().dispatchTouchEvent(e);
		e.recycle();
	}

	/**
	 * Draws one frame of the whole window, as the screen would. Robolectric ends a view's fade
	 * without a frame, so main would keep the faded-out screen to draw: a device drops it then.
	 */
	static Bitmap frame(Tiao t) {
		t.main.clearDisappearingChildren();
		View d = t.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888);
		d.draw(new Canvas(b));
		return b;
	}

	/** Draws the whole window into a PNG. */
	static File snap(Tiao t, String name) throws Exception {
		Bitmap b = frame(t);
		// FileOutputStream fails if target/ doesn't exist.
		File f = new File("target", name).getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}
}
