// Plain stand-in for Meiqia's chat SDK setup; nothing to set up.
package com.meiqia.meiqiasdk.util;

import android.content.Context;

public class MQConfig {
    public static void init(Context context, String appKey, Object callback) {
    }
}
