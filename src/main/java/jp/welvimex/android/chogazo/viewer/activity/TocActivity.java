/*
 * Shows a table of contents built from two parallel arrays in the launching intent: titles, and
 * the page index for each title. It wraps each pair in a NavInfo and shows the list through
 * NavListAdapter. Tapping a row returns that entry's single-page index under
 * INTENT_DATA_KEY_TOC_PAGE with RESULT_OK and closes the screen.
 */
package jp.welvimex.android.chogazo.viewer.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jp.welvimex.android.chogazo.viewer.RWrap;
import jp.welvimex.android.chogazo.viewer.adapter.NavInfo;
import jp.welvimex.android.chogazo.viewer.adapter.NavListAdapter;
import jp.welvimex.android.chogazo.viewer.util.LogUtil;

/**
 * 目次画面
 */
public class TocActivity extends ToolbarActivity implements OnItemClickListener {

	/** viewer画面から受け取るtitleの配列キー */
	public static final String INTENT_KEY_TOC_TITLE = "INTENT_KEY_TOC_TITLE";
	/** viewer画面から受け取るpage index保持配列のキー */
	public static final String INTENT_KEY_TOC_PAGE = "INTENT_KEY_TOC_PAGE";
	/** viewer画面へ返すpage indexのキー */
	public static final String INTENT_DATA_KEY_TOC_PAGE = "INTENT_DATA_KEY_TOC_PAGE";

	/** 目次リストデータ */
	private List<NavInfo> navInfoList;
	/** 目次リストビュー */
	private ListView tocListView;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RWrap.layout.cho_gazo_viewer_toc);

		// The toolbar must be bound by init before any header setter below, since each setter uses
		// the field that init fills.
		init(RWrap.id.toolbar);
		setNavigationIcon(RWrap.drawable.cho_gazo_viewer_btn_header_back);
		setNavigationOnClickListener(new TocBackClickListener(this));

		// ヘッダ部設定
		setHeaderTitle(getString(RWrap.string.viewer_toc_head_text), null);
		setHeaderTitleColor(Color.WHITE);

		// 目次情報の取得
		final Intent intent = getIntent();
		// 目次タイトル
		String[] navTitles = intent.getStringArrayExtra(INTENT_KEY_TOC_TITLE);
		// 目次ページ
		int[] navIndexes = intent.getIntArrayExtra(INTENT_KEY_TOC_PAGE);

		// 目次情報のリスト化
		navInfoList = new ArrayList<NavInfo>();
		// Each title is paired with the index at the same position. The index array must be at
		// least as long as the title array; for example, three titles need at least three indexes.
		for (int i = 0; i < navTitles.length; i++) {
			navInfoList.add(new NavInfo(navTitles[i], navIndexes[i]));
		}

		// リストビューの設定
		tocListView = (ListView) findViewById(RWrap.id.cho_gazo_viewer_toc_list);
		tocListView.setAdapter(new NavListAdapter(getApplicationContext(), navInfoList));
		tocListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
		LogUtil.v("position=%d, id=%d", position, id);

		// The row is read back through the list view, so the NavInfo comes from the adapter at the
		// tapped position.
		final NavInfo navInfo = (NavInfo) tocListView.getItemAtPosition(position);

		// Viewer画面に移行
		final Intent intent = new Intent();
		// The caller reads this value from the result intent under INTENT_DATA_KEY_TOC_PAGE.
		intent.putExtra(INTENT_DATA_KEY_TOC_PAGE, navInfo.getSinglePageIndex());
		setResult(RESULT_OK, intent);
		finish();
	}
}
