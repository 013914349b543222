/*
 * Shows a non-cancelable alert with a title, a message and one button. Every value is kept in the
 * fragment's argument Bundle, so a recreated fragment rebuilds the same dialog. The static helpers
 * read and write that Bundle and are reused by SimpleYesNoDialog. On OK, the hosting activity
 * receives the id and the extra Bundle that were given to show.
 */
package jp.welvimex.android.chogazo.viewer.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

/**
 * OKボタンだけのダイアログ.
 * OKが押されると、表示元のアクティビティが {@link OkListener} ならそれに通知する.
 */
public class SimpleOkDialog extends DialogFragment {

	/**
	 * OKボタンの通知先
	 */
	public interface OkListener {
		void onDialogOkClick(int id, Bundle args);
	}

	private static final String KEY_ID = "id";
	private static final String KEY_TITLE = "title";
	private static final String KEY_MESSAGE = "message";
	private static final String KEY_POSITIVE = "positive";
	private static final String KEY_ARGS = "args";

	public static void show(int id, FragmentManager fm, String title, String message, String positive, Bundle args) {
		SimpleOkDialog dialog = new SimpleOkDialog();
		dialog.setArguments(createArguments(id, title, message, positive, args));
		dialog.setCancelable(false);
		// The tag includes the id, so dialogs with different ids can be added side by side.
		// commitAllowingStateLoss lets this run after the activity has saved its state, at the
		// cost that the dialog may not be restored.
		fm.beginTransaction().add(dialog, SimpleOkDialog.class.getName() + id).commitAllowingStateLoss();
	}

	static Bundle createArguments(int id, String title, String message, String positive, Bundle args) {
		Bundle arguments = new Bundle();
		arguments.putInt(KEY_ID, id);
		arguments.putString(KEY_TITLE, title);
		arguments.putString(KEY_MESSAGE, message);
		arguments.putString(KEY_POSITIVE, positive);
		arguments.putBundle(KEY_ARGS, args);
		return arguments;
	}

	static AlertDialog.Builder createBuilder(DialogFragment fragment) {
		Bundle arguments = fragment.getArguments();
		return new AlertDialog.Builder(fragment.getActivity())
				.setTitle(arguments.getString(KEY_TITLE))
				.setMessage(arguments.getString(KEY_MESSAGE));
	}

	static int getId(DialogFragment fragment) {
		return fragment.getArguments().getInt(KEY_ID);
	}

	static Bundle getArgs(DialogFragment fragment) {
		return fragment.getArguments().getBundle(KEY_ARGS);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return createBuilder(this)
				.setPositiveButton(getArguments().getString(KEY_POSITIVE), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// If the activity is not an OkListener, the button only dismisses the
						// dialog.
						if (getActivity() instanceof OkListener) {
							((OkListener) getActivity()).onDialogOkClick(getId(SimpleOkDialog.this), getArgs(SimpleOkDialog.this));
						}
					}
				})
				.create();
	}
}
