/*
 * Base activity that keeps a Toolbar as its header and forwards icon, click listener, title and
 * color settings to it. init must run after the layout is set and before any other helper, because
 * every helper uses the toolbar field that init assigns.
 */
package jp.welvimex.android.chogazo.viewer.activity;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.View.OnClickListener;

import jp.welvimex.android.chogazo.viewer.util.StringUtil;

public class ToolbarActivity extends FragmentActivity {

	/** ヘッダ部 */
	private Toolbar toolbar;

	protected void setHeaderBackgroundColor(final int color) {
		toolbar.setBackgroundColor(color);
	}

	protected void setNavigationIcon(final int resId) {
		toolbar.setNavigationIcon(resId);
	}

	protected void setNavigationOnClickListener(final OnClickListener onClickListener) {
		toolbar.setNavigationOnClickListener(onClickListener);
	}

	protected void setHeaderTitle(String title, String subTitle) {
		toolbar.setTitle(title);
		if (!StringUtil.isEmpty(subTitle)) {
			toolbar.setSubtitle(subTitle);
		}
	}

	protected void setHeaderTitleColor(int color) {
		toolbar.setTitleTextColor(color);
	}

	protected void setHeaderSubTitleColor(int color) {
		toolbar.setSubtitleTextColor(color);
	}

	/**
	 * Looks up the toolbar in the current content view, so setContentView has to come first.
	 */
	protected void init(int toolbarId){
		toolbar = (Toolbar)findViewById(toolbarId);
	}

}
