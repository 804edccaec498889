/*
 * Runs the main game screen as a custom view. The constructor loads every bitmap and frame table
 * and sets up one shared JetPlayer. initGame resets the ball, scene, bullets and effects and
 * reloads saved scores, and startGame must follow it to launch a thread that requests a redraw
 * about every 35 ms. In state 0, each onDraw paints the scene and then calls DataRun, so movement,
 * collisions, camera scroll and the time bar advance once per drawn frame on the UI thread.
 * Touches fire bullets toward the tap or pause; states 1 and 2 only redraw a captured screenshot.
 */
package com.bradera.pipi_en_admob;

import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.JetPlayer;
import android.view.MotionEvent;
import android.view.View;

import com.bradera.pipi_en_admob.SQL.Notes;

import java.io.IOException;
import java.util.Vector;

public class MyCanvas extends View implements Runnable {

	/**
	 * Screenshot taken on pause (state 1) or when time runs out (state 2); in those states onDraw
	 * shows only this bitmap.
	 */
	Bitmap ScreenBuffer;
	/**
	 * Frames counted after the time bar reaches zero; the round ends when it reaches 30.
	 */
	int Count;

	/**
	 * Loop timing in run(): fore marks the start of a pass, time is how long posting the redraw
	 * took, and disTime is the rest of the 35 ms period to sleep.
	 */
	long time, fore, disTime;
	long sleepTime;
	/**
	 * Written by exit and release and read by the loop thread; volatile makes the write visible
	 * there so the loop ends.
	 */
	volatile boolean isStop;

	/**
	 * Holds the single pause button, hit-tested in onTouchEvent.
	 */
	myButton Button4[];
	/**
	 * Button pressed at ACTION_DOWN; cleared when ACTION_MOVE finds the finger outside it with a
	 * 40 margin, so ACTION_UP acts only if the press stayed on it.
	 */
	myButton curButton;

	static Paint paint;

	/**
	 * Static so the once-created JetPlayer listener reaches the current ball; initGame creates it
	 * only when null.
	 */
	static Ball mBall;
	Scen mScen;
	/**
	 * Y of the first platform at round start; height climbed is BallOY minus the ball's y, since y
	 * shrinks upward.
	 */
	int BallOY;

	/**
	 * 0 while playing, 1 paused, 2 after time ran out; only state 0 runs game logic.
	 */
	int state;

	/**
	 * Saved scores ordered by total descending, so the first element is the best.
	 */
	Vector<people> scoresMap;

	/**
	 * Best height of this round; only raised, and only while the ball is alive.
	 */
	static long score;

	Vector<ZiDan> zidanV;

	/**
	 * Water position in world units; screen y is waterY + Scen.y + SH, the same mapping the touch
	 * handler inverts.
	 */
	float waterX, waterY;
	/**
	 * Smallest screen y the water bitmap is drawn at, so it never appears above this line.
	 */
	int waterLimit;
	Bitmap waterBmp;

	static Bitmap bulletBmp[];
	static int[][][] propAction;

	static Bitmap lineImg[];

	static Bitmap propImg[][];

	Bitmap ballImg[][];
	/**
	 * Per ball type and action, frame indices into the matching ballImg row; type 0 has no
	 * actions.
	 */
	int ballAction[][][];
	TimeBar mTimeBar;
	Bitmap lineBmp;

	static Bitmap effectImg[][];
	static int effectAction[][];
	static Vector<Effect> effectV;
	/**
	 * Counters read outside this class; index 5 grows each time DataRun switches the time bar to
	 * state 3.
	 */
	public static int Achievement[] = new int[6];

	flowProp changeProp;
	Bitmap Back[][];
	effectWorm lihua;
	effectPangzi pzEffect;

	/**
	 * Owning activity, used for the score query, screenshots and handler messages.
	 */
	Tiao mActivity;

	// 左右控制小人 的变量
	static float accy, accx;

	/**
	 * JET events counted since the last segment was queued; DataRun zeroes it when it plays a
	 * segment, and the listener zeroes it when it ends the power.
	 */
	int jetCount;
	/**
	 * One player shared by all instances; built only while null, so release sets it back to null
	 * for the next view.
	 */
	static JetPlayer jet;

