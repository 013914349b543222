/*
 * Multiple-choice Selector that keeps a separate flag per index in a map, so any number of indexes
 * can be selected at once.
 */
package net.talveren.estante.android.satellite.util.selector;

import java.util.HashMap;

public class MultiSelector extends Selector {
    private HashMap<Integer, Boolean> mMap = new HashMap<>();
    @Override
    public int getChoiceMode() {
        return Selector.MULTIPLE_CHOICE;
    }

    @Override
    public void setSelected(int index, boolean value) {
        mMap.put(index, value);
    }

    @Override
    public boolean isSelected(int index) {
        // Indexes that were never set read as unselected.
        if (mMap.containsKey(index)) {
            return mMap.get(index);
        }
        return false;
    }
}
