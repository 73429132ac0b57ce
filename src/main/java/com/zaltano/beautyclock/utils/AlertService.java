package com.zaltano.beautyclock.utils;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;

import com.zaltano.beautyclock.db.sharepreferences.IndexDb;

/**
 * Plays the ringtone chosen in the settings (the default alarm sound when none is), looping on the
 * alarm stream from its start until it is stopped.
 */
public class AlertService extends Service {
	private MediaPlayer mPlayer;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (mPlayer == null) {
			String ring = IndexDb.getInstance().getString(IndexDb.ALARM_RING, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM).toString());
			mPlayer = new MediaPlayer();
			try {
				mPlayer.setDataSource(this, Uri.parse(ring));
				mPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
				mPlayer.setLooping(true);
				mPlayer.prepare();
				mPlayer.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
		super.onDestroy();
	}
}
