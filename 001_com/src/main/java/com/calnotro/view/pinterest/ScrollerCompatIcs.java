/*
 * Calls Scroller.getCurrVelocity, which exists only from Ice Cream Sandwich on, so callers must
 * check the platform version first.
 */
package com.calnotro.view.pinterest;

import android.annotation.TargetApi;
import android.os.Build;
import android.widget.Scroller;

class ScrollerCompatIcs {

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static float getCurrVelocity(Scroller scroller) {
        return scroller.getCurrVelocity();
    }
}
