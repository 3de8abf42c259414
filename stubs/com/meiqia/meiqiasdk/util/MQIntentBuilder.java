// Plain stand-in for Meiqia's chat intent builder: opens the stand-in chat screen with the
// client info entries as string extras.
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.content.Intent;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;

import java.util.HashMap;
import java.util.Map;

public class MQIntentBuilder {
    private final Intent intent;

    public MQIntentBuilder(Context context) {
        intent = new Intent(context, MQConversationActivity.class);
    }

    public MQIntentBuilder setClientInfo(HashMap<String, String> clientInfo) {
        for (Map.Entry<String, String> e : clientInfo.entrySet()) {
            intent.putExtra(e.getKey(), e.getValue());
        }
        return this;
    }

    public Intent build() {
        return intent;
    }
}
