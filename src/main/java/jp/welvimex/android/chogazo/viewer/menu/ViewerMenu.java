/*
 * Binds the viewer's menu overlay and footer controls from a given view and routes their events to
 * abstract hooks that a subclass implements. The constructor looks up each button, the seek bar
 * and its label, and registers itself as click listener and a MenuSeekBarListener on the seek bar.
 * It then hides the overlay and disables jump-back. onClick dispatches by view id, and a click on
 * the overlay layout itself closes it. initSeekBar stores the page count that maps page indexes to
 * bar positions and label text, so it must run before any progress or page text is set.
 */
package jp.welvimex.android.chogazo.viewer.menu;

import android.content.res.Resources;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import jp.welvimex.android.chogazo.viewer.RWrap;
import jp.welvimex.android.chogazo.viewer.util.ViewUtil;

public abstract class ViewerMenu implements View.OnClickListener {
	private final ToggleButton autoPlayButton;
	private final Resources resources;
	private final SeekBar seekBar;
	private final TextView seekBarText;
	private final View addBookmarkButton;
	private final View brightnessButton;
	private final View jumpBackButton;
	private final View markListButton;
	private final View menuLayout;
	private final View settingButton;
	private final View tocButton;
	/** ページ数 */
	private int pageCount;
	/** SeekBarのテキストの後ろに付ける文字列 */
	private String pageCountText;
	/** SeekBarの向きが右から左ならtrue */
	private boolean rightToLeft;

	/**
	 * The mapping is its own inverse, so it works in either direction: right-to-left with
	 * pageCount 10 turns 0 into 9 and 9 into 0, while left-to-right passes the value through.
	 */
	protected int convertSeekBarProgress(int progress) {
		return (rightToLeft ? pageCount - (progress + 1) : progress);
	}

	/**
	 * The overlay's visibility is the only record of whether the menu is open.
	 */
	public boolean isShowOptionMenu() {
		return menuLayout.getVisibility() == View.VISIBLE;
	}

	/**
	 * コンストラクタです。
	 * @param view View
	 */
	public ViewerMenu(View view) {
		resources = view.getResources();

		// アクションバー
		menuLayout = view.findViewById(RWrap.id.viewer_menu_layout);
		// Clicks landing on the overlay layout itself reach onClick, which closes the menu.
		menuLayout.setOnClickListener(this);

		// アクションバー(フッター)
		view.findViewById(RWrap.id.viewer_footer_menu_layout).setOnTouchListener(new ConsumeTouchListener());
		autoPlayButton = view.findViewById(RWrap.id.viewer_auto_play_button);
		brightnessButton = view.findViewById(RWrap.id.viewer_brightness_button);
		tocButton = view.findViewById(RWrap.id.viewer_toc_button);
		markListButton = view.findViewById(RWrap.id.viewer_marklist_button);
		addBookmarkButton = view.findViewById(RWrap.id.viewer_add_bookmark_button);
		jumpBackButton = view.findViewById(RWrap.id.viewer_jumpback_button);
		settingButton = view.findViewById(RWrap.id.viewer_setting_button);
		
		// アクションバー(フッター)
		autoPlayButton.setOnClickListener(this);
		brightnessButton.setOnClickListener(this);
		tocButton.setOnClickListener(this);
		markListButton.setOnClickListener(this);
		addBookmarkButton.setOnClickListener(this);
		jumpBackButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);

		// SeekBar
		seekBar = view.findViewById(RWrap.id.viewer_seek_bar);
		seekBar.setOnSeekBarChangeListener(new MenuSeekBarListener(this));
		seekBarText = view.findViewById(RWrap.id.viewer_seek_bar_text);

