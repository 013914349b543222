package jp.welvimex.android.chogazo.viewer.db;

import android.content.ContentValues;

/**
 * 各テーブル・ロウを表す抽象クラス。
 */
public abstract class AbstractRow {

    /**
     * {@link ContentValues}を生成する。
     */
    public abstract ContentValues toContentValues();

}
