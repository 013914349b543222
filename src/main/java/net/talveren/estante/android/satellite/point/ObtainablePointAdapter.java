/*
 * Feeds a list view with ways to obtain points, taken from a list of ObtainablePointInfo copied at
 * construction. Entries with an empty title render as a divider line and the rest as a text row,
 * so the adapter reports two view types and picks one per position in getView. Rows for
 * unavailable entries are drawn in light grey and, through isEnabled, cannot be selected.
 */
package net.talveren.estante.android.satellite.point;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.talveren.estante.android.satellite.R;

/**
 * ポイントの、取得方法の一覧を表示するListViewのAdapterです。
 */
public class ObtainablePointAdapter extends BaseAdapter {

    /**
     * ListView用viewHolder。.
     */
    private static class ViewHolder {
        public TextView mTextViewTitle;
    }

    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * Filled once in the constructor and not changed elsewhere in this class, so getCount stays
     * fixed for the adapter's life.
     */
    protected final List<ObtainablePointInfo> mList = new ArrayList<>();
    public static final int ITEM_TYPE_LINE = 0;
    public static final int ITEM_TYPE_CONTENT = 1;

    /**
     * コンストラクタ。
     *
     * @param context コンテキスト。
     */
    public ObtainablePointAdapter(Context context, List<ObtainablePointInfo> list) {
        super();
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList.clear();
        mList.addAll(list);
    }

    /**
     * getCount。
     */
    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * getItem。
     * @param position 位置。
     */
    @Override
    public Object getItem(int position) {
        Object ret = null;
        // Out-of-range positions yield null instead of an exception; getView and isEnabled check
        // for that null.
        if ((position >= 0) && (position < getCount())) {
            ret = mList.get(position);
        }
        return ret;
    }

    /**
     * getItemId。
     * @param position 位置。
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        final ObtainablePointInfo data = (ObtainablePointInfo) getItem(position);
        // TextUtils.isEmpty treats both null and "" as empty, so either title yields
        // ITEM_TYPE_LINE (0); any other title yields ITEM_TYPE_CONTENT (1).
        return TextUtils.isEmpty(data.title) ? ITEM_TYPE_LINE : ITEM_TYPE_CONTENT;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns (0 and 1), because the
        // list view keeps one recycle pool per type and uses the type as the pool index.
        return 2;
    }

    /**
     * getView。
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case ITEM_TYPE_LINE:
                // convertView comes from the same type's pool, so a non-null one is already a
                // divider and needs no setup.
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.partition_line, parent, false);
                }
                break;
            case ITEM_TYPE_CONTENT:
                final ViewHolder holder;
                if (convertView == null) {
                    convertView = mInflater.inflate(
                            R.layout.fragment_point_list_item,
                            parent,
                            false);
                    holder = new ViewHolder();
                    holder.mTextViewTitle = (TextView) convertView.findViewById(
                            R.id.point_obtainable_item);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                final ObtainablePointInfo data = (ObtainablePointInfo) getItem(position);
                if (data != null) {
                    holder.mTextViewTitle.setText(data.title);
                    // Only the colour shows availability here; whether the row can be tapped is
                    // decided separately in isEnabled.
                    holder.mTextViewTitle.setTextColor(data.available ? ContextCompat.getColor(
                            mContext,
                            R.color.text_color_light_black) : Color.LTGRAY);
                }
                break;
            default:
                throw new IllegalArgumentException();
        }
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        final ObtainablePointInfo data = (ObtainablePointInfo) getItem(position);
        // Only entries with available set are enabled; a null from an out-of-range position counts
        // as disabled.
        return (data != null) && data.available;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list view consult isEnabled for each position.
        return false;
    }

    /**
     * 一覧表示用情報。
     */
    public static class ObtainablePointInfo {
        /**
         * 課金画面へ遷移。
         */
        public static final int TYPE_PURCHASE_JUMP = 1;

        /**
         * ポイント獲得広告。
         */
        public static final int TYPE_ADS_REWARD = 2;

        /**
         * 動画型獲得広告。
         */
        public static final int TYPE_ADS_VIDEO = 3;

        /**
         * ポイントを獲得する方法。
         */
        public static final int TYPE_HOW_TO_EARN_POINT = 4;

        public int type;
        public String title;
        /**
         * Package-private, so it is set from within this package; it decides both the text colour
         * and isEnabled.
         */
        boolean available;
    }
}
