/*
 * Abstract base for per-index selection: subclasses define the choice mode and how indexes are
 * marked and read back, while the selectable flag shared by all of them is kept here.
 */
package net.talveren.estante.android.satellite.util.selector;

public abstract class Selector {
    public static final int NOT_SELECTED = -1;
    public static final int SINGLE_CHOICE = 1;
    public static final int MULTIPLE_CHOICE = 2;

    protected boolean mSelectable;

    public void setSelectable(boolean selectable) {
        mSelectable = selectable;
    }

    public boolean isSelectable() {
        return mSelectable;
    }

    public abstract int getChoiceMode();
    public abstract void setSelected(int index, boolean value);
    public abstract boolean isSelected(int index);
}
