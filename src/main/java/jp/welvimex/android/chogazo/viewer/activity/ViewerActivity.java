/*
 * Opens a book on a worker thread, then builds the reading screen on the UI thread. onCreate
 * applies the saved orientation and brightness first. A thread then runs openContents, which fills
 * mReader, mBookKey, mBookmark, mEbookMode, mPageAccess and mBook and returns an error code; the
 * UI thread then runs either the setup runnable or the error dialog. Many later methods use those
 * fields and assume opening succeeded. onPause and onActivityResult check mEbookView, and
 * onMenuRequested and onBackPressed check mViewerMenu, to cover the time before setup finishes.
 * The contents, bookmark and settings screens report back through onActivityResult.
 */
package jp.welvimex.android.chogazo.viewer.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import jp.welvimex.android.chogazo.viewer.Config;
import jp.welvimex.android.chogazo.viewer.RWrap;
import jp.welvimex.android.chogazo.viewer.adapter.BookmarkInfo;
import jp.welvimex.android.chogazo.viewer.content.ContentsReader;
import jp.welvimex.android.chogazo.viewer.content.NavListItem;
import jp.welvimex.android.chogazo.viewer.content.PageAccess;
import jp.welvimex.android.chogazo.viewer.content.ViewerContents;
import jp.welvimex.android.chogazo.viewer.content.epub.EpubFile;
import jp.welvimex.android.chogazo.viewer.data.Bookmark;
import jp.welvimex.android.chogazo.viewer.db.DefaultBookmark;
import jp.welvimex.android.chogazo.viewer.dialog.SimpleYesNoDialog;
import jp.welvimex.android.chogazo.viewer.exception.ContentsOtherException;
import jp.welvimex.android.chogazo.viewer.exception.ContentsParseException;
import jp.welvimex.android.chogazo.viewer.exception.ContentsUnzipException;
import jp.welvimex.android.chogazo.viewer.exception.DrmException;
import jp.welvimex.android.chogazo.viewer.menu.PlayTimer;
import jp.welvimex.android.chogazo.viewer.menu.ViewerMenu;
import jp.welvimex.android.chogazo.viewer.util.LogUtil;
import jp.welvimex.android.chogazo.viewer.util.OrientationUtil;
import jp.welvimex.android.chogazo.viewer.view.EbookMode;
import jp.welvimex.android.chogazo.viewer.view.EbookView;
import jp.welvimex.android.chogazo.viewer.view.ErrorCode;
import jp.welvimex.android.chogazo.viewer.view.FxlMode;
import jp.welvimex.android.chogazo.viewer.view.OmfMode;

/**
 * ビューア画面.
 * インテントの{@link #INTENT_KEY_CONTENTS}（{@link ViewerContents}）のリーダーと本をクラス名から作って別スレッドで開き、
 * 開けたら{@link ViewerSetupRunnable}で表示を組み立て、開けなければエラーダイアログを出す（OKで閉じる）.
 * 前回読んでいたページ（自動しおり）から表示する.
 */
public class ViewerActivity extends HeaderActivity implements EbookView.ViewerListener {

    /** 開くコンテンツ（{@link ViewerContents}）のキー */
    public static final String INTENT_KEY_CONTENTS = "INTENT_KEY_CONTENTS";

    /**
     * Request codes and dialog ids are separate number spaces, so 1001 and 1002 can appear in both
     * without clashing.
     */
    static final int REQUEST_TOC = 1001;
    static final int REQUEST_BOOKMARK = 1002;
    static final int REQUEST_SETTING = 1003;
    static final int DIALOG_ADD_BOOKMARK = 1001;
    static final int DIALOG_EXTERNAL_LINK = 1002;
    /**
     * Bundle key under which a link's Uri travels through the confirmation dialog to
     * DialogListener.
     */
    private static final String ARG_URI = "uri";

    /** 自動再生タイマー（セットアップで作る） */
    protected PlayTimer mAutoPlayTimer;
    /** ページのビュー（セットアップで作る） */
    protected EbookView mEbookView;
    /** 表示モード（本を開いたときに作る） */
    protected EbookMode mEbookMode;
    /** メニュー（セットアップの最後に作る. それまではnull） */
    protected ViewerMenu mViewerMenu;
    /** 本のページ（本を開いたときに作る） */
    protected PageAccess mPageAccess;
    /** 本（本を開いたときに作る） */
    protected EpubFile mBook;

