/*
 * Base class for an auto-play timer: togglePlay starts a repeating countdown and stop ends it, and
 * subclasses are told through onStart, onTick and onStop. A non-null timer field marks the playing
 * state, and PlayCountDownTimer reads it on each finish to call onTick and restart.
 */
package jp.welvimex.android.chogazo.viewer.menu;

import android.os.CountDownTimer;

/**
 * スレッドセーフなPlayTimerです。
 */
public abstract class PlayTimer {
	/** 再生間隔[msec] */
	private long intervalMillis = 5 * 1000L;
	/** 再生中のタイマー、停止中はnull */
	CountDownTimer timer;

	abstract public void onStart();
	abstract public void onTick();
	abstract public void onStop();

	/**
	 * @return 再生状態ならtrue
	 */
	public final synchronized boolean isPlaying() {
		return timer != null;
	}

	/**
	 * 経過時間をリセットします。
	 */
	public final synchronized void resetElapsedTime() {
		if (timer != null) {
			timer.cancel();
			timer.start();
		}
	}

	/**
	 * 再生間隔を設定します。
	 * @param millisec 再生間隔[msec]
	 */
	public final synchronized void setInterval(long millisec) {
		if (millisec <= 0) {
			throw new IllegalArgumentException("millisec=" + millisec);
		}
		this.intervalMillis = millisec;
	}

	/**
	 * タイマーを停止します。
	 */
	public final synchronized void stop() {
		if (timer != null) {
			// onStop runs before cancel, and only while playing, so stopping twice notifies once.
			onStop();
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * タイマーをトグル再生/トグル停止します。
	 */
	public final synchronized void togglePlay() {
		if (timer == null) {
			onStart();
			// The interval is read only here, so setInterval takes effect at the next start.
			timer = new PlayCountDownTimer(this, intervalMillis, intervalMillis);
			timer.start();
		} else {
			stop();
		}
	}
}
