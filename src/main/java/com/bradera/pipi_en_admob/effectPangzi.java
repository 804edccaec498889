/*
 * A pooled particle burst drawn around the point (ox, oy). Bao moves every pooled particle into
 * aliveV, each placed on a circle of radius 50 with a life of 14 to 20 frames. run ages them;
 * while isalive, expired particles respawn in place, and after stop they return to the pool. reset
 * pulls all of them back to the pool at once.
 */
package com.bradera.pipi_en_admob;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Vector;

class effectPangzi {

	class Lz {
		float x, y;
		int life, halflife;

		public Lz() {
		}

		/**
		 * Returns false exactly on the frame life reaches zero.
		 */
		public boolean run() {
			life--;
			if (life == 0) {
				return false;
			}
			return true;
		}

		public void paint(Canvas g) {
			if (life > halflife) {
				// While life is above halflife the particle fades in, centred. With a halflife of
				// 12, a life of 18 gives an alpha of (24-18)*255/12 = 127. This alpha is set on
				// the shared MyCanvas.paint.
				MyCanvas.paint.setAlpha((halflife * 2 - life) * 255 / halflife);
				g.drawBitmap(snow, x - snow.getWidth() / 2 + ox, y
						- snow.getHeight() / 2 + oy, MyCanvas.paint);
			} else {
				MyCanvas.paint.setAlpha(life * 255 / halflife);
				g.drawBitmap(snow, x + ox, y + oy, MyCanvas.paint);
			}
		}

	};

	int ox, oy;
	Bitmap snow;
	Vector<Lz> aliveV;
	Vector<Lz> deathV;
	int lzlifeMax = 20;
	boolean isalive;

	public effectPangzi(Context _context, int _lzN) {
		snow = Tools.loadPNG(_context, R.drawable.pangzilz);
		aliveV = new Vector<Lz>();
		deathV = new Vector<Lz>();
		for (int i = 0; i < _lzN; i++) {
			deathV.addElement(new Lz());
		}
	}

	public void reset() {

		for (int i = 0; i < aliveV.size(); i++) {
			// remove(i) shifts the rest down, and i-- keeps the loop at index 0 until aliveV is
			// empty.
			deathV.addElement(aliveV.remove(i));
			i--;
		}

	}

	public void Bao() {
		int Num = deathV.size();
		for (int i = 0; i < Num; i++) {

			Lz templz = deathV.firstElement();
			deathV.removeElementAt(0);

			templz.x = Tools.GetRandom(-50, 50);

			if (Tools.GetRandom(0, 1) == 0) {
				// Choosing x in [-50, 50] and y as plus or minus the square root of 2500 - x² puts
				// the particle on the radius-50 circle.
				templz.y = (float) Math.sqrt(50 * 50 - templz.x * templz.x);
			} else {
				templz.y = -(float) Math.sqrt(50 * 50 - templz.x * templz.x);
			}

			templz.life = Tools.GetRandom(lzlifeMax - 6, lzlifeMax);
			// Two thirds of life is the point where fading in switches to fading out.
			templz.halflife = templz.life * 2 / 3;

			aliveV.addElement(templz);
		}
	};

	public void run() {

		Lz templz;
		for (int i = 0; i < aliveV.size(); i++) {
			templz = aliveV.elementAt(i);
			if (templz.run() == false) {

				if (isalive) {

					templz.x = Tools.GetRandom(-50, 50);

					if (Tools.GetRandom(0, 1) == 0) {
						templz.y = (float) Math.sqrt(50 * 50 - templz.x
								* templz.x);
					} else {
						templz.y = -(float) Math.sqrt(50 * 50 - templz.x
								* templz.x);
					}

					templz.life = Tools.GetRandom(lzlifeMax - 6, lzlifeMax);
					templz.halflife = templz.life * 2 / 3;
				} else {

					deathV.addElement(templz);
					aliveV.removeElementAt(i);
					i--;
				}
			}
		}

	}

	public void Release() {
		snow = null;
		Tools.ReleaseV(aliveV);
		Tools.ReleaseV(deathV);
	}

	public void paint(Canvas g) {
		for (int i = 0; i < aliveV.size(); i++) {
			aliveV.elementAt(i).paint(g);
		}

	}

	/**
	 * Restarts the burst with every pooled particle; particles already alive keep going.
	 */
	public void relive() {
		isalive = true;
		Bao();
	}

	public void stop() {
		isalive = false;
	}

}
