package com.bradera.pipi_en_admob;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Runs Tiao as the host would: its looper clock, its worker thread, its drawing. */
class Host {
	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Starts Tiao and lets the logo, the loading screen and load() run on to the main menu. */
	static ActivityController<Tiao> start() throws InterruptedException {
		ActivityController<Tiao> c = Robolectric.buildActivity(Tiao.class).setup();
		Tiao t = c.get();
		for (int i = 0; i < 600 && !(t.menuView != null
				&& t.main.getChildAt(0) == t.menuView
				&& t.main.getAnimation() == null); i++) {
			idle(100);
			Thread.sleep(20);
		}
		return c;
	}

	/** Clicks a view and lets the screen change that it starts run to its end. */
	static void click(View v) {
		v.performClick();
		idle(1000);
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
		File f = new File("target", name).getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}
}
