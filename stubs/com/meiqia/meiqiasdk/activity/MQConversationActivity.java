// Plain stand-in for Meiqia's chat screen: an empty activity.
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;

public class MQConversationActivity extends Activity {
}
