/*
 * Row model for the bookmark list: a fixed bookmark page, which the adapter shows plus one, and a
 * label that can be changed after creation.
 */
package jp.welvimex.android.chogazo.viewer.adapter;

public class BookmarkListData
{

	private int bookmarkPage;
	private String label;

	public BookmarkListData(int bookmarkPage, String label)
	{
		this.bookmarkPage = bookmarkPage;
		this.label = label;
	}

	public int getBookmarkPage()
	{
		return bookmarkPage;
	}

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}
}
