/*
 * Runs a one-time tutorial as a series of swipeable image pages and records in shared preferences
 * when the user completes it. Callers use showTutorialIfNecessary, which checks the type's
 * completion flag. If the flag is not set, it starts this activity with the type's ordinal and the
 * caller's fullscreen state as extras. onCreate reads those extras back, builds the pager from the
 * type's array resource of image IDs, and shows the last-page overlay only on the final page. A
 * tap on that overlay or a press of the finish button sets the flag and closes the activity, while
 * the back key is ignored.
 */
package net.talveren.estante.android.satellite.tutorial;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.util.SharedPreferencesUtil;

public class TutorialActivity extends FragmentActivity
{
    /**
     * Each constant pairs the preferences key for its completion flag with an array resource that
     * lists the page images. Constants travel across the intent as ordinals, so reordering them
     * changes which type an ordinal maps to.
     */
    public enum TUTORIAL_TYPE
    {
        VIEWER("IsViewerTutorialFinished", R.array.tutorial_resource_viewer);

        TUTORIAL_TYPE(String preferenceKey, int resourceId)
        {
            mPreferenceKey = preferenceKey;
            mResourceId = resourceId;
        }

        public String getPreferenceKey() {
            return mPreferenceKey;
        }

        public int getResourceId() {
            return mResourceId;
        }

        private String mPreferenceKey;
        private int mResourceId;
    }

    /**
     * Divisor applied to the shorter screen side to get the tap tolerance. For example, on a
     * 1080x1920 screen the limit is 1080 / 20 = 54 pixels.
     */
    private static final int TAP_MOVE_RATIO = 20;
    private static final String KEY_TUTORIAL_TYPE = "tutorialType";
    private static final String KEY_FULLSCREEN = "fullscreen";

    /**
     * Returns true when the tutorial was started and false when its flag is already set. A missing
     * flag reads as false, so the tutorial is shown until it has been completed once.
     */
    public static boolean showTutorialIfNecessary(Activity activity, TUTORIAL_TYPE type)
    {
        boolean result = true;

        // チュートリアル完了フラグをチェックし、trueなら表示しない。
        SharedPreferencesUtil spf = new SharedPreferencesUtil(activity);
        boolean isFinished = spf.getBoolean(type.getPreferenceKey(), false);
        if(isFinished) result = false;

        // チュートリアル表示
        if(result)
        {
            showTutorial(activity, type);
        }

        return result;
    }

    public static void showTutorial(Activity activity, TUTORIAL_TYPE type)
    {
        // チュートリアル表示
        Intent intent = new Intent();
        intent.setClassName(activity.getPackageName(), TutorialActivity.class.getName());
        intent.setAction(Intent.ACTION_VIEW);

        // フルスクリーン設定チェック
        boolean isFullScreen = false;
        // Copies the caller's fullscreen window flag, so the tutorial opens in the same window
        // mode as the screen that launched it.
        isFullScreen = (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;

        // パラメータ詰め
        Bundle bundle = new Bundle();
        // Sends the ordinal rather than the enum itself. getTutorialType maps it back and checks
        // its range.
        bundle.putInt(KEY_TUTORIAL_TYPE, type.ordinal());
        bundle.putBoolean(KEY_FULLSCREEN, isFullScreen);
        intent.putExtras(bundle);

        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // チュートリアルタイプを拾う
        mTutorialType = getTutorialType();

        // フルスクリーンなら適用
        if (getIntent().getBooleanExtra(KEY_FULLSCREEN,false))
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_tutorial);

        // タップ最大移動値計算
        calcTapLimit();

        // 最後のアクションビュー獲得
        mLastPageView = findViewById(R.id.tutorial_last_page);
        // The overlay consumes every touch, so it measures down-to-up movement itself. A release
        // within mTapLimit on both axes counts as a tap and finishes the tutorial. Any other event
        // is forwarded to the pager as part of a swipe.
        mLastPageView.setOnTouchListener(new View.OnTouchListener()
        {
            protected float mDownX;
            protected float mDownY;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                final int action = motionEvent.getAction();
                switch(action)
                {
                    case MotionEvent.ACTION_DOWN:
                        mDownX = motionEvent.getX();
                        mDownY = motionEvent.getY();
                        break;

                    case MotionEvent.ACTION_UP:
                        float upX = motionEvent.getX();
                        float upY = motionEvent.getY();
                        float taplengthX = Math.abs(mDownX-upX);
                        float taplengthY = Math.abs(mDownY-upY);

                        // タップ扱いなら終了
                        if(taplengthX < mTapLimit && taplengthY < mTapLimit)
                        {
                            saveResultAndFinish();
                            // Returning here keeps the final up event from reaching the pager once
                            // the activity is finishing.
                            return true;
                        }
                        break;

                    default:
                        break;
                }

                // ViewPagerにフリックを教える。さもなくばflickが反応しない。
                mViewPager.onTouchEvent(motionEvent);
                // Returning true on ACTION_DOWN keeps the rest of the gesture routed to this
                // listener. Returning false there would stop the move and up events from arriving.
                return true;
            }
        });

