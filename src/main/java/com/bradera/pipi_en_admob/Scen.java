/*
 * Builds and draws the endlessly scrolling field of platforms (Line) and pickups (Prop), plus the
 * near and far backgrounds. Lines and props hold world y values that grow more negative upward,
 * and the static scroll offset y is added to get their screen position. Init resets everything and
 * fills batches until the top line is a screen height above the view; after that, each paint picks
 * a difficulty level from y, calls buildLine to drop off-screen items and add a new batch when
 * needed, then paints. addLine counts every generated line and sometimes attaches a prop to it.
 */
package com.bradera.pipi_en_admob;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Vector;

public class Scen {
	static int LineW = 90;
	static float speed = 2;

	FarBack far;
	/**
	 * Two columns of four side panels each: row 0 on the left and row 1 on the right.
	 */
	NearBack[][] nears;
	Paint paint;
	Vector<Line> lineV;
	Vector<Prop> propV;

	float waterSpeedX;
	float waterSpeedY;
	/**
	 * World y of the highest line generated so far; each new batch is placed above it.
	 */
	float GoalY;

	static float y;
	
	int LineCount;
	int level;

	final int edge = 10;
	final int UPlimit = -Tiao.SH - 10;
	/**
	 * Vertical gap above the previous batch's top for each of the six rows, indexed by row.
	 */
	final int LineDisY[] = { 44, 94, 144, 188, 238, 282, };
	/**
	 * Rows allowed at each level (indexed by level); later levels use fewer, more widely spaced
	 * rows.
	 */
	final int levelrow[][] = { { 0, 1, 2, 3, 4, 5 }, { 1, 2, 3, 5 },
			{ 0, 2, 4, 5 }, { 1, 2, 4, 5 }, { 1, 3, 5 }, { 3, 5 } };
	final int Min[] = { 5, 4, 3, 2, 1, 1 };
	final int Max[] = { 6, 5, 4, 3, 2, 2 };

	/**
	 * Per row, the free x slots for the batch being built; a slot is removed once used so two
	 * lines in one row never share an x.
	 */
	Vector<Integer>[] fiveRowPos;

	public Scen(Bitmap[] nearImg, Bitmap[] farImg) {

		paint = new Paint();

		far = new FarBack(farImg);

		nears = new NearBack[2][4];
		for (int i = 0; i < 4; i++) {
			nears[0][i] = new NearBack(Tools.DIR_LEFT, nearImg);
		}

		for (int i = 0; i < 4; i++) {
			nears[1][i] = new NearBack(Tools.DIR_RIGHT, nearImg);
		}

		lineV = new Vector<Line>();
		propV = new Vector<Prop>();

		fiveRowPos = new Vector[6];
		for (int i = 0; i < fiveRowPos.length; i++) {
			fiveRowPos[i] = new Vector<Integer>();
		}
	}

	public void release() {
		for (int i = 0; i < fiveRowPos.length; i++) {
			Tools.ReleaseV(fiveRowPos[i]);
		}
		Tools.ReleaseV(lineV);
		Tools.ReleaseV(propV);
	}