	public MyCanvas(Tiao context) {
		super(context);
		mActivity = context;

		paint = new Paint();
		paint.setTypeface(context.font);
		paint.setTextSize(22);
		paint.setAntiAlias(true);

		// Target frame period in milliseconds for run().
		sleepTime = 35;
		waterLimit = Tiao.SH - 936;

		// Player and listener are set up only while jet is null; the listener reads the static
		// mBall when an event arrives, not at construction.
		if (jet == null) {
			jet = JetPlayer.getJetPlayer();
			jet.clearQueue();
			AssetFileDescriptor fd = getResources().openRawResourceFd(
					R.raw.back);
			jet.loadJetFile(fd);
			try {
				fd.close();
			} catch (IOException e) {
			}

			jet.setEventListener(new JetPlayer.OnJetEventListener() {

				@Override
				public void onJetEvent(JetPlayer player, short segment, byte track,
						byte channel, byte controller, byte value) {
					// Every event raises the counter. The ball reverts to type 0 with a silent
					// heart at its head when value 80 arrives as the third counted event, or value
					// 81 or 82 as the second; the 81 case also stops pzEffect.
					jetCount++;
					if (value == 80 && jetCount == 3) {
						mBall.changeType(0);
						jetCount = 0;
						addEffectHeart(mBall.x, mBall.y - mBall.height / 2,
								false);
					} else if (value == 81 && jetCount == 2) {
						mBall.changeType(0);
						jetCount = 0;
						addEffectHeart(mBall.x, mBall.y - mBall.height / 2,
								false);
						pzEffect.stop();
					} else if (value == 82 && jetCount == 2) {
						mBall.changeType(0);
						jetCount = 0;
						addEffectHeart(mBall.x, mBall.y - mBall.height / 2,
								false);
					}

				}

				@Override
				public void onJetNumQueuedSegmentUpdate(JetPlayer player, int nbSegments) {
				}

				@Override
				public void onJetPauseUpdate(JetPlayer player, int paused) {
				}

				@Override
				public void onJetUserIdUpdate(JetPlayer player, int userId, int repeatCount) {
				}

			});
		}

		// --------------------------权杖-----------
		Button4 = new myButton[1];
		// 80 by 80 button in the top-right corner; both bitmaps are the same image.
		Button4[0] = new myButton(myButton.PAUSE, Tiao.SW - 80, 0, 80, 80, new Bitmap[] {
				Tools.loadPNG(context, R.drawable.face3_0),
				Tools.loadPNG(context, R.drawable.face3_0) });

		// --------------------------载入图片-----------------
		{
			waterBmp = Tools.loadPNG(getContext(), R.drawable.water);
			bulletBmp = new Bitmap[2];
			bulletBmp[0] = Tools.loadPNG(getContext(), R.drawable.bullet);
			bulletBmp[1] = Tools.loadPNG(getContext(), R.drawable.bullet2);
			lineBmp = Tools.loadPNG(getContext(), R.drawable.line);

			Bitmap timeBmp[] = new Bitmap[2];
			timeBmp[0] = Tools.loadPNG(getContext(), R.drawable.time);
			timeBmp[1] = Tools.loadPNG(getContext(), R.drawable.time2);
			mTimeBar = new TimeBar(timeBmp, 100, Tiao.SW - 10, Tiao.SH - 10);

			scoresMap = new Vector<people>();

			ballAction = new int[4][][];
			ballAction[0] = new int[0][0];
			ballAction[1] = new int[1][8];
			ballAction[1][0] = new int[] { 0, 0, 1, 1, 2, 2, 3, 3 };
			ballAction[2] = new int[4][];
			ballAction[2][0] = new int[] { 0, 0, 1, 1 };
			ballAction[2][1] = new int[] { 2, 2, 2 };
			ballAction[2][2] = new int[] { 3, 3, 4, 4, 5, 5, 6, 6 };
			ballAction[2][3] = new int[] { 6 };

			ballAction[3] = new int[4][];
			ballAction[3][0] = new int[] { 0, 0, 1, 1 };
			ballAction[3][1] = new int[] { 2 };
			ballAction[3][2] = new int[] { 3, 3 };
			ballAction[3][3] = new int[] { 4 };

			ballImg = new Bitmap[4][];
			{
				ballImg[0] = new Bitmap[5];
				ballImg[0][0] = Tools.loadPNG(context, R.drawable.ball1);
				ballImg[0][1] = Tools.loadPNG(context, R.drawable.ball2);
				ballImg[0][2] = Tools.loadPNG(context, R.drawable.ball3);
				ballImg[0][3] = Tools.loadPNG(context, R.drawable.ball4);
				ballImg[0][4] = Tools.loadPNG(context, R.drawable.ball5);

				ballImg[1] = new Bitmap[4];
				ballImg[1][0] = Tools.loadPNG(context, R.drawable.wind_1);
				ballImg[1][1] = Tools.loadPNG(context, R.drawable.wind_2);
				ballImg[1][2] = Tools.loadPNG(context, R.drawable.wind_3);
				ballImg[1][3] = Tools.loadPNG(context, R.drawable.wind_4);

				ballImg[2] = new Bitmap[7];
				ballImg[2][0] = Tools.loadPNG(context, R.drawable.ninja_1);
				ballImg[2][1] = Tools.loadPNG(context, R.drawable.ninja_2);
				ballImg[2][2] = Tools.loadPNG(context, R.drawable.ninja_3);
				ballImg[2][3] = Tools.loadPNG(context, R.drawable.ninja_4);
				ballImg[2][4] = Tools.loadPNG(context, R.drawable.ninja_5);
				ballImg[2][5] = Tools.loadPNG(context, R.drawable.ninja_6);
				ballImg[2][6] = Tools.loadPNG(context, R.drawable.ninja_7);

				ballImg[3] = new Bitmap[5];
				ballImg[3][0] = Tools.loadPNG(context, R.drawable.pangzi_1);
				ballImg[3][1] = Tools.loadPNG(context, R.drawable.pangzi_2);
				ballImg[3][2] = Tools.loadPNG(context, R.drawable.pangzi_3);
				ballImg[3][3] = Tools.loadPNG(context, R.drawable.pangzi_4);
				ballImg[3][4] = Tools.loadPNG(context, R.drawable.pangzi_5);
			}

			lineImg = new Bitmap[4];
			lineImg[0] = Tools.loadPNG(context, R.drawable.line0);
			lineImg[1] = Tools.loadPNG(context, R.drawable.line1);
			lineImg[2] = Tools.loadPNG(context, R.drawable.line2);
			lineImg[3] = Tools.loadPNG(context, R.drawable.line3);

			propImg = new Bitmap[7][];
			propImg[0] = new Bitmap[1];
			propImg[0][0] = Tools.loadPNG(context, R.drawable.prop0);
			propImg[1] = new Bitmap[1];
			propImg[1][0] = Tools.loadPNG(context, R.drawable.prop1);
			propImg[2] = new Bitmap[1];
			propImg[2][0] = Tools.loadPNG(context, R.drawable.prop2);
			propImg[3] = new Bitmap[7];
			propImg[3][0] = Tools.loadPNG(context, R.drawable.prop11);
			propImg[3][1] = Tools.loadPNG(context, R.drawable.prop12);
			propImg[3][2] = Tools.loadPNG(context, R.drawable.prop13);
			propImg[3][3] = Tools.loadPNG(context, R.drawable.prop14);
			propImg[3][4] = Tools.loadPNG(context, R.drawable.prop15);
			propImg[3][5] = Tools.loadPNG(context, R.drawable.prop16);
			propImg[3][6] = Tools.loadPNG(context, R.drawable.prop17);

			propImg[4] = new Bitmap[0];
			propImg[5] = new Bitmap[0];

			propImg[6] = new Bitmap[6];
			propImg[6][0] = Tools.loadPNG(context, R.drawable.enemy00);
			propImg[6][1] = Tools.loadPNG(context, R.drawable.enemy01);
			propImg[6][2] = Tools.loadPNG(context, R.drawable.enemy02);
			propImg[6][3] = Tools.loadPNG(context, R.drawable.enemy03);
			propImg[6][4] = Tools.loadPNG(context, R.drawable.enemy10);
			propImg[6][5] = Tools.loadPNG(context, R.drawable.enemy11);
			// 00 01 02 03 10 11

			// prop动画数组
			propAction = new int[2][][];
			propAction[0] = new int[5][];
			propAction[0][0] = new int[] { 0, 0, 0 };
			propAction[0][1] = new int[] { 1, 1, 1 };
			propAction[0][2] = new int[] { 2, 3, 3, 3, 2 };
			propAction[0][3] = new int[] { 4, 4, 5, 5, 0, 0, 0, 0, 0, 0, 4, 4, 5, 5, 0, 0, 0, 0 };
			propAction[0][4] = new int[] { 5, 5, 4, 4, 0, 0, 0, 0, 0, 0, 5, 5, 4, 4, 0, 0, 0, 0 };

			propAction[1] = new int[2][];
			// Row 1 action 0 is a single frame 0; action 1 steps through frames 0 to 6, index 0
			// left at its default.
			propAction[1][0] = new int[1];
			propAction[1][1] = new int[7];
			propAction[1][1][1] = 1;
			propAction[1][1][2] = 2;
			propAction[1][1][3] = 3;
			propAction[1][1][4] = 4;
			propAction[1][1][5] = 5;
			propAction[1][1][6] = 6;

			effectImg = new Bitmap[5][];
			effectImg[0] = new Bitmap[4];
			effectImg[0][0] = Tools.loadPNG(context, R.drawable.sword1);
			effectImg[0][1] = Tools.loadPNG(context, R.drawable.sword2);
			effectImg[0][2] = Tools.loadPNG(context, R.drawable.sword3);
			effectImg[0][3] = Tools.loadPNG(context, R.drawable.sword4);
			effectImg[1] = new Bitmap[2];
			effectImg[1][0] = Tools.loadPNG(context, R.drawable.effect_1);
			effectImg[1][1] = Tools.loadPNG(context, R.drawable.effect_2);
			effectImg[2] = new Bitmap[4];
			effectImg[2][0] = Tools.loadPNG(context, R.drawable.wing1);
			effectImg[2][1] = Tools.loadPNG(context, R.drawable.wing2);
			effectImg[2][2] = Tools.loadPNG(context, R.drawable.wing3);
			effectImg[2][3] = Tools.loadPNG(context, R.drawable.wing4);
			effectImg[3] = new Bitmap[2];
			effectImg[3][0] = Tools.loadPNG(context, R.drawable.fire1);
			effectImg[3][1] = Tools.loadPNG(context, R.drawable.fire2);
			effectImg[4] = new Bitmap[1];
			effectImg[4][0] = Tools.loadPNG(context, R.drawable.noenemy);

			// Rows rely on zero defaults: row 0 plays 0,0,1,1,2,3; row 2 plays 0,1,2,3; row 3
			// plays 0,0,1,1,0,0,0,1,1; row 1 is empty.
			effectAction = new int[4][];
			effectAction[0] = new int[6];
			effectAction[0][2] = 1;
			effectAction[0][3] = 1;
			effectAction[0][4] = 2;
			effectAction[0][5] = 3;
			effectAction[1] = new int[0];
			effectAction[2] = new int[4];
			effectAction[2][1] = 1;
			effectAction[2][2] = 2;
			effectAction[2][3] = 3;
			effectAction[3] = new int[9];
			effectAction[3][2] = 1;
			effectAction[3][3] = 1;
			effectAction[3][7] = 1;
			effectAction[3][8] = 1;

			Back = new Bitmap[2][];
			Back[0] = new Bitmap[2];
			Back[0][0] = Tools.loadPNG(context, R.drawable.near_1);
			Back[0][1] = Tools.loadPNG(context, R.drawable.near_2);

			Back[1] = new Bitmap[4];
			Back[1][0] = Tools.loadPNG(context, R.drawable.gameback);
			Back[1][1] = Tools.loadPNG(context, R.drawable.moon);
			Back[1][2] = Tools.loadPNG(context, R.drawable.star1);
			Back[1][3] = Tools.loadPNG(context, R.drawable.star2);

			Bitmap[][] tempBmp = new Bitmap[3][];
			tempBmp[0] = new Bitmap[2];
			tempBmp[0][0] = Tools.loadPNG(context, R.drawable.flow1);
			tempBmp[0][1] = Tools.loadPNG(context, R.drawable.flow1_);
			tempBmp[1] = new Bitmap[2];
			tempBmp[1][0] = Tools.loadPNG(context, R.drawable.flow2);
			tempBmp[1][1] = Tools.loadPNG(context, R.drawable.flow2_);

			tempBmp[2] = new Bitmap[2];
			tempBmp[2][0] = Tools.loadPNG(context, R.drawable.flow3);
			tempBmp[2][1] = Tools.loadPNG(context, R.drawable.flow3_);

			changeProp = new flowProp(tempBmp);
		}
		// --------------------------其他变量-----------------

		lihua = new effectWorm(context, 500);

		pzEffect = new effectPangzi(context, 50);

		state = 0;
	}

