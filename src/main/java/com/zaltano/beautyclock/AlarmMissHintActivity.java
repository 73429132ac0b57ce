/*
 * Shows a fixed layout for a missed reminder, with no logic of its own.
 */
package com.zaltano.beautyclock;

import android.os.Bundle;

public class AlarmMissHintActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_miss);
    }
}
