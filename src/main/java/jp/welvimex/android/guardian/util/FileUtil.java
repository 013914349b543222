package jp.welvimex.android.guardian.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * File helpers. Most read methods log failures and return null instead of throwing.
 */
public class FileUtil {
	/**
	 * 新しいマンガ格納ディレクトリ作成／返却
	 * @param parent 格納ディレクトリのパス
	 * @return 新しいマンガ格納ディレクトリ
	 */
	public static File createNewMangaDirectory(String parent) {
		
		int count = 0;
		while (true) {
			// Probes manga0000, manga0001, and so on. The first free name is created, and the
			// result of mkdirs is not checked.
			File f = new File(String.format("%s/manga%04d", parent, count));
			if (!f.exists()) {
				f.mkdirs();
				return f;
			}
			count++;
		}
	}
	
	/**
	 * ファイル、ディレクトリ削除
	 * @param path 削除するファイル、ディレクトリ
	 * @return 実行結果 (ディレクトリ、ファイルとも削除に失敗した場合は false)
	 */
	public static boolean delete(File path) {
		if (path.isDirectory()) {
			// Children are deleted first, because a non-empty directory cannot be deleted. The
			// first failure stops the whole walk. list() returns null if the directory is
			// unreadable, which fails the delete.
			String[] files = path.list();
			if (files == null)
				return false;
			for (String file : files) {
				if (!delete(new File(path, file)))
					return false;
			}
		}
		return path.delete();
	}
	
	/**
	 * ディスクからファイル内容を得る
	 * @param path ファイルパス
	 * @return ファイルの内容 (取得に失敗した場合は null)
	 */
	public static byte[] getFileContent(File path) {
		byte[] content = null;
		try {
			LogUtil.v("FileUtil", "get file content " + path);
			if (path.exists()) {
				// The stream is closed on success and on error.
				FileInputStream fis = new FileInputStream(path);
				try {
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					
					// Reads in 256 KB chunks until EOF, when the gathered bytes become the result.
					byte[] buffer = new byte[256 * 1024];
					while (true) {
						int read = fis.read(buffer);
						if (read == -1) {
							content = bos.toByteArray();
							break;
						} else {
							bos.write(buffer, 0, read);
						}
					}
				} finally {
					fis.close();
				}
			} else {
				LogUtil.d("FileUtil", "file does not exist:" + path);
			}
		} catch(Exception e) {
			LogUtil.dumpStackTrace("FileUtil", e);
		}
		return content;
	}
	
	/**
	 * Zip ファイルから指定ファイル名のファイル内容を読み込む
	 * @param file ファイルインスタンス
	 * @param name エントリー名
	 * @return ファイルの内容 (読み込み失敗時は null)
	 */
	public static byte[] getFileContentFromZipFile(File file, String name) {
		byte[] ret = null;
		try {
			LogUtil.v("FileUtil", String.format("get zip file content %s [%s]", name, file));
			// Closing the ZipFile also closes the entry stream. A missing entry returns null
			// without logging.
			ZipFile zf = new ZipFile(file);
			try {
				ZipEntry entry = zf.getEntry(name);
				if (entry != null) {
					InputStream is = zf.getInputStream(entry);
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					
					byte[] buffer = new byte[256 * 1024];
					while (true) {
						int read = is.read(buffer);
						if (read == -1) {
							ret = bos.toByteArray();
							break;
						} else {
							bos.write(buffer, 0, read);
						}
					}
				}
			} finally {
				zf.close();
			}
		} catch(Exception e) {
			LogUtil.dumpStackTrace("FileUtil", e);
		}
		return ret;
	}
	
	/**
	 * ディスクからファイル内容を ByteBuffer に読み込む
	 * @param path ファイルパス
	 * @param isDirect ダイレクトバッファを使用するならtrue
	 * @return ファイルの内容 (取得に失敗した場合は null)
	 */
	public static ByteBuffer getFileContentInByteBuffer(File path, boolean isDirect) {
		ByteBuffer buffer = null;
		try {
			LogUtil.v("FileUtil", "get file content (ByteBuffer) " + path);
			if (path.exists()) {
				FileInputStream fis = new FileInputStream(path);
				// Capacity is the file size at this moment. A file that grows before the read
				// finishes overflows the buffer.
				int capacity = (int)path.length();
				ByteBuffer readBuffer;
				if (isDirect) {
					readBuffer = ByteBuffer.allocateDirect(capacity);
				} else {
					readBuffer = ByteBuffer.allocate(capacity);
				}
				
				byte[] temporaryBuffer = new byte[256 * 1024];
				try {
					while (true) {
						int read = fis.read(temporaryBuffer);
						if (read == -1) {
							break;
						} else {
							readBuffer.put(temporaryBuffer, 0, read);
						}
					}
				} finally {
					fis.close();
				}
				// The buffer is rewound so the caller reads from position 0 up to its capacity.
				readBuffer.rewind();
				buffer = readBuffer;
			} else {
				LogUtil.d("FileUtil", "file does not exist:" + path);
			}
		} catch(IOException e) {
			LogUtil.dumpStackTrace("FileUtil", e);
		}
		return buffer;
	}
	
