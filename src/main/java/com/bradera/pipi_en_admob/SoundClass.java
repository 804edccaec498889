/*
 * Wraps a SoundPool on the music stream, loading all effects up front and setting the music volume
 * to 8 at creation. PlaySound plays an effect only while Tiao.isSound is on. For IDs 1, 4, 5 and 6
 * it remembers the stream so StopPropSound can cut that effect short. setDecibel adjusts the
 * stream volume within the device range.
 */
package com.bradera.pipi_en_admob;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundClass {
	AudioManager mAudioManager;
	int max;
	private SoundPool soundPool;
	int id;
	public float volume;

	SoundClass(Context context) {
		mAudioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		volume = 8;
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) volume,
				AudioManager.FLAG_ALLOW_RINGER_MODES);
		// At most 13 effects can sound at once.
		soundPool = new SoundPool(13, AudioManager.STREAM_MUSIC, 0);

		soundPool.load(context, R.raw.bengbeng, 1);
		soundPool.load(context, R.raw.enemydead, 1);
		soundPool.load(context, R.raw.harm, 1);
		soundPool.load(context, R.raw.huojian, 1);
		soundPool.load(context, R.raw.luoxuanjiang, 1);

		soundPool.load(context, R.raw.tanhuang, 1);

		soundPool.load(context, R.raw.dun1, 1);
		soundPool.load(context, R.raw.warnning, 1);
		soundPool.load(context, R.raw.zheduan, 1);
		soundPool.load(context, R.raw.zidan, 1);
		soundPool.load(context, R.raw.dun2, 1);
		soundPool.load(context, R.raw.end, 1);
		soundPool.load(context, R.raw.start, 1);
		soundPool.load(context, R.raw.enemyfight, 1);

		soundPool.load(context, R.raw.small, 1);
		soundPool.load(context, R.raw.heart, 1);
		soundPool.load(context, R.raw.wahao, 1);
		soundPool.load(context, R.raw.tingting, 1);
		soundPool.load(context, R.raw.ninjatiao, 1);
		soundPool.load(context, R.raw.pangzitiao, 1);

		soundPool.load(context, R.raw.lihua_ok, 1);
	}

	public void PlaySound(int ID) {
		if (Tiao.isSound) {
			// Only these IDs store their stream id, so StopPropSound stops the latest of them;
			// other effects always play out.
			if (ID == 1 || ID == 4 ||ID == 5 ||ID == 6) {
				// ID is passed to play unchanged as a sound ID, so callers' numbers must match the
				// ids produced by the loads in the constructor.
				id = soundPool.play(ID, 0.8f, 0.8f, 1, 0, 1.0f);
			} else {
				soundPool.play(ID, 0.8f, 0.8f, 1, 0, 1.0f);
			}
		}
	}

	public void StopPropSound() {
		soundPool.stop(id);
	}

	public void release() {
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
	}

	public void setDecibel(int a) {
		// The result is clamped to [0, max]. From 8 with a max of 15, setDecibel(10) gives 15.
		volume += a;
		if (volume > max) {
			volume = max;
		} else if (volume < 0) {
			volume = 0;
		}
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) volume,
				AudioManager.FLAG_SHOW_UI);
	}
}
