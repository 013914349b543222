/*
 * Wipes the app's private data directory and then ends the process, keeping only the
 * shared-preference files named in mArrayExclusionPrefs. deleteAppFiles builds the list of kept
 * paths on the calling thread, deletes files on a background thread, and afterwards posts the
 * process kill to the main thread.
 */
package net.talveren.estante.android.satellite.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.talveren.estante.android.satellite.R;

public class SatelliteDeleteFileUtil {

	private Context mContext;
	
	/**
	 * 削除対象外のファイル
	 */
	private List<String> mDeleteExclusionFiles = null;

	// 保持しておく必用のある保存データ
	private final String[] mArrayExclusionPrefs = {
			IdentifierUtil.IDENTIFIER_PREFERENCE_FILE
	};
	private final String DIR_SHARED_PREFS = "shared_prefs";
	

	public SatelliteDeleteFileUtil(Context context) {
		mContext = context;
	}

	public void deleteAppFiles() {

		final String filesPath = mContext.getFilesDir().getAbsolutePath();
		// Cutting at the last separator gives the parent of the files directory, e.g.
		// /data/data/app/files becomes /data/data/app, so sibling directories such as shared_prefs
		// are deleted too.
		final String baseDirPath = filesPath.substring(0, filesPath.lastIndexOf(File.separator));
		// 削除対象外ファイルの情報を作成
		setExclusionFileInfo(baseDirPath);

		new Thread(new Runnable() {
			@Override
			public void run() {
				File baseDir = new File(baseDirPath);
				deleteDirectory(baseDir);
				// メモリ解放
				System.gc();
				System.runFinalization();
				// 端末内ファイル削除後　アプリのプロセスを終了
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				});
			}
		}).start();
	}

	/**
	 * 削除対象外のファイルパスを作成
	 * @param rootDirPath 対象ファイルのベースパス
	 */
	private void setExclusionFileInfo(String rootDirPath) {

		if (mDeleteExclusionFiles == null) {
			mDeleteExclusionFiles = new ArrayList<String>();
			for (String filename : mArrayExclusionPrefs) {
				// The path is built from the path_shared_prefs format; a file is kept only when
				// its absolute path equals one of these strings exactly.
				String path = mContext.getString(R.string.path_shared_prefs, rootDirPath, File.separator, DIR_SHARED_PREFS, File.separator, filename);
				mDeleteExclusionFiles.add(path);
			}
		}
	}

	/**
	 * 指定したパスのディレクトリ配下全てのファイルを削除する。
	 *
	 * @param targetDir
	 *            削除したいファイルパス
	 */
	private void deleteDirectory(File targetDir) {

		if (targetDir.exists()) {
			File[] files = targetDir.listFiles();
			// サブディレクトリをさらに探索
			if (files != null) {
				for (File file : files) {
					if (file.isDirectory()) {
						deleteDirectory(file);
					} else if (file.isFile()) {
						deleteFile(file);
					}
				}
			}
			files = targetDir.listFiles();
			// A directory is removed only once it is empty, so a directory holding a kept file
			// remains, along with every directory above it.
			if (files == null || files.length == 0 ) {
				targetDir.delete();
			}
		}
	}

	/**
	 * ファイルの削除を実行（削除対象外ファイルを除く）
	 *
	 * @param targetFile 削除対象ファイルのFile型
	 * @return ファイルの削除処理
	 */
	private boolean deleteFile(File targetFile) {
		// mDeleteExclusionFiles is filled by setExclusionFileInfo before the thread starts; a call
		// made before that would find it null.
		if (mDeleteExclusionFiles.contains(targetFile.getAbsolutePath())) {
			return false;
		}
		return targetFile.delete();
	}

}
