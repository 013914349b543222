/*
 * Binds BookmarkListData items to bookmark rows, reusing recycled row views through a
 * BookmarkRowHolder stored in the view tag. Each bind gives the row's edit button a new
 * ListButtonClickListener carrying the row view and position, which forwards the click to the
 * owning BookmarkActivity's onListButtonClick.
 */
package jp.welvimex.android.chogazo.viewer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import jp.welvimex.android.chogazo.viewer.RWrap;
import jp.welvimex.android.chogazo.viewer.activity.BookmarkActivity;

public class BookmarkListAdapter extends ArrayAdapter
{
	public interface OnListButtonClickListener
	{
		public abstract void onListButtonClick(View row, int position);
	}

	private final LayoutInflater inflater;
	/**
	 * Package-visible so ListButtonClickListener can reach the activity and deliver row button
	 * clicks to it.
	 */
	final BookmarkActivity activity;

	public BookmarkListAdapter(BookmarkActivity context, List data)
	{
		super(context, 0, data);
		activity = context;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public View getView(int position, View view, ViewGroup parent)
	{
		BookmarkListData listItem = (BookmarkListData)getItem(position);
		BookmarkRowHolder holder;
		// Child views are looked up only when a new row is inflated; a recycled view must already
		// carry the holder tag set in this branch.
		if (view == null)
		{
			view = inflater.inflate(RWrap.layout.cho_gazo_viewer_bookmark_row, null);
			holder = new BookmarkRowHolder();
			holder.label = (TextView)view.findViewById(RWrap.id.bookmark_row_label);
			holder.page = (TextView)view.findViewById(RWrap.id.bookmark_row_page);
			holder.editButton = (TextView)view.findViewById(RWrap.id.bookmark_row_edit_button);
			view.setTag(holder);
		}
		else
		{
			holder = (BookmarkRowHolder)view.getTag();
		}
		holder.label.setText(listItem.getLabel());
		// The stored page is shown plus one, so page 0 is formatted as 1.
		holder.page.setText(getContext().getString(RWrap.string.viewer_bookmark_row_page_text, listItem.getBookmarkPage() + 1));
		// The listener is replaced on every bind because a recycled view may now stand for a
		// different position.
		holder.editButton.setOnClickListener(new ListButtonClickListener(this, view, position));
		return view;
	}

	final class BookmarkRowHolder
	{
		TextView label;
		TextView page;
		TextView editButton;
	}
}
