/*
 * Builds the Omf viewer settings screen from its preference XML, looks up six preferences and
 * makes itself the change listener for each. The orientation follows the stored value when the
 * screen opens and each new pick. Any accepted change sets RESULT_OK for the caller. Unlike the
 * Fxl screen, it has no intent-controlled locked items.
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

public class OmfViewerPreferenceActivity extends ViewerPreferenceActivity implements OnPreferenceChangeListener {

	private ListPreference orientationPreference;
	private ListPreference tapActionPreference;
	private ListPreference animationPreference;
	private SeekBarDialogPreference autoPlayIntervalPreference;
	private CheckBoxPreference loopPlayPreference;
	private ListPreference autoPlayDirectionPreference;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtil.v();
		// The preference XML must be loaded before the lookups below, because findPreference only
		// sees items that are already on the screen.
		super.onCreate(savedInstanceState);

		// ヘッダ部生成
		setHeaderTitle(RWrap.string.pref_viewer_title);
		setHeaderTitleColor(Color.WHITE);
		setHomeAsUpButton(RWrap.drawable.cho_gazo_viewer_btn_header_back);

		// 設定画面の表示生成
		addPreferencesFromResource(RWrap.xml.cho_gazo_viewer_omf_pref);

		// View部品を取得
		this.orientationPreference = (ListPreference) findPreference(getString(RWrap.string.pre_key_viewer_orientation));
		// Each cast assumes the loaded XML holds a preference of exactly this type under this key.
		this.tapActionPreference = (ListPreference) findPreference(getString(RWrap.string.pre_key_viewer_tap_action));
		this.animationPreference = (ListPreference) findPreference(getString(RWrap.string.pre_key_viewer_animation));
		this.autoPlayIntervalPreference = (SeekBarDialogPreference) findPreference(getString(RWrap.string.pre_key_viewer_auto_play_interval));
		this.loopPlayPreference = (CheckBoxPreference) findPreference(getString(RWrap.string.pre_key_viewer_loop_play));
		this.autoPlayDirectionPreference = (ListPreference) findPreference(getString(RWrap.string.pre_key_viewer_auto_play_direction));

		// リスナ登録
		this.orientationPreference.setOnPreferenceChangeListener(this);
		// The check box and the seek bar also report here. onPreferenceChange always accepts them,
		// because they skip its list check.
		this.tapActionPreference.setOnPreferenceChangeListener(this);
		this.animationPreference.setOnPreferenceChangeListener(this);
		this.autoPlayIntervalPreference.setOnPreferenceChangeListener(this);
		this.loopPlayPreference.setOnPreferenceChangeListener(this);
		this.autoPlayDirectionPreference.setOnPreferenceChangeListener(this);

		// 画面の向きを設定値に合わせる
		OrientationUtil.setOrientation(this, this.orientationPreference.getValue());

		// 画面描画状態復元を行う場合
		if (savedInstanceState != null) {
			// OK返却に復元
			setResult(Activity.RESULT_OK);
		}

		// 書誌情報をセットアップ
		setupFileInformation();
	}

	/**
	 * Returns whether the new value should be stored. For a list, choosing the entry that is
	 * already selected returns false, so nothing is saved and the result code is left as it was.
	 * Any other pick is accepted. A new orientation is applied at once, before the value is saved.
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		LogUtil.v();
		boolean accept = true;

		// Viewがリストだった場合
		if (preference instanceof ListPreference) {

			// Viewをリストにキャスト可能
			ListPreference lp = (ListPreference) preference;
			// A list preference passes its new value as a String, so this cast holds for each list
			// registered here.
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

		// Only accepted changes mark the result OK, so the caller sees OK only after a real edit,
		// or after the activity is recreated from saved state.
		if( accept ) {
			// OK返却準備
			setResult(Activity.RESULT_OK);
		}
		return accept;
	}

	/**
	 * Lists show the label of the entry they currently store, and the seek bar shows its own
	 * summary text. The loop-play check box gets no summary here.
	 */
	@Override
	protected void updateSummary() {
		this.orientationPreference.setSummary(this.orientationPreference.getEntry());
		this.tapActionPreference.setSummary(this.tapActionPreference.getEntry());
		this.animationPreference.setSummary(this.animationPreference.getEntry());
		this.autoPlayIntervalPreference.setSummary(this.autoPlayIntervalPreference.getSeekSummary());
		this.autoPlayDirectionPreference.setSummary(this.autoPlayDirectionPreference.getEntry());
	}
}
