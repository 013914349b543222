/*
 * Asks the user to review the app on the market, gated by two preference values. showIfNecessary
 * is the entry point. It returns early when the review was already accepted, when the stored
 * launch counter is still above zero, or when a dialog with this tag is already attached;
 * otherwise it shows a non-cancelable instance. Each of the three buttons writes back to those
 * preferences, either ending the prompt for good or storing a counter that blocks it again.
 */
package net.talveren.estante.android.satellite.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.util.MarketUtil;
import net.talveren.estante.android.satellite.util.SatellitePreferencesUtil;

public class LeadAppReviewDialog extends DialogFragment {

    /**
     * Counter value stored by the negative button; showIfNecessary stays silent while the counter
     * is above zero.
     */
    private static final int APP_LAUNCH_COUNT_NOT_REVIEW = 30;

    /**
     * Counter value stored by the neutral button, smaller than the one stored on declining.
     */
    private static final int APP_LAUNCH_COUNT_LATER = 10;

    /**
     * Fragment tag used both to show the dialog and to detect one already attached, so a second
     * instance is never stacked on top.
     */
    private static final String DLG_TAG = LeadAppReviewDialog.class.getName();

    public LeadAppReviewDialog() {
    }

    public static void showIfNecessary(FragmentActivity activity) {

        SatellitePreferencesUtil pref = new SatellitePreferencesUtil(activity);

        boolean appReviewDisplayed = pref.getAppReviewDisplayed();
        if (appReviewDisplayed) {
            return;
        }

        // Example: after the neutral button has stored 10, this returns early until the value is 0
        // or below.
        int appLaunchCountNecessaryForAppReviewDialog = pref.getAppLaunchCountNecessaryForAppReviewDialog();
        if (appLaunchCountNecessaryForAppReviewDialog > 0) {
            return;
        }

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment previous = fragmentManager.findFragmentByTag(DLG_TAG);
        if (previous != null) {
            return;
        }

        LeadAppReviewDialog dialog = new LeadAppReviewDialog();
        // Not cancelable, so back presses and outside taps don't dismiss it, and the user must
        // pick one of the three buttons, each of which updates preferences.
        dialog.setCancelable(false);
        dialog.show(fragmentManager, DLG_TAG);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Kept final so the button listeners can build SatellitePreferencesUtil from it when they
        // are clicked.
        final Context context = getContext();

        String title = context.getString(R.string.lead_app_review_dialog_title);
        String message = context.getString(R.string.lead_app_review_dialog_message);
        String positiveLabel = context.getString(R.string.lead_app_review_dialog_button_positive);
        String negativeLabel = context.getString(R.string.lead_app_review_dialog_button_negative);
        String neutralLabel = context.getString(R.string.lead_app_review_dialog_button_neutral);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(title);
        builder.setMessage(message);

        builder.setPositiveButton(positiveLabel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The flag is saved before the market page opens, so the first guard in
                // showIfNecessary stops every later prompt.
                new SatellitePreferencesUtil(context).setAppReviewDisplayed(true);
                MarketUtil.showAppDetailOnMarket(context, getActivity().getPackageName());
            }
        });

        builder.setNegativeButton(negativeLabel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new SatellitePreferencesUtil(context).setAppLaunchCountNecessaryForAppReviewDialog(APP_LAUNCH_COUNT_NOT_REVIEW);
            }
        });

        builder.setNeutralButton(neutralLabel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new SatellitePreferencesUtil(context).setAppLaunchCountNecessaryForAppReviewDialog(APP_LAUNCH_COUNT_LATER);
            }
        });

        return builder.create();
    }
}