	/**
	 * URL からファイル拡張子の抜き出し
	 * @param url URL
	 * @return 拡張子
	 */
	public static String getFileExtension(String url) {
		// '?' で分離、'/' で分離
		String urlDivs[] = url.split("\\?")[0].split("\\/");
		// 末尾 . の後ろを拡張子とする
		String fileStrDiv[] = urlDivs[urlDivs.length - 1].split("\\.");
		String ext = fileStrDiv[fileStrDiv.length - 1];
		LogUtil.v("FileUtil", "ext=" + ext);
		return ext;
	}
	
	/**
	 * ファイルパスからファイル名を除いた親ディレクトリのパスを得る
	 *
	 * 区切り文字が含まれない場合は "" が返る。
	 *
	 * @param path ファイルパス
	 * @return 親ディレクトリのパス
	 */
	public static String getParentName(String path) {

		String parent = "";
		// Uses the platform separator, so "/" paths on Android. For "a/b/c.txt" the result is
		// "a/b".
		int last = path.lastIndexOf(File.separator);
		if (last < 0) {
			// 区切り文字が無い
			parent = "";
		} else {
			parent = path.substring(0, last);
		}

		return parent;
	}
	
	/**
	 * 一時ファイル名を取得（連番存在チェック付き）
	 * @param basename 親ディレクトリ
	 * @return 取得した一時ファイル名
	 */
	public static String getTmpFilename(String basename) {
		
		int count = 0;
		while (true) {
			// The path is returned but not created, so a name found free here can be taken before
			// the caller uses it.
			File f = new File(String.format("%s/tmp%d", basename, count));
			if (!f.exists()) {
				return f.getAbsolutePath();
			}
			count++;
		}
	}
	
	/**
	 * Zip ファイルから指定ファイル名のファイルを展開先ディレクトリに書き出す
	 * @param file ZipFileインスタンス
	 * @param name エントリ名
	 * @param expand_dir 対象ファイルの展開先ディレクトリ
	 * @return 書き出しに成功した場合は展開したファイル、失敗した場合は null
	 */
	public static File writeFileFromZipFile(ZipFile file, String name, File expand_dir) {
		File ret = null;
		
		ZipEntry entry = file.getEntry(name);
		if (entry == null) {
			LogUtil.d("FileUtil", name + " does not found");
		} else {
			try {
				// ファイルの書き込み
				byte[] buffer = new byte[256 * 1024];
				// The entry name can contain "../", so the canonical paths are compared below.
				File expandFile = new File(expand_dir + File.separator + name);
				// 展開先ディレクトリの外に書き出さないことを確認
				String basePath = expand_dir.getCanonicalPath();
				// The trailing separator stops a sibling directory such as "dir2" from passing a
				// prefix check for "dir".
				if (!basePath.endsWith(File.separator)) {
					basePath = basePath + File.separator;
				}
				// Entries resolving outside expand_dir raise an exception, which the catch below
				// turns into a null return.
				if (!expandFile.getCanonicalPath().startsWith(basePath)) {
					throw new IOException(name + " is outside of " + expand_dir);
				}
				// 親ディレクトリの存在を確認
				if (!expandFile.getParentFile().exists()) {
					expandFile.getParentFile().mkdirs();
				}
				// Both streams are closed before the file is reported as written; a failed close
				// gives null like any other failure.
				FileOutputStream fos = new FileOutputStream(expandFile);
				InputStream is = file.getInputStream(entry);
				
				try {
					while (true) {
						int read = is.read(buffer);
						if (read == -1) {
							break;
						}
						fos.write(buffer, 0, read);
					}
				} finally {
					is.close();
					fos.close();
				}
				ret = expandFile;
				LogUtil.v("FileUtil", String.format("file expand %s => %s", name, expandFile));
			} catch (Exception e) {
				LogUtil.e("FileUtil", e.toString());
			}
		}
		
		return ret;
	}
}
