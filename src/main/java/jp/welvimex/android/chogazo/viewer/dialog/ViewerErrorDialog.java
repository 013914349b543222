/*
 * Shows a non-cancelable error alert whose message is chosen from an error code stored in the
 * arguments, and finishes the hosting activity when its only button is pressed.
 */
package jp.welvimex.android.chogazo.viewer.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import jp.welvimex.android.chogazo.viewer.RWrap;
import jp.welvimex.android.chogazo.viewer.view.ErrorCode;

/**
 * ビューアのエラーダイアログ. OKでビューアを閉じる.
 */
public class ViewerErrorDialog extends DialogFragment {

	private static final String KEY_ERROR_CODE = "errorCode";

	public static void show(FragmentManager fm, int errorCode) {
		ViewerErrorDialog dialog = new ViewerErrorDialog();
		Bundle arguments = new Bundle();
		arguments.putInt(KEY_ERROR_CODE, errorCode);
		dialog.setArguments(arguments);
		dialog.setCancelable(false);
		// Uses one fixed tag, unlike the id-based tags of the other dialogs.
		fm.beginTransaction().add(dialog, ViewerErrorDialog.class.getName()).commitAllowingStateLoss();
	}

	/**
	 * Groups the codes into three messages. Out of memory gets its own text, and the six
	 * content-related codes share one. Any other value, including an unknown code, falls to the
	 * unexpected-error text.
	 */
	static int getMessageId(int errorCode) {
		switch (errorCode) {
		case ErrorCode.ERR_OUT_OF_MEMORY:
			return RWrap.string.viewer_dlg_err_mes_memory;
		case ErrorCode.ERR_PATH_NOTFOUND:
		case ErrorCode.ERR_LOAD_IMAGE:
		case ErrorCode.ERR_DRM_RELEASE:
		case ErrorCode.ERR_CONTENTS_UNZIP:
		case ErrorCode.ERR_CONTENTS_PARSE:
		case ErrorCode.ERR_CONTENTS_OTHER:
			return RWrap.string.viewer_dlg_err_mes_contents;
		default:
			return RWrap.string.viewer_dlg_err_mes_unexpected;
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setTitle(RWrap.string.viewer_dlg_err_title)
				.setMessage(getMessageId(getArguments().getInt(KEY_ERROR_CODE)))
				.setPositiveButton(RWrap.string.viewer_dlg_btn_positive, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The dialog cannot be cancelled, so this button is the only way out of
						// it.
						getActivity().finish();
					}
				})
				.create();
	}
}
