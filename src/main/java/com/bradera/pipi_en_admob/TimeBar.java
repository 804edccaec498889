/*
 * Draws a vertical countdown gauge through a four-state cycle: 0 hidden, 1 fading in, 2 counting
 * down, 3 fading out. Each paint call advances one frame. When the countdown in state 2 reaches
 * zero, the game's queue is cleared, sound 12 plays and the ball dies.
 */
package com.bradera.pipi_en_admob;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class TimeBar {

	int x, y;
	Bitmap[] img;
	int timeMax;
	int time;
	int state;
	int Count;
	Paint paint;

	public TimeBar(Bitmap[] t, int tim, int _x, int _y) {
		// The given point is the gauge's bottom-right corner.
		x = _x - t[0].getWidth();
		y = _y - t[0].getHeight();
		timeMax = tim;
		img = t;
		setState(0);
		paint = new Paint();
	}

	public void paint(Canvas g) {

		if (state == 0) {
			return;
		}

		if (state == 1) {
			Count++;
			// Alpha rises 25 per frame and reaches 250 at the tenth frame, when the countdown
			// starts.
			paint.setAlpha(Count * 25);
			if (Count == 10) {
				setState(2);
			}

			g.drawBitmap(img[0], x, y, paint);
			g.drawBitmap(img[1], x, y, paint);

			return;
		}
		if (state == 2) {

			int h = 190;
			if (time > 0) {
				time--;
				// Time is scaled to a 190-pixel bar over 100 ticks; at time 50, h is 95, and only
				// the lower half of the fill image is drawn through the clip.
				h = 190 - time * 190 / 100;
				if (time == 0) {
					MyCanvas.jet.clearQueue();
					Tools.Sound.PlaySound(12);
					MyCanvas.mBall.Die();
				}
			}

			g.drawBitmap(img[0], x, y, null);
			g.save();
			g.clipRect(x, y + h, x + 30, y + 190);

			g.drawBitmap(img[1], x, y, null);
			g.restore();

			return;
		}

		if (state == 3) {
			Count++;
			paint.setAlpha(255 - Count * 25);
			if (Count == 10) {
				setState(0);
			}

			int h = 190 - time * 190 / 100;
			g.drawBitmap(img[0], x, y, paint);
			g.save();
			g.clipRect(x, y + h, x + 30, y + 190);

			g.drawBitmap(img[1], x, y, paint);
			g.restore();

			return;
		}
	}

	public void setState(int s) {
		Count = 0;
		state = s;
		if (state == 1) {
			time = timeMax;
		} else if (state == 0) {
			// Hidden resets time to -1 so a later state 2 does nothing until state 1 reloads
			// timeMax.
			time = -1;
		}
	}
}
