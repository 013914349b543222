/*
 * Builds the Fxl viewer settings screen from a preference XML, looks up nine preferences by their
 * string keys and registers itself as the change listener for each. The orientation is applied
 * from the stored value when the screen opens and again each time a new orientation is picked. Any
 * accepted change sets RESULT_OK so the caller can tell that settings were touched. Two boolean
 * extras from the launching intent decide whether the page-flip direction and cover spread items
 * can be edited. When they cannot, those items stay visible but do nothing, and updateSummary
 * shows a fixed text for them.
 */
package jp.welvimex.android.chogazo.viewer.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

import jp.welvimex.android.chogazo.viewer.RWrap;
import jp.welvimex.android.chogazo.viewer.preference.SeekBarDialogPreference;
import jp.welvimex.android.chogazo.viewer.util.LogUtil;
import jp.welvimex.android.chogazo.viewer.util.OrientationUtil;

public class FxlViewerPreferenceActivity extends ViewerPreferenceActivity implements OnPreferenceChangeListener {

	private ListPreference orientationPreference;
	private CheckBoxPreference spreadPreference;
	private ListPreference tapActionPreference;
	private ListPreference animationPreference;
	private SeekBarDialogPreference autoPlayIntervalPreference;
	private CheckBoxPreference loopPlayPreference;
	private ListPreference autoPlayDirectionPreference;
	private ListPreference pageFlipDirectionPreference;
	/**
	 * True only when the launching intent sent EXTRA_ENABLE_PAGE_FLIP_DIRECTION as true. Set in
	 * onCreate and read by updateSummary to choose between the stored entry and a fixed text.
	 */
	private boolean pageFlipDirectionEnabled;
	private ListPreference coverSpreadPreference;
	/**
	 * Same role as pageFlipDirectionEnabled, driven by EXTRA_ENABLE_COVER_SPREAD.
	 */
	private boolean coverSpreadEnabled;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtil.v();
		// The preference XML has to be loaded before the lookups, because findPreference only
		// finds items that have already been added to the screen.
		super.onCreate(savedInstanceState);

		// ヘッダ部生成
		setHeaderTitle(RWrap.string.pref_viewer_title);
		setHeaderTitleColor(Color.WHITE);
		setHomeAsUpButton(RWrap.drawable.cho_gazo_viewer_btn_header_back);

		// 設定画面の表示生成
		addPreferencesFromResource(RWrap.xml.cho_gazo_viewer_fxl_pref);

		// View部品を取得
		this.orientationPreference = (ListPreference) findPreference(getString(RWrap.string.pre_key_viewer_orientation));
		// Each cast assumes the XML loaded above holds a preference of exactly this type under
		// this key.
		this.spreadPreference = (CheckBoxPreference) findPreference(getString(RWrap.string.pre_key_viewer_spread));
		this.tapActionPreference = (ListPreference) findPreference(getString(RWrap.string.pre_key_viewer_tap_action));
		this.animationPreference = (ListPreference) findPreference(getString(RWrap.string.pre_key_viewer_animation));
		this.autoPlayIntervalPreference = (SeekBarDialogPreference) findPreference(getString(RWrap.string.pre_key_viewer_auto_play_interval));
		this.loopPlayPreference = (CheckBoxPreference) findPreference(getString(RWrap.string.pre_key_viewer_loop_play));
		this.autoPlayDirectionPreference = (ListPreference) findPreference(getString(RWrap.string.pre_key_viewer_auto_play_direction));
		this.pageFlipDirectionPreference = (ListPreference) findPreference(getString(RWrap.string.pre_key_viewer_page_flip_direction));
		this.coverSpreadPreference = (ListPreference) findPreference(getString(RWrap.string.pre_key_viewer_cover_spread));

		// リスナ登録
		this.orientationPreference.setOnPreferenceChangeListener(this);
		// Every preference reports to onPreferenceChange, including the check boxes and the seek
		// bar. Those two kinds skip the list check there and are always accepted.
		this.spreadPreference.setOnPreferenceChangeListener(this);
		this.tapActionPreference.setOnPreferenceChangeListener(this);
		this.animationPreference.setOnPreferenceChangeListener(this);
		this.autoPlayIntervalPreference.setOnPreferenceChangeListener(this);
		this.loopPlayPreference.setOnPreferenceChangeListener(this);
		this.autoPlayDirectionPreference.setOnPreferenceChangeListener(this);
		this.pageFlipDirectionPreference.setOnPreferenceChangeListener(this);
		this.coverSpreadPreference.setOnPreferenceChangeListener(this);

