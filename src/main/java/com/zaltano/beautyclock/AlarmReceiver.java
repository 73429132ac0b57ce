/*
 * Handles the alarm broadcast by looking up the reminder through the type carried in the intent.
 * If the reminder is stored and enabled, it either starts the alert screen or, when the broadcast
 * arrives more than five minutes late, only schedules the next occurrence. Both paths reschedule
 * through setNextAlarm with the time of day of the stored alarm, so a reminder keeps firing at the
 * same clock time.
 */
package com.zaltano.beautyclock;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.zaltano.beautyclock.bean.BNAlarmItem;
import com.zaltano.beautyclock.consts.AlarmType;
import com.zaltano.beautyclock.consts.IntentExtras;
import com.zaltano.beautyclock.consts.TimeDef;
import com.zaltano.beautyclock.db.sqlite.AlarmDatabase;
import com.zaltano.beautyclock.utils.AlarmAlertWakeLock;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {

    private static Handler handler = new Handler();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("alarm", "" + intent.getAction());
        if (intent.getAction().equals(BNAlarmItem.ACTION_ALARM)) {
            String alarmType = intent.getStringExtra(IntentExtras.ALARM_TYPE);
            BNAlarmItem alarmItem = AlarmDatabase.getInstance().getAlarmByType(alarmType);
            // The stored fire time, not the current time, is the basis for both the lateness check
            // and the time-of-day value.
            long alarm_time = AlarmDatabase.getInstance().getAlarmTimeByType(alarmType);
            /**
             * 如果数据库中存在指定的闹钟
             */
            if (AlarmDatabase.getInstance().getId(alarmType) != -1) {
                String alarmTitle = alarmItem.getTitle();
                if (alarmItem != null) {
                    /**
                     * 闹钟已被禁用时不再展示提醒
                     */
                    if (alarmItem.isEnabled()) {
                         /**
                         * 当超过5分钟，用户没有响应提醒，则认为是miss掉了,需要重置闹钟时间
                         */
                        if (System.currentTimeMillis() > alarm_time + 5 * TimeDef.A_MINUTE) {
                            Calendar cal = Calendar.getInstance();
                            cal.setTimeInMillis(alarm_time);
                            final int hour = cal.get(Calendar.HOUR_OF_DAY);
                            final int minute = cal.get(Calendar.MINUTE);
                            // Milliseconds since midnight of the stored time. For example, 07:30
                            // gives (7*60+30)*60*1000 = 27,000,000.
                            long daytime = ((hour * 60 + minute) * 60 * 1000);
                            alarmItem.setNextAlarm(daytime);
                        }  else {
                              alertDialog(context,alarmItem,alarmTitle,alarmType,alarm_time);
                          }
                    }
                }

            }
        }

    }

    public void alertDialog(Context context,BNAlarmItem alarmItem,String alarmTitle,String alarmType,long alarm_time){
        // The CPU wake lock is taken first so the device stays awake until the alert screen
        // starts; it is released here only when no screen is started.
        AlarmAlertWakeLock.acquireCpuWakeLock(context);
        Log.d("alarm", "alarm actived-->");
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(alarm_time);
        final int hour = cal.get(Calendar.HOUR_OF_DAY);
        final int minute = cal.get(Calendar.MINUTE);
        // Same time-of-day value as on the late path, used both for rescheduling and as the DATA
        // extra.
        long daytime = ((hour * 60 + minute) * 60 * 1000);
        Log.d("alarm_arrived", "" + daytime);
        alarmItem.setNextAlarm(daytime);

        /**
         * 判断是否在锁屏界面，键盘是否被锁定
         */
         KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
          Intent i = new Intent();
          if(!alarmType.equals(AlarmType.ALARM_SLIENT)){
              i.setClass(context, AlarmAlertActivity.class);
          }
           // When the keyguard restricts input, an extra asks the alert screen to turn the screen
           // on.
           if (km.inKeyguardRestrictedInputMode()) {
               i.putExtra(IntentExtras.ALARM_TURN_ON_SCREEN, true);
          }
          i.putExtra(IntentExtras.ALARM_TITLE, alarmTitle);
          i.putExtra(IntentExtras.ALARM_TYPE, alarmType);
          i.putExtra(IntentExtras.DATA, daytime);
          i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          // The silent type has no alert screen, so nothing is started and the lock is let go.
          if (i.getComponent() != null) {
              context.startActivity(i);
          } else {
              AlarmAlertWakeLock.releaseCpuLock();
          }

    }
}
