package net.talveren.estante.android.satellite.util;

import android.content.Context;

import java.io.File;

import net.talveren.estante.android.satellite.R;

/**
 * サテライトで使用するパスを提供します
 */
public abstract class SatellitePathUtil {
	/** 定数 loading画像ファイル */
	public static final String	FILE_LOADING_IMAGE			= "loadingImage.dat";
	/** ディレクトリ 書籍のサムネイル画像保存ディレクトリ */
	public static final String	CONTENT_THUMBNAIL_DIR	= "contentThumbnail";
	/** ディレクトリ 巻のサムネイル画像保存ディレクトリ */
	public static final String	EPISODE_THUMBNAIL_DIR	= "episodeThumbnail";
	/** ディレクトリ バナーイメージ保存ディレクトリ */
    public static final String  BANNER_IMAGE_DIR        = "bannerImage";
	/** ディレクトリ DRMファイル保存ディレクトリ */
	public static final String	EPISODE_EPUB_DIR			= "epub";
	/** 事前インストールファイル保存ディレクトリ */
	public static final String	DEFAULT_RESOURCE_DIR		= "defaultResource";
	
	/**
	 * Loading画像データ指定の指定のpathを返します.
	 *
	 * @param context
	 *            コンテキスト
	 * @return パス指定
	 */
	public static String getLoadingImagePath(Context context) {
		// Unlike the other paths, this one is a file directly under the files directory.
		return new File(context.getFilesDir(), FILE_LOADING_IMAGE).getAbsolutePath();
	}

	/**
	 * バナー画像データ指定の指定のpathを返します.
	 *
	 * @param context
	 *            コンテキスト
	 * @return パス指定
	 */
	public static String getBannerImagePath(Context context) {
		return getPath(context, BANNER_IMAGE_DIR);
	}

	/**
	 * サムネイル保存ディレクトリ指定のpathを返します.
	 *
	 * @param context
	 *            コンテキスト
	 * @return パス指定
	 */
	public static String getContentThumbnailPath(Context context) {
		return getPath(context, CONTENT_THUMBNAIL_DIR);
	}

	/**
	 * コンテンツID指定のサムネイルの保存ファイル指定のpathを返します.
	 *
	 * @param context
	 *            コンテキスト
	 * @param content_id
	 *            コンテンツID
	 * @return パス指定
	 */
	public static String getContentThumbnailFilePath(Context context, int content_id) {
		// The file name is built by the path_content_thumbnail resource format from the directory,
		// separator and id.
		return context.getString(R.string.path_content_thumbnail, SatellitePathUtil.getContentThumbnailPath(context), File.separator, content_id);
	}

	/**
	 * コンテンツID指定のサムネイルの保存ファイル指定のpathを返します.
	 *
	 * @param context
	 *            コンテキスト
	 * @param content_id
	 *            コンテンツID
	 * @return パス指定
	 */
	public static String getContentPreparedThumbnailFilePath(Context context, int content_id) {
		// Same name format as the downloaded thumbnail, but under the defaultResource
		// subdirectory.
		return context.getString(R.string.path_content_thumbnail, SatellitePathUtil.getDefaultContentThumbnailPath(context), File.separator, content_id);
	}

	/**
	 * コンテンツの事前準備用サムネイル保存ディレクトリ指定のpathを返します.
	 *
	 * @param context
	 *            コンテキスト
	 * @return パス指定
	 */
	public static String getDefaultContentThumbnailPath(Context context) {
		return getPath(context, String.format("%s%s%s", DEFAULT_RESOURCE_DIR, File.separator, CONTENT_THUMBNAIL_DIR));
	}

	/**
	 * 巻のサムネイル保存ディレクトリ指定のpathを返します.
	 *
	 * @param context
	 *            コンテキスト
	 * @return パス指定
	 */
	public static String getEpisodeThumbnailPath(Context context) {
		return getPath(context, EPISODE_THUMBNAIL_DIR);
	}

	/**
	 * DRMファイル保存ディレクトリ指定のpathを返します.
	 *
	 * @param context
	 *            コンテキスト
	 * @return パス指定
	 */
	public static String getEpubPath(Context context) {
		return getPath(context, EPISODE_EPUB_DIR);
	}

	/**
	 * 出版形態ID指定のDRMファイルの保存ファイル指定のpathを返します.
	 *
	 * @param context
	 *            コンテキスト
	 * @param episode_id
	 *            出版形態ID
	 * @return パス指定
	 */
	public static String getEpubFilePath(Context context, int episode_id) {
		return context.getString(R.string.path_drm, SatellitePathUtil.getEpubPath(context), File.separator, episode_id);
	}

	/**
	 * Only builds the path string; the directory is not created here.
	 */
	private static String getPath(Context context, String dir_name) {
		File checkDir = context.getFilesDir();

		return String.format("%s%s%s", checkDir.getAbsolutePath(), File.separator, dir_name);
	}
}
