/*
 * Runs a particle burst effect from a fixed pool of Lz objects that move between a dead list and a
 * live list instead of being reallocated. relive arms a number of bursts, and run spawns one burst
 * every six frames. It also advances and retires particles each frame, and paint draws the live
 * ones. Each burst pulls up to 100 particles from the dead pool, so totalNum caps how many can be
 * on screen at once.
 */
package com.bradera.pipi_en_admob;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Vector;

class effectWorm {
	int baoNum, baoDis;
	int lzlifeMax = 30, sizeNum;
	boolean isalive;
	Bitmap snow[];
	Vector<Lz> aliveV, deathV;

	public effectWorm(Context context, int totalNum) {
		snow = new Bitmap[] {
				Tools.loadPNG(context, R.drawable.lz),
				Tools.loadPNG(context, R.drawable.lz1),
				Tools.loadPNG(context, R.drawable.lz2),
				Tools.loadPNG(context, R.drawable.lz3),
				Tools.loadPNG(context, R.drawable.lz4) };

		// Highest usable image index; particles in their second phase draw one of
		// snow[1..sizeNum], while snow[0] is kept for the early phase.
		sizeNum = snow.length - 1;
		aliveV = new Vector<Lz>();
		deathV = new Vector<Lz>();
		for (int i = 0; i < totalNum; i++) {
			Lz flake = new Lz();
			deathV.addElement(flake);
		}
	}

	public void reset() {
		// remove(i) followed by i-- keeps taking index 0, so the loop moves every live particle
		// back to the dead pool.
		for (int i = 0; i < aliveV.size(); i++) {
			Lz templz = aliveV.remove(i);
			deathV.addElement(templz);
			i--;
		}
	}

	public void Bao(int pX, int pY) {
		int myBaoNum = 100;

		{
			// Clamped to what the pool holds, so a burst never asks firstElement for an element of
			// an empty Vector.
			if (deathV.size() < myBaoNum)
				myBaoNum = deathV.size();
		}
		Lz templz;

		int r = 0, b = Tools.GetRandom(1, 2);

		for (int i = 0; i < myBaoNum; i++) {
			templz = deathV.firstElement();
			deathV.removeElementAt(0);
			templz.size = Tools.GetRandom(1, sizeNum);
			templz.x = pX;
			templz.y = pY;
			templz.life = Tools.GetRandom(lzlifeMax - 10, lzlifeMax);
			// Particles draw snow[0] for their first third of life, then switch to a sized image
			// for the last two thirds.
			templz.halflife = templz.life * 2 / 3;

			// The radius changes at fixed fractions of the burst, giving rings: with 100 particles
			// r is reset at i = 0, 20, 40 and 75.
			if (i == 0)
				r = Tools.GetRandom(3, 4);
			else if (i == myBaoNum / 5)
				r = Tools.GetRandom(5, 12);
			else if (i == myBaoNum * 2 / 5)
				r = Tools.GetRandom(5, 12);
			else if (i == myBaoNum * 3 / 4)
				r = Tools.GetRandom(13, 15);
			templz.speedx = Tools.GetRandom(-r, r);

			// speedy is taken from an ellipse so that (speedx/r)² + b·speedy²/r² = 1; with b = 2
			// the burst is flattened vertically, and the random sign splits particles between up
			// and down.
			if (Tools.GetRandom(0, 1) == 0)
				templz.speedy = (float) Math.sqrt((1 - (templz.speedx
						* templz.speedx / (r * r)))
						* r * r / b);
			else
				templz.speedy = -(float) Math.sqrt((1 - (templz.speedx
						* templz.speedx / (r * r)))
						* r * r / b);

			aliveV.addElement(templz);
		}
	}

	class Lz {
		float x, y, speedx, speedy, accX, accY;
		int life, halflife;
		int size;

		public Lz() {
		}

		/**
		 * Returns false when life reaches zero, and run uses that to move the particle back to the
		 * pool.
		 */
		public boolean run() {

			life--;
			if (life == 0)
				return false;
			// Drag removes one eleventh of each velocity per frame, for example a speed of 11
			// drops to 10. A constant 0.3 is then added to speedy as gravity.
			accX = -speedx / 11;
			speedx += accX;
			accY = -speedy / 11;
			speedy += accY;
			 speedy+=0.3f;

			x += speedx;
			y += speedy;
			return true;
		}

		public void paint(Canvas g) {
			if (life > halflife) {
				g.drawBitmap(snow[0], x - snow[0].getWidth() / 2, y
						- snow[0].getHeight() / 2, null);
			} else {
				// Skipping some frames at random makes the particle flicker during its late phase.
				if (Tools.GetRandom(0, 2) == 0)
					return;
				if (life < halflife / 2) {
					// Alpha falls linearly to zero over the last quarter of life: with halflife 20
					// and life 5, alpha is 255·10/20 = 127.
					MyCanvas.paint.setAlpha(255 * life * 2 / halflife);
					g.drawBitmap(snow[size], x - snow[size].getWidth() / 2, y
							- snow[size].getHeight() / 2, MyCanvas.paint);
				} else
					g.drawBitmap(snow[size], x - snow[size].getWidth() / 2, y
							- snow[size].getHeight() / 2, null);
			}
		}
	}

	public void run() {
		if (isalive) {
			if (baoNum > 0) {
				if (baoDis > 0)
					baoDis--;
				// baoDis starts at 0, so the first armed burst fires on the first run call; later
				// bursts follow every six frames.
				if (baoDis == 0) {
					Bao(Tools.GetRandom(Tiao.SW / 4, Tiao.SW * 3 / 4),
							Tools.GetRandom(100, Tiao.SH / 2));
					baoNum--;
					baoDis = 6;
				}
			}
			
			for (int i = 0; i < aliveV.size(); i++) {
				Lz templz = aliveV.elementAt(i);
				if (!templz.run()) {
					deathV.addElement(templz);
					aliveV.removeElementAt(i);
					i--;
					// Only checked after a particle dies, so the effect stays alive until the live
					// list is emptied by expiry.
					if (aliveV.size() == 0)
						isalive = false;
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

	public void relive(int num) {
		isalive = true;
		baoNum = num;
	}

	public void stop() {
		isalive = false;
	}
}
