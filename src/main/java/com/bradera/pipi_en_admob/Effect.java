/*
 * Draws one animated sprite effect at a position, taking frame lists from MyCanvas.effectAction
 * and images from MyCanvas.effectImg by type. Each Paint call draws one frame and returns false
 * once a one-shot effect (types 0, 1 and 4) has finished, so the caller can drop it. Types 2 and 3
 * loop without end; Ball owns one of each and places them each frame. Types 1 and 4 change the
 * alpha of the shared MyCanvas.paint.
 */
package com.bradera.pipi_en_admob;

import android.graphics.Canvas;
import android.graphics.Matrix;

public class Effect 
{
	int type;
	int[] action;
	int dir;
	int actionCount;
	int width, height;
	float x, y;
	
	public Effect( int tp, int d, float px, float py )
	{
		x = px;
		y = py;
		type = tp;
		
		if( type ==0)
		{
			action = MyCanvas.effectAction[0];
			dir = d;
			width = MyCanvas.effectImg[type][0].getWidth();
		}
		else if( type ==1)
		{
			width = MyCanvas.effectImg[type][0].getWidth();
			height= MyCanvas.effectImg[type][0].getHeight();
		}
		else if( type == 2 )
		{
			action = MyCanvas.effectAction[2];
			width = MyCanvas.effectImg[type][0].getWidth();
		}
		else if( type == 3 )
		{
			action = MyCanvas.effectAction[3];
			width = MyCanvas.effectImg[type][0].getWidth();
		}
		else if( type == 4 )
		{
			width = MyCanvas.effectImg[type][0].getWidth();
			height= MyCanvas.effectImg[type][0].getHeight();
		}
	}

	public boolean Paint( Canvas g )
	{
		if( type == 0 )
		{
			// Type 0 is mirrored about its horizontal centre for DIR_RIGHT; any other dir draws
			// nothing but still advances the frame.
			if ( dir == Tools.DIR_LEFT )
			{
				g.drawBitmap(MyCanvas.effectImg[type][action[ actionCount ]],
						x, Tiao.SH+ Scen.y + y, null);
			}
			else if(dir == Tools.DIR_RIGHT )
			{
				Matrix matrix = new Matrix();
				matrix.postScale(-1, 1, width/2, 0);
				matrix.postTranslate(x, Tiao.SH+Scen.y+y);
				g.drawBitmap(MyCanvas.effectImg[type][action[ actionCount ]], matrix, null);
			}
			actionCount++;
			if( actionCount >= action.length ) return false;
		}
		else if( type == 1 )
		{
			// Type 1 fades in by 50 per frame and then out, so count 3 and count 7 both give 150,
			// while it scales up 0.25 per frame. From frame 6 a second image also grows 0.1 per
			// frame, and the effect ends after 10 frames.
			if( actionCount < 5 )
				MyCanvas.paint.setAlpha( actionCount*50 );
			else
				MyCanvas.paint.setAlpha( (10 - actionCount) * 50 );	
			
			Matrix matrix = new Matrix();
			matrix.postScale(
					(float) (1 + 0.25 * actionCount), (float) (1 + 0.25 * actionCount), 
					width/2, height/2);
			matrix.postTranslate(x-width/2, Tiao.SH+Scen.y+y-height/2);
			g.drawBitmap(MyCanvas.effectImg[type][0], matrix, MyCanvas.paint);

			if( actionCount > 5 )
			{
				matrix.reset();
				matrix.postScale( 
						1 + 0.1f * (actionCount-5), 1 +  0.1f * (actionCount-5), 
						MyCanvas.effectImg[type][1].getWidth()/2, MyCanvas.effectImg[type][1].getHeight()/2);
				matrix.postTranslate(x-MyCanvas.effectImg[type][1].getWidth()/2, 
						Tiao.SH+Scen.y+y-MyCanvas.effectImg[type][1].getHeight()/2);
				g.drawBitmap(MyCanvas.effectImg[type][1], matrix, MyCanvas.paint);
			}
			actionCount++;
			if( actionCount >= 10 ) 
				return false;
		}
		else if( type == 2 || type == 3)
		{
			g.drawBitmap( MyCanvas.effectImg[type][action[actionCount ]], 
					x-width/2,  Tiao.SH + Scen.y + y, null);
			actionCount++;
			if( actionCount >= action.length )	// action anmi End
			{
				actionCount = 0;
			}
		}
		else if (type == 4)
		{
			// Type 4 alpha drops from 200 to 110 over frames 0 to 9, then from 100 to 22 by frame
			// 49. It is placed without Scen.y, so x and y are screen coordinates.
			if( actionCount < 10 )
				MyCanvas.paint.setAlpha( 200-actionCount*10 );
			else
				MyCanvas.paint.setAlpha( 100 - (actionCount - 10) * 2 );
			Matrix matrix = new Matrix();
			matrix.postScale(
					(float) (1 + 0.25 * actionCount), (float) (1 + 0.25 * actionCount), 
					width/2, height/2);
			matrix.postTranslate(x-width/2, y-height/2);
			g.drawBitmap(MyCanvas.effectImg[type][0], matrix, MyCanvas.paint);
			
			actionCount++;
			if( actionCount >= 50 ) 
				return false;
		}
		
		return true;
	}
}
