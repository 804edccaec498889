/*
 * Paints the far background image, a fixed star image, and shooting stars in a far layer and a
 * near layer. A layer spawns a new star at the right edge, at a random height and speed, only when
 * it is empty and a random roll hits 0. Each star moves diagonally down-left and starts a 10-frame
 * fade once it passes a random x. When a star is removed mid-loop, i is decremented so the next
 * star is not skipped.
 */
package com.bradera.pipi_en_admob;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Vector;

public class FarBack 
{
	Bitmap[] bMap;
	Paint paint = new Paint();
	
	int x, y;
	
	boolean[] disappear;
	Vector<star> farStarV = new Vector<star>();
	Vector<star> nearStarV = new Vector<star>();
	
	float[][] pos;
	float[][] speed;
	
	int dir;

	public FarBack( Bitmap[] map )
	{
		bMap = map;
	}
	
	public void Paint( Canvas g )
	{
		g.drawBitmap(bMap[0], 0, Tiao.SH-bMap[0].getHeight(), null);
		
		for( int i = 0; i < farStarV.size(); i++ )
		{
			if( !farStarV.elementAt(i).Paint(g) )
			{
				farStarV.removeElementAt(i);
				i--;
			}
		}
		
		if( farStarV.size() == 0 && Tools.GetRandom(0, 20) == 0)
		{
			farStarV.addElement(new star  (  bMap[3], Tiao.SW, 
					Tools.GetRandom(-200, Tiao.SH- 200) , Tools.GetRandom(5, 10) ) );
		}
		
		
		g.drawBitmap(bMap[1], 30f, 30f, null);	// Stars
		
		for( int i = 0; i < nearStarV.size(); i++ )
		{
			if( !nearStarV.elementAt(i).Paint(g) )
			{
				nearStarV.removeElementAt(i);
				i--;
			}
		}
		
		if( nearStarV.size() == 0 && Tools.GetRandom(0, 10) == 0)
		{
			nearStarV.addElement( new star ( bMap[Tools.GetRandom(2, 3)], Tiao.SW, Tools.GetRandom(-200, Tiao.SH- 200) , Tools.GetRandom(15, 25) )  );
		}
	}
	
	class star
	{
		float x, y, speedX, speedY;
		int count;
		int state;
		Bitmap bMap;
		int disappearPoint;
		
		public star( Bitmap pBitmap, float px, float py, float speed )
		{
			bMap = pBitmap;
			
			x = px;
			y = py;
			
			// Direction is the vector (-49, 32) normalised, about 58.5 long; a speed of 10 gives
			// about (-8.37, 5.47) per frame.
			float dis = (float) Math.sqrt( 49*49 + 32*32 );
			speedX = -49*speed/dis; 
			speedY = 32*speed/dis;

			disappearPoint = Tools.GetRandom(-100, Tiao.SW-100 );
			
			state = 1;
		}
		
		public boolean Paint( Canvas g )
		{
			x	+= speedX;
			y	+= speedY;
			
			if( x < (-bMap.getWidth() ) )
				return false;
			else
			{
				if( state == 1 )
				{
					g.drawBitmap( bMap, x, y , null);
					
					if( x < (disappearPoint) )
						setState( 2 );
				}
				else if( state == 2 )
				{
					// count drops before drawing, so alpha goes from 225 at count 9 down to 0, and
					// then the star is removed. paint is shared by all stars of this FarBack.
					count--;
					paint.setAlpha(  count * 25 );
					g.drawBitmap( bMap, x, y , paint);
					
					if( count == 0 )
						return false;
				}
				
				return true;
			}
		}
		
		public void setState( int s )
		{
			state = s;
			
			if( state == 2 )
				count = 10;
		}
	}
}
