// Stand-in for the type-0 SDK's range slider of the trim dialog layout (no member is called).
package com.ixvera.misc.SmartMusicJuggler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RangeSeekBar extends View {
    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
