/*
 * Static helpers shared by the game: the sound player, random ranges, PNG loading, vector clearing
 * and a line-segment hit test.
 */
package com.bradera.pipi_en_admob;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

public class Tools {

	static SoundClass Sound;

	static final Tools self = new Tools();
	static Random ran1 = new Random();

	private Tools()// 构造函数私有，不可创建类对象
	{
	}

	public static final int GetRandom(int xiao, int da) {

		// Returns a value in the inclusive range [xiao, da]. The remainder is folded to its
		// absolute value, so GetRandom(0, 3) maps -3..3 to 0..3.
		int x = ran1.nextInt() % (da - xiao + 1);
		if (x >= 0) {
			return x + xiao;
		}
		return -x + xiao;
	}

	static int NO = -1;

	static int DIR_UP = 20;
	static int DIR_DOWN = -20;
	static int DIR_LEFT = 0;
	static int DIR_RIGHT = 1;

	// / 装载PNG图片

	static Bitmap loadPNG(Context _context, int ID) {
		Bitmap PNGImage = null;
		InputStream is = _context.getResources().openRawResource(ID);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		PNGImage = BitmapFactory.decodeStream(is, null, opts);
		// Close failures are ignored, so the decoded bitmap, or null, is still returned.
		try {
			is.close();
		} catch (IOException e) {
		}
		return PNGImage;
	}

	// / 释放 Vector 资源
	static void ReleaseV(Vector<?> v) {
		if (v != null) {
			v.removeAllElements();
		}
	}

	/**
	 * Line is {x0, y0, x1, y1} with y0 <= y1, and Coll is {left, right, y}. Returns the point
	 * where the segment crosses height Coll[2] if its x lies within [left, right], otherwise null.
	 * For example, Line {0,0,10,10} with Coll {3,8,5} gives {5,5}.
	 */
	static float[] CollLineSeg(float Line[], int Coll[]) {
		if (Coll == null)
			return null;
		if (Coll[2] < Line[1]) {
			return null;
		}
		if (Coll[2] > Line[3]) {
			return null;
		}
		// Rejects horizontal segments before dividing by their height.
		if (Line[1] == Line[3]) {
			return null;
		}
		float tempX = (Coll[2] - Line[1]) * (Line[2] - Line[0])
				/ (Line[3] - Line[1]) + Line[0];
		if (tempX < Coll[0]) {
			return null;
		}
		if (tempX > Coll[1]) {
			return null;
		}
		return new float[] { tempX, Coll[2] };
	}

}
