/*
 * Plain row model; a non-empty point_date marks a header row, and any other row is a detail row.
 */
package net.talveren.estante.android.satellite.point_history;

/**
 * ポイント履歴リスト用
 */
public class PointHistoryListItem {
    public String point_date;
    public String action_name;
    public int expected_points;
    public int points;
    public int type;
}
