/*
 * Image button whose constructors both end in the two-argument one, which sets the
 * circle_light_black background and the ic_close image after the superclass has applied the XML
 * attributes, so these two always replace what the attributes set.
 */
package net.talveren.estante.android.satellite.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageButton;

import net.talveren.estante.android.satellite.R;

public class CloseFloatButton extends ImageButton {

    public CloseFloatButton(Context context) {
        this(context, null);
    }

    public CloseFloatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(ContextCompat.getDrawable(getContext(), R.drawable.circle_light_black));
        setImageResource(R.mipmap.ic_close);
    }
}