        // ViewPager構築
        mViewPager = (ViewPager) findViewById(R.id.tutorial_viewpager);
        // Page IDs are read once here, and the adapter's count decides which position counts as
        // the last page.
        TutorialPageAdapter adapter = new TutorialPageAdapter(getSupportFragmentManager(), getTutorialData(mTutorialType));
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageSelected(int position)
            {
                int max = mViewPager.getAdapter().getCount();
                // ViewPager calls this only when the selection changes. The overlay's visibility
                // before the first swipe therefore comes from the layout.
                mLastPageView.setVisibility((position == max-1) ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });

        // 完了ボタン
        View finishButton = findViewById(R.id.tutorial_force_finish);
        finishButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                saveResultAndFinish();
            }
        });
    }

    /**
     * Maximum movement in pixels, on each axis, for a touch on the last-page overlay to count as a
     * tap. It is set by calcTapLimit before the touch listener is attached.
     */
    protected float mTapLimit;

    /**
     * Back is swallowed, so the tutorial can only be left through the finish button or a tap on
     * the last page. Both of those paths set the completion flag.
     */
    @Override
    public void onBackPressed()
    {
        // do nothing.
    }

    /**
     * Falls back to VIEWER when there are no extras, when the key is absent, or when the ordinal
     * is out of range. For example, an id of 5 with a single constant falls back to VIEWER.
     */
    protected TUTORIAL_TYPE getTutorialType()
    {
        TUTORIAL_TYPE result = TUTORIAL_TYPE.VIEWER;

        Bundle bundle = getIntent().getExtras();
        if(bundle != null)
        {
            // 整数でIntentから取得してリストから一致する値を見つける
            int id = bundle.getInt(KEY_TUTORIAL_TYPE, TUTORIAL_TYPE.VIEWER.ordinal());
            TUTORIAL_TYPE[] list = TUTORIAL_TYPE.values();
            if(0 <= id && id < list.length) result = list[id];
        }

        return result;
    }

    /**
     * Each array item is read as a resource ID. An item that is not a resource reference yields 0
     * and is still added as a page. The TypedArray is recycled in finally, even if reading throws.
     */
    protected List<Integer> getTutorialData(TUTORIAL_TYPE type)
    {
        List<Integer> result = null;
        TypedArray resource = getResources().obtainTypedArray(type.getResourceId());
        try
        {
            result = new ArrayList<>();
            for(int i = 0; i < resource.length(); ++i)
            {
                // 配列リソースからリソースIDを取得して配列に詰める
                int id = resource.getResourceId(i, 0);
                result.add(id);
            }
        }
        finally
        {
            resource.recycle();
        }
        return result;
    }

    protected void saveResultAndFinish()
    {
        // チュートリアルの完了フラグをOn
        SharedPreferencesUtil spf = new SharedPreferencesUtil(this);
        // The flag is written before finish, so showTutorialIfNecessary skips this type on later
        // calls.
        spf.setBoolean(mTutorialType.getPreferenceKey(), true);

        finish();
    }

    /**
     * Uses the display metrics at creation time, so the limit reflects the screen size the
     * activity was created with.
     */
    protected void calcTapLimit()
    {
        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        // 画面の幅・高さから最短で小さな方を選んで規定の分割数で割る。
        int target = Math.min(metrics.widthPixels, metrics.heightPixels);
        mTapLimit = (float)target / TAP_MOVE_RATIO;
    }

    protected TUTORIAL_TYPE mTutorialType;
    protected ViewPager mViewPager = null;
    protected View mLastPageView = null;
}
