package jp.welvimex.android.guardian.drm.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * コンテンツ系の各種 utility <p />
 *
 */
public class ContentsResolver {
	/**
	 * URL から ライセンストークンを検出します。
	 * 
	 * @param url URL
	 * @return ライセンストークン (見つからない場合は null)
	 */
	public static String getLicenseTokenFromUrl(String url) {
		String licenseToken = null;
		// Only the first '?' matters here, because split treats it as a regex and everything after
		// it lands in urls[1] onward.
		String urls[] = url.split("\\?");
		
		// 引数の無い URL はライセンストークンも存在しないはずの前提
		if (urls.length >= 2) {
			// Each argument is matched whole, so "xlicense_token=abc" or "license_token=abc#frag"
			// do not match.
			String arguments[] = urls[1].split("&");
			for (String argument : arguments) {
				// パラメータ部から license_token を含む部分を検出
				Pattern pattern = Pattern.compile("^license_token=([\\w]+)$");
				Matcher matcher = pattern.matcher(argument);
				// The first matching argument wins, so for "?license_token=a&license_token=b" the
				// result is "a".
				if (matcher.find()) {
					// license_token を検出した場合、取得して終了
					licenseToken = matcher.group(1);
					break;
				}
			}
		}
		
		// Stays null when there is no '?' or no argument matches.
		return licenseToken;
	}
	
	/**
	 * URLよりローカルマンガ保存時のファイル名を取得する。<br>
	 * 
	 * 簡易的にURLの末尾のディレクトリとファイル名を連結した文字列を含んだ
	 * ファイル名を生成する。<br>
	 * 
	 * @param url URL
	 * @return String ファイル名
	 */
	public static String getLocalFilenameFromUrl(String url) {
		String urlDivs[] = url.split("/");
		String bookPrefix = urlDivs[urlDivs.length - 2];
		String fileStrDiv[] = urlDivs[urlDivs.length - 1].split("\\.");
		// The query string is cut only from the last dot-separated piece. "page.jpg?x=1" gives
		// "jpg", and the result is "book_abc.jpg".
		String extension = fileStrDiv[fileStrDiv.length - 1].split("\\?")[0];
		return "book_" + bookPrefix + "." + extension;
	}
}
