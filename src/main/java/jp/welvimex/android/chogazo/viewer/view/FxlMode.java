/*
 * Maps the orientation and spread flags held by EbookMode to a layout mode and content type for
 * fixed-layout content, which never scrolls vertically.
 */
package jp.welvimex.android.chogazo.viewer.view;

/**
 * 固定長コンテンツレイアウトクラス.
 */
public class FxlMode extends EbookMode {
    /**
     * コンストラクタ.
     *
     * @param isLandscape true:横表示 false:縦表示.
     * @param isSpread true:見開き false:単体表示.
     */
	public FxlMode(boolean isLandscape, boolean isSpread) {
		super(isLandscape, isSpread);
	}

    @Override
    public boolean isVerticalScroll() {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Mode getMode() {
        Mode ret = null;
        // Portrait always yields PORTRAIT_STANDARD, whatever the spread flag is, so this class
        // never returns PORTRAIT_SPREAD.
        if (mIsLandscape) {
            if (mIsSpread) {
                ret = Mode.LANDSCAPE_SPREAD;
            } else {
                ret = Mode.LANDSCAPE_STANDARD;
            }
        } else {
            ret = Mode.PORTRAIT_STANDARD;
        }
        return ret;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public ContentMode getContentMode() {
    	return ContentMode.FXL;
    }
}
