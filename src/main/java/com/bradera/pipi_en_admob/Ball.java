/*
 * Models the bouncing character in four forms (Type 0 to 3) and advances its physics and drawing
 * once per frame in paint. Vertical speed adds MyCanvas.accy plus thrust that depends on form and
 * prop, and is capped at speedYMax, which also drives Scen.speed; horizontal speed comes from
 * MyCanvas.accx tilt. Landing calls got, which restarts a squash animation (scaleCount for form 0,
 * action 0 for forms 2 and 3), and the end of that animation calls DunEnd to set the upward
 * bounce. addProp, changeType and setState switch prop, form and state, and each resets the
 * counters that paint later counts down.
 */
package com.bradera.pipi_en_admob;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

public class Ball
{
	float x, y;

	float speedX, speedY, speedYMax;

	boolean isDead;

	int State ;		// 0为球的正常样子,1为变大的样子,-1为透明的
	/**
	 * Frames left before paint reverts State to 0; setState sets 10 for -1, 20 for 1 and 2, 100
	 * for 3, and the prop's time for 4.
	 */
	private int stateCount;

	/**
	 * Indexed [Type][frame]; form 0 uses State as the frame, the other forms take the frame from
	 * the action table.
	 */
	private Bitmap img[][];

	int Type ;
	
	int width, height;

	Line curLine;
	private Rect rect;

	/**
	 * action[Type][actionIndex] lists frame indices into img[Type]; actionCount walks through that
	 * list one step per paint.
	 */
	private int[][][] action ;	

	int 	Count;
	int 	actionIndex;
	private int 	actionCount;
	/**
	 * Index into scaleNum; a value of 6 or more means no squash is playing, and reaching 3
	 * triggers the bounce.
	 */
	int 	scaleCount;

	Prop mProp;
	int 	propTime ;

	Effect frontEffect;
	Effect backEffect;

	public Ball( Bitmap[][] bmp, int[][][] data )
	{
		img = bmp;
		action = data;
		rect = new Rect(0, 0, 0, 0);
		frontEffect = new Effect( 2, 0, 0, 0 );
		backEffect = new Effect( 3, 0, 0, 0 );
	}

	public Rect getRect()
	{
		// Hit box relative to the feet point (x, y) at bottom centre; for example, Type 0 at (100,
		// 500) gives left 73, top 440, right 123, bottom 500. Any other Type returns the previous
		// box unchanged.
		if( Type == 0 )
		{
			rect.left =  (int)x - 27 ;
			rect.top = (int)y - 60;
			rect.right = (int)x + 23;
			rect.bottom = (int)y ;
		}
		else if( Type == 1 )
		{
			rect.left = (int)x - 120;
			rect.top = (int)y - 145;
			rect.right = (int)x + 120;
			rect.bottom = (int)y ;
		}
		else if( Type == 2 )
		{
			rect.left = (int)x - 27 ;
			rect.top = (int)y - 70;
			rect.right = (int)x + 24;
			rect.bottom = (int)y -20;
		}
		else if( Type == 3 )
		{
			rect.left = (int)x - 31 ;
			rect.top = (int)y - 95;
			rect.right = (int)x + 31;
			rect.bottom = (int)y -0;
		}
		
		return rect;
	}
	
	public void Init( float px, float py, Line pL )
	{
		x = px;
		y = py;
		isDead = false;
		speedY = 0;
		speedX = 0;

		curLine = pL;
		
		setState(0);
		changeType( 0 );
	}

	public void Die()
	{
		// Reverting the form must happen while still alive, and setState(3) must run before isDead
		// is set, because both calls do nothing once isDead is true.
		if( Type != 0 )
		{
			changeType( 0 );
		}

		setState(3);

		isDead = true;
	}
	/**
	 * Row 0 holds x scales and row 1 holds y scales for a six-frame squash and stretch, pivoting
	 * at the bottom centre.
	 */
	float[][] scaleNum = { { 1.1f, 1.2f, 1.1f, 1.0f, 0.9f, 0.95f },
			{ 0.9f, 0.8f, 0.9f, 1.0f, 1.1f, 1.05f } };

