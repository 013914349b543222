/*
 * Provides a dialog preference that edits one persisted integer with a seek bar between a
 * configured minimum and maximum, snapped to an interval and shown with optional text before and
 * after the number. The bar itself runs from 0 to max minus min, so every conversion adds or
 * subtracts minValue. Each movement is offered to the change listener as a preview and kept in
 * currentValue. Only a positive close persists it; a cancel reports the stored value to the
 * listener again.
 */
package jp.welvimex.android.chogazo.viewer.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import jp.welvimex.android.chogazo.viewer.RWrap;
import jp.welvimex.android.chogazo.viewer.util.LogUtil;

/**
 * ダイアログで調整するプリファレンス．
 */
public class SeekBarDialogPreference extends DialogPreference implements
        SeekBar.OnSeekBarChangeListener
{
    private SeekBar seekBar;
    private TextView valueText;

    private int minValue = 0;
    private int maxValue = 100;
    /**
     * Value shown in the dialog, which may differ from the persisted one until the dialog is
     * confirmed.
     */
    private int currentValue;
    /**
     * Value captured when the initial value was set, used as the fallback when nothing is
     * persisted.
     */
    private int originalValue;
    private int interval = 1;
    private String unitsLeft = "";
    private String unitsRight = "";

    public SeekBarDialogPreference(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public SeekBarDialogPreference(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs);

        setDialogLayoutResource(RWrap.layout.cho_gazo_viewer_seek_bar_dialog_preference);

        TypedArray typedArray =
            context.obtainStyledAttributes(
                attrs, RWrap.styleable.SeekBarDialogPreference, defStyle, 0);

        this.minValue =
            typedArray.getInt(RWrap.styleable.SeekBarDialogPreference_min, this.minValue);
        this.maxValue =
            typedArray.getInt(RWrap.styleable.SeekBarDialogPreference_max, this.maxValue);
        this.interval =
            typedArray.getInt(RWrap.styleable.SeekBarDialogPreference_interval, this.interval);
        this.unitsLeft =
            getStringOrDefault(typedArray,
                    RWrap.styleable.SeekBarDialogPreference_unitsLeft, this.unitsLeft);
        this.unitsRight =
                getStringOrDefault(typedArray,
                        RWrap.styleable.SeekBarDialogPreference_unitsRight, this.unitsRight);

        typedArray.recycle();
    }

    private String formatValue(int value)
    {
        return this.unitsLeft + value + this.unitsRight;
    }

    private static String getStringOrDefault(
        TypedArray array, int index, String defaultValue)
    {
        String value = array.getString(index);
        return (value != null) ? value : defaultValue;
    }

    public String getSeekSummary()
    {
        // Reads the stored value rather than currentValue, so the summary reflects only confirmed
        // changes.
        return this.unitsLeft + getPersistedInt(this.currentValue) + this.unitsRight;
    }

    @Override
    protected void onBindDialogView(View view)
    {
        LogUtil.v();

        super.onBindDialogView(view);

        this.seekBar =
            (SeekBar) view.findViewById(RWrap.id.cho_gazo_viewer_auto_play_interval_seek_bar);

        // Example: min 10 and max 60 give a bar of 0 to 50, and a value of 25 sits at progress 15.
        this.seekBar.setMax(this.maxValue - this.minValue);
        this.seekBar.setOnSeekBarChangeListener(this);
        this.valueText =
            (TextView) view.findViewById(RWrap.id.cho_gazo_viewer_auto_play_interval_text);

        // Reloading from storage here discards any unsaved value left from a previously cancelled
        // dialog.
        this.currentValue = getPersistedInt(this.currentValue);
        this.seekBar.setProgress(this.currentValue - this.minValue);
        this.valueText.setText(formatValue(this.currentValue));
    }

    @Override
    protected void onDialogClosed(boolean positiveResult)
    {
        LogUtil.v("positiveResult=%b", positiveResult);

        if (positiveResult)
        {
            persistInt(this.currentValue);
        }
        else
        {
            // While dragging, the listener was given unsaved values, so cancelling hands it the
            // persisted value, or originalValue, to return to.
            callChangeListener(getPersistedInt(this.originalValue));
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index)
    {
        // An XML default that is not an integer falls back to 50.
        return a.getInt(index, 50);
    }

    @Override
    public void onProgressChanged(SeekBar seek, int progress, boolean fromUser)
    {
        LogUtil.v("progress=%d, fromUser=%b", progress, fromUser);

        // Maps bar progress back into the value range, then snaps to the interval and clamps.
        int newValue = this.minValue + progress;

        // Snaps to the nearest multiple of interval, e.g. with min 0 and interval 5, progress 12
        // gives round(2.4)*5 = 10 and progress 13 gives round(2.6)*5 = 15.
        if (this.interval != 1 && (newValue % this.interval) != 0)
        {
            newValue = Math.round(((float) newValue) / this.interval) * this.interval;
        }

        // Snapping can leave the range: with max 98 and interval 5, a value of 98 becomes 100 and
        // is clamped to 98; with min 7, a value of 7 becomes 5 and is clamped to 7.
        if (newValue > this.maxValue)
        {
            newValue = this.maxValue;
        }
        else if (newValue < this.minValue)
        {
            newValue = this.minValue;
        }

        // A veto moves the bar back to the last accepted value and leaves currentValue and the
        // text unchanged.
        if (!callChangeListener(newValue))
        {
            seek.setProgress(this.currentValue - this.minValue);
            return;
        }

        this.currentValue = newValue;
        this.valueText.setText(formatValue(this.currentValue));
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue)
    {
        if (restorePersistedValue)
        {
            this.currentValue = getPersistedInt(this.currentValue);
        }
        else
        {
            int value = 0;
            try
            {
                // A null or non-Integer default throws here; the catch logs it and 0 is persisted
                // instead.
                value = (Integer) defaultValue;
            }
            catch (Exception e)
            {
                LogUtil.e("Invalid default value: %s", defaultValue);
            }

            persistInt(value);
            this.currentValue = value;
        }

        this.originalValue = this.currentValue;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seek)
    {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seek)
    {
        notifyChanged();
    }
}
