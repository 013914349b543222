package jp.welvimex.android.chogazo.viewer.menu;

import android.os.CountDownTimer;

/**
 * PlayTimer用のCountDownTimer
 */
final class PlayCountDownTimer extends CountDownTimer {
	private PlayTimer playTimer;

	/**
	 * コンストラクタです。
	 * @param playTimer 設定されるタイマー
	 * @param millisInFuture 実行時間[msec]
	 * @param countDownInterval コールバック間隔[msec]
	 */
	PlayCountDownTimer(PlayTimer playTimer, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.playTimer = playTimer;
	}

	/**
	 * タイマーが呼び出すコールバックです。
	 */
	@Override
	public final void onFinish() {
		// Each finish counts as one playback tick; restarting the same timer makes playback repeat
		// until stop clears it.
		playTimer.onTick();
		// Reads playTimer.timer without the PlayTimer lock.
		playTimer.timer.start();
	}

	/**
	 * タイマーが呼び出すコールバックです。
	 */
	@Override
	public final void onTick(long millisUntilFinished) {
		// 何もしない
	}
}
