/*
 * Opens an SQLite database that is first copied from an asset of the same name, and hands out one
 * shared handle under a reference count. getWritableDatabase opens the file through
 * openOrCreateDatabase on first use, and each call must be matched by close, which shuts the
 * handle when the count returns to zero. When no file exists yet, copyDatabaseFromAsset writes the
 * asset to the database path with saveFile and stamps the version, then onCreate runs; an existing
 * file's version is compared with mVersion and passed to onUpgrade or onDowngrade. Open failures
 * are logged and give a null handle rather than an exception.
 */
package net.talveren.estante.android.satellite.util;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class SQLiteFromAssetsOpenHelper {

	/** コンテキスト */
	protected Context				mContext;
	/** データベース名 */
	protected String				mDatabaseName;
	/** CursorFactorys */
	protected SQLiteDatabase.CursorFactory	mCursorFactory;
	/** dBエラーハンドラ */
	protected DatabaseErrorHandler	mErrorHandler;
	/** バージョン情報 */
	protected int					mVersion;

	/** データベースインスタンス */
	private SQLiteDatabase 			mSQLiteDatabase;
	/** 参照数 */
	private int 					mReferCount;

	/**
	 * DBアクセスヘルパーのコンストラクタ
	 *
	 * @param context
	 *            コンテキスト
	 * @param name
	 *            DBの名前
	 * @param factory
	 *            カーソルファクトリ
	 * @param version
	 *            バージョン
	 */
	public SQLiteFromAssetsOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		this(context, name, factory, version, null);
	}

	/**
	 * DBアクセスヘルパーのコンストラクタ
	 *
	 * @param context
	 *            コンテキスト
	 * @param name
	 *            DBの名前
	 * @param factory
	 *            カーソルファクトリ
	 * @param version
	 *            バージョン
	 * @param errorHandler
	 *            エラーハンドラ
	 */
	public SQLiteFromAssetsOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
		this.mContext = context;
		this.mDatabaseName = name;
		this.mCursorFactory = factory;
		this.mVersion = version;
		this.mErrorHandler = errorHandler;
	}

	/** データベースの新規作成時のみコールされます。以降DB接続中はコールされない為、データの設定にこの処理を利用します */
	public abstract void onCreate(SQLiteDatabase db);

	/**
	 * Called from openOrCreateDatabase when the stored version is lower than mVersion; the new
	 * version is written afterwards, so the callback need not set it, and if it closes the handle,
	 * the handle is reopened.
	 */
	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

	/**
	 * DBのバージョンが指定バージョンより新しい場合にコールされます。
	 */
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// nop
	}

	public void onOpen(SQLiteDatabase db) {
		// nop
	}

	/**
	 * DB名を返します
	 * @return DB名
	 */
	public String getDatabaseName() {
		return mDatabaseName;
	}

	/**
	 * SQLiteDatabase オブジェクトを取得します
	 */
	public synchronized SQLiteDatabase getWritableDatabase() {
		// Opening is retried on every call while the handle is null, and the count rises either
		// way, so each call still needs one close.
		if (mSQLiteDatabase == null) {
			mSQLiteDatabase = openOrCreateDatabase();
		}
		mReferCount++;
		return mSQLiteDatabase;
	}

	/**
	 * Synchronized like getWritableDatabase; a close with no matching open drops the count below
	 * zero and the database is never closed. A handle that failed to open (null) is not closed.
	 */
	public synchronized void close() {
		mReferCount--;
		if (mReferCount == 0 && mSQLiteDatabase != null) {
			mSQLiteDatabase.close();
			mSQLiteDatabase = null;
		}
	}

	/**
	 * DBを開きます。DBファイルが存在しない場合はアセットからコピーして作成します。<br>
	 *
	 * @return SQLiteDatabase
	 */
	public SQLiteDatabase openOrCreateDatabase() {
		String dbPath = getDatabaseFilePath();
		SQLiteDatabase sqLiteDatabase = null;
		try {
			// Only the file's existence decides the path: a missing file is copied from assets and
			// gets onCreate with no version comparison, since the copy already carries mVersion.
			if (!new File(dbPath).exists()) {
				sqLiteDatabase = copyDatabaseFromAsset();
				if (sqLiteDatabase != null) {
					this.onCreate(sqLiteDatabase);
				}
			} else {
				sqLiteDatabase = SQLiteDatabase.openDatabase(dbPath, mCursorFactory, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
				if (sqLiteDatabase != null) {
					int oldVersion = sqLiteDatabase.getVersion();
					// For example, stored version 3 with mVersion 5 runs onUpgrade(db, 3, 5) and
					// then writes 5; equal versions call neither callback.
					if (oldVersion < mVersion) {
						this.onUpgrade(sqLiteDatabase, oldVersion, mVersion);
						// A callback may close the handle, so it is reopened before the new
						// version is written to it.
						if (!(sqLiteDatabase != null && sqLiteDatabase.isOpen())) {
							sqLiteDatabase = SQLiteDatabase.openDatabase(dbPath, mCursorFactory, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
						}
						sqLiteDatabase.setVersion(mVersion);
					} else if (oldVersion > mVersion) {
						this.onDowngrade(sqLiteDatabase, oldVersion, mVersion);
						if (!(sqLiteDatabase != null && sqLiteDatabase.isOpen())) {
							sqLiteDatabase = SQLiteDatabase.openDatabase(dbPath, mCursorFactory, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
						}
						sqLiteDatabase.setVersion(mVersion);
					}
				}
			}
		} catch (SQLiteException e) {
			// Both failure kinds, including a failed asset copy, end here with only a log entry,
			// so the caller receives null, or a handle that was already open before the error.
			LogUtil.e(e);
		} catch (IOException e) {
			LogUtil.e(e);
		}
		return sqLiteDatabase;
	}

	/**
	 * assetsからコピーする場所を取得します. コピー先はデータベースファイルパスとなります.
	 *
	 * @return コピー先のパス
	 */
	protected String getDatabaseFilePath() {
		// アプリ固有ディレクトリのディレクトリパスを取得
		File dpPath = mContext.getDatabasePath(mDatabaseName);
		return dpPath.getAbsolutePath();
	}

	/**
	 * アセットフォルダ内のDBを、デフォルトのDBパスにコピーします。
	 *
	 * @throws IOException
	 */
	protected SQLiteDatabase copyDatabaseFromAsset() throws IOException {

		// The asset must be named exactly like the database; open throws IOException when it is
		// absent, and openOrCreateDatabase logs it.
		InputStream inputStream = mContext.getAssets().open(mDatabaseName);

		// データベースファイルパスを取得
		File databaseFile = mContext.getDatabasePath(mDatabaseName);

		// 格納先のディレクトリが存在しない場合は作成
		File parendDir = databaseFile.getParentFile();
		if (!parendDir.exists()) {
			parendDir.mkdirs();
		}
		// 格納先にデータベースファイルが存在している場合は削除
		if (databaseFile.exists()) {
			// Any existing file is removed first so the copy starts from an empty file.
			databaseFile.delete();
		}
		// 格納先のパスのOutputStream
		OutputStream outputStream = new FileOutputStream(databaseFile);
		// 書き込みに失敗した場合は途中までのファイルを残さない
		if (!saveFile(inputStream, outputStream)) {
			// The failure is raised with the file path as its message, and since the file is gone,
			// the next open tries the copy again.
			databaseFile.delete();
			throw new IOException(databaseFile.getAbsolutePath());
		}
		SQLiteDatabase newDb = SQLiteDatabase.openDatabase(databaseFile.getAbsolutePath(), mCursorFactory, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		// The fresh copy is stamped with mVersion, so the next open finds equal versions and skips
		// onUpgrade.
		newDb.setVersion(mVersion);
		return newDb;
	}
	/**
	 * InputStreamをOutputStreamに保存
	 *
	 * @param inputStream
	 *            読み込みストリーム
	 * @param outputStream
	 *            書き込みストリーム
	 * @return 保存に成功した場合はtrue
	 */
	public static boolean saveFile(InputStream inputStream, OutputStream outputStream) {
		boolean bResult = false;
		try {
			//byte[]バッファを使うことで、読み込み回数を激減し高速化
			byte[] buffer = new byte[1024 * 64];
			// Chunks of up to 64 KiB (65536 bytes) are copied until read returns -1 at the end of
			// the stream.
			int len = 0;
			//読み込めなくなるまで、バイトを繰り返し読み込む
			while ((len = inputStream.read(buffer)) >= 0) {
				//書き込み
				outputStream.write(buffer, 0, len);
			}
			outputStream.flush();
			// True is set only after every write and the flush succeed; both streams are closed
			// afterwards on success and failure alike, and errors while closing are logged without
			// changing the result.
			bResult = true;
		} catch (FileNotFoundException e) {
			LogUtil.e(e);
		} catch (IOException e) {
			LogUtil.e(e);
		} finally {
			try {
				if (outputStream != null) {
					outputStream.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				LogUtil.e(e);
			}
		}
		return bResult;
	}
}
