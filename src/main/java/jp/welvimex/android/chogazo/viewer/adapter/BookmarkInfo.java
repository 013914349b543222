/*
 * Serializable value holding a contents key and a bookmark page number; both fields are final, set
 * once by the constructor and only read through getters.
 */
package jp.welvimex.android.chogazo.viewer.adapter;

import java.io.Serializable;

public class BookmarkInfo implements Serializable
{
	private final int bookmarkPage;
	private final String contentsKey;

	public BookmarkInfo(String contentsKey, int bookmarkPage)
	{
		this.contentsKey = contentsKey;
		this.bookmarkPage = bookmarkPage;
	}

	public int getBookmarkPage()
	{
		return bookmarkPage;
	}

	public String getContentsKey()
	{
		return contentsKey;
	}
}