	public void Init() {

		// Panels are staggered 550 apart, the right column offset by half a period (275), and
		// usually pushed 80 off-screen, with a one-in-four chance of sitting fully on screen.
		NearBack.StartY = 0;
		for (int i = 0; i < 4; i++) {
			nears[0][i].y = i * 550 - 550;
			if (Tools.GetRandom(0, 3) == 0) {
				nears[0][i].x = 0;
			} else {
				nears[0][i].x = -80;
			}
		}

		for (int i = 0; i < 4; i++) {
			nears[1][i].y = i * 550 - 275;
			if (Tools.GetRandom(0, 3) == 0) {
				nears[1][i].x = Tiao.SW - 264;
			} else {
				nears[1][i].x = Tiao.SW - 264 + 80;
			}
		}

		level = 0;

		int Num;
		int tempx;
		int tempy;
		Line tempL;
		LineCount = 0;
		lineV.removeAllElements();
		propV.removeAllElements();
		LastLineY = 0;
		y = 0;

		// Keeps adding batches until the newest line is at least one screen height above the view.
		while (lineV.size() == 0 || LastLineY + y > -Tiao.SH) {

			if (lineV.size() == 0) {
				// The first line is centred horizontally a quarter screen above the view. Its
				// addLine call passes null, but LineCount has just been reset, so it becomes 1 and
				// neither prop branch runs.
				lineV.addElement(new Line(0, Tiao.SW / 2 - LineW / 2,
						-(int) (y + Tiao.SH / 4)));
				addLine(null, 0);
				LastLineY = -(int) (y + Tiao.SH / 4);
			} else {
				for (int i = 0; i < fiveRowPos.length; i++) {
					fiveRowPos[i].removeAllElements();
					// Slots start at a random x in [edge, edge+LineW] and step by LineW plus up to
					// 30. With SW 480 and a start of 10, the slots come out as 10, 100, 190, 280
					// and 370 at minimum spacing, stopping at 380.
					for (int p = Tools.GetRandom(edge, edge + LineW); p <= Tiao.SW
							- edge - LineW;) {
						fiveRowPos[i].addElement(new Integer(p));
						p += LineW + Tools.GetRandom(0, 30);
					}
				}

				int lastY = LastLineY;

				Num = Tools.GetRandom(Min[level], Max[level]);

				for (int i = 0; i < Num; i++) {

					int row = Tools.GetRandom(0, levelrow[level].length - 1);
					row = levelrow[level][row];
					if (fiveRowPos[row].size() == 0) {
						continue;
					}
					int pointer = Tools.GetRandom(0,
							fiveRowPos[row].size() - 1);
					tempx = fiveRowPos[row].elementAt(pointer).intValue();
					fiveRowPos[row].removeElementAt(pointer);

					tempy = lastY - LineDisY[row];
					Line tempL1 = new Line(0, tempx, tempy);
					lineV.addElement(tempL1);
					addLine(tempL1, row);
					if (tempy < LastLineY) {
						LastLineY = tempy;// /修改LastLineY
					}
				}

				// One to three type-1 lines are added, but only in rows no higher than the current
				// top, so they never raise LastLineY.
				Num = Tools.GetRandom(1, 3);
				for (int i = 0; i < Num; i++) {

					int row = Tools.GetRandom(0, levelrow[0].length - 1);
					row = levelrow[0][row];
					if (fiveRowPos[row].size() == 0) {
						continue;
					}
					tempy = lastY - LineDisY[row];
					if (tempy < LastLineY) {
						continue;
					}
					int pointer = Tools.GetRandom(0,
							fiveRowPos[row].size() - 1);
					tempx = fiveRowPos[row].elementAt(pointer).intValue();
					fiveRowPos[row].removeElementAt(pointer);

					tempL = new Line(1, tempx, tempy);
					lineV.addElement(tempL);

				}
			}
		}
	}

	public void farbackPaint(Canvas g) {
		far.Paint(g);
	}

	public void nearbackPaint(Canvas g) {

		for (int i = 0; i < nears.length; i++)
			for (int k = 0; k < 4; k++) {
				nears[i][k].Paint(g);
			}
	}

