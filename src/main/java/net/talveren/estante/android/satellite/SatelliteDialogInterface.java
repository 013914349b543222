/*
 * Lets a screen show an OK, yes/no or list dialog chosen by id, with an optional argument bundle.
 */
package net.talveren.estante.android.satellite;

import android.os.Bundle;

/**
 * ダイアログIDを指定してダイアログを表示する画面.
 */
public interface SatelliteDialogInterface {

	void showOkDialog(int dlgId, Bundle args);

	void showYesNoDialog(int dlgId, Bundle args);

	void showListDialog(int dlgId, Bundle args);
}
