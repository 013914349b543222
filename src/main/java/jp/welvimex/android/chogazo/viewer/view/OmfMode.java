/*
 * Maps the orientation and spread flags held by EbookMode to a layout mode for OMF content and
 * tells the view whether to scroll vertically.
 */
package jp.welvimex.android.chogazo.viewer.view;

public class OmfMode extends EbookMode {
    /**
     * コンストラクタ.
     *
     * @param isLandscape true:横表示 false:縦表示.
     * @param isSpread true:見開き false:単体表示.
     */
	public OmfMode(boolean isLandscape, boolean isSpread) {
		super(isLandscape, isSpread);
	}

    @Override
    public boolean isVerticalScroll() {
        // Vertical scrolling is chosen only for landscape with spread off; the other three
        // combinations scroll horizontally.
        return getMode() == Mode.LANDSCAPE_STANDARD;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Mode getMode() {
        // Each of the four flag combinations maps to its own mode, so, unlike FxlMode, portrait
        // with spread on gives PORTRAIT_SPREAD.
        Mode ret = null;
        if (mIsLandscape) {
            if (mIsSpread) {
                ret = Mode.LANDSCAPE_SPREAD;
            } else {
                ret = Mode.LANDSCAPE_STANDARD;
            }
        } else {
            if (mIsSpread) {
                ret = Mode.PORTRAIT_SPREAD;
            } else {
                ret = Mode.PORTRAIT_STANDARD;
            }
        }
        return ret;
    }
	
    /**
     * {@inheritDoc}
     */
	@Override
	public ContentMode getContentMode() {
		return ContentMode.OMF;
	}
}
