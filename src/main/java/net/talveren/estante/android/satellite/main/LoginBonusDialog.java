/*
 * Shows the daily login bonus stamp card as a borderless, non-cancelable dialog. Callers build
 * arguments with createArgs and pass them to show. onCreateDialog reads back the LoginPointData,
 * the action and the episode id. setupViews then picks the background and stamp from the number of
 * stamps, shows the read button only for the CONTINUE action and reports its click to the hosting
 * activity. The background bitmap is held by mViewResouceManager, which onDestroyView cleans up.
 */
package net.talveren.estante.android.satellite.main;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseIntArray;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.List;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.SatelliteInterface;
import net.talveren.estante.android.satellite.api.point.LoginPointData;
import net.talveren.estante.android.satellite.util.BitmapUtil;
import net.talveren.estante.android.satellite.util.LogUtil;
import net.talveren.estante.android.satellite.util.ViewResourceCleaner.ImageViewDrawer;
import net.talveren.estante.android.satellite.util.ViewResourceCleaner.ViewResouceManager;
import net.talveren.estante.android.satellite.view.CloseFloatButton;

public class LoginBonusDialog extends DialogFragment {

    private static final String TAG = LoginBonusDialog.class.getSimpleName();

    /**
     * Stamp drawables for days 1 to 7, indexed by the stamp count minus one.
     */
    private static final List<Integer> STAMP_IDS = Arrays.asList(
            R.drawable.bonus_stamp_1,
            R.drawable.bonus_stamp_2,
            R.drawable.bonus_stamp_3,
            R.drawable.bonus_stamp_4,
            R.drawable.bonus_stamp_5,
            R.drawable.bonus_stamp_6,
            R.drawable.bonus_stamp_7);

    /**
     * Maps the stamp count to a background: days 3, 5 and 7 have their own image and the other
     * days share bonus_bg_1. A count outside 1 to 7 yields 0 from SparseIntArray.get.
     */
    private static final SparseIntArray BG_TEMPLATE = new SparseIntArray(4);

    static {
        BG_TEMPLATE.put(1, R.drawable.bonus_bg_1);
        BG_TEMPLATE.put(2, R.drawable.bonus_bg_1);
        BG_TEMPLATE.put(3, R.drawable.bonus_bg_3);
        BG_TEMPLATE.put(4, R.drawable.bonus_bg_1);
        BG_TEMPLATE.put(5, R.drawable.bonus_bg_5);
        BG_TEMPLATE.put(6, R.drawable.bonus_bg_1);
        BG_TEMPLATE.put(7, R.drawable.bonus_bg_7);
    }

    /**
     * Button text per Action. setupViews reads it only for CONTINUE, and CONTINUE_NEXT reuses the
     * CONTINUE label.
     */
    private static final SparseIntArray BUTTON_LABEL;

    static {
        BUTTON_LABEL = new SparseIntArray(4);
        BUTTON_LABEL.put(Action.INIT, R.string.bonus_init);
        BUTTON_LABEL.put(Action.CONTINUE, R.string.bonus_continue);
        BUTTON_LABEL.put(Action.CURRENT_FIRST, R.string.bonus_current_first);
        BUTTON_LABEL.put(Action.CONTINUE_NEXT, R.string.bonus_continue);
    }

    private static final String ARG_POINT = "point";

    /**
     * Tag the dialog is shown under. It equals ARG_POINT in value, but the two are used
     * independently.
     */
    private static final String DLG_TAG = "point";

    private static final String ARG_ACTION = "action";

    private static final String ARG_EPISODE_ID = "episode_id";

    private ViewResouceManager mViewResouceManager;

    /**
     * Packs the point, the action and the episode the read button should open. onCreateDialog
     * reads all three keys back and casts the point to LoginPointData.
     */
    public static Bundle createArgs(@NonNull LoginPointData point, @Action int action, int openEpisodeId) {

        Bundle args = new Bundle(3);

        args.putSerializable(ARG_POINT, point);
        args.putInt(ARG_ACTION, action);
        args.putInt(ARG_EPISODE_ID, openEpisodeId);

        return args;
    }

    /**
     * Arguments are set before show so that onCreateDialog can read them; args must come from
     * createArgs.
     */
    public static void show(FragmentManager fragmentManager, Bundle args) {
        LoginBonusDialog dialog = new LoginBonusDialog();
        dialog.setArguments(args);
        dialog.setCancelable(false);

        dialog.show(fragmentManager, DLG_TAG);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity());