    /**
     * The reader is created and opened in openContents and closed in onDestroy.
     */
    private ContentsReader mReader;
    private Bookmark mBookmark;
    /**
     * This is the file name of the book's path and is the key for the bookmark store, so bookmarks
     * follow the file name rather than the full path.
     */
    private String mBookKey;
    private SharedPreferences mPreferences;
    /**
     * One listener serves both confirmation dialogs and tells them apart by dialog id.
     */
    private final DialogListener mDialogListener = new DialogListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBarOverlay();
        setContentView(RWrap.layout.cho_gazo_viewer);
        setHomeAsUpIndicator(RWrap.drawable.cho_gazo_viewer_btn_header_back);
        hideActionBar();

        // 設定画面と同じファイルの設定を使う
        PreferenceManager.setDefaultValues(this, Config.VIEWER_SETTING_PREF_NAME, MODE_PRIVATE,
                RWrap.xml.cho_gazo_viewer_fxl_pref, false);
        // setDefaultValues with readAgain false writes the XML defaults only on the first run, so
        // values the user set are kept. Reading the same file name as the settings screen is what
        // lets its changes reach the viewer.
        mPreferences = getSharedPreferences(Config.VIEWER_SETTING_PREF_NAME, MODE_PRIVATE);
        // Orientation and brightness are applied before the book opens, so they depend only on the
        // saved settings.
        applyOrientation();
        applyBrightness(getBrightness());

