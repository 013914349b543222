/*
 * Supplies rows of volume ranges, each a display title with a start and end volume number, to a
 * list or grid view. The ranges come either from nested array resources, parsed once by
 * createVolumeRangeInfo in the constructor, or from a list the caller hands in. getCount, getItem
 * and getView all read mList rather than the superclass's own storage, which is given no items.
 * getView inflates one text row per item and keeps its TextView in a ViewHolder tag so a recycled
 * row can be reused.
 */
package net.talveren.estante.android.satellite.main;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.util.LogUtil;

/**
 * 検索用巻数範囲アダプタソース.<br>
 */
public class SearchVolumeRangeAdapter extends ArrayAdapter<SearchVolumeRangeAdapter.VolumeRangeInfo> {

    /** アプリケーションコンテキスト. */
    protected Context mContext;

    /** LayoutInflater. */
    protected LayoutInflater mInflater;

    /** リスト格納オブジェクト. */
    protected List<VolumeRangeInfo> mList;

    /**
     * 検索用巻数範囲情報格納クラス.<br>
     */
    public static class VolumeRangeInfo {

        /** 表示名. */
        public String mTitle;

        /** 巻数範囲（開始）. */
        public int mFrom;

        /** 巻数範囲（終了）. */
        public int mTo;

    }

    /**
     * コンストラクタ.
     * 
     * @param context コンテキスト
     * @param resId 配列リソースID
     */
    public SearchVolumeRangeAdapter(Context context, final int resId) {
        super(context, 0);
        // mContext must be set before createVolumeRangeInfo runs, since that method reads
        // resources through it.
        mContext = context.getApplicationContext();
        mInflater = LayoutInflater.from(mContext);
        mList = createVolumeRangeInfo(resId);
    }

    /**
     * コンストラクタ.
     * 
     * @param context コンテキスト
     * @param volumeRangeList 巻数範囲情報リスト
     */
    public SearchVolumeRangeAdapter(Context context, final List<VolumeRangeInfo> volumeRangeList) {
        super(context, 0);
        mContext = context.getApplicationContext();
        mInflater = LayoutInflater.from(mContext);
        // The caller's list is stored by reference, so later changes to it are what getCount and
        // getItem see.
        mList = volumeRangeList;
    }

    /**
     * リストの件数を取得する.
     * 
     * @return リスト件数
     */
    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * リストの要素を取得する.
     * 
     * @param position 取得する要素の位置
     * @return 指定位置の要素
     */
    @Override
    public VolumeRangeInfo getItem(final int position) {
        // Out-of-range positions, including negative ones, give null instead of throwing.
        if (position >= 0 && position < getCount()) {
            return mList.get(position);
        }
        return null;
    }

    /**
     * 指定位置の要素に関するViewを取得する.
     * 
     * @param position 取得する要素の位置
     * @param convertView リスト要素を再利用する場合に保持する
     * @param parent リスト要素の親となるViewGroup
     * @return 指定位置の要素Viewを返す
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // 再利用check
        ViewHolder holder;
        if (null == convertView) {
            // inflate
            convertView = mInflater.inflate(R.layout.grid_item_search_volume_range, parent, false);
            // holder作成
            {
                holder = new ViewHolder();
                holder.mTextView = (TextView) convertView.findViewById(R.id.volume_range_text);
                convertView.setTag(holder);
            }

        } else {
            // holder取得
            holder = (ViewHolder) convertView.getTag();
        }

        // view作成
        VolumeRangeInfo volumeRangeInfo = getItem(position);
        // For a null item the row keeps whatever text a recycled view already showed.
        if (volumeRangeInfo != null) {
            holder.mTextView.setText(volumeRangeInfo.mTitle);
        }

        return convertView;
    }

    /**
     * 検索用巻数範囲情報リストを生成する.
     * 
     * @param strArrayId 配列リソースID
     * @return 巻数範囲情報リスト.
     */
    private List<VolumeRangeInfo> createVolumeRangeInfo(int strArrayId) {
        // Expects the outer array to hold references to string arrays of at least three entries,
        // ordered title, start, end; for example an inner array {"1-10", "1", "10"} yields title
        // "1-10", mFrom 1 and mTo 10.
        List<VolumeRangeInfo> ret = new ArrayList<SearchVolumeRangeAdapter.VolumeRangeInfo>();
        int id;
        TypedArray typedArray = mContext.getResources().obtainTypedArray(strArrayId);
        for (int i = 0; i < typedArray.length(); i++) {
            id = typedArray.getResourceId(i, -1);
            // Entries that aren't resource references return the default -1 and are skipped.
            if (id != -1) {
                String[] str = mContext.getResources().getStringArray(id);
                VolumeRangeInfo volumeRangeInfo = new VolumeRangeInfo();
                volumeRangeInfo.mTitle = str[0];
                try {
                    volumeRangeInfo.mFrom = Integer.parseInt(str[1]);
                    volumeRangeInfo.mTo = Integer.parseInt(str[2]);
                    ret.add(volumeRangeInfo);
                } catch (NumberFormatException e) {
                    // An entry whose start or end isn't an integer is logged and left out, so the
                    // result can be shorter than the outer array.
                    LogUtil.e(e);
                }

            }
        }
        typedArray.recycle();
        return ret;
    }

    /**
     * ViewHolderクラス.<br>
     */
    private static class ViewHolder {

        /** textView. */
        public TextView mTextView;
    }
}
