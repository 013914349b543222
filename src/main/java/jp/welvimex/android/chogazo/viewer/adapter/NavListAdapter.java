/*
 * Renders NavInfo items as table-of-contents rows showing a title and a page number. A row is
 * inflated and its two text views cached in a NavRowHolder tag only when no recycled view is
 * supplied. Every list item must be a NavInfo, since getView casts to it.
 */
package jp.welvimex.android.chogazo.viewer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import jp.welvimex.android.chogazo.viewer.RWrap;

public class NavListAdapter extends ArrayAdapter {
    private final LayoutInflater inflater;

    public NavListAdapter(Context context, List data) {
        super(context, 0, data);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NavRowHolder holder;
        View retView = convertView;

        // A recycled view is assumed to come from this adapter and to carry the NavRowHolder tag
        // set below.
        if (null == convertView) {
            retView = inflater.inflate(
                    jp.welvimex.android.chogazo.viewer.RWrap.layout.cho_gazo_viewer_toc_row, null);

            holder = new NavRowHolder();
            holder.title = (TextView) retView
                    .findViewById(jp.welvimex.android.chogazo.viewer.RWrap.id.cho_gazo_viewer_toc_row_title);
            holder.page = (TextView) retView
                    .findViewById(jp.welvimex.android.chogazo.viewer.RWrap.id.cho_gazo_viewer_toc_row_page);

            retView.setTag(holder);
        } else {
            holder = (NavRowHolder) retView.getTag();
        }

        NavInfo navInfo = (NavInfo) getItem(position);

        holder.title.setText(navInfo.getTitle());
        // The zero-based index is shown plus one, so index 0 appears as page 1 in the formatted
        // string.
        holder.page.setText(getContext().getString(
                jp.welvimex.android.chogazo.viewer.RWrap.string.viewer_toc_row_page_text,
                navInfo.getSinglePageIndex() + 1));

        return retView;
    }

    final class NavRowHolder
    {
        TextView title;
        TextView page;
    }
}
