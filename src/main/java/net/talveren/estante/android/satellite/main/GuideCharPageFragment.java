/*
 * Base class for the guide pages. It gives each page an empty argument Bundle at construction, so
 * the adapter can add arguments before the page is attached. A click listener set through
 * setOnClickTargetView is stored and only applied to the root view in onViewCreated, so it must be
 * set before the view is created. Background images are loaded later on the main thread through a
 * Handler created in onAttach. The listener and the managed resources are released in
 * onDestroyView.
 */
package net.talveren.estante.android.satellite.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.talveren.estante.android.satellite.util.BitmapUtil;
import net.talveren.estante.android.satellite.util.ViewResourceCleaner.ImageViewDrawer;
import net.talveren.estante.android.satellite.util.ViewResourceCleaner.ViewResouceManager;

public abstract class GuideCharPageFragment extends Fragment {

    protected ViewResouceManager mViewResouceManager;

    protected Handler mHandler;

    // クリック用のメンバー
    protected View.OnClickListener mClickListener;

    public GuideCharPageFragment() {
        // The Bundle is created here so that the adapter can put arguments right after
        // construction.
        setArguments(new Bundle());
        mViewResouceManager = new ViewResouceManager(getContext());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // setBackgroundImage posts to this Handler, so it works only after onAttach.
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The listener stored by setOnClickTargetView is applied only here, so setting a target
        // after the view exists has no effect on it.
        if (mClickListener != null) {
            view.setOnClickListener(mClickListener);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        cleanup();
    }

    protected View crateView(LayoutInflater inflater, @Nullable ViewGroup container, int resId) {
        return inflater.inflate(resId, container, false);
    }

    /**
     * クリック対象のViewを渡す
     * 
     * @param targetView
     *            クリック対象のView
     */
    public void setOnClickTargetView(final View targetView) {
        mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (targetView != null) {
                    // callOnClick runs the target's own OnClickListener, passing the page tap on
                    // to the ViewPager.
                    targetView.callOnClick();
                }
            }
        };
    }

    /**
     * 背景画像を設定する
     * 
     * @param backgroundView
     *            呼び出し元のViewクラス
     * @param resId
     *            背景画像のリソースID
     */
    protected void setBackgroundImage(final View backgroundView, final int resId) {
        // Posted to run later on the main thread; by then the fragment may have been detached, so
        // the context is checked again before the bitmap is decoded.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Context context = getContext();

                // 背景画像をセット
                if (backgroundView != null && context != null && context.getResources() != null) {
                    // 背景となる画像を取得
                    Bitmap bitmap = BitmapUtil.getBitmap(getContext(), resId, null);
                    Bundle args = new Bundle();
                    // The "adjust" flag is handed to ImageViewDrawer along with the decoded
                    // bitmap; the manager keeps the drawer so cleanup can release it.
                    args.putBoolean("adjust", true);
                    mViewResouceManager.add(new ImageViewDrawer(backgroundView, bitmap, null, args));
                }
            }
        });
    }

    /**
     * クリックリスナーの解除と{@link ViewResouceManager}のクリーンアップを行う
     */
    public void cleanup() {
        // getView is null if no view was created, so the listener is removed only when a view
        // exists.
        if (getView() != null) {
            getView().setOnClickListener(null);
        }

        if (mViewResouceManager != null) {
            mViewResouceManager.cleanUp();
        }
    }

}
