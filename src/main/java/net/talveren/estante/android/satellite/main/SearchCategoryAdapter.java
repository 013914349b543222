/*
 * Adapts a list of search categories for an AdapterView, showing each category's text in a
 * recycled row. The count and items come from the list given to the constructor, not from
 * ArrayAdapter's own storage, which stays empty because super gets no objects. ArrayAdapter's add
 * or clear therefore do not change what is shown.
 */
package net.talveren.estante.android.satellite.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.api.search.CategoryData;

public class SearchCategoryAdapter extends ArrayAdapter<CategoryData> {

    private final LayoutInflater mInflater;
    private final Context mContext;
    private final List<CategoryData> mList;

    public SearchCategoryAdapter(Context context, List<CategoryData> list) {
        super(context, 0);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mList = list;

    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CategoryData getItem(int position) {
        // Out-of-range positions return null instead of throwing, and getView then leaves a
        // recycled row's old text.
        if (position >= 0 && position < getCount()) {
            return mList.get(position);
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row stores its ViewHolder as the tag, so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_search_category, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mTextViewCategory = (TextView) convertView.findViewById(R.id.list_item_search_category_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CategoryData item = getItem(position);
        if (item != null) {
            viewHolder.mTextViewCategory.setText(item.category);
        }

        return convertView;
    }

    public static class ViewHolder {
        public TextView mTextViewCategory;
    }
}
