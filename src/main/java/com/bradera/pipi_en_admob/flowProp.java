package com.bradera.pipi_en_admob;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * A sprite that drops in from above the visible area when spawned and then sways left and right
 * while moving up. It stays active while state is 1 and can be tested for overlap with the ball.
 */
public class flowProp {
	private int actionCount;// 动作播放索引 播放帧数
	int type;
	float x, y;
	float speedx, speedy;
	int state;
	Bitmap[][] bmp;
	private int[] action;
	float accX;
	int w, h;
	Rect rect;

	public flowProp(Bitmap img[][]) {
		this.bmp = img;
		speedy = -4;
		rect = new Rect(0,0,0,0);
		// Each image index appears twice, so every bitmap frame is held for two paints.
		action = new int[] { 0, 0, 1, 1 };
	}

	public void relive(int t) {
		// Ignored while a prop is already active or when the ball's Type is not 0.
		if (state == 0&&MyCanvas.mBall.Type==0) {
			type = t;
			if (Tools.GetRandom(0, 1) == 0) {
				speedx = -15;
				accX = -1;
			} else {
				speedx = 15;
				accX = 1;
			}
			x = Tiao.SW / 2;
			y = -Tools.GetRandom(100, 200) - Tiao.SH
					- Scen.y;
			state = 1;
			w = bmp[type][0].getWidth();
			h = bmp[type][0].getHeight();

		}
	}

	public void Paint(Canvas g) {
		if (state == 1) {
			speedx += accX;
			// Speed swings between about -16 and 16: starting at 15 with accX 1 it reaches 16, the
			// acceleration flips, and it slides down to -16 before flipping back.
			if (speedx > 15 || speedx < -15) {
				accX = -accX;
			}
			x += speedx;
			y += speedy;
			if (Scen.y + y > Tiao.SH
					|| Tiao.SH + Scen.y + y < -Tiao.SH) {
				state = 0;
			}
			actionCount++;
			if (actionCount >= action.length) {
				actionCount = 0;
			}

			g.drawBitmap(bmp[type][action[actionCount]], x - w / 2,
					Tiao.SH + Scen.y + y - h / 2, null);
		}
	}

	public boolean Check(Ball ball) {
		if (state == 0)
			return false;
		// The hit box is 5 pixels smaller than the image on each side and uses y without the
		// Tiao.SH + Scen.y screen offset applied in Paint.
		rect.left =(int)x - w / 2 + 5;
		rect.right = (int)x + w / 2 - 5;
		rect.top = (int)y - h / 2 + 5;
		rect.bottom = (int)y + h / 2 - 5;
		return Rect.intersects(rect,ball.getRect());
	}
}
