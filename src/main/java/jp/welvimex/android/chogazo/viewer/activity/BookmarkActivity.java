/*
 * Shows one book's bookmarks as a list, built once in onCreate from the Bookmark store keyed by
 * the book's contents key. Tapping a row returns a BookmarkInfo with that key and the row's page
 * as an OK result, then finishes. Each row's button opens an edit dialog. Its listener writes a
 * rename or a deletion to the store first and only then changes the adapter, so the list and the
 * store stay in step.
 */
package jp.welvimex.android.chogazo.viewer.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jp.welvimex.android.chogazo.viewer.RWrap;
import jp.welvimex.android.chogazo.viewer.adapter.BookmarkInfo;
import jp.welvimex.android.chogazo.viewer.adapter.BookmarkListAdapter;
import jp.welvimex.android.chogazo.viewer.adapter.BookmarkListData;
import jp.welvimex.android.chogazo.viewer.data.Bookmark;
import jp.welvimex.android.chogazo.viewer.db.DefaultBookmark;

/**
 * しおり一覧画面.
 * {@link #INTENT_KEY_BOOKMARK_INFO}の本のしおりを並べ、選んだしおりのページを同じキーで返す.
 * 編集ボタンで名前の変更・削除ができる.
 */
public class BookmarkActivity extends ToolbarActivity implements BookmarkListAdapter.OnListButtonClickListener,
        AdapterView.OnItemClickListener {

    /** 受け取る本のキー・返すページ（{@link BookmarkInfo}）のキー */
    public static final String INTENT_KEY_BOOKMARK_INFO = "INTENT_KEY_BOOKMARK_INFO";

    /**
     * This is the key of the book, taken from the incoming BookmarkInfo. It is sent back in the
     * result so the caller gets the same key it passed.
     */
    private String contentsKey;
    private Bookmark bookmark;
    private BookmarkListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RWrap.layout.cho_gazo_viewer_bookmark);

        init(RWrap.id.toolbar);
        setNavigationIcon(RWrap.drawable.cho_gazo_viewer_btn_header_back);
        setNavigationOnClickListener(new BookmarkBackClickListener(this));
        setHeaderTitle(getString(RWrap.string.viewer_bookmark_head_text), null);
        setHeaderTitleColor(Color.WHITE);

        // Precondition: the intent carries a BookmarkInfo under this extra. Only its contents key
        // is used here; any page it holds is ignored.
        contentsKey = ((BookmarkInfo) getIntent().getSerializableExtra(INTENT_KEY_BOOKMARK_INFO)).getContentsKey();
        bookmark = new DefaultBookmark(this, contentsKey);
        List<BookmarkListData> list = new ArrayList<BookmarkListData>();
        // しおりが無ければnull
        List items = bookmark.getBookmarks();
        // A null list leaves the adapter empty. Otherwise each raw element is cast to
        // Bookmark.Item and the rows keep the store's order.
        if (items != null) {
            for (Object item : items) {
                list.add(new BookmarkListData(((Bookmark.Item) item).pageIndex, ((Bookmark.Item) item).label));
            }
        }
        adapter = new BookmarkListAdapter(this, list);
        ListView listView = (ListView) findViewById(RWrap.id.bookmark_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BookmarkListData data = (BookmarkListData) adapter.getItem(position);
        Intent intent = new Intent();
        // The result holds the row's stored page, not the list position. For example, tapping the
        // second row whose bookmark is on page 12 returns 12, not 1.
        intent.putExtra(INTENT_KEY_BOOKMARK_INFO, new BookmarkInfo(contentsKey, data.getBookmarkPage()));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 編集ボタン. 名前を変えるか削除するダイアログを出す.
     */
    @Override
    public void onListButtonClick(View row, int position) {
        BookmarkListData data = (BookmarkListData) adapter.getItem(position);
        EditText editText = new EditText(this);
        editText.setText(data.getLabel());
        editText.setHint(RWrap.string.viewer_bookmark_edit_dialog_hint);
        // One listener serves both OK and Delete and tells them apart by the button constant.
        // Cancel has no listener, so it only closes the dialog and changes nothing.
        EditDialogListener listener = new EditDialogListener(data, editText);
        new AlertDialog.Builder(this)
                .setTitle(RWrap.string.viewer_bookmark_edit_dialog_title)
                .setView(editText)
                .setPositiveButton(RWrap.string.viewer_bookmark_edit_dialog_ok, listener)
                .setNeutralButton(RWrap.string.viewer_bookmark_edit_dialog_delete, listener)
                .setNegativeButton(RWrap.string.viewer_dlg_btn_negative, null)
                .show();
    }

    /**
     * 編集ダイアログのボタン.
     */
    private final class EditDialogListener implements DialogInterface.OnClickListener {
        private final BookmarkListData data;
        private final EditText editText;

        EditDialogListener(BookmarkListData data, EditText editText) {
            this.data = data;
            this.editText = editText;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // For a rename, the store is updated first, then the row's own data, then the list is
            // redrawn. An empty text is saved as an empty label.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                String label = editText.getText().toString();
                bookmark.updateBookmarkLabel(data.getBookmarkPage(), label);
                data.setLabel(label);
                adapter.notifyDataSetChanged();
            } else if (which == DialogInterface.BUTTON_NEUTRAL) {
                // Deletion is by page, so in the store the page identifies the bookmark. The same
                // row object is then removed from the adapter.
                bookmark.removeBookmark(data.getBookmarkPage());
                adapter.remove(data);
            }
        }
    }
}