	public void paint(Canvas g)
	{
		Matrix matrix;

		// A dead ball gets a fixed slow downward speed and skips the state countdown, gravity and
		// tilt.
		if( isDead )
		{
			speedY = 1;
			speedX = 0;
		}
		else
		{
			if (stateCount > 0) {
				stateCount--;
				if (stateCount == 0)
				{
					setState(0);
				}

				// While transparent after a form change, nothing is drawn for that frame.
				if (State == -1)
				{
					return;
				}
			}

			speedY += MyCanvas.accy;

			// 牛吹风
			if (Type == 1)
			{
				// The blowing form adds -4 per frame on top of gravity, so it keeps rising, but no
				// faster than -19.
				speedY += -4f;
				if (speedY < -19)
					speedY = -19;
			}
			else if ( Type == 2 )
			{
				if (mProp != null)
				{
					propTime--;
					if ( propTime == 0 )
					{
						mProp = null;
					}
				}
			}
			else if (Type == 3)
			{
				// Near the top of the rise, with speed between -4 and 0, form 3 switches to action
				// 2.
				if (speedY > -4 && speedY < 0)
				{
					if (actionIndex != 2)
					{
						setAction(2);
					}
				}
			}
			else if (Type == 0 && mProp != null)
			{
				propTime--;

				if (propTime == 0)
				{
					mProp = null;
				}
				else
				{
					// Prop 0 gives -5.5 thrust per frame and plays its sound once at two thirds of
					// its time; for a time of 90 that happens when propTime is 60.
					if (mProp.type == 0)
					{
						speedY += -5.5f;
						if (propTime == mProp.time * 2 / 3)
							Tools.Sound.PlaySound(18);
					}
					else if (mProp.type == 2)
					{
						speedY += -4f;
						if (speedY < -33)
							speedY = -33;
					}
					else if (mProp.type == 11)
					{
						if (propTime == mProp.time * 2 / 3)
							Tools.Sound.PlaySound(17);
					}
				}
			}

			// Falling speed is capped at speedYMax, and the scene scrolls at that speed; otherwise
			// it scrolls at 2.
			if (speedY >= speedYMax)
			{
				speedY = speedYMax;
				Scen.speed = speedYMax;
			}
			else
			{
				Scen.speed = 2;
			}

			// Tilt mapping: below 0.3 is a dead zone, below 1 gives -3x, and above that gives -4x;
			// accx 0.5 gives -1.5 and accx 2 gives -8.
			float temp = Math.abs(MyCanvas.accx);
			if (temp < 0.3)
			{
				speedX = 0;
			}
			else if (temp < 1)
			{
				speedX = MyCanvas.accx * -3;
			}
			else
			{
				speedX = MyCanvas.accx * -4;
			}
		}

		if( Type == 0 )
		{
			if (mProp != null && mProp.type == 0)
			{
				backEffect.x = x;
				backEffect.y = y - 1;
				backEffect.Paint(g);
			}

			if (scaleCount < scaleNum[0].length)
			{
				// Scales about the bottom centre and then moves that point to (x, Tiao.SH + Scen.y
				// + y). The bounce starts on the third frame, so the last three squash frames play
				// while rising.
				matrix = new Matrix();
				matrix.postScale(scaleNum[0][scaleCount],
						scaleNum[1][scaleCount], width / 2, height);
				matrix.postTranslate(x - width / 2, Tiao.SH
						+ Scen.y + y - height);
				g.drawBitmap(img[Type][State], matrix, null);
				scaleCount++;
				if (scaleCount == 3)
					DunEnd();
			}
			else
			{
				g.drawBitmap(img[Type][State], x - width / 2, Tiao.SH
						+ Scen.y + y - height, null);
			}
			
			if (mProp != null && mProp.type == 2)
			{
				frontEffect.x = x;
				frontEffect.y = y-90;
				frontEffect.Paint(g);
			}
		}
		else if( Type == 1 )
		{
			g.drawBitmap(img[Type][action[Type][actionIndex ][actionCount]],
					   x - width/2,  Tiao.SH+  Scen.y + y - height, null);
			actionCount++;
			
			if( actionCount >= action[Type][actionIndex ].length )
				actionCount = 0;
		}
		else if( Type == 2 )
		{
			g.drawBitmap(img[Type][action[Type][actionIndex ][actionCount]], x - width/2, 
					Tiao.SH+Scen.y + y - height, null);
			actionCount++;
			
			// Form 2 sequence: action 0 (landing) bounces and moves to 1, then 2, and 2 repeats
			// until the fall speed exceeds 2, when it moves to 3, which loops.
			if( actionCount >= action[Type][actionIndex ].length )	// action anmi End
			{
				if( actionIndex == 0 )
				{ 
					DunEnd();
					setAction( 1 );
				}
				else if( actionIndex == 1 )
				{
					setAction( 2 );
				}
				else if( actionIndex == 2 )
				{
					if( speedY > 2 )
					{
						setAction( 3 );
					}
					else
					{
						setAction( 2 );
					}
				}
				else if( actionIndex == 3 )
				{
					setAction( 3 );
				}
			}
		}
		else if( Type == 3 )
		{
			g.drawBitmap(img[Type][action[Type][actionIndex ][actionCount]], x - width/2, 
					Tiao.SH+ Scen.y + y - height, null);
			actionCount++;
			
			// Form 3 sequence: 0 bounces and moves to 1, which loops; 2 moves to 3, which loops.
			if( actionCount >= action[Type][actionIndex ].length )	// action anmi End
			{
				if( actionIndex == 0 )
				{ 
					DunEnd();
					setAction( 1 );
				}
				else if( actionIndex == 1 )
				{
					setAction( 1 );
				}
				else if( actionIndex == 2 )
				{
					setAction( 3 );
				}
				else if( actionIndex == 3 )
				{
					setAction( 3 );
				}
			}
		}
	}
	
