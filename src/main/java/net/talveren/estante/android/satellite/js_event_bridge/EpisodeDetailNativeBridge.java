/*
 * Keeps the activity it was created with, so methods added later for the page can reach it.
 */
package net.talveren.estante.android.satellite.js_event_bridge;

import android.app.Activity;

/**
 * エピソード詳細ページのJavaScriptに "EpisodeDetailNativeBridge" として渡すオブジェクト.
 * ページから呼ばれるメソッドはまだない.
 */
public class EpisodeDetailNativeBridge {

	protected Activity mActivity;

	public EpisodeDetailNativeBridge(Activity activity) {
		mActivity = activity;
	}
}
