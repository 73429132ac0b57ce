package com.tendcloud.tenddata;

import android.content.Context;

/**
 * Stand-in for the TalkingData analytics agent, which no package registry serves: it records
 * nothing and sends nothing.
 */
public class TCAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
