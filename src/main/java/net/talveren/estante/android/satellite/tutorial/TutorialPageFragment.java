/*
 * Displays one tutorial image, decoded from the resource ID in its arguments when the view is
 * created and released when the view is destroyed. FragmentPagerAdapter keeps its fragments but
 * destroys the views of pages that leave the screen. A page may therefore decode and free its
 * bitmap several times over its life.
 */
package net.talveren.estante.android.satellite.tutorial;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.util.BitmapUtil;

public class TutorialPageFragment extends Fragment
{
    public static final String TAG = TutorialPageFragment.class.getName();
    public static final String KEY_IMAGE_RES_ID = "imageResId";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View result = inflater.inflate(R.layout.fragment_tutorial_page, container, false);
        mImageView = (ImageView) result.findViewById(R.id.tutorial_contents);

        // リソースから画像を展開して出力する。
        mImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // getArguments must hold the ID, as set by TutorialPageAdapter.getItem. A fragment created
        // without arguments throws NullPointerException here.
        int imageResId = getArguments().getInt(KEY_IMAGE_RES_ID);
        // The default options decode at two bytes per pixel with no density scaling. For example,
        // a 1080x1920 image takes about 4 MB.
        BitmapFactory.Options options = BitmapUtil.createDefaultOptions();
        mBitmap = BitmapFactory.decodeResource(getResources(), imageResId, options);
        mImageView.setImageBitmap(mBitmap);
        return result;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // このフラグメントに構築されたビットマップは自前で廃棄
        if(mBitmap != null)
        {
            // The view is detached from the bitmap before recycle, so it never tries to draw a
            // recycled bitmap.
            mImageView.setImageBitmap(null);
            mBitmap.recycle();
            // Clearing the field makes a later onDestroyView skip the release.
            mBitmap = null;
        }
    }

    private ImageView mImageView;
    private Bitmap mBitmap;
}
