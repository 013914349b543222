/*
 * Feeds the navigation list with MenuData rows and picks one of four row kinds from each item's
 * layoutResID: header, image row, text row or divider line. The data is copied in through setData.
 * getItemViewType maps the layout to a type, and getView inflates or reuses a view of that type,
 * keeping its child views in a holder for that type stored as the view tag. Image and text rows
 * whose item is locked are nested inside the lock layout and take the lock title colour.
 */
package net.talveren.estante.android.satellite.menu;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.talveren.estante.android.satellite.R;

/**
 * Adapter for a list of menus.
 */
public class MenuListAdapter extends BaseAdapter {

    // コンテキスト
    private Context mContext;

    // inflater
    private LayoutInflater mInflater;

    private List<MenuData> mMenuDataList;

    /**
     * The four type constants run from 0 to 3 to match getViewTypeCount, since a list view expects
     * each type to be below that count.
     */
    public static final int ITEM_TYPE_HEADER = 0;

    public static final int ITEM_TYPE_IMAGE = 1;

    public static final int ITEM_TYPE_TEXT = 2;

    public static final int ITEM_TYPE_LINE = 3;

    /**
     * コンストラクタ.
     * 
     * @param context コンテキスト
     */
    public MenuListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);

        mMenuDataList = new ArrayList<MenuData>();
    }

    @Override
    public int getCount() {
        return mMenuDataList.size();
    }

    @Override
    public Object getItem(int index) {
        // Unlike the volume range adapter, an out-of-range index throws from List.get instead of
        // giving null.
        return mMenuDataList.get(index);
    }

    @Override
    public int getItemViewType(int position) {

        MenuData data = (MenuData) getItem(position);
        int ret;
        // Every item must use one of these four layouts; any other layout throws, and because
        // getView goes through this method, such an item fails as soon as it is drawn.
        switch (data.layoutResID) {
            case R.layout.fragment_menu_menulist_item_header:
                ret = ITEM_TYPE_HEADER;
                break;

            case R.layout.fragment_menu_menulist_item_image:
                ret = ITEM_TYPE_IMAGE;
                break;

            case R.layout.fragment_menu_menulist_item_text:
                ret = ITEM_TYPE_TEXT;
                break;

            case R.layout.partition_line:
                ret = ITEM_TYPE_LINE;
                break;

            default:
                throw new IllegalArgumentException();
        }

        return ret;

    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public long getItemId(int position) {
        // MenuData doesn't override hashCode, so ids follow object identity and change when
        // setData supplies new objects.
        return mMenuDataList.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MenuData data = (MenuData) getItem(position);

        View view;
        // The list view passes back only a convertView of the same type, which is what makes the
        // holder casts below match.
        switch (getItemViewType(position)) {
            case ITEM_TYPE_HEADER: {
                HeaderHolder holder = new HeaderHolder();
                // 再利用check、及びviewHolder作成
                if (null == convertView) {
                    view = mInflater.inflate(data.layoutResID, parent, false);
                    holder.textViewListTitle = (TextView) view.findViewById(R.id.listTitle);

                    view.setTag(holder);
                } else {
                    // Header rows are never lock-wrapped, so any recycled header view is reused
                    // without a further check.
                    view = convertView;
                    holder = (HeaderHolder) view.getTag();
                }

                // カスタムレイアウトを適応する
                String title = TextUtils.isEmpty(data.title) ? "" : data.title;
                holder.textViewListTitle.setText(title);
            }
            break;

            case ITEM_TYPE_IMAGE: {
                ImageItemHolder holder = new ImageItemHolder();
                // 再利用check、及びviewHolder作成
                // A recycled view is reused only when its lock wrapping matches this item's.
                if (null == convertView || (convertView.getId() == R.id.menu_item_placeholder) != data.isLocked) {

                    // Example: a recycled view whose id is the placeholder (a locked row) offered
                    // for an unlocked item fails the match, and a fresh row is inflated.
                    View inflate = mInflater.inflate(data.layoutResID, parent, false);
                    // 有料機能のアイテムなら、ロックを表示する
                    if (data.isLocked) {
                        // A locked item is wrapped in the lock layout, whose root has the
                        // placeholder id that the reuse check above looks for.
                        view = mInflater.inflate(R.layout.fragment_menu_menulist_item_lock, parent,
                                false);
                        ViewGroup group = (ViewGroup) view.findViewById(R.id.menu_item_placeholder);
                        group.addView(inflate);
                    } else {
                        view = inflate;
                    }

                    // findViewById searches the whole tree, so these lookups reach listIcon,
                    // listTitle and listImage even inside the lock wrapper.
                    holder.imageViewListIcon = (ImageView) view.findViewById(R.id.listIcon);
                    holder.textViewListTitle = (TextView) view.findViewById(R.id.listTitle);
                    holder.imageViewListSubIcon = (ImageView) view.findViewById(R.id.listImage);

                    // The tag is set on the outer view, which is the wrapper when the item is
                    // locked, so reuse reads it back from there.
                    view.setTag(holder);
                } else {
                    view = convertView;
                    holder = (ImageItemHolder) view.getTag();
                }

                // カスタムレイアウトを適応する
                holder.imageViewListIcon.setImageResource(data.iconResID);
                String title = TextUtils.isEmpty(data.title) ? "" : data.title;
                holder.textViewListTitle.setText(title);

                // The lock colour is never reset; a view built for a locked item is reused only
                // for another locked one.
                if (data.isLocked) {
                    int color = mContext.getResources().getColor(R.color.menu_item_title_lock);
                    holder.textViewListTitle.setTextColor(color);
                }

                // subIconResID stays 0 for items that MenuDataSource gives no arrow.
                holder.imageViewListSubIcon.setImageResource(data.subIconResID);

            }
            break;

            case ITEM_TYPE_TEXT: {
                TextItemHolder holder = new TextItemHolder();
                // 再利用check、及びviewHolder作成
                // A recycled view is reused only when its lock wrapping matches this item's.
                if (null == convertView || (convertView.getId() == R.id.menu_item_placeholder) != data.isLocked) {

                    View inflate = mInflater.inflate(data.layoutResID, parent, false);
                    // 有料機能のアイテムなら、ロックを表示する
                    if (data.isLocked) {
                        view = mInflater.inflate(R.layout.fragment_menu_menulist_item_lock, parent,
                                false);
                        ViewGroup group = (ViewGroup) view.findViewById(R.id.menu_item_placeholder);
                        group.addView(inflate);
                    } else {
                        view = inflate;
                    }

                    holder.imageViewListIcon = (ImageView) view.findViewById(R.id.listIcon);
                    holder.textViewListTitle = (TextView) view.findViewById(R.id.listTitle);
                    holder.textViewListText = (TextView) view.findViewById(R.id.listText);

                    view.setTag(holder);
                } else {
                    view = convertView;
                    holder = (TextItemHolder) view.getTag();
                }

                // カスタムレイアウトを適応する
                holder.imageViewListIcon.setImageResource(data.iconResID);
                String title = TextUtils.isEmpty(data.title) ? "" : data.title;
                holder.textViewListTitle.setText(title);
                // A null or empty subText is shown as empty text, which clears any text left by a
                // recycled row.
                holder.textViewListText.setText(TextUtils.isEmpty(data.subText) ? "" : data.subText);

                if (data.isLocked) {
                    int color = mContext.getResources().getColor(R.color.menu_item_title_lock);
                    holder.textViewListTitle.setTextColor(color);
                    // Here both the title and the sub-text take the lock colour, whereas image
                    // rows colour only the title.
                    holder.textViewListText.setTextColor(color);
                }
            }
            break;

            // Divider rows carry no data, so there is no holder and a recycled view is returned
            // unchanged.
            case ITEM_TYPE_LINE:
                if (null == convertView) {

                    view = mInflater.inflate(data.layoutResID, parent, false);
                } else {
                    view = convertView;
                }
                break;

            default:
                throw new IllegalArgumentException();
        }
        return view;
    }

    /**
     * MenuDataのリストを設定する.<br>
     */
    public void setData(List<MenuData> source) {

        // A null source leaves the current rows in place; otherwise the elements are copied, so
        // later changes to source aren't seen.
        if (source != null) {
            mMenuDataList.clear();
            mMenuDataList.addAll(source);
        }
    }

    /**
     * Itemレイアウトのホルダ.
     */
    private static class TextItemHolder {
        /**
         * Each holder is filled once when its row is inflated and read back from the view tag on
         * reuse; each row kind has its own holder because its layout has different child views.
         */
        public ImageView imageViewListIcon;
        public TextView textViewListTitle;
        public TextView textViewListText;
    }

    /**
     * Itemレイアウトのホルダ.
     */
    private static class HeaderHolder {
        public TextView textViewListTitle;
    }

    /**
     * Itemレイアウトのホルダ.
     */
    private static class ImageItemHolder {
        public ImageView imageViewListIcon;
        public TextView textViewListTitle;
        public ImageView imageViewListSubIcon;
    }
}