		// 以下未設定状態初期化
		setJumpBackEnable(false);
		// The menu starts hidden until showOptionMenu is called, and jump-back stays disabled
		// until a subclass enables it.
		menuLayout.setVisibility(View.GONE);
	}

	/**
	 * Hides the overlay, then notifies the subclass; tapping the overlay background also leads
	 * here.
	 */
	public final void closeOptionMenu() {
		menuLayout.setVisibility(View.GONE);
		onMenuClosed();
	}

	/**
	 * SeekBarを初期化します。
	 * @param pageCount ページ数
	 */
	public void initSeekBar(int pageCount) {
		this.pageCount = pageCount;
		// With pageCount 12 the suffix is " / 12", and page index 4 is later shown as "5 / 12".
		pageCountText = " / " + this.pageCount;

		// The text for the last page, e.g. "12 / 12", is the sample the label width is adjusted
		// to.
		ViewUtil.adjustTextViewWidth(
				seekBarText, this.pageCount + pageCountText);
		// One position per page, 0 to pageCount-1 (0 to 11 for 12 pages).
		seekBar.setMax(this.pageCount - 1);
	}
	
	/**
	 * Each of these hooks is called from onClick when the matching footer button is clicked.
	 */
	abstract public void onAutoPlayButtonClicked();
	abstract public void onBrightnessButtonClicked();
	abstract public void onTocButtonClicked();
	abstract public void onMarkListButtonClicked();
	abstract public void onAddBookmarkButtonClicked();
	abstract public void onJumpBackButtonClicked();
	abstract public void onSettingButtonClicked();
	/**
	 * Called right after showOptionMenu or closeOptionMenu has changed the overlay's visibility.
	 */
	abstract public void onMenuShown();
	abstract public void onMenuClosed();

	/**
	 * SeekBarの位置が変わったときに呼ばれます。
	 */
	abstract public void onSeekBarProgressChanged(SeekBar seekBar, int progress, boolean fromUser);
	/**
	 * These receive the SeekBar callbacks forwarded by MenuSeekBarListener. Positions come in bar
	 * order, so a right-to-left bar needs convertSeekBarProgress to get a page index.
	 */
	abstract public void onSeekBarStartTrackingTouch(SeekBar seekBar);
	abstract public void onSeekBarStopTrackingTouch(SeekBar seekBar);
	
	@Override
	public void onClick(View v) {
		// Ids not listed are ignored; the overlay id is the only one handled here directly rather
		// than through a hook.
		int id = v.getId();
		if (id == RWrap.id.viewer_auto_play_button) {
			onAutoPlayButtonClicked();
		} else if (id == RWrap.id.viewer_brightness_button) {
			onBrightnessButtonClicked();
		} else if (id == RWrap.id.viewer_toc_button) {
			onTocButtonClicked();
		} else if (id == RWrap.id.viewer_marklist_button) {
			onMarkListButtonClicked();
		} else if (id == RWrap.id.viewer_add_bookmark_button) {
			onAddBookmarkButtonClicked();
		} else if (id == RWrap.id.viewer_jumpback_button) {
			onJumpBackButtonClicked();
		} else if (id == RWrap.id.viewer_setting_button) {
			onSettingButtonClicked();
		} else if (id == RWrap.id.viewer_menu_layout) {
			closeOptionMenu();
		}
	}

	public void setAddBookmarkEnable(boolean isEnable) {
		addBookmarkButton.setEnabled(isEnable);
	}

	public void setAutoPlayEnable(boolean isEnable) {
		autoPlayButton.setEnabled(isEnable);
	}

	/**
	 * setChecked does not fire the OnClickListener, so this changes the toggle's look without
	 * calling onAutoPlayButtonClicked.
	 */
	public void setAutoPlayState(boolean isEnable) {
		autoPlayButton.setChecked(isEnable);
	}

	public void setBrightnessEnable(boolean isEnable) {
		brightnessButton.setEnabled(isEnable);
	}

	public void setJumpBackEnable(boolean isEnable) {
		jumpBackButton.setEnabled(isEnable);
	}

	public void setMarkListEnable(boolean isEnable) {
		markListButton.setEnabled(isEnable);
	}

	/**
	 * Stores the direction used by convertSeekBarProgress and swaps both drawables to match. The
	 * current position is not moved, so call setSeekBarProgress afterwards to place it under the
	 * new direction.
	 */
	public void setSeekBarDirectionRtl(boolean rightToLeft) {
		this.rightToLeft = rightToLeft;
		if (this.rightToLeft) {
			this.seekBar.setProgressDrawable(resources.getDrawable(RWrap.drawable.cho_gazo_seek_bar_rtl));
			this.seekBar.setIndeterminateDrawable(resources.getDrawable(RWrap.drawable.cho_gazo_seek_bar_rtl));
		} else {
			this.seekBar.setProgressDrawable(resources.getDrawable(RWrap.drawable.cho_gazo_seek_bar_ltr));
			this.seekBar.setIndeterminateDrawable(resources.getDrawable(RWrap.drawable.cho_gazo_seek_bar_ltr));
		}
	}

	public void setSeekBarEnable(boolean isEnable) {
		this.seekBar.setEnabled(isEnable);
	}

	/**
	 * SeekBarの位置を設定し、有効ならテキストも設定します。
	 * @param progress SeekBarの位置
	 */
	public void setSeekBarProgress(int progress) {
		// 一度0に戻してから設定する
		seekBar.setProgress(0);
		// The page index is converted to a bar position here; page 0 of 10 on a right-to-left bar
		// goes to position 9.
		seekBar.setProgress(convertSeekBarProgress(progress));
		// The label changes only while the bar is enabled, so a disabled bar keeps its last text,
		// such as a string from setSeekBarText(String).
		if (seekBar.isEnabled()) {
			setSeekBarText(progress);
		}
	}
	
	/**
	 * SeekBarの位置からテキストを設定します。
	 * @param progress SeekBarの位置
	 */
	public void setSeekBarText(int progress) {
		// Takes a zero-based page index, not a bar position: index 4 with 12 pages shows "5 / 12".
		// Unlike the String overload, it does not readjust the label width.
		seekBarText.setText((progress + 1) + pageCountText);
	}

	/**
	 * SeekBarのテキストを設定します。
	 * @param text 表示するテキスト
	 */
	public void setSeekBarText(String text) {
		// The width is readjusted before showing the text, since it may be longer than the page
		// sample used in initSeekBar.
		ViewUtil.adjustTextViewWidth(seekBarText, text);
		seekBarText.setText(text);
	}

	public void setSettingEnable(boolean isEnable) {
		settingButton.setEnabled(isEnable);
	}

	public void setTocEnable(boolean isEnable) {
		tocButton.setEnabled(isEnable);
	}

	/**
	 * Shows the overlay, then notifies the subclass; like closeOptionMenu it is final, so the
	 * visibility change and the hook call stay paired.
	 */
	public final void showOptionMenu() {
		menuLayout.setVisibility(View.VISIBLE);
		onMenuShown();
	}
}
