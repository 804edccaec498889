package com.bradera.pipi_en_admob;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * An image button with a rectangular touch area; the image is centered inside that area and swaps
 * to a pressed image while isPressed is set.
 */
public class myButton {

	Bitmap bmp[],otherBmp;//bmp[0]，为松开按钮时的样式 bmp[1]，按住该按钮时的样式
	/*
	 * 
	 * 游戏选择文字按钮的编号
	 */
	static final int PAUSE =6;

	int x, y;
	int ID;
	boolean isPressed;
	Rect clickRect;// 反映该按钮的点击区域
	/*
	 * 
	 * 该按钮的生成方法，az_x=点击区域左上角x坐标；az_y=点击区域左上角y坐标；w=按钮的宽度；
	 * h=按钮的高度；i=该按钮的样式（img数组）
	 */
	public myButton(int id, int az_x, int az_y, int w, int h, Bitmap i[]) {
		ID = id;
		// Centers the image in the click area: with az_x 10, w 100 and an image 40 wide, x = 50 +
		// 10 - 20 = 40.
		x = w / 2 + az_x - i[0].getWidth() / 2;
		y = h / 2 + az_y - i[0].getHeight() / 2;
		bmp = i;
		clickRect = new Rect(az_x, az_y, az_x + w, az_y + h);

	}

	public void paint(Canvas g) {
		if (isPressed)
			g.drawBitmap(bmp[1], x, y, null);

		else
			g.drawBitmap(bmp[0], x, y, null);

	}

	public boolean isContains(int X, int Y) {
		return clickRect.contains(X, Y);
	}
	/**
	 * Tests against the click area enlarged by more pixels on every side, and builds a new Rect on
	 * each call.
	 */
	public boolean isContains(int X, int Y,int more) {
		Rect temp = new Rect(clickRect.left-more, clickRect.top-more,
				clickRect.right+more, clickRect.bottom+more);
		return temp.contains(X, Y);
	}

}
