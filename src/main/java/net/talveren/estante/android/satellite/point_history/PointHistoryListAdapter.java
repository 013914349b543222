/*
 * Renders the flat row list built by PointHistoryFragment with two layouts: a row whose point_date
 * is non-empty is a date header, and any other row is a body row showing the action name, a type
 * badge and the points. getItemViewType and isEnabled both decide this from point_date.
 * getViewTypeCount returns 2 so that ListView recycles each layout only into rows of the same
 * type, which lets getView cast the tag of convertView to the matching holder. setData replaces
 * the contents, and the caller then calls notifyDataSetChanged.
 */
package net.talveren.estante.android.satellite.point_history;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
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
 * ポイント履歴表示のListAdapter
 */
public class PointHistoryListAdapter extends BaseAdapter {

    // ヘッダアイテムタイプ
    public static final int ITEM_TYPE_HEADER = 0;

    // リストアイテムタイプ
    public static final int ITEM_TYPE_BODY = 1;

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Owned by the adapter and never null; setData copies entries into it rather than keeping the
     * caller's list.
     */
    private List<PointHistoryListItem> mPointHistoryDataList = new ArrayList<PointHistoryListItem>();
    private Resources mResources;

    public PointHistoryListAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mResources = context.getResources();
    }

    @Override
    public int getCount() {
        return mPointHistoryDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mPointHistoryDataList.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // A null or empty point_date makes the row a body row; anything else makes it a header.
        PointHistoryListItem pointHistoryListItem = (PointHistoryListItem) getItem(position);
        int itemViewType = ITEM_TYPE_BODY;

        if (!TextUtils.isEmpty(pointHistoryListItem.point_date)) {
            itemViewType = ITEM_TYPE_HEADER;
        }

        return itemViewType;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return (0 and 1), because
        // ListView uses those values as indexes into its recycle bins.
        return 2;
    }

    @Override
    public long getItemId(int position) {
        // PointHistoryListItem does not override hashCode, so ids follow object identity and
        // change every time setData receives newly built items.
        return mPointHistoryDataList.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PointHistoryListItem pointHistoryListItem = (PointHistoryListItem) getItem(position);

        switch (getItemViewType(position)) {
            case ITEM_TYPE_HEADER:
                HeaderViewHolder headerViewHolder = null;
                // A null convertView means no recycled row is available, so the layout is inflated
                // and its views are cached in a holder stored as the tag.
                if (convertView == null) {
                    // header部分の共通設定
                    convertView = mInflater.inflate(
                            R.layout.fragment_point_history_list_item_header, parent,
                            false);

                    headerViewHolder = new HeaderViewHolder();
                    headerViewHolder.title = (TextView) convertView.findViewById(R.id.headerTitle);
                    convertView.setTag(headerViewHolder);
                } else {
                    headerViewHolder = (HeaderViewHolder)convertView.getTag();
                }

                // yyyy-MM-dd形式で来るためパース
                String[] dateStrs = pointHistoryListItem.point_date.split("-");
                // point_date is expected in yyyy-MM-dd form, so split("-") yields year, month and
                // day as the three format arguments; a value with fewer than three parts would
                // index past the array.
                headerViewHolder.title.setText(mResources.getString(R.string.point_history_date_style,
                        dateStrs[0], dateStrs[1], dateStrs[2]));
                break;

            case ITEM_TYPE_BODY:
                BodyViewHolder bodyViewHolder = null;
                if (convertView == null) {
                    // リスト部分の共通設定
                    convertView = mInflater.inflate(
                            R.layout.fragment_point_history_list_item_body, parent,
                            false);

                    bodyViewHolder = new BodyViewHolder();
                    bodyViewHolder.textActionName = (TextView) convertView
                            .findViewById(R.id.actionName);
                    bodyViewHolder.textActionMessage = (TextView) convertView
                            .findViewById(R.id.actionMessage);
                    bodyViewHolder.textActionType = (TextView) convertView
                            .findViewById(R.id.actionType);
                    bodyViewHolder.textPoints = (TextView) convertView.findViewById(R.id.points);
                    convertView.setTag(bodyViewHolder);
                } else {
                    bodyViewHolder = (BodyViewHolder)convertView.getTag();
                }

                // 獲得されたアクション名
                bodyViewHolder.textActionName.setText(pointHistoryListItem.action_name);
                // アクションのメッセージ変更
                if (pointHistoryListItem.points <= 0) {
                    bodyViewHolder.textActionMessage.setVisibility(View.VISIBLE);
                } else {
                    bodyViewHolder.textActionMessage.setVisibility(View.GONE);
                }

                // アクションタイプと見た目（プラスとマイナス）
                String actionTypeName = "";
                // A type that matches neither resource integer gets an empty label and a blank
                // drawable, which also clears any badge left on a recycled row.
                Drawable actionTypeStyle = new GradientDrawable();

                // The type is compared with the point_type_get and point_type_use integer
                // resources: get is shown with the red badge, and use with the blue one.
                if (pointHistoryListItem.type == mContext.getResources().getInteger(R.integer.point_type_get)) {
                    actionTypeName = mContext.getString(R.string.point_type_get);
                    actionTypeStyle = ContextCompat.getDrawable(mContext, R.drawable.round_block_red);
                } else if (pointHistoryListItem.type == mContext.getResources().getInteger(R.integer.point_type_use)) {
                    actionTypeName = mContext.getString(R.string.point_type_use);
                    actionTypeStyle = ContextCompat.getDrawable(mContext, R.drawable.round_block_blue);
                }
                bodyViewHolder.textActionType.setText(actionTypeName);
                bodyViewHolder.textActionType.setBackground(actionTypeStyle);

                // ポイント数
                bodyViewHolder.textPoints.setText(mResources.getString(R.string.point_history_point_style,
                        pointHistoryListItem.points));

                break;

            default:
                // Cannot be reached, since getItemViewType only ever returns the header or body
                // constant.
                throw new IllegalArgumentException();
        }

        return convertView;
    }

    /**
     * 有効かどうか
     * 無効な場合クリック不可
     */
    @Override
    public boolean isEnabled(int position) {
        PointHistoryListItem pointHistoryListItem = (PointHistoryListItem) getItem(position);
        boolean enabled = true;
        // Header rows are disabled so they cannot be clicked or selected, while body rows defer to
        // BaseAdapter.
        if (!TextUtils.isEmpty(pointHistoryListItem.point_date)) {
            enabled = false;
        } else {
            enabled = super.isEnabled(position);
        }
        return enabled;
    }

    public void setData(List<PointHistoryListItem> pointHistoryDataList) {
        // Clearing first means a null argument leaves the adapter empty, which is how
        // onLoaderReset empties the list.
        this.mPointHistoryDataList.clear();
        if (null != pointHistoryDataList) {
            this.mPointHistoryDataList.addAll(pointHistoryDataList);
        }
    }

    /**
     * ヘッダーViewHolder
     */
    private static class HeaderViewHolder {
        public TextView title;
    }

    /**
     * アイテムViewHolder
     */
    private static class BodyViewHolder {
        public TextView textActionName;
        public TextView textActionMessage;
        public TextView textActionType;
        public TextView textPoints;
    }
}
