package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for the Umeng update agent, whose update server can't be had here: it asks no server
 * and so finds no update.
 */
public class UmengUpdateAgent {

    public static void update(Context context) {
    }
}
