/*
 * Base class for a display mode. Subclasses fix the scroll axis, the layout and the content type.
 * This class holds the landscape and spread flags, plus the viewer settings that loadPreferences
 * copies from shared preferences. The fields start at built-in defaults and keep them until
 * loadPreferences runs, which replaces every setting, including the spread flag given to the
 * constructor.
 */
package jp.welvimex.android.chogazo.viewer.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.util.Locale;

import jp.welvimex.android.chogazo.viewer.Config;
import jp.welvimex.android.chogazo.viewer.RWrap;

/**
 * 表示モード. 画面の向きと見開きからレイアウトを決め、ビューア設定の値を持つ.
 */
public abstract class EbookMode {

    /** レイアウト */
    public enum Mode {
        PORTRAIT_STANDARD, PORTRAIT_SPREAD, LANDSCAPE_STANDARD, LANDSCAPE_SPREAD
    }

    /** コンテンツの種類 */
    public enum ContentMode {
        FXL, OMF
    }

    /** 自動再生の方向（設定値 forward|reverse|random） */
    public enum AutoPlayDirection {
        FORWARD, REVERSE, RANDOM
    }

    /** 左右のタップ操作（設定値 left_next|right_next|none） */
    public enum TapAction {
        LEFT_NEXT, RIGHT_NEXT, NONE
    }

    /** ページをめくる方向（設定値 book|rtl|ltr） */
    public enum PageFlipDirection {
        BOOK, RTL, LTR
    }

    /**
     * Protected, so subclasses can read the orientation and spread flags.
     */
    protected boolean mIsLandscape;
    protected boolean mIsSpread;
    private TapAction mTapAction = TapAction.LEFT_NEXT;
    private boolean mAnimation = true;
    /**
     * Five seconds until a stored or resource default replaces it.
     */
    private int mAutoPlayInterval = 5;
    private boolean mLoopPlay;
    private AutoPlayDirection mAutoPlayDirection = AutoPlayDirection.FORWARD;
    private PageFlipDirection mPageFlipDirection = PageFlipDirection.BOOK;
    private boolean mCoverSpread;

    /**
     * @param isLandscape true:横表示 false:縦表示.
     * @param isSpread true:見開き false:単体表示.
     */
    public EbookMode(boolean isLandscape, boolean isSpread) {
        mIsLandscape = isLandscape;
        mIsSpread = isSpread;
    }

    /** true:ページを縦に送る */
    public abstract boolean isVerticalScroll();

    /**
     * Layout chosen by the subclass; EbookView treats PORTRAIT_SPREAD and LANDSCAPE_SPREAD as
     * spread layouts.
     */
    public abstract Mode getMode();

    public abstract ContentMode getContentMode();

    /**
     * ビューア設定（{@link Config#VIEWER_SETTING_PREF_NAME}）を読み込む. 無い値は既定値.
     */
    public void loadPreferences(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Config.VIEWER_SETTING_PREF_NAME, Context.MODE_PRIVATE);
        Resources res = context.getResources();
        // Overrides the spread flag passed to the constructor with the stored or default value.
        mIsSpread = prefs.getBoolean(res.getString(RWrap.string.pre_key_viewer_spread),
                res.getBoolean(RWrap.bool.pre_default_viewer_spread));
        // A stored string that names no constant after upper-casing makes valueOf throw
        // IllegalArgumentException.
        mTapAction = TapAction.valueOf(getValue(prefs, res,
                RWrap.string.pre_key_viewer_tap_action, RWrap.string.pre_default_viewer_tap_action));
        // Any value except "none", including the default, turns the slide animation on.
        mAnimation = !"none".equals(prefs.getString(res.getString(RWrap.string.pre_key_viewer_animation),
                res.getString(RWrap.string.pre_default_viewer_animation)));
        // Read with getInt, so the value must have been stored as an integer; otherwise
        // SharedPreferences throws ClassCastException.
        mAutoPlayInterval = prefs.getInt(res.getString(RWrap.string.pre_key_viewer_auto_play_interval),
                res.getInteger(RWrap.integer.pre_default_viewer_auto_play_interval));
        mLoopPlay = prefs.getBoolean(res.getString(RWrap.string.pre_key_viewer_loop_play),
                res.getBoolean(RWrap.bool.pre_default_viewer_loop_play));
        mAutoPlayDirection = AutoPlayDirection.valueOf(getValue(prefs, res,
                RWrap.string.pre_key_viewer_auto_play_direction, RWrap.string.pre_default_viewer_auto_play_direction));
        mPageFlipDirection = PageFlipDirection.valueOf(getValue(prefs, res,
                RWrap.string.pre_key_viewer_page_flip_direction, RWrap.string.pre_default_viewer_page_flip_direction));
        // Only the exact value "spread" pairs the cover; anything else leaves it single.
        mCoverSpread = "spread".equals(prefs.getString(res.getString(RWrap.string.pre_key_viewer_cover_spread),
                res.getString(RWrap.string.pre_default_viewer_cover_spread)));
    }

    /** 設定値を列挙子の名前にする（left_next → LEFT_NEXT） */
    private static String getValue(SharedPreferences prefs, Resources res, int keyId, int defaultId) {
        return prefs.getString(res.getString(keyId), res.getString(defaultId)).toUpperCase(Locale.US);
    }

    public boolean isSpread() {
        return mIsSpread;
    }

    /**
     * Changes only this object; EbookView.spreadChange persists the value and pageListInit
     * rebuilds the pages.
     */
    public void setSpread(boolean isSpread) {
        mIsSpread = isSpread;
    }

    public TapAction getTapAction() {
        return mTapAction;
    }

    /** true:ページをスライドしてめくる */
    public boolean isAnimation() {
        return mAnimation;
    }

    /** 自動再生の間隔[秒] */
    public int getAutoPlayInterval() {
        return mAutoPlayInterval;
    }

    public boolean isLoopPlay() {
        return mLoopPlay;
    }

    public AutoPlayDirection getAutoPlayDirection() {
        return mAutoPlayDirection;
    }

    public PageFlipDirection getPageFlipDirection() {
        return mPageFlipDirection;
    }

    /** true:見開きで表紙も組にする */
    public boolean isCoverSpread() {
        return mCoverSpread;
    }
}
