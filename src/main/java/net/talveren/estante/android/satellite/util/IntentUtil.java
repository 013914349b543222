/*
 * Builds Intents for moving to another Activity, putting the navigation title, and in the longer
 * overload also a URL, under extra keys taken from string resources, so the receiving screen must
 * read them with those same resource keys.
 */
package net.talveren.estante.android.satellite.util;

import android.content.Context;
import android.content.Intent;

import net.talveren.estante.android.satellite.R;

public class IntentUtil {


	// 画面遷移用のintentを作成
	public static Intent setIntent(Context thisContext, Class<?> targetActivity, String nav_title){
		Intent intent = new Intent(thisContext, targetActivity);
		intent.putExtra(thisContext.getString(R.string.key_nav_title), nav_title);
		return intent;
	}


	// 画面遷移用のintentを作成
	public static Intent setIntent(Context thisContext, Class<?> targetActivity, String nav_title, String url){
		Intent intent = setIntent(thisContext, targetActivity, nav_title);
		intent.putExtra(thisContext.getString(R.string.key_url), url);
		return intent;
	}
}