        final ViewerContents contents = (ViewerContents) getIntent().getSerializableExtra(INTENT_KEY_CONTENTS);
        // The worker thread named ViewerOpen sets the fields. The UI thread reads them only after
        // runOnUiThread hands over the result.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int errorCode = openContents(contents);
                // ErrorCode.OK selects setup; any other code shows the error dialog with that
                // code.
                runOnUiThread(errorCode == ErrorCode.OK
                        ? new ViewerSetupRunnable(ViewerActivity.this)
                        : new ErrorDialogRunnable(ViewerActivity.this, errorCode));
            }
        }, "ViewerOpen").start();
    }

    /**
     * リーダーと本をクラス名から作って開く（別スレッド）.
     * @return エラーコード
     */
    private int openContents(ViewerContents contents) {
        try {
            // Reader and book classes are created by name and need no-argument constructors. A
            // missing class, a failed construction or a wrong type falls into the final Exception
            // branch and yields ERR_UNEXPECTED.
            mReader = (ContentsReader) Class.forName(contents.getReaderClassName()).newInstance();
            mReader.open(getApplicationContext(), contents.getPath(), contents.getReaderOption());
            EpubFile book = (EpubFile) Class.forName(contents.getBookClassName()).newInstance();
            book.open(mReader);
            // The book key is the last path segment only. For example, /books/a.epub and
            // /other/a.epub both give a.epub.
            mBookKey = new File(contents.getPath()).getName();
            mBookmark = new DefaultBookmark(this, mBookKey);
            mEbookMode = createEbookMode(book);
            mPageAccess = new PageAccess(book);
            mBook = book;
            return ErrorCode.OK;
        } catch (FileNotFoundException e) {
            LogUtil.e(e);
            return ErrorCode.ERR_PATH_NOTFOUND;
        } catch (DrmException e) {
            LogUtil.e(e);
            return ErrorCode.ERR_DRM_RELEASE;
        } catch (ContentsParseException e) {
            LogUtil.e(e);
            return ErrorCode.ERR_CONTENTS_PARSE;
        } catch (ContentsUnzipException e) {
            LogUtil.e(e);
            return ErrorCode.ERR_CONTENTS_UNZIP;
        } catch (ContentsOtherException e) {
            LogUtil.e(e);
            return ErrorCode.ERR_CONTENTS_OTHER;
        } catch (OutOfMemoryError e) {
            LogUtil.e(e);
            return ErrorCode.ERR_OUT_OF_MEMORY;
        } catch (Exception e) {
            LogUtil.e(e);
            return ErrorCode.ERR_UNEXPECTED;
        }
    }

    /** 本の種類と画面の向きと設定から表示モードを作る */
    private EbookMode createEbookMode(EpubFile book) {
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Fixed-layout books get FxlMode, and all others get OmfMode, with the orientation as it
        // is at open time. This choice also decides which settings screen showSettingActivity
        // opens.
        EbookMode mode = book.isFixedLayout() ? new FxlMode(landscape, false) : new OmfMode(landscape, false);
        mode.loadPreferences(this);
        return mode;
    }

    private void applyOrientation() {
        OrientationUtil.setOrientation(this, mPreferences.getString(getString(RWrap.string.pre_key_viewer_orientation),
                getString(RWrap.string.pre_default_viewer_orientation)));
    }

    /** 明るさ（1〜100[%]. -1は端末の設定） */
    private int getBrightness() {
        // If nothing is saved, the default comes from an integer resource.
        return mPreferences.getInt(getString(RWrap.string.pre_key_viewer_brightness),
                getResources().getInteger(RWrap.integer.pre_default_viewer_brightness));
    }

    private void applyBrightness(int brightness) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // A negative value hands brightness back to the system. Otherwise the percentage becomes
        // the window's 0 to 1 fraction; for example, 40 gives 0.4f.
        params.screenBrightness = brightness < 0
                ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE : brightness / 100f;
        getWindow().setAttributes(params);
    }

    /**
     * 自動再生タイマーを作る. セットアップの最初に呼ばれる.
     */
    protected PlayTimer createAutoPlayTimer() {
        return new ViewerAutoPlayTimer(this);
    }

    /**
     * メニューを作る. セットアップの最後に、{@link #mEbookView}ができてから呼ばれる.
     * @param menuView メニューのビュー（cho_gazo_viewer_menu）
     */
    protected ViewerMenu createViewerMenu(View menuView) {
        return new ViewerMenuCallbacks(this, menuView);
    }

    /**
     * @return 最初に表示する単ページ（前回読んでいたページ）
     */
    protected int getAutoBookmarkPageIndex() {
        // This needs openContents to have succeeded, because mBookmark is only set there.
        return mBookmark.getLastReadingPage();
    }

    /**
     * ページが変わったときのリスナー. メニューが出ていればシークバーを合わせる.
     */
    protected EbookView.OnPageChangedListener getPageChangedListener() {
        return new EbookView.OnPageChangedListener() {
            @Override
            public void onPageChanged(int pageIndex) {
                // The menu may not exist yet while setup runs. The seek bar is kept in step only
                // while the menu is showing.
                if (mViewerMenu != null && mViewerMenu.isShowOptionMenu()) {
                    mViewerMenu.setSeekBarProgress(pageIndex);
                }
            }
        };
    }

    /** 本に目次がある */
    protected boolean hasToc() {
        // Returns false before the book has opened, as well as for a book with an empty nav list.
        return mBook != null && !mBook.getNavList().isEmpty();
    }

    /** 画面中央のタップでメニューを出す（出ていれば閉じる） */
    @Override
    public void onMenuRequested() {
        // Taps that arrive before setup creates the menu are ignored.
        if (mViewerMenu == null) {
            return;
        }
        if (mViewerMenu.isShowOptionMenu()) {
            mViewerMenu.closeOptionMenu();
        } else {
            mViewerMenu.showOptionMenu();
        }
    }

    /** メニューが出ていれば閉じる */
    @Override
    public void onBackPressed() {
        if (mViewerMenu != null && mViewerMenu.isShowOptionMenu()) {
            mViewerMenu.closeOptionMenu();
        } else {
            super.onBackPressed();
        }
    }

    /** 目次画面を開く. 選んだ単ページへジャンプする */
    protected void showTocActivity() {
        List<NavListItem> navList = mBook.getNavList();
        // Two parallel arrays with the nav list's length and order, so index i of titles and of
        // pages describes one entry.
        String[] titles = new String[navList.size()];
        int[] pages = new int[navList.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = navList.get(i).getTitle();
            pages[i] = navList.get(i).getSinglePageIndex();
        }
        Intent intent = new Intent(this, TocActivity.class);
        intent.putExtra(TocActivity.INTENT_KEY_TOC_TITLE, titles);
        intent.putExtra(TocActivity.INTENT_KEY_TOC_PAGE, pages);
        startActivityForResult(intent, REQUEST_TOC);
    }

    /** しおり一覧画面を開く. 選んだしおりの単ページへジャンプする */
    protected void showBookmarkActivity() {
        Intent intent = new Intent(this, BookmarkActivity.class);
        // BookmarkActivity uses only the key from this extra. It returns the chosen page in a new
        // BookmarkInfo under the same extra name.
        intent.putExtra(BookmarkActivity.INTENT_KEY_BOOKMARK_INFO,
                new BookmarkInfo(mBookKey, mEbookView.getCurrentSinglePageIndex()));
        startActivityForResult(intent, REQUEST_BOOKMARK);
    }

    /** 設定画面を開く. 設定が変わったら表示モードを作り直す */
    protected void showSettingActivity() {
        // The settings screen follows the mode built in createEbookMode: FXL content opens the
        // fixed-layout settings, and anything else opens the other screen.
        Intent intent = new Intent(this, mEbookMode.getContentMode() == EbookMode.ContentMode.FXL
                ? FxlViewerPreferenceActivity.class : OmfViewerPreferenceActivity.class);
        intent.putExtra("EXTRA_ENABLE_PAGE_FLIP_DIRECTION", true);
        intent.putExtra("EXTRA_ENABLE_COVER_SPREAD", true);
        // 書誌情報（設定画面の項目のキー）
        intent.putExtra(ViewerPreferenceActivity.KEY_FILE_INFO_TITLE, mBook.getTitle());
        intent.putExtra(ViewerPreferenceActivity.KEY_FILE_INFO_AUTHOR, mBook.getAuthor());
        intent.putExtra(ViewerPreferenceActivity.KEY_FILE_INFO_FILENAME, mBookKey);
        startActivityForResult(intent, REQUEST_SETTING);
    }

    /** 今の単ページにしおりを付けるか確かめる */
    protected void showAddBookmarkDialog() {
        // The answer arrives in mDialogListener under DIALOG_ADD_BOOKMARK. The page is read when
        // Yes is pressed, not when the dialog opens.
        SimpleYesNoDialog.show(DIALOG_ADD_BOOKMARK, getSupportFragmentManager(), null,
                getString(RWrap.string.viewer_dlg_add_bookmark_text), getString(RWrap.string.viewer_dlg_btn_positive),
                getString(RWrap.string.viewer_dlg_btn_negative), null, mDialogListener);
    }

    /** 明るさのダイアログ. 変えるとすぐ画面に反映し、設定に保存する */
    protected void showBrightnessDialog() {
        View view = getLayoutInflater().inflate(RWrap.layout.cho_gazo_viewer_brightness_dialog, null);
        SeekBar seekBar = (SeekBar) view.findViewById(RWrap.id.brightness_seekbar);
        CheckBox checkBox = (CheckBox) view.findViewById(RWrap.id.brightness_checkbox);
        int brightness = getBrightness();
        // With the system setting (a negative value), the box is checked and the bar is disabled
        // and parked at its middle. For example, a bar whose max is 100 shows 50.
        checkBox.setChecked(brightness < 0);
        seekBar.setEnabled(brightness >= 0);
        seekBar.setProgress(brightness < 0 ? seekBar.getMax() / 2 : brightness);
        // One listener handles both the bar and the box, so every change is applied and saved at
        // once. The dialog's button only closes it.
        BrightnessListener listener = new BrightnessListener(seekBar, checkBox);
        seekBar.setOnSeekBarChangeListener(listener);
        checkBox.setOnCheckedChangeListener(listener);
        new AlertDialog.Builder(this)
                .setTitle(RWrap.string.viewer_brightness_dialog_title)
                .setView(view)
                .setPositiveButton(RWrap.string.viewer_dlg_btn_positive, null)
                .show();
    }

    /**
     * 外部へのリンク. 開くか確かめてから開く.
     */
    protected void onExternalLinkClicked(Uri uri) {
        Bundle args = new Bundle();
        // The Uri rides in the dialog's args so DialogListener can open it once the user agrees.
        args.putParcelable(ARG_URI, uri);
        SimpleYesNoDialog.show(DIALOG_EXTERNAL_LINK, getSupportFragmentManager(), null,
                getString(RWrap.string.viewer_dlg_open_external_link_text) + "\n" + uri,
                getString(RWrap.string.viewer_dlg_btn_positive), getString(RWrap.string.viewer_dlg_btn_negative),
                args, mDialogListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 作り直されて本を開いている途中なら、開いたときに設定も読み直される
        if (resultCode != RESULT_OK || mEbookView == null) {
            return;
        }
        // Each case closes the menu before acting, which relies on the menu existing whenever
        // mEbookView does.
        switch (requestCode) {
        case REQUEST_TOC:
            mViewerMenu.closeOptionMenu();
            // If the page extra is missing, the jump goes to single page 0.
            jumpToSinglePage(data.getIntExtra(TocActivity.INTENT_DATA_KEY_TOC_PAGE, 0));
            break;
        case REQUEST_BOOKMARK:
            mViewerMenu.closeOptionMenu();
            BookmarkInfo info = (BookmarkInfo) data.getSerializableExtra(BookmarkActivity.INTENT_KEY_BOOKMARK_INFO);
            jumpToSinglePage(info.getBookmarkPage());
            break;
        // After the settings screen, orientation is re-applied, the mode rereads its preferences
        // and the page list is rebuilt, so the changes apply to the open book.
        case REQUEST_SETTING:
            mViewerMenu.closeOptionMenu();
            applyOrientation();
            mEbookMode.loadPreferences(this);
            mEbookView.pageListInit();
            break;
        default:
            break;
        }
    }

    private void jumpToSinglePage(int singlePageIndex) {
        // The contents and bookmark screens deal in single pages. PageAccess converts them to the
        // view's page index, which can differ when two single pages share one screen page.
        mEbookView.jumpToPage(mPageAccess.getPageIndex(singlePageIndex));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the position that getAutoBookmarkPageIndex returns on the next open. It is skipped
        // if setup never finished, which keeps the earlier position.
        if (mEbookView != null) {
            mBookmark.setLastReadingPage(mEbookView.getCurrentSinglePageIndex());
        }
        if (mAutoPlayTimer != null) {
            mAutoPlayTimer.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // Page loading is stopped before the reader closes, because pages load their images
        // through the book, which was opened on this reader.
        if (mPageAccess != null) {
            mPageAccess.stopLoading();
        }
        if (mReader != null) {
            mReader.close();
        }
        super.onDestroy();
    }

    /**
     * しおり追加と外部リンクの確認ダイアログの結果.
     */
    private final class DialogListener implements SimpleYesNoDialog.YesNoListener {
        @Override
        public void onDialogPositiveClick(int id, Bundle args) {
            if (id == DIALOG_ADD_BOOKMARK) {
                int page = mEbookView.getCurrentSinglePageIndex();
                // The label uses a 1-based page number; for example, single page 0 produces the
                // text for page 1.
                mBookmark.addBookmark(page, getString(RWrap.string.viewer_bookmark_row_page_text, page + 1));
            } else if (id == DIALOG_EXTERNAL_LINK) {
                try {
                    // If no app can handle the link, the error is logged and a short toast is
                    // shown instead of the exception propagating.
                    startActivity(new Intent(Intent.ACTION_VIEW, (Uri) args.getParcelable(ARG_URI)));
                } catch (ActivityNotFoundException e) {
                    LogUtil.e(e);
                    Toast.makeText(ViewerActivity.this, RWrap.string.viewer_toast_open_external_link_error_text,
                            Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onDialogNegativeClick(int id, Bundle args) {
        }
    }

    /**
     * 明るさのダイアログの操作.
     */
    private final class BrightnessListener implements SeekBar.OnSeekBarChangeListener,
            CompoundButton.OnCheckedChangeListener {
        private final SeekBar seekBar;
        private final CheckBox checkBox;

        BrightnessListener(SeekBar seekBar, CheckBox checkBox) {
            this.seekBar = seekBar;
            this.checkBox = checkBox;
        }

        private void update() {
            // A checked box stores -1, the system setting. Otherwise the bar's value is stored
            // with a floor of 1, so progress 0 stores 1 and the window gets 0.01f.
            int brightness = checkBox.isChecked() ? -1 : Math.max(1, seekBar.getProgress());
            seekBar.setEnabled(!checkBox.isChecked());
            // apply writes the preference asynchronously. The window is updated right away from
            // the same value.
            mPreferences.edit().putInt(getString(RWrap.string.pre_key_viewer_brightness), brightness).apply();
            applyBrightness(brightness);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            update();
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            update();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
