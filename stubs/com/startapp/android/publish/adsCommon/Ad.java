// Stand-in for StartApp's ad base class (an ad service, not rebuilt).
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class Ad {
    public Ad(Context context) {
    }
}