	public void paint(Canvas g) {

		// Distance scrolled sets the level and water speeds; for example, y = 8000 gives level 2
		// with speeds 4.1 and 15.
		if (y < 2500) {
			level = 0;
			waterSpeedY = 2.5f;
			waterSpeedX = 5.0f;
		} else if (y < 7000) {
			level = 1;
			waterSpeedY = 3.3f;
			waterSpeedX = 10.0f;
		} else if (y < 12000) {
			level = 2;
			waterSpeedY = 4.1f;
			waterSpeedX = 15.0f;
		} else if (y < 17000) {
			level = 3;
			waterSpeedY = 4.9f;
			waterSpeedX = 20.0f;
		} else if (y < 24000) {
			level = 4;
			waterSpeedY = 3.5f;
			waterSpeedX = 25.0f;
		} else {
			level = 5;
			waterSpeedY = 5.7f;
			waterSpeedX = 30.0f;
		}

		buildLine();
		Line tempL;
		
		// Walks from newest to oldest, skipping lines above UPlimit. It stops at the first line
		// whose screen offset exceeds 165, and removes a line when its paint returns false.
		for (int i = lineV.size() - 1; i >= 0; i--) {
			tempL = lineV.elementAt(i);
			if (tempL.y + y > 165) {
				break;
			}
			if (tempL.y + y < UPlimit) {
				continue;
			}
			if (tempL.paint(g) == false) {
				lineV.removeElementAt(i);
			}
		}

		Prop tempP;
	
		for (int i = propV.size() - 1; i >= 0; i--) {
			tempP = propV.elementAt(i);
			// Props with state -1 ignore both screen bounds, so they are always painted until
			// their paint returns false.
			if (tempP.y + y > 40 && tempP.state != -1) {
				break;
			}
			if (tempP.y + y < UPlimit && tempP.state != -1) {
				continue;
			}
			if (tempP.paint(g) == false) {
				propV.removeElementAt(i);
			}
		}
	}

	public void buildLine() { // 给线
		
		int i;
		// i-- then i++ keeps i at 0, so only a run of out lines at the front of the vector is
		// removed, stopping at the first line still in play.
		for (i = 0; (lineV.size() > 0) && (lineV.elementAt(i).isOut()); i--, i++) {
			lineV.removeElementAt(i);
		}
		for (i = 0; (propV.size() > 0) && (propV.elementAt(i).isOut()); i--, i++) {
			propV.removeElementAt(i);
		}

		if (LastLineY + y > -Tiao.SH) {

			for (i = 0; i < fiveRowPos.length; i++) {
				fiveRowPos[i].removeAllElements();

				for (int p = Tools.GetRandom(edge, edge + LineW); p <= Tiao.SW
						- edge - LineW;) {
					
					fiveRowPos[i].addElement(new Integer(p));
					p += LineW + Tools.GetRandom(0, 30);
				}
			}

			Line tempL;
			int tempx;
			int tempy;
			int Num;
			
			int lastY = LastLineY;

			// In the last 200 of every 2200 units scrolled, one type-2 line is tried per allowed
			// row with a random dir. Clearing the whole row after a pick leaves at most one of
			// these per row.
			if (y % 2200 > 2000) {
				Num = levelrow[level].length;
				for (i = 0; i < Num; i++) {

					int row = Tools.GetRandom(0, levelrow[level].length - 1);
					row = levelrow[level][row];
					if (fiveRowPos[row].size() == 0) {
						continue;
					}
					int pointer = Tools.GetRandom(0,
							fiveRowPos[row].size() - 1);
					tempx = fiveRowPos[row].elementAt(pointer).intValue();
					fiveRowPos[row].removeAllElements();

					tempy = lastY - LineDisY[row];

					tempL = new Line(2, tempx, tempy);
					tempL.dir = Tools.GetRandom(0, 1);
					lineV.addElement(tempL);
					addLine(tempL, row);

					if (tempy < LastLineY) {
						LastLineY = tempy;// /修改LastLineY
					}

				}
			}

			Num = Tools.GetRandom(Min[level], Max[level]);

			// //////准备大哥状态
			Line ttLine = null;

			for (i = 0; i < Num; i++) {

				int row = Tools.GetRandom(0, levelrow[level].length - 1);
				row = levelrow[level][row];
				if (fiveRowPos[row].size() == 0) {
					continue;
				}
				int pointer = Tools.GetRandom(0, fiveRowPos[row].size() - 1);
				tempx = fiveRowPos[row].elementAt(pointer).intValue();
				fiveRowPos[row].removeElementAt(pointer);

				tempy = lastY - LineDisY[row];
				Line tempL1 = new Line(0, tempx, tempy);
				lineV.addElement(tempL1);
				if (addLine(tempL1, row) == true) {
					ttLine = tempL1;
				}// /修改大哥位置
				if (tempy < LastLineY) {
					LastLineY = tempy;// /修改LastLineY
				}
			}

			if (ttLine != null) {
				int S = lineV.size();
				for (i = 0; i < Num; i++) {
					tempL = lineV.elementAt(S - 1 - i);
					// Checks the most recent Num entries and drops any that sit within 100 above
					// and less than LineW to either side of that line.
					if (tempL.y < ttLine.y && tempL.y > ttLine.y - 100
							&& tempL.x > ttLine.x - LineW
							&& tempL.x < ttLine.x + LineW) {
						// /消除大哥附近直杆等
						lineV.removeElementAt(S - 1 - i);
					}
				}
			}

			// Zero to two type-1 lines, with the same no-higher-than-top rule as in Init.
			Num = Tools.GetRandom(0, 2);
			for (i = 0; i < Num; i++) {

				int row = Tools.GetRandom(0, levelrow[0].length - 1);
				row = levelrow[0][row];
				if (fiveRowPos[row].size() == 0) {
					continue;
				}
				tempy = lastY - LineDisY[row];
				if (tempy < LastLineY) {
					continue;
				}
				int pointer = Tools.GetRandom(0, fiveRowPos[row].size() - 1);
				tempx = fiveRowPos[row].elementAt(pointer).intValue();
				fiveRowPos[row].removeElementAt(pointer);

				tempL = new Line(1, tempx, tempy);
				lineV.addElement(tempL);

			}

		}

	}