	public void setAction(int  act)
	{
		actionIndex = act;
		actionCount = 0;
		
		// Form 3 is drawn 138 tall during action 0 and 95 tall otherwise, which keeps the sprite
		// bottom-aligned at y.
		if( Type == 3 )
		{
			if( act == 0 )
				height = 138;
			else
				height = 95;
		}
	}

	/**
	 * Landing on line pL. Form 0 plays the hard-landing sound above speed 15 and the soft one
	 * otherwise, skipped while holding prop 1, then restarts the squash; forms 2 and 3 restart
	 * action 0, and form 1 has no landing animation.
	 */
	public void got( float px, float py, Line pL )
	{
		x = px;
		y = py;
		curLine = pL;

		if (Type == 0)
		{
			if (mProp == null || mProp.type != 1)
			{
				if (speedY > 15)
				{
					Tools.Sound.PlaySound(7);
				}
				else
				{
					Tools.Sound.PlaySound(11);
				}
			}
			scaleCount = 0;
		}
		else if( Type == 2 )
		{
			setAction( 0 );
		}
		else if (Type == 3)
		{
			setAction(0);
			Tools.Sound.PlaySound(20);
		}
	}

	private void DunEnd()
	{
		// Bounce speeds for speedYMax 20: -20 normally, -30 with prop 1, -40 with prop 11, and -26
		// for form 2 without prop 11. Forms 2 and 3 drop prop 11 once used, while form 0 keeps it
		// until propTime runs out.
		if( Type == 0 )
		{
			if( mProp != null && mProp.type == 1 )
			{
				speedY = -speedYMax * 1.5f;
				Tools.Sound.PlaySound(6);
			}
			else if (mProp != null && mProp.type == 11)
			{
				Tools.Sound.PlaySound(1);
				speedY = -speedYMax * 2;
				mProp.setAction(1);
			}
			else
			{
				speedY = -speedYMax;
			}
		}
		else if( Type == 2 )
		{
			if( mProp != null && mProp.type == 11)
			{
				Tools.Sound.PlaySound(1);
				speedY = -speedYMax * 2;
				mProp.setAction(1);
				mProp = null;
			}
			else
			{
				speedY = -speedYMax * 1.3f;
				Tools.Sound.PlaySound(19);
			}
		}
		else if (Type == 3)
		{
			if (mProp != null && mProp.type == 11)
			{
				Tools.Sound.PlaySound(1);
				speedY = -speedYMax * 2;
				mProp.setAction(1);
				mProp = null;
			}
			else
			{
				speedY = -speedYMax;
			}
		}
	}

	/**
	 * Like got, but with no line change and no sound.
	 */
	public void gotProp( float px, float py )
	{
		x = px;
		y = py;

		if( Type == 0 )
		{
			scaleCount = 0;
		}
		else if( Type == 2 || Type == 3)
		{
			setAction( 0 );
		}
	}
	
	/**
	 * Puts the effect origin at the body's vertical middle, in screen coordinates.
	 */
	public void PosEffect( effectPangzi ep )
	{
		ep.ox = (int)x;
		ep.oy = (int)( Tiao.SH + Scen.y + y-height/2);
	}
	
	public boolean isHurt()
	{
		// Prop types above 20 count as hurting props.
		return mProp != null && mProp.type > 20;
	}
	
	/**
	 * False while transparent, during form 0's squash until scaleCount passes 3, and during action
	 * 0 of forms 2 and 3; a hurting prop returns true before those checks.
	 */
	public boolean isNormalMove()
	{
		if( State == -1 )
		{
			return false;
		}
		else if( isHurt() )
		{
			return true;
		}
		
		if( Type == 0 )
		{
			if( scaleCount <= 3 )
				return false;
		}
		else if( Type == 2 || Type == 3)
		{
			if( actionIndex == 0 )
				return false;
		}
		
		return true;
	}
	
