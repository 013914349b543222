/*
 * Shows a non-cancelable two-button alert built from SimpleOkDialog's argument keys plus a
 * negative label, and reports each button press with its id and extra Bundle. A listener passed to
 * show is used first. Once the fragment is recreated that field is empty, and the hosting activity
 * is used instead if it implements YesNoListener.
 */
package jp.welvimex.android.chogazo.viewer.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

/**
 * はい／いいえのダイアログ.
 * 押されたボタンを渡されたリスナー（作り直された後は表示元のアクティビティ）に通知する.
 */
public class SimpleYesNoDialog extends DialogFragment {

	/**
	 * ボタンの通知先
	 */
	public interface YesNoListener {
		void onDialogPositiveClick(int id, Bundle args);
		void onDialogNegativeClick(int id, Bundle args);
	}

	private static final String KEY_NEGATIVE = "negative";
	/**
	 * Must match the key string that SimpleOkDialog.createArguments uses for the positive label,
	 * because the label is read back under this key.
	 */
	private static final String KEY_POSITIVE = "positive";

	/**
	 * Not kept in the arguments, so it is null after the system recreates the fragment.
	 */
	private YesNoListener mListener;

	public static void show(int id, FragmentManager fm, String title, String message, String positive, String negative,
			Bundle args, YesNoListener listener) {
		SimpleYesNoDialog dialog = new SimpleYesNoDialog();
		Bundle arguments = SimpleOkDialog.createArguments(id, title, message, positive, args);
		arguments.putString(KEY_NEGATIVE, negative);
		dialog.setArguments(arguments);
		dialog.mListener = listener;
		dialog.setCancelable(false);
		fm.beginTransaction().add(dialog, SimpleYesNoDialog.class.getName() + id).commitAllowingStateLoss();
	}

	private YesNoListener getListener() {
		if (mListener == null && getActivity() instanceof YesNoListener) {
			mListener = (YesNoListener) getActivity();
		}
		return mListener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Read once here and captured by both click handlers.
		final int id = SimpleOkDialog.getId(this);
		final Bundle args = SimpleOkDialog.getArgs(this);
		return SimpleOkDialog.createBuilder(this)
				.setPositiveButton(getArguments().getString(KEY_POSITIVE), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (getListener() != null) {
							getListener().onDialogPositiveClick(id, args);
						}
					}
				})
				.setNegativeButton(getArguments().getString(KEY_NEGATIVE), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (getListener() != null) {
							getListener().onDialogNegativeClick(id, args);
						}
					}
				})
				.create();
	}
}
