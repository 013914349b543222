/*
 * Single-choice Selector that holds at most one selected index; selecting an index replaces the
 * previous one, and NOT_SELECTED marks the empty state.
 */
package net.talveren.estante.android.satellite.util.selector;

public class SingleSelector extends Selector {
    private int mSelected = NOT_SELECTED;

    @Override
    public int getChoiceMode() {
        return Selector.SINGLE_CHOICE;
    }

    @Override
    public void setSelected(int index, boolean value) {
        // Indexes below -1 are clamped, so setSelected(-5, true) clears the selection instead of
        // storing -5.
        if (index < NOT_SELECTED) {
            index = NOT_SELECTED;
        }

        if (value) {
            mSelected = index;
        } else if (index == mSelected) {
            mSelected = NOT_SELECTED;
        }
    }

    @Override
    public boolean isSelected(int index) {
        return mSelected != NOT_SELECTED && index == mSelected;
    }

    public int getSelected() {
        return mSelected;
    }
}
