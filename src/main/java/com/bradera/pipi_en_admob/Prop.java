/*
 * Models one prop in the scrolling scene: a static item (types below 10), an animated star with a
 * collision line segment (type 11), or an animated creature (type 23) that paces around its start
 * column and strikes at the ball. The constructor picks sprites and a collision Rect from MyCanvas
 * tables by type. paint draws each frame and then advances the animation, returning false once a
 * removed prop has finished blinking. CollCheck turns the creature toward MyCanvas.mBall and
 * starts its strike through setAction, while disappear moves a prop into the blink-out state -1.
 */
package com.bradera.pipi_en_admob;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

public class Prop{
	
	int x,y;
	int OX;               //original x position
	int type,time;        //type of the props
	float speed;
	
	int width, height;          //size of the sprites
	int dir;
	int state;         //state of the sprites
	private int[][]action;
	private int actionCount;
	private int deadIndex; //the picture of disappear
	
	private int[] data; //collision line segment
	Rect rect;           //collision area of the sprites
	
	Line mLine = null;
	
	private int Count;
	
	Bitmap img[];
	
	//Constructor of props
	public Prop(int tp, int px, int py)
	{
		this.x = px;
		// y is the bottom edge used for drawing and for the Rect, placed 3 below the given
		// position.
		this.y = py+3;
		this.type = tp;
		if(type == 23)
		{
			this.OX = this.x;
			this.time = 20;
			this.img = MyCanvas.propImg[6];
			this.speed = 2;
			
			this.action=MyCanvas.propAction[0];
			
			this.width = 106;
			this.height = img[0].getHeight();
			// The creature's Rect is a fixed 80 wide, centred on x, rather than its 106 sprite
			// width; paint and MoveHTo keep it centred as x changes.
			this.rect = new Rect(this.x-40,this.y-this.height,this.x+40,this.y);
		}
		
		else
		{
			if(type == 0)
			{
				this.time = 30;
				this.img = MyCanvas.propImg[0];
			}
			else if(type == 1)
			{ 
				this.time = 200;
				this.img = MyCanvas.propImg[1];
			}
			else if(type == 2)
			{
				this.time = 100;
				this.y = y-2;
				this.img = MyCanvas.propImg[2];
			}
			else if(type == 11)
			{
				//forSTAR
				this.time = 20;
				this.data = new int[]{this.x-22,this.x+22,this.y-25};
				this.img = MyCanvas.propImg[3];
				this.action = MyCanvas.propAction[1];
			}
			
			//initialize the height and width
			this.width = img[0].getWidth();
			this.height = img[0].getHeight();
			// The Rect is inset 5 at each side and 10 at top and bottom; for example x=100, y=200
			// with a 40x50 sprite gives (85,160,115,190).
			this.rect = new Rect(this.x-this.width/2+5,this.y-this.height+10,this.x+this.width/2-5,this.y-10);
		} 
	}
	
	
	//draw props on the canvas
	public boolean paint(Canvas g)
	{
		//simple props
		if(this.type < 10)
		{
			g.drawBitmap(img[0],this.x-width/2,Tiao.SH+Scen.y+y-height,null);
		}
		//star
		else if(this.type == 11)
		{  
			g.drawBitmap(img[action[this.state][this.actionCount]],this.x-this.width/2,Tiao.SH+Scen.y+y-height,null);
		}
		else
		{
			//animated prop, mirrored when facing right
			Matrix matrix = new Matrix();
			if(this.dir == Tools.DIR_RIGHT)
			{
				// Mirrors around the sprite's horizontal centre, then moves it to the same spot
				// the unmirrored draw uses.
				matrix.postScale(-1, 1, this.width/2, 0);
				matrix.postTranslate(this.x-width/2,Tiao.SH+Scen.y+y-height);
			}
			
			if(this.state == -1)
			{
				this.Count--;
				// Blinks by drawing only on even Count: disappear sets 10, so frames are drawn at
				// 8, 6, 4, 2 and 0, and at 0 paint returns false so the caller can drop the prop.
				if(Count%2!=1)
				{
					if(this.dir == Tools.DIR_LEFT)
					{
						g.drawBitmap(img[this.deadIndex],this.x-width/2,Tiao.SH+Scen.y+y-height,null);
					}
					else
					{
						g.drawBitmap(img[this.deadIndex],matrix,null);
					}
						
				}
				if(Count==0)
				{
					return false;
				}
			}
			else if(this.dir == Tools.DIR_LEFT)
			{
				g.drawBitmap(img[action[this.state][this.actionCount]],this.x-this.width/2,Tiao.SH+Scen.y+y-height,null);
			}
			else
			{
				g.drawBitmap(img[action[this.state][this.actionCount]],matrix,null);
			}
		}
		//advance the animation
		if(this.type == 11)
		{
			this.actionCount++;
			if(actionCount>=action[this.state].length)
			{
				if(this.state == 0)
				{
					this.setAction(0);
				}
				else if(this.state == 1)
				{
					this.setAction(0);
				}
			}
		}
		else if(this.type ==23 && this.state != -1)
		{
			// Count is the cooldown that a strike sets to 20; setAction refuses state 2 until it
			// has counted back down to 0.
			if(Count>0)
				Count--;
			this.actionCount++;
			if(this.actionCount>=action[this.state].length)
			{
				if(this.state == 0)
				{
					// At the end of the idle loop the creature may start pacing, choosing
					// whichever of states 3 or 4 moves x up when x <= OX and down otherwise;
					// failing that it may play state 1 or idle again.
					if(Tools.GetRandom(0, 2)==0)
					{
						if(this.dir == Tools.DIR_LEFT)
						{
							if(this.x<=OX)
							{
								this.setAction(4);
							}
							else
								this.setAction(3);
						}
						else if(this.dir == Tools.DIR_RIGHT)
						{
							if(this.x<=OX)
							{
								this.setAction(3);
							}
							else
								this.setAction(4);
						}
					}
					else if(Tools.GetRandom(0, 3)==0)
					{
						this.setAction(1);
					}
					else	
						this.setAction(0);
				}
				else if(this.state == 1)
				{
					this.setAction(0);
				}
				else if(this.state == 2)
				{
					this.setAction(0);
				}
				else if(this.state == 3)
				{
					if(this.dir == Tools.DIR_LEFT)
					{
						// A pace replays until x reaches its bound of OX-10 or OX+10, then returns
						// to idle.
						if(this.x == OX-10)
							this.setAction(0);
						else
							this.setAction(state);
					}
					else if(this.dir == Tools.DIR_RIGHT)
					{
						if(this.x == OX+10)
							this.setAction(0);
						else
							this.setAction(state);
					}
				}
				else if(this.state == 4)
				{
					if(this.dir == Tools.DIR_LEFT)
					{
						if(this.x == OX+10)
							this.setAction(0);
						else
							this.setAction(state);
					}
					else if(this.dir == Tools.DIR_RIGHT)
					{
						if(this.x == OX-10)
							this.setAction(0);
						else
							this.setAction(state);
					}
				}
			}
			else
			{
				if(this.state == 3)
				{
					// Frames 4 to 10 and frames from 14 on hold still; the other frames step x by
					// 2, clamped to OX±10.
					if(this.actionCount>=4 && this.actionCount<=10 || this.actionCount>=14)
					{
						
					}
					else if(this.dir == Tools.DIR_LEFT)
					{
						this.x-=2;
						if(this.x < OX-10)
							this.x = OX-10;
					}
					else if(this.dir == Tools.DIR_RIGHT)
					{
						this.x+=2;
						if(this.x > OX+10)
							this.x = OX+10;
					}
				}
				else if(this.state == 4)
				{
					if(this.actionCount>=4 && this.actionCount<=10 || this.actionCount>=14)
					{
						
					}
					else if(this.dir == Tools.DIR_LEFT)
					{
						this.x+=2;
						if(this.x > OX+10)
							this.x = OX+10;
					}
					else if(this.dir == Tools.DIR_RIGHT)
					{
						this.x-=2;
						if(this.x < OX-10)
							this.x = OX-10;
					}
				}
			}
			// Keeps the 80-wide Rect centred after pacing has moved x.
			this.rect.left = x-40;
			this.rect.right = x+40;
		}
		return true;
	}
	