		// 画面の向きを設定値に合わせる
		OrientationUtil.setOrientation(this, this.orientationPreference.getValue());

		// 画面描画状態復元を行う場合
		if (savedInstanceState != null) {
			// OK返却に復元
			setResult(Activity.RESULT_OK);
		}

		// 書誌情報をセットアップ
		setupFileInformation();

		// 左右開き設定値の取得
		pageFlipDirectionEnabled = getIntent().getBooleanExtra("EXTRA_ENABLE_PAGE_FLIP_DIRECTION", false);
		// 左右開き設定が無効だった場合
		if (!pageFlipDirectionEnabled) {
			// 左右開き設定画面を無効化
			pageFlipDirectionPreference.setEnabled(false);
			// A disabled item ignores taps, and setShouldDisableView(false) keeps its row drawn as
			// if it were enabled instead of greyed out. A missing extra reads as false, so the
			// item stays locked unless the caller opts in.
			pageFlipDirectionPreference.setShouldDisableView(false);
		}
		// 表紙単独／見開き設定値の取得
		coverSpreadEnabled = getIntent().getBooleanExtra("EXTRA_ENABLE_COVER_SPREAD", false);
		// 表紙単独／見開き設定が無効だった場合
		if (!coverSpreadEnabled) {
			// 表紙単独／見開き設定画面を無効化
			coverSpreadPreference.setEnabled(false);
			// Locks the cover spread item in the same way as the page-flip item.
			coverSpreadPreference.setShouldDisableView(false);
		}
	}

	/**
	 * Returns whether the new value should be stored. For a list, picking the entry that is
	 * already selected returns false, so nothing is written and the result code is left unchanged.
	 * Any other pick is accepted. The orientation is applied at once, before the value is saved.
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		LogUtil.v();
		boolean accept = true;

		// Viewがリストだった場合
		if (preference instanceof ListPreference) {

			// Viewをリストにキャスト可能
			ListPreference lp = (ListPreference) preference;
			// A list preference passes its new value as a String, so this cast holds for every
			// list registered here.
			String value = (String) newValue;

			// 変更値がView上の選択値と異なる場合
			if (!lp.getValue().equals(value)) {

				// 変更対象が画面の向きだった場合
				if (lp == this.orientationPreference) {
					// 画面の向きを設定
					OrientationUtil.setOrientation(this, value);
				}
			} else {
				accept = false;
			}
		}

		// Only accepted changes mark the result OK.
		if( accept ) {
			// OK返却準備
			setResult(Activity.RESULT_OK);
		}
		return accept;
	}

	/**
	 * Sets each summary from its stored state. Lists show the label of the selected entry, and the
	 * seek bar shows its own summary text. Check boxes get no summary here. Locked items show a
	 * fixed string instead of their entry.
	 */
	@Override
	protected void updateSummary() {
		this.orientationPreference.setSummary(this.orientationPreference.getEntry());
		this.tapActionPreference.setSummary(this.tapActionPreference.getEntry());
		this.animationPreference.setSummary(this.animationPreference.getEntry());
		this.autoPlayIntervalPreference.setSummary(this.autoPlayIntervalPreference.getSeekSummary());
		this.autoPlayDirectionPreference.setSummary(this.autoPlayDirectionPreference.getEntry());
		if (this.pageFlipDirectionEnabled) {
			this.pageFlipDirectionPreference.setSummary(this.pageFlipDirectionPreference.getEntry());
		} else {
			this.pageFlipDirectionPreference.setSummary(getString(RWrap.string.pre_page_flip_book_direction));
		}
		if (this.coverSpreadEnabled) {
			this.coverSpreadPreference.setSummary(this.coverSpreadPreference.getEntry());
		} else {
			this.coverSpreadPreference.setSummary(getString(RWrap.string.pre_summary_viwer_cover_spread));
		}

	}
}
