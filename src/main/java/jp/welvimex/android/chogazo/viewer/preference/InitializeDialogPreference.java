/*
 * Offers a dialog preference that, on confirmation, deletes a fixed list of keys from a
 * SharedPreferences file. The key list is read once, at construction, from a string-array resource
 * named by a layout attribute. The target file is the default preferences unless setPreferenceName
 * chose another before the dialog closes. After the removal is committed, an optional listener is
 * told.
 */
package jp.welvimex.android.chogazo.viewer.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;

import jp.welvimex.android.chogazo.viewer.RWrap;

public class InitializeDialogPreference extends DialogPreference
{
    /**
     * Callback run after the keys have been removed and committed.
     */
    public interface OnInitializedListener
    {
        void onInitialized();
    }

    private String[] initializeKeys;
    private String preferenceName;
    private OnInitializedListener listener;

    public InitializeDialogPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        loadAttributes(context, attrs, 0);
    }

    public InitializeDialogPreference(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        loadAttributes(context, attrs, defStyle);
    }

    private void loadAttributes(Context context, AttributeSet attrs, int defStyle)
    {
        TypedArray typedArray =
            context.obtainStyledAttributes(
                attrs, RWrap.styleable.InitializeDialogPreference, defStyle, 0);

        // The attribute must name a string-array resource; if it is absent the id falls back to 0,
        // which getStringArray cannot resolve.
        int keyListId =
            typedArray.getResourceId(RWrap.styleable.InitializeDialogPreference_initializeKeyList, 0);
        initializeKeys = getContext().getResources().getStringArray(keyListId);

        typedArray.recycle();
    }

    @Override
    protected void onDialogClosed(boolean positiveResult)
    {
        // The change listener receives true and can veto the reset by returning false, in which
        // case nothing is removed.
        if (positiveResult && callChangeListener(positiveResult))
        {
            SharedPreferences.Editor editor;

            if (preferenceName == null)
            {
                editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
            }
            else
            {
                editor = getContext().getSharedPreferences(preferenceName, Context.MODE_PRIVATE)
                    .edit();
            }

            for (String key : initializeKeys)
            {
                editor.remove(key);
            }

            // commit writes synchronously, so the listener below already sees the keys gone.
            editor.commit();

            if (listener != null)
            {
                listener.onInitialized();
            }
        }
    }

    public void setOnInitializedListener(OnInitializedListener listener)
    {
        this.listener = listener;
    }

    public void setPreferenceName(String name)
    {
        this.preferenceName = name;
    }
}
