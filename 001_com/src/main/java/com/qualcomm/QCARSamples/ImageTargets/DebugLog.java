/*
 * Static wrappers over android.util.Log, one for each level from error through info.
 */
package com.qualcomm.QCARSamples.ImageTargets;

import android.util.Log;

public class DebugLog
{
    /**
     * All four methods log under the "QCAR" tag, so filtering on that tag shows them all.
     */
    private static final String LOGTAG = "QCAR";

    // Helper functions for error / warning / debug logging:
    public static final void LOGE(String nMessage)
    {
        Log.e(LOGTAG, nMessage);
    }


    public static final void LOGW(String nMessage)
    {
        Log.w(LOGTAG, nMessage);
    }


    public static final void LOGD(String nMessage)
    {
        Log.d(LOGTAG, nMessage);
    }


    public static final void LOGI(String nMessage)
    {
        Log.i(LOGTAG, nMessage);
    }
}
