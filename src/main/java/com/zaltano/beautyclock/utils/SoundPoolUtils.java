/*
 * Plays alarm sounds through one SoundPool kept in static fields. Each sound is an integer key.
 * sound_rc maps a key to its raw resource, and map records the sample id that key received when it
 * was loaded into the pool. loadAndPlay creates the pool and loads the key on demand, then
 * schedules playSound. playSound stores the started stream id in mPresentPlayId, and stop halts
 * that stream.
 */
package com.zaltano.beautyclock.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.util.Log;

import com.zaltano.beautyclock.R;

import java.util.HashMap;

public class SoundPoolUtils {
	public static SoundPool sp;
	public static HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
	public static int mPresentPlayId = 0;
    private static  Handler handler=new Handler();
	public  static HashMap<Integer, Integer> sound_rc = new HashMap<Integer, Integer>() {
		{

			put(4, R.raw.cosme_alarm);
		}
	};
	public static void initSoundPool(Context context) 
    {
		sp = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
    	 
    	if (map == null) {
			map = new HashMap<Integer, Integer>();
		} 
		map.put(4,sp.load(context, R.raw.cosme_alarm, 1));
		
    	
    }
    
    public static void loadAndPlay(final Context context,final  int sound,final int number) 
    { 
        if (sp==null) 
        {
        	sp = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);			
		
		}
    	if (!map.containsKey(sound)) 
    	{
			 // Only keys present in sound_rc can be loaded here.
			 map.put(sound,sp.load(context, sound_rc.get(sound), 1));
		}
     
        // SoundPool.load returns before the sample is decoded, so playback is posted on the static
        // Handler to run one second later.
        handler.postDelayed(new Runnable() 
        {
   
         @Override
         public void run()
         {
        	 playSound(context,sound, number);
         }
         }, 1000); 
    }
    
	public static void stop() {
		try {
			sp.stop(mPresentPlayId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void playSound(Context context,int sound, int number) {

		Log.d("alarm", "PLAY_SOUND------------>" + number + ":" + sound);
		// With a loop of 30, the sample plays once and then repeats 30 more times unless stop()
		// cuts it short.
		int loop = 30;
		float volumnRatio = 1;
		try {
			mPresentPlayId = sp.play(map.get(sound), volumnRatio, volumnRatio,
					1, loop, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