	int LastLineY;

	public boolean addLine(Line line, int row) {
		LineCount++;
		boolean big = false;
		int type = 0;
		int temp = 0;
		Prop tempP;

		// Props are only generated while the ball carries none. The mod-30 test comes first, so a
		// count such as 59 (also 19 mod 20) takes that branch and yields nothing unless ball Type
		// is 0.
		if (MyCanvas.mBall.mProp == null) {
			if (LineCount % 30 == 29) {
				if (MyCanvas.mBall.Type == 0) {
					type = 11;
					// A draw of 0..7 gives type 0, 1 or 2 for pairs 0-1, 2-3 and 4-5. A draw of
					// 6-7 gives a big type-11 prop in the top three rows or beyond y 12000, and
					// otherwise a random 0..2.
					temp = Tools.GetRandom(0, 7);
					if (temp == 0 || temp == 1) {
						type = 0;
					} else if (temp == 2 || temp == 3) {
						type = 1;
					} else if (temp == 4 || temp == 5) {
						type = 2;
					} else if (temp == 6 || temp == 7) {
						if (row < 3 || y > 12000) {
							type = 11;
							big = true;
						} else {
							type = Tools.GetRandom(0, 2);
						}
					}
					// The prop sits at the line's horizontal centre, 7 below its y, and the line
					// and prop reference each other.
					tempP = new Prop(type, line.x + line.width / 2,
							line.y + 7);
					tempP.mLine = line;
					line.mProp = tempP;

					propV.addElement(tempP);
				}
			}
			else if (LineCount % 20 == 19) {
				// Every branch of this draw yields type 23, so each count of 19 mod 20 attaches a
				// type-23 prop and plays sound 8.
				temp = Tools.GetRandom(0, 5);
				if (temp == 0 || temp == 1) {

					type = 23;
				} else if (temp == 2 || temp == 3) {

					type = 23;

				} else {

					type = 23;
				}
				 if(type==23)
				{
					tempP = new Prop(type, line.x + line.width / 2,
							line.y + 7);
					tempP.mLine = line;
					line.mProp = tempP;

					propV.addElement(tempP);
				}
				Tools.Sound.PlaySound(8);
			}

		}
		// True only when a big type-11 prop was attached; buildLine uses this to clear space
		// around that line.
		return big;

	}
};
