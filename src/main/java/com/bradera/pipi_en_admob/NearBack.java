/*
 * Draws a side decoration on the left or right edge at StartY + y. Once it scrolls past -1100 or
 * 1650, changeTo moves it 2200 to 2400 the other way and picks x at random: flush with the edge,
 * or 80 pixels off screen (the more likely case). StartY is static and shared by every instance.
 */
package com.bradera.pipi_en_admob;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class NearBack 
{
	Bitmap bMap;
	
	int x, y;
	
	int dir;	
	static float StartY;
	
	public NearBack( int d, Bitmap[] map )
	{
		dir =  d;
		
		if( dir == Tools.DIR_LEFT )
		{
			bMap = map[0];
		}
		else if( dir == Tools.DIR_RIGHT )
		{
			bMap = map[1];
		}
	}
	
	public void Paint( Canvas g )
	{
		if( StartY+y < -1100 )
		{
			changeTo( Tools.DIR_DOWN );
		}
		else if( StartY+y > 1650 )
		{
			changeTo( Tools.DIR_UP );
		}
		
		g.drawBitmap(bMap, x, StartY+y, null);
	}
	
	public void changeTo( int d )
	{
		if( dir == Tools.DIR_LEFT )
		{
			if( Tools.GetRandom(0, 3) == 0 )
				x = 0;
			else 
				x = -80;
		}
		else if( dir == Tools.DIR_RIGHT )
		{
			if( Tools.GetRandom(0, 3) == 0 )
				x = Tiao.SW - bMap.getWidth();
			else 
				x = Tiao.SW - bMap.getWidth() + 80;
		}
		
		if( d == Tools.DIR_UP )
		{
			y -= Tools.GetRandom(2200, 2400);
		}
		else if( d == Tools.DIR_DOWN )
		{
			y += Tools.GetRandom(2200, 2400);
		}
	}
}
