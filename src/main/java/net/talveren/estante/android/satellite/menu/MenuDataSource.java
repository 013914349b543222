/*
 * Builds the navigation menu's rows from the drawer menu resource once, in the constructor.
 * decodeMenuDataXML turns every item element into a MenuData, then setMenuData marks some ids as
 * locked, gives others an arrow sub-icon and fills the version row's sub-text. getMenuDataList
 * hands out that same list on every call, in the order the items appear in the XML.
 */
package net.talveren.estante.android.satellite.menu;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.util.VersionUtil;

/**
 * メニューの情報データを保持するクラス.
 */
public class MenuDataSource {

    private Context mContext;
    private List<MenuData> mList;
    /**
     * Matches only a whole value of '@' followed by digits, the form compiled resource XML gives
     * for a reference to another resource.
     */
    private static final String REGEX_RES_ID = "^@\\d+$";
    /**
     * A tag name, not an attribute: only start tags with this name create entries.
     */
    public static final String ATTR_ITEM = "item";
    public static final String ATTR_ICON = "icon";
    public static final String ATTR_LAYOUT = "actionLayout";
    public static final String ATTR_ID = "id";
    public static final String ATTR_TITLE = "title";

    /**
     * コンストラクタ.
     * 
     * @param context コンテキスト
     */
    public MenuDataSource(Context context) {

        // mContext is assigned first because both parsing and setMenuData read resources through
        // it.
        mContext = context;
        mList = setMenuData(decodeMenuDataXML());
    }

    /**
     * メニューデータを返す.
     * 
     * @return メニューの情報
     */
    public List<MenuData> getMenuDataList() {
        return mList;
    }


    /**
     * メニューリソースのXMLからメニューデータのリストを作成する.
     * 
     * @return メニューデータのリスト
     */
    private List<MenuData> decodeMenuDataXML() {

        ArrayList<MenuData> result = new ArrayList<MenuData>();

        // The parser is closed however the parsing ends.
        XmlResourceParser xml = null;
        try {

            xml = mContext.getResources().getXml(R.menu.activity_main_drawer);
            int event = xml.getEventType();
            // The walk is flat, so item elements are collected wherever they are nested, and other
            // tags are passed over.
            while (event != XmlPullParser.END_DOCUMENT) {

                switch (event) {
                    case XmlPullParser.START_TAG:
                        if (xml.getName().equals(ATTR_ITEM)) {

                            MenuData menu = new MenuData();
                            // Attributes an item lacks keep their defaults: 0 for the ids and null
                            // for the title.
                            int count = xml.getAttributeCount();
                            for (int i = 0; i < count; i++) {

                                switch (xml.getAttributeName(i)) {
                                    case ATTR_ICON:
                                        menu.iconResID = getResID(xml.getAttributeValue(i));

                                        break;
                                    case ATTR_ID:
                                        menu.menuID = getResID(xml.getAttributeValue(i));

                                        break;
                                    case ATTR_LAYOUT:
                                        menu.layoutResID = getResID(xml.getAttributeValue(i));

                                        break;
                                    case ATTR_TITLE:
                                        String title = xml.getAttributeValue(i);
                                        // A reference such as '@123' is resolved to its string; a
                                        // literal title gives 0 here and is kept as written.
                                        int checkID = getResID(title);
                                        if (checkID != 0) {
                                            title = mContext.getString(checkID);
                                        }
                                        menu.title = title;
                                    default:
                                        break;
                                }
                            }
                            result.add(menu);
                        }
                        break;
                

            }
            // Any exception stops parsing and returns the items read so far; a partly parsed item
            // is never added.
            event = xml.next();

        }
    } catch (Resources.NotFoundException e) {
        // 読み込めた分だけを返す
    } catch (Exception e) {
        // 読み込めた分だけを返す
    } finally {
        if (xml != null) {
            // Closing in finally releases the parser whether parsing ended normally or by an
            // exception.
            xml.close();
        }
    }
    return result;
}

    /**
     * 文字列から数字部分を抽出して、Integerに変換する.
     * 
     * @param xmlAttr 対象の文字列
     * @return 文字列から変換したInteger、失敗した場合は0
     */
    private int getResID(String xmlAttr) {
        Pattern patternResID = Pattern.compile(REGEX_RES_ID);
        Matcher m = patternResID.matcher(xmlAttr);
        int resID = 0;
        if (m.find()) {
            // substring(1) strips the '@', so '@123' becomes 123; anything else, such as 'Help' or
            // '@abc', leaves 0.
            resID = Integer.parseInt(xmlAttr.substring(1));
        }
        return resID;
    }


    /**
     * メニューデータを設定する.
     * 
     * @param dataList 元のデータ
     * @return 加工後のデータ
     */
    private List<MenuData> setMenuData(List<MenuData> dataList) {

        List<MenuData> result = new ArrayList<MenuData>();
        // Each object is changed in place and added to a new list in the same order; none are
        // dropped.
        for (MenuData data : dataList) {

            switch (data.menuID) {
                case R.id.nav_point_purchase_history :
                    // MenuListAdapter draws locked items inside the lock layout with the lock
                    // title colour.
                    data.isLocked = true;
                    break;
                case R.id.nav_revert_point_purchase_history :
                    data.isLocked = true;
                    break;
                case R.id.nav_notice :
                case R.id.nav_point_use_history :
                case R.id.nav_help :
                case R.id.nav_tutorial_viewer :
                case R.id.nav_contact :
                case R.id.nav_about :
                case R.id.nav_privacy :
                case R.id.nav_eula :
                    data.subIconResID = R.mipmap.ic_arrow;
                    break;
                case R.id.nav_version :

                    // Only this row gets sub-text; every other item's subText stays null.
                    data.subText = VersionUtil.getVersionString(mContext);
                    break;

                default :
                    break;
            }
            result.add(data);
        }
        return result;
    }
}
