/*
 * A projectile that moves in a straight line at 40 units per frame toward a target set by setGoal,
 * spinning 60 degrees each frame as it is drawn. It uses world coordinates shifted by the scroll
 * Scen.y, and Paint returns false once the projectile leaves the screen so the caller can drop it.
 */
package com.bradera.pipi_en_admob;

import android.graphics.Canvas;
import android.graphics.Matrix;

public class ZiDan {

	int type;
	float ToGoalDis;
	float x, y, speedMax;
	float[] speed = { 0, 0 };
	float disToGoal[] = { 0, 0 };

	int offset;
	int Count;

	public ZiDan(int t, float _x, float _y) {
		x = _x;
		y = _y;

		speedMax = 40;

		type = t;
		if (type == 0) {
			offset = MyCanvas.bulletBmp[0].getWidth() / 2;

		} else if (type == 1) {
			offset = MyCanvas.bulletBmp[1].getWidth() / 2;

		}

	}

	public boolean Paint(Canvas g) {
		x += speed[0];
		y += speed[1];
		// Screen y is SH + Scen.y + y, so the two vertical tests reject a position above the top
		// or below the bottom edge.
		if (x < 0 || x > Tiao.SW || Tiao.SH + Scen.y + y < 0
				|| Scen.y + y > 0) {
			return false;
		}

		Count++;

		Matrix matrix = new Matrix();

		// Rotation is about the bitmap centre (offset); the bitmap is then placed so that centre
		// lands on the projectile's position.
		matrix.postRotate(Count * 60, offset, offset);

		matrix.postTranslate(x - offset, Tiao.SH + Scen.y + y
				- offset);
		g.drawBitmap(MyCanvas.bulletBmp[type], matrix, null);

		return true;
	}

	public void setGoal(float gx, float gy) {
		disToGoal[0] = gx - x;
		disToGoal[1] = gy - y;
		ToGoalDis = (float) Math.sqrt(disToGoal[0] * disToGoal[0] + disToGoal[1]
				* disToGoal[1]);
		// The direction is normalised and scaled to speedMax; a goal 30 across and 40 down gives a
		// distance of 50 and speeds {24, 32}.
		speed[1] = speedMax * disToGoal[1] / ToGoalDis;
		speed[0] = speedMax * disToGoal[0] / ToGoalDis;
	}

}