	public void initGame() {
		// --------------------------载入图片-----------------
		if (mBall == null) {
			mBall = new Ball(ballImg, ballAction);
		}
		if (mScen == null) {
			mScen = new Scen(Back[0], Back[1]);
		}
		if (zidanV == null) {
			zidanV = new Vector<ZiDan>();
		} else {
			zidanV.removeAllElements();
		}
		if (effectV == null) {
			effectV = new Vector<Effect>();
		} else {
			effectV.removeAllElements();
		}
		// --------------------------初始设定-----------------
		mScen.Init();
		waterY = 0;
		Line.Speed = 2.0f;
		Line tempL = mScen.lineV.firstElement();
		// The ball starts at the horizontal centre of the first platform, 20 px above it, with
		// that platform as its current line.
		mBall.Init(tempL.x + tempL.width / 2, tempL.y - 20, tempL);
		BallOY = tempL.y;
		// accy 0 makes run() wait 500 ms and then launch the ball; setFX ignores input until then.
		accy = 0;
		accx = 0;
		mTimeBar.setState(0);

		state = 0;
		score = 0;

		// Reads every saved score, best first; iterating from first to after-last leaves the list
		// empty for an empty table.
		String pProjection[] = new String[] { "_id", "name", "total" };
		Cursor c = mActivity.getContentResolver().query(Notes.CONTENT_URI,
				pProjection, null, null, "total DESC");
		scoresMap.removeAllElements();
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			scoresMap
					.addElement(new people(c.getLong(c
							.getColumnIndex("total")), c.getString(c
							.getColumnIndex("name"))));
		}
		c.close();
	}

	/**
	 * Clears the stop flag and starts a new loop thread; initGame must have run first because
	 * run() writes to mBall.
	 */
	public void startGame() {
		isStop = false;
		new Thread(this).start();
	}

	public void onDraw(Canvas g) {
		// Paint order sets layering: far background, lihua, near background, scene, score lines,
		// ball, pzEffect, effects, bullets, changeProp, water, score text, time bar, buttons.
		if (state == 0) {
			mScen.farbackPaint(g);

			lihua.run();
			lihua.paint(g);

			mScen.nearbackPaint(g);
			mScen.paint(g);

			// 显示历史最高分
			int linex = Tiao.SW - lineBmp.getWidth();
			// A saved score s is drawn at screen y offsety - s, so the marks scroll with Scen.y:
			// with Scen.y 0 and SH 800, offsety is 600 and a score of 100 sits at 500.
			float offsety = (Scen.y + Tiao.SH - Tiao.SH / 4);
			paint.setColor(0xfffffad3);
			paint.setFakeBoldText(true);
			paint.setTextAlign(Paint.Align.RIGHT);

			for (int i = 0; i < scoresMap.size(); i++) {
				people tempPl = scoresMap.elementAt(i);

				g.drawBitmap(lineBmp, linex,
						(-tempPl.score + offsety), null);
				g.drawText(tempPl.name, Tiao.SW - 8,
						(-tempPl.score + offsety) - 4, paint);
			}
			paint.setTextAlign(Paint.Align.LEFT);

			mBall.paint(g);
			mBall.PosEffect(pzEffect);
			pzEffect.run();
			pzEffect.paint(g);

			// Effects and bullets return false from Paint when finished; each is removed in place
			// and the index stepped back so the next one is not skipped.
			for (int i = 0; i < effectV.size(); i++) {
				if (!effectV.elementAt(i).Paint(g)) {
					effectV.removeElementAt(i);
					i--;
				}
			}
			for (int i = 0; i < zidanV.size(); i++) {
				if (!zidanV.elementAt(i).Paint(g)) {
					zidanV.removeElementAt(i);
					i--;
				}
			}
			changeProp.Paint(g);

			// Water is drawn only while waterY + Scen.y < SH, at screen y waterY + Scen.y + SH
			// raised no higher than waterLimit; two copies side by side cover the width as waterX
			// scrolls by up to one width.
			if (waterY + Scen.y < Tiao.SH) {
				float tempy = (waterY + Scen.y + Tiao.SH);
				if (tempy < waterLimit) {
					tempy = waterLimit;
					g.drawBitmap(waterBmp, waterX, tempy, null);
					g.drawBitmap(waterBmp, waterX + waterBmp.getWidth(), tempy,
							null);
				} else {
					g.drawBitmap(waterBmp, waterX + waterBmp.getWidth(), tempy,
							null);
					g.drawBitmap(waterBmp, waterX, tempy, null);
				}
			}
			if (!mBall.isDead) {
				// Passing the best saved score (height above it while score is still at or below
				// it) fires lihua and sound 21 once per round, because score is raised in the same
				// frame: best 300, score 298, height 302 triggers, then score becomes 302.
				long height = (long) (BallOY - mBall.y);
				if (scoresMap.size() > 0) {
					people tempPe = scoresMap.firstElement();
					if (height > tempPe.score && score <= tempPe.score) {
						lihua.relive(5);
						Tools.Sound.PlaySound(21);
					}
				}
				if (score < height) {
					score = height;
				}
			}

			// 显示高度数字
			paint.setFakeBoldText(true);
			// Drawn twice, black 2 px to the left and then in colour, giving the number a shadow.
			paint.setColor(Color.BLACK);
			paint.setTextSize(24);
			g.drawText(Long.toString(score), 18, 30, paint);
			paint.setColor(0xfff2d41f);
			paint.setTextSize(22);
			g.drawText(Long.toString(score), 20, 30, paint);

			mTimeBar.paint(g);
			// Game logic runs after painting, once per drawn frame; its effects show on the next
			// frame.
			DataRun();

			for (int r = 0; r < Button4.length; r++) {
				Button4[r].paint(g);
			}
		} else if (state == 1 || state == 2) {
			if (ScreenBuffer != null) {
				g.drawBitmap(ScreenBuffer, 0, 0, null);
			}
		}
	}

	/**
	 * Stores the horizontal control value only once the launch has set accy.
	 */
	public void setFX(float px) {
		if (accy != 0) {
			accx = px;
		}
	}

	public void DataRun() {
		// 读秒结束游戏
		if (mTimeBar.time == 0) {
			Count++;
			if (Count >= 30) {
				Count = 0;
				ScreenBuffer = mActivity.snapScreen();
				state = 2;
				exit();
				mActivity.handler.sendEmptyMessage(4);
				// savetime
				int time = Pref.loadtime(getContext());
				time--;
				Pref.savetime(getContext(), time);
			}
		}

		// 小人不在踩中平台时才可移动
		if (mBall.isNormalMove()) {
			// X wraps around the width: with SW 480, x 470 and speedX 20, 490 % 480 gives 10; a
			// negative result such as -5 becomes 475.
			float nextx = (mBall.x + mBall.speedX) % Tiao.SW;
			if (nextx < 0) {
				nextx = Tiao.SW + nextx;
			}
			float nexty = mBall.y + mBall.speedY;
			boolean isYou = false;
			// Collisions are tested only while moving down or still, alive and not type 1, using
			// the segment from the current to the next position.
			if ((mBall.speedY >= 0) && !mBall.isDead && (mBall.Type != 1)) {
				float track[] = { mBall.x, mBall.y, nextx, nexty };
				// Scanned from the end; the loop stops at the first prop more than 40 px below the
				// screen bottom, treating every earlier entry as lower too, and skips props more
				// than a screen above.
				for (int i = mScen.propV.size() - 1; i >= 0; i--) {
					Prop tempP = mScen.propV.elementAt(i);
					if (tempP.y + Scen.y > 40) {
						break;
					}
					if (tempP.y + Scen.y < -Tiao.SH)
						continue;
					// Types 11 to 20 catch the ball along its path: it snaps to the hit point and
					// takes the prop, a heart with sound appears, and isYou skips the normal move.
					if (tempP.type > 10 && tempP.type <= 20) {
						float result[] = tempP.CollLine(track);
						if (result != null) {
							isYou = true;

							mBall.gotProp(result[0], result[1]);

							mBall.addProp(tempP);
							addEffectHeart(tempP.x, tempP.y, true);
							break;
						}
					}
				}

				// Platforms are checked only when no prop caught the ball and it is not hurt, with
				// a 165 px cutoff below the screen instead of 40.
				if (!isYou && !mBall.isHurt()) {

					// 检测小人是否踩中平台
					for (int i = mScen.lineV.size() - 1; i >= 0; i--) {
						Line tempL = mScen.lineV.elementAt(i);
						if (tempL.y + Scen.y > 165) {
							break;
						}
						if (tempL.y + Scen.y < -Tiao.SH)
							continue;

						float result[] = Tools.CollLineSeg(track, tempL.data);
						if (result != null) {
							// A type 1 platform breaks with sound 9 but does not hold the ball,
							// which moves on through it; any other type lands the ball at the hit
							// point.
							if (tempL.type == 1) {
								tempL.Bao();
								Tools.Sound.PlaySound(9);
							} else {
								isYou = true;
								mBall.got(result[0], result[1], tempL);
							}
							break;
						}

					}
				}
			}
			if (!isYou) {
				mBall.x = nextx;
				mBall.y = nexty;
			}
		}

		// Types 0, 1 and 2 of changeProp become ball types 1, 2 and 3; the prop sound stops, a JET
		// segment is queued and played, and jetCount restarts for the listener. Type 2 also
		// restarts pzEffect and adds effect 4 at the screen centre.
		if (changeProp.Check(mBall)) {
			changeProp.state = 0;
			mBall.changeType(changeProp.type + 1);
			// jet file
			Tools.Sound.StopPropSound();
			jet.clearQueue();
			if (changeProp.type == 0) {
				jet.queueJetSegment(2, 0, 1, 0, 120, (byte) 0);
			} else if (changeProp.type == 1) {
				jet.queueJetSegment(0, 0, 2, 0, 102, (byte) 0);
			} else if (changeProp.type == 2) {
				jet.queueJetSegment(1, 0, 1, 0, 30, (byte) 0);
				mBall.PosEffect(pzEffect);
				pzEffect.relive();
				effectV.addElement(new Effect(4, 0, Tiao.SW / 2, Tiao.SH / 2));
			}
			jet.play();
			jetCount = 0;
			addEffectHeart(mBall.x, mBall.y - mBall.height / 2, true);
		}

		for (int i = 0; i < mScen.propV.size(); i++) {
			Prop tempP = mScen.propV.elementAt(i);
			if (tempP.rect == null)
				continue;

			// Types up to 10 are unlinked from their platform and removed from the scene on
			// contact; the break handles at most one per frame.
			if (tempP.type <= 10) {
				int result = tempP.CollCheck(mBall.getRect());
				if (result == 1) {
					// 踩中弹簧类,消掉弹簧
					mBall.addProp(tempP);
					addEffectHeart(tempP.x, tempP.y, true);
					tempP.mLine.mProp = null;
					mScen.propV.removeElementAt(i);
					i--;
					break;
				}
			} else if (tempP.type > 20 && tempP.type <= 30) {
				// Types 21 to 30: in ball types 0 and 2, a CollCheck result of 2 gives the prop to
				// the ball unless it already holds it; in other types a result of 1 makes the prop
				// disappear.
				if (mBall.Type == 0 || mBall.Type == 2) {
					// 普通状态时,吃到才消失
					if (mBall.mProp != tempP) {
						int result = tempP.CollCheck(mBall.getRect());
						if (result == 2) {
							mBall.addProp(tempP);
						}
					}
				} else {
					// 超能力状态时,碰到才消失
					int result = tempP.CollCheck(mBall.getRect());
					if (result == 1) {
						tempP.disappear();
						continue;
					}
				}
			}

		}

		// A bullet inside the rect of a type above 20 not in state -1 is removed, the prop
		// disappears with sound 2, and ball type 0 gets state 2; the break moves on to the next
		// bullet, which now sits at the stepped-back index.
		for (int i = 0; i < zidanV.size(); i++) {
			for (int k = 0; k < mScen.propV.size(); k++) {
				Prop tempP = mScen.propV.elementAt(k);
				if (tempP.y + Scen.y > 40)
					continue;
				if (tempP.type > 20 && tempP.state != -1) {
					int tempx = (int) zidanV.elementAt(i).x;
					int tempy = (int) zidanV.elementAt(i).y;
					if (tempP.rect.contains(tempx, tempy)) {
						zidanV.removeElementAt(i);
						i--;

						tempP.disappear();
						Tools.Sound.PlaySound(2);
						if (mBall.Type == 0) {
							mBall.setState(2);
						}
						break;
					}
				}
			}
		}

		// Water rises by waterSpeedY and scrolls left by waterSpeedX each frame; waterX returns to
		// 0 after a full bitmap width.
		waterY -= mScen.waterSpeedY;
		waterX -= mScen.waterSpeedX;
		if (waterX < -waterBmp.getWidth()) {
			waterX = 0;
		}
		// 水面速度不会低于小人速度
		if (waterY + Scen.y > Tiao.SH) {
			// Clamping holds the water at most one screen below the bottom edge (screen y 2*SH),
			// so a fast-climbing view drags it along.
			waterY = Tiao.SH - Scen.y;
		}

		if (!mBall.isDead) {
			// 离开水才会读秒
			// 进入水会停止读秒
			if (waterY < mBall.y - 60) {
				if (mTimeBar.state == 0 || mTimeBar.state == 3) {
					mTimeBar.setState(1);
				}
			} else {
				if (mTimeBar.state == 1 || mTimeBar.state == 2) {
					mTimeBar.setState(3);
					Achievement[5]++;
				}
			}
		}
		if (!mBall.isDead)
			{
				// 小球只能在Scen.y+Tiao.SH*3/5 之下
				float saveY = Scen.y;
				// Keeps the ball's screen y between 2/5 and 5/6 of SH (with SH 800, between 320
				// and 667); otherwise, when its platform is above the lower bound, the view creeps
				// by 0.5 per frame.
				if (mBall.y < -(Scen.y + Tiao.SH * 3 / 5)) {
					Scen.y = -mBall.y - Tiao.SH * 3 / 5;
				} else if (mBall.y > -(Scen.y + Tiao.SH / 6)) {
					Scen.y = -mBall.y - Tiao.SH / 6;
				} else if (mBall.curLine.y + 10 < -(Scen.y + Tiao.SH / 6)) {
					Scen.y += 0.5;
				}

				// The near background moves by half the camera change, giving parallax.
				NearBack.StartY += (Scen.y - saveY) / 2;

				// relive is called with a random type when Scen.y % 1000 is within the ball's top
				// speed (38 after launch) and changeProp.state is 0.
				if (Scen.y % 1000 <= mBall.speedYMax
						&& changeProp.state == 0) {
					changeProp.relive(Tools.GetRandom(0, 2));
				}
			}
	}

	/**
	 * Game loop thread: the first pass, and any pass after accy is reset to 0, waits 500 ms and
	 * then launches the ball upward with speedY -38 and gravity 2.4, unless isStop was set in the
	 * wait. It then requests a redraw about every 35 ms until isStop is set.
	 */
	public void run() {
		do {
			if (accy == 0) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// The round may have been left or the view released during the wait.
				if (isStop) {
					break;
				}
				mBall.speedYMax = 38;
				accy = 2.4f;
				mBall.speedY = -mBall.speedYMax;
				Tools.Sound.PlaySound(13);
			}
			fore = System.currentTimeMillis();

			// Only a redraw is requested; onDraw does painting and DataRun on the UI thread, so
			// time stays small and the loop sleeps nearly the full period.
			this.postInvalidate();

			time = System.currentTimeMillis() - fore;
			disTime = sleepTime - time;
			if (time < sleepTime) {
				try {
					Thread.sleep(disTime);
				} catch (InterruptedException e) {
				}
			}

		} while (!isStop);

	}

	/**
	 * Stops the loop and halts and resets pzEffect and lihua if alive; the JetPlayer and bitmaps
	 * stay, so initGame and startGame can begin another round.
	 */
	public void exit() {
		isStop = true;

		if (pzEffect != null) {
			if (pzEffect.isalive) {
				pzEffect.stop();
				pzEffect.reset();
			}
		}
		if (lihua != null) {
			if (lihua.isalive) {
				lihua.stop();
				lihua.reset();
			}
		}
	}

	/**
	 * Frees the shared player and the static objects; with them null, the next constructor builds
	 * a new player and initGame a new ball and scene.
	 */
	public void release() {
		isStop = true;
		jet.pause();
		jet.clearQueue();
		jet.release();
		jet = null;

		ScreenBuffer = null;
		Button4 = null;
		paint = null;
		if (mBall != null) {
			mBall.release();
			mBall = null;
		}
		if (mScen != null) {
			mScen.release();
			mScen = null;
		}
		mTimeBar = null;
		Tools.ReleaseV(zidanV);

		ballImg = null;
		lineImg = null;
		propImg = null;
		effectImg = null;
		waterBmp = null;
		bulletBmp = null;
		lineBmp = null;

		Tools.ReleaseV(scoresMap);
		Tools.ReleaseV(zidanV);
		Tools.ReleaseV(effectV);
		lihua.Release();
		pzEffect.Release();

		propAction = null;
	}

	public boolean onTouchEvent(MotionEvent event) {
		// Touches are ignored while the activity's main view has an animation.
		if (mActivity.main.getAnimation() == null) {
			int x = (int) event.getX();
			int y = (int) event.getY();

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// 点中按钮要打腾空点
				curButton = null;
				for (int i = 0; i < Button4.length; i++) {
					if (Button4[i].isContains(x, y)) {
						curButton = Button4[i];
						curButton.isPressed = true;
						break;
					}
				}

				// A tap away from buttons in state 0 fires a bullet from 30 px above the ball
				// toward the tap, converted to world y by subtracting SH and Scen.y; ball type 0
				// uses bullet kind 1, type 2 kind 0.
				if (state == 0 && curButton == null) {
					// 穿衣服状态时 不从手杖打子弹
					if (mBall.Type == 0 || mBall.Type == 2) {
						if (!mBall.isDead) {
							ZiDan tempZ;
							if (mBall.Type == 0) {
								tempZ = new ZiDan(1, mBall.x, mBall.y - 30);
							} else {
								tempZ = new ZiDan(0, mBall.x, mBall.y - 30);
							}
							tempZ.setGoal(x, y - Tiao.SH - Scen.y);
							zidanV.addElement(tempZ);
							Tools.Sound.PlaySound(10);
						}
					}
				}
				break;

			case MotionEvent.ACTION_MOVE:
				if (curButton != null) {
					if (!curButton.isContains(x, y, 40)) {
						curButton.isPressed = false;
						// 并不是射击,去掉隐性的当前按钮
						curButton = null;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				if (curButton != null) {
					curButton.isPressed = false;
					if (state == 0) {
						// The pause button pauses the music, keeps a copy of the screen for state 1
						// drawing, and sends message 5 to the activity.
						if (curButton.ID == myButton.PAUSE) {
							jet.pause();
							ScreenBuffer = mActivity.snapScreen();
							state = 1;
							mActivity.handler.sendEmptyMessage(5);
						}
					}
				}

				break;
			}
		}
		// Returning true consumes the event, so MOVE and UP keep arriving after DOWN.
		return true;
	}

	/**
	 * Adds effect kind 1 at the given world point; the JET listener passes false so power endings
	 * stay silent.
	 */
	public void addEffectHeart(float px, float py, boolean isSound) {
		effectV.addElement(new Effect(1, 0, px, py));
		if (isSound) {
			Tools.Sound.PlaySound(16);
		}
	}

}