        // requestFeature must be called before setContentView, or Android throws, so these two
        // lines must stay in this order.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.login_bonus_view);

        LogUtil.v(getArguments().toString());

        LoginPointData point = (LoginPointData) getArguments().getSerializable(ARG_POINT);
        @Action int action = getArguments().getInt(ARG_ACTION);
        int openEpisodeId = getArguments().getInt(ARG_EPISODE_ID);

        // Created before setupViews, which registers the background bitmap with it so it can be
        // released in onDestroyView.
        mViewResouceManager = new ViewResouceManager(getContext());
        setupViews(dialog, point, action, openEpisodeId);

        // デフォルト背景を透明化
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Releases what setupViews registered once the dialog's views are gone.
        mViewResouceManager.cleanUp();
    }

    private void setupViews(Dialog dialog, LoginPointData point, @Action final int action, final int openEpisodeId) {

        ImageView bgView = find(dialog, R.id.dialog_point_bg);
        Button readButton = find(dialog, R.id.dialog_point_button);
        CloseFloatButton closeButton = find(dialog, R.id.dialog_point_close);
        View consume = find(dialog, R.id.dialog_point_consume);
        ImageView stampView = find(dialog, R.id.dialog_point_day);

        // The stamp count is the day of the bonus cycle and must be 1 to 7. For example, 3 stamps
        // pick bonus_bg_3 and bonus_stamp_3 (index 2), while 4 stamps pick bonus_bg_1 and
        // bonus_stamp_4.
        int dayOfWeek = point.stamps.length;

        // 背景
        Bitmap bitmap = BitmapUtil.getBitmap(getContext(), BG_TEMPLATE.get(dayOfWeek), null);
        // ImageViewDrawer puts the bitmap under mViewResouceManager, so onDestroyView's cleanUp
        // covers it.
        mViewResouceManager.add(new ImageViewDrawer(bgView, bitmap, null));

        // 読むボタン
        if (Action.CONTINUE == action) {
            readButton.setText(BUTTON_LABEL.get(action));
            // openEpisodeId is forwarded only when the activity implements OnClickReadListener;
            // the dialog is dismissed either way.
            readButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Activity activity = getActivity();
                    if (activity instanceof OnClickReadListener) {
                        ((OnClickReadListener) activity).onLoginBonusReadClick(openEpisodeId);
                    }

                    LoginBonusDialog.this.dismiss();
                }
            });
        } else {
            // CONTINUE以外はボタンを非表示にする
            readButton.setVisibility(View.INVISIBLE);
        }

        // 閉じるボタン
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginBonusDialog.this.dismiss();
            }
        });

        // 開放済みチェック
        if (Action.CONTINUE == action) {
            // Only an application implementing SatelliteInterface can tell whether the episode is
            // open; otherwise consume keeps its layout visibility. For CONTINUE, consume is shown
            // only while the episode is not enabled.
            if (getActivity().getApplicationContext() instanceof SatelliteInterface) {
                boolean enable =
                        ((SatelliteInterface) getActivity().getApplicationContext())
                                .isEpisodeEnable(openEpisodeId);
                consume.setVisibility(enable ? View.INVISIBLE : View.VISIBLE);
            }
        } else {
            consume.setVisibility(View.INVISIBLE);
        }

        // 本日のスタンプ
        stampView.setImageResource(STAMP_IDS.get(dayOfWeek - 1));
    }

    /**
     * Unchecked cast to the caller's variable type. A mismatch throws ClassCastException at the
     * caller's assignment, not here.
     */
    private <T> T find(Dialog dialog, @IdRes int id) {
        return (T) dialog.findViewById(id);
    }


    /**
     * SOURCE retention makes this a lint-time check only. At runtime the action is a plain int,
     * and no code here rejects other values.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({Action.INIT, Action.CONTINUE, Action.CURRENT_FIRST, Action.CONTINUE_NEXT})
    public @interface Action {
        int INIT = 0;

        int CONTINUE = 1;

        int CURRENT_FIRST = 2;

        int CONTINUE_NEXT = 3;
    }

    /**
     * Implemented by the hosting activity to receive the episode id when the read button is
     * tapped.
     */
    public interface OnClickReadListener {
        void onLoginBonusReadClick(int episodeId);
    }
}
