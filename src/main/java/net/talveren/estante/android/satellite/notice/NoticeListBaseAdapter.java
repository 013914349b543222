/*
 * Adapts a list of NoticeData to rows showing each notice's title and a formatted date. setData
 * replaces the held list, the owner then calls notifyDataSetChanged, and getView reuses row views
 * through a ViewHolder kept in each row's tag.
 */
package net.talveren.estante.android.satellite.notice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.api.notice.NoticeData;

public class NoticeListBaseAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Never null: setData clears and refills it, and a null argument leaves it empty, so getCount
     * returns 0.
     */
    private List<NoticeData> mNoticeList = new ArrayList<>();

    public NoticeListBaseAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * getCount.
     * @return お知らせの個数。
     */
    @Override
    public int getCount() {
        return mNoticeList.size();
    }

    /**
     * getItem.
     * @param position 位置。
     * @return ノーティス情報。
     */
    @Override
    public Object getItem(int position) {
        return mNoticeList.get(position);
    }

    /**
     * getItemId.
     * @param position 位置。
     * @return ItemId.
     */
    @Override
    public long getItemId(int position) {
        return mNoticeList.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        NoticeData item = (NoticeData) this.getItem(position);
        if (convertView == null) {
            convertView = this.mInflater.inflate(R.layout.fragment_notice_noticelist_item, null);
            holder = new ViewHolder();
            // タイトルのTextView.
            holder.textViewTitle = (TextView) convertView.findViewById(R.id.noticeTitle);
            // 日付のTextView.
            holder.textViewDate = (TextView) convertView.findViewById(R.id.noticeDate);
            convertView.setTag(holder);
        } else {
            // Recycled rows already carry their holder in the tag, so findViewById runs only once
            // per inflated row.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textViewTitle.setText(item.title);
        // 日付を年・月・日・時刻に分けてフォーマットする。
        String[] dateInfoStr = item.datetime.split(" ");
        String[] dateStr = dateInfoStr[0].split("-");

        holder.textViewDate.setText(mContext.getString(R.string.notice_date_format,
                dateStr[0], dateStr[1], dateStr[2], dateInfoStr[1]));

        return convertView;
    }

    /**
     * データをセットする。
     * @param noticeDataList 通知のリスト。
     */
    public void setData(List<NoticeData> noticeDataList) {
        // Copies the entries into its own list instead of keeping the caller's list, so later
        // changes to that list don't reach the adapter until setData is called again.
        mNoticeList.clear();
        if (noticeDataList != null) {
            mNoticeList.addAll(noticeDataList);
        }
    }

    /**
     * ViewHolderクラス.
     */
    static class ViewHolder {
        public TextView textViewTitle;
        public TextView textViewDate;
    }
}
