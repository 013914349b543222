package net.talveren.estante.android.satellite.menu;

/**
 * メニュー1個ぶんのデータを保持するクラス.
 */
public class MenuData {

    /**
     * Resource ids parsed from the menu XML; 0 means the attribute was absent or not a plain
     * "@<number>" reference.
     */
    public int iconResID;    // アイコンIDを保持
    public int menuID;       // メニューのIDを保持
    public int layoutResID;  // レイアウトファイルのIDを保持
    public String title;    // タイトルを保持
    public String subText;  // サブテキストを保持
    public int subIconResID;    // サブアイコンIDを保持
    public boolean isLocked;    // 有料機能のアイテムかを保持
}
