/*
 * A platform with a landing span in data (left plus 7, right plus 7, top plus 10). Type 1 breaks
 * and type 2 slides between the screen edges, moving its prop along with it.
 */
package com.bradera.pipi_en_admob;

import android.graphics.Canvas;

public class Line 
{
	int 	x, y;
	int	Count;
	int type;
	int[]  data;
	int width;
	int dir;
	Prop  mProp;
	
	/**
	 * Shared step for every sliding line.
	 */
	static float Speed;
	public  Line(  int tp, int px, int py )
	{
		type =  tp;
		
		x = px;
		y = py;
		
		width = Scen.LineW;
		data = new int[]{ x + 7, x + 7 + width, y+10 };
	}
	
	public boolean paint( Canvas g )
	{
		if( type == 1 )
		{
			if( Count > 0 )
			{
				Count--;
				
				// Count is decremented first, so the fall per frame grows from 3 (Count 19) to 22
				// (Count 0), and paint then returns false.
				y += 20 - Count + 2;
				
				if( Count == 0 )
					return false;
			}
		}
		else if( type == 2 )
		{
			if( dir == Tools.DIR_LEFT)
			{
				x -= Speed;
				if (x <= 0 )
				{
					x = 0;
					dir = Tools.DIR_RIGHT;
				}
			}
			else if( dir == Tools.DIR_RIGHT)
			{
				x += Speed;
				if (x+width >= Tiao.SW)
				{
					x = Tiao.SW - width;
					dir = Tools.DIR_LEFT;
				}
			}
			
			data[0] = x + 7;
			data[1] = x + 7 + width;
			
			if( mProp!=null )
			{
				mProp.MoveHTo( x + width/2 );
			}
		}
		
		if( Count > 0 )
		{
			g.drawBitmap( MyCanvas.lineImg[3], 
					x, Tiao.SH+Scen.y+y, null );
		}
		else
		{
			g.drawBitmap( MyCanvas.lineImg[type], 
					x, Tiao.SH+Scen.y+y, null );
		}
		return true;
	}
	
	public boolean isOut()
	{
		// A line counts as gone once its scene position is more than 3000 below.
		if( Scen.y+y > 3000 )
			return true;
		else
			return false;
	}
	
	/**
	 * Starts the 20-frame break and clears data.
	 */
	public void Bao()
	{
		Count = 20;
		data = null;
	}
}