	/**
	 * Prop type ranges: 0 to 10 are boosts, 11 to 20 include the double-bounce prop 11, and 21 to
	 * 30 hurt. Form 0 keeps every prop and starts its propTime; the other forms only count
	 * achievements for boosts, keep prop 11, and accept hurting props only in form 2.
	 */
	public void addProp( Prop pP )
	{
		if( Type == 0 )
		{
			mProp = pP;
			
			if( mProp.type <= 10 )
			{
				if( mProp.type == 0 )
				{
					speedY = 0;
					Tools.Sound.PlaySound(4);
					MyCanvas.Achievement[0]++;
				}
				else if( mProp.type == 1 )
				{
					// setState(4) reads mProp.time, so mProp must already be assigned, as it is
					// above.
					setState( 4 );
					MyCanvas.Achievement[1]++;
				}
				else if( mProp.type == 2 )
				{
					speedY = 0;
					Tools.Sound.PlaySound(5);
					MyCanvas.Achievement[2]++;
				}
			}
			else if( mProp.type <= 20 )
			{
				if (mProp.type == 11)
				{
					MyCanvas.Achievement[3]++;
				}
			}
			else if( mProp.type <= 30 )
			{
				// A hurting prop stops the ball, cancels any squash in progress and shows state 1.
				speedY = 0;
				scaleCount = scaleNum[0].length;
				Tools.Sound.PlaySound(3);
				setState( 1 );
			}

			propTime = mProp.time;
		}
		else
		{
			if( pP.type <= 10 )
			{
				if( pP.type == 0 )
				{
					MyCanvas.Achievement[0]++;
				}
				else if( pP.type == 1 )
				{
					MyCanvas.Achievement[1]++;
				}
				else if( pP.type == 2 )
				{
					MyCanvas.Achievement[2]++;
				}
			}
			else if( pP.type <= 20 )
			{
				if (pP.type == 11)
				{
					mProp = pP;
					MyCanvas.Achievement[3]++;
					propTime = pP.time;
				}
			}
			else if( pP.type <= 30 && Type == 2 )
			{
				mProp = pP;

				propTime = pP.time;

				speedY = 0;

				Tools.Sound.PlaySound(3);
				
				setAction( 3 );
			}
		}
	}

	/**
	 * Does nothing when dead. A change clears the prop, cancels the squash by setting scaleCount
	 * to 6, and for a nonzero form hides the ball for 10 frames.
	 */
	public void changeType( int t )
	{
		if( !isDead )
		{
			scaleCount = scaleNum[0].length;

			if ( t != 0)
			{
				setState(-1);
			}
			if( mProp != null )
			{
				mProp = null;
			}

			Type = t;
			
			if( Type == 0 )
			{
				width = 79;
				height = 69;
			}
			else if( Type == 1 )
			{
				width = 278;
				height = 145;
				setAction( 0 );
			}
			else if( Type == 2 )
			{
				width = 72;
				height = 78;
				
				if( scaleCount <= 3 )
					setAction( 0 );
				else
				{
					// Forms 2 and 3 choose action 1 when rising (form 2 also speeds the rise by
					// 1.3) and action 3 when falling; at exactly zero speed the action is left
					// unchanged.
					if( speedY < 0 )
					{
						speedY *= 1.3f;
						setAction( 1 );
					}
					else if( speedY > 0 )
					{
						setAction( 3 );
					}
				}
			}
			else if (Type == 3)
			{
				width = 142;
				height = 138;
				
				if( scaleCount <= 3 )
					setAction( 0 );
				else
				{
					if( speedY < 0 )
					{
						setAction( 1 );
					}
					else if( speedY > 0 )
					{
						setAction( 3 );
					}
				}
			}
		}
	}

	/**
	 * Ignored once dead; states other than -1 to 4 only change State, and form 0 returns to the
	 * 69-pixel height on state 0.
	 */
	public void setState(int  s)
	{
		if( !isDead )
		{
			State = s;
			if( State == -1 )
			{
				stateCount = 10;
			}
			else if( State == 0 )
			{
				stateCount = 0;
				if( Type == 0 )
				{
					height = 69;
				}
			}
			else if( State == 1 )
			{
				stateCount = 20;
			}
			else if( State == 2 )
			{
				stateCount = 20;
				Tools.Sound.PlaySound(15);
			}
			else if( State == 3 )
			{
				stateCount = 100;
			}
			else if( State == 4 )
			{
				height = 110;
				stateCount = mProp.time;
			}
		}
	}

	public void release()
	{
	}
}
