/*
 * Shows a single-choice list in an AlertDialog. The dialog is built entirely from the argument
 * bundle that show() packs, so it can be rebuilt after recreation. A tap on an item or a cancel
 * reaches the host activity only when that activity implements ListDialogListener. The dialog id
 * and the caller's bundle are passed back unchanged.
 */
package net.talveren.estante.android.satellite;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

/**
 * 項目を1つ選ぶダイアログ. 選択とキャンセルは表示元のアクティビティ({@link ListDialogListener})に通知する.
 */
public class ListDialogFragment extends DialogFragment {

	public interface ListDialogListener {
		void onListDialogItemClick(int requestCode, int position, Bundle args);

		void onListDialogCancel(int requestCode, Bundle args);
	}

	private static final String KEY_ID = "id";
	private static final String KEY_TITLE = "title";
	private static final String KEY_ITEMS = "items";
	private static final String KEY_NEGATIVE = "negative";
	private static final String KEY_ARGS = "args";

	public static void show(int id, FragmentManager fm, String title, String[] items, String negative, Bundle args) {
		Bundle arguments = new Bundle();
		arguments.putInt(KEY_ID, id);
		arguments.putString(KEY_TITLE, title);
		arguments.putStringArray(KEY_ITEMS, items);
		arguments.putString(KEY_NEGATIVE, negative);
		arguments.putBundle(KEY_ARGS, args);
		ListDialogFragment dialog = new ListDialogFragment();
		dialog.setArguments(arguments);
		// The tag includes the id, so dialogs with different ids can be shown together.
		// commitAllowingStateLoss lets this run even after the host saved its state; in that case
		// the dialog may be lost on restore.
		fm.beginTransaction().add(dialog, ListDialogFragment.class.getName() + id).commitAllowingStateLoss();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Copied into final locals so the click listener can use them.
		final int id = getArguments().getInt(KEY_ID);
		final Bundle args = getArguments().getBundle(KEY_ARGS);
		return new AlertDialog.Builder(getActivity())
				.setTitle(getArguments().getString(KEY_TITLE))
				.setItems(getArguments().getStringArray(KEY_ITEMS), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// When the activity does not implement the listener, a tap only dismisses
						// the dialog.
						if (getActivity() instanceof ListDialogListener) {
							((ListDialogListener) getActivity()).onListDialogItemClick(id, which, args);
						}
					}
				})
				.setNegativeButton(getArguments().getString(KEY_NEGATIVE), null)
				.create();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// Reached on back press or a touch outside. The negative button only dismisses the dialog,
		// so it reports nothing.
		if (getActivity() instanceof ListDialogListener) {
			((ListDialogListener) getActivity()).onListDialogCancel(getArguments().getInt(KEY_ID), getArguments().getBundle(KEY_ARGS));
		}
	}
}