	public boolean isOut()
	{
		// Out once its scene-adjusted y passes 3000.
		if(Scen.y+this.y>3000)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public void disappear()
	{
		// Freezes the frame being shown so the blink-out draws it, and allows 10 paint calls
		// before removal.
		this.deadIndex = action[this.state][this.actionCount];
		this.state = -1;
		this.Count = 10;
		
		//achievement add score
		MyCanvas.Achievement[4]++;
	}
	
	public void setAction(int s)
	{
		// Once a prop is disappearing, no action change applies; a strike (state 2) is also
		// refused while the Count cooldown is running.
		if(this.state == -1)
			return;
		else if(s==2 && Count!=0)
			return;
		this.state = s;
		if(this.state == 2)
		{
			Tools.Sound.PlaySound(14);
			if(this.dir == Tools.DIR_LEFT)
			{
				// Places the strike effect on the facing side: at x-100 when facing left, at x-36
				// when facing right.
				MyCanvas.effectV.addElement(new Effect(0,Tools.DIR_LEFT,x-100,y-35));
			}
			else
				MyCanvas.effectV.addElement(new Effect(0,Tools.DIR_RIGHT,x+100-136,y-35));
			
			this.Count = 20;
		}
		this.actionCount = 0;
	}
	
	public void MoveHTo(int px)
	{
		this.x = px;
		// The horizontal edges use the same insets as the constructor so the Rect tracks the
		// sprite; top and bottom stay put.
		if(this.rect != null)
		{
			if(this.type == 23)
			{
				this.rect.left = x-40;
				this.rect.right = x+40;
			}
			else
			{
				this.rect.left = x-this.width/2+5;
				this.rect.right = x+this.width/2-5;
			}
		}
		if(this.type == 11)
		{
			// Only the segment's end x values move; its y in data[2] stays fixed.
			this.data[0] = this.x-22;
			this.data[1] = this.x+22;
		}
	}
	
	//return colliding state
	public int CollCheck(Rect tt)
	{
		//no collision
		if(this.state == -1 || MyCanvas.mBall.State == -1)
			return 0;
		// A strike hits only on its frame 4 and returns 2 then; plain contact returns 1, and
		// anything else returns 0.
		if(this.state == 2 && this.actionCount == 4)
		{
			if(Rect.intersects(this.rect, tt))
				return 2;
		}
		else if(this.state !=2)
		{
			// Outside a strike the prop turns toward the ball, so a strike started here faces it.
			if(MyCanvas.mBall.x<this.x)
			{
				this.dir = Tools.DIR_LEFT;
			}
			else
				this.dir = Tools.DIR_RIGHT;
			if(Rect.intersects(this.rect, tt))
			{
				//types above 20 play the hit action
				if(this.type >20)
					this.setAction(2);
				return 1;
			}
		}
		return 0;
	}
	
	//check line collision
	public float[] CollLine(float[] tt)
	{
		// data is built only for type 11, in the constructor; the result comes from
		// Tools.CollLineSeg.
		return Tools.CollLineSeg(tt,this.data);
	}
	
	
	
}
