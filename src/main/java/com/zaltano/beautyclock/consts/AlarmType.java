/*
 * Maps each alarm type string to a fixed position, a default time of day, a title, a description
 * string resource and several drawables, all built once in the static initializer before first
 * use. Positions 0 to 11 index six parallel lists: types, icons, pressed icons, arrived icons,
 * set-screen selectors and selected icons, so entry i in every list belongs to the same type. Each
 * icon getter turns a type into a position through alarmTypeIndex and then reads its list. A type
 * string that contains the custom or slient value is sent to the custom position first.
 */
package com.zaltano.beautyclock.consts;

import com.zaltano.beautyclock.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlarmType {
    
	/*
	 * Alarm type, definition each alarm, don't change
	 */
	public static final String ALARM_SKINCARE = "alarm_skincare";
	public static final String ALARM_SLEEP = "alarm_sleep";
	public static final String ALARM_MASK = "alarm_mask";
	public static final String ALARM_HAIR = "alarm_hair";
	public static final String ALARM_MEDS = "alarm_meds";
	public static final String ALARM_WATER = "alarm_water";
	public static final String ALARM_EXFOLIATE = "alarm_exfoliate";
	public static final String ALARM_VITAMIN = "alarm_vitamin";
	public static final String ALARM_SPORT = "alarm_sport";
	public static final String ALARM_YOGA = "alarm_yoga";
	public static final String ALARM_FRUITS = "alarm_fruits";
	public static final String ALARM_CUSTOM = "alarm_custom";
	public static final String ALARM_SLIENT = "alarm_slient";
	
	
	
	/**
	 * Types in position order, 0 to 11. ALARM_SLIENT is not added, so getAlarmTypeByPos never
	 * returns it.
	 */
	private static List<String> alarmTypeArray = new ArrayList<String>();
	private static List<Integer> alarmIconArray = new ArrayList<Integer>();
	private static List<Integer> alarmIconPressedArray = new ArrayList<Integer>();
	private static List<Integer> alarmArrivedIconArray = new ArrayList<Integer>();
	private static List<Integer> alarmSetIconArray = new ArrayList<Integer>();
	private static List<Integer> alarmSetSelectedIconArray = new ArrayList<Integer>();
	
	/**
	 * Position-to-type map covering 0 to 12, the reverse of alarmTypeIndex.
	 */
	private static HashMap<Integer, String> alarmIndexType = new HashMap<Integer, String>();
	/**
	 * Type-to-position map that every icon getter goes through. Unlike the lists it also gives
	 * ALARM_SLIENT position 12, but the getters never look that position up because they redirect
	 * it to ALARM_CUSTOM first.
	 */
	private static HashMap<String, Integer> alarmTypeIndex = new HashMap<String, Integer>();
	/**
	 * Default time of day per type, in milliseconds after midnight.
	 */
	private static HashMap<String, Long> alarmDefaultTime = new HashMap<String, Long>();
	
	static {

		/*
		 * Init the default alarm time
		 */
		alarmDefaultTime.clear();
		alarmDefaultTime.put(ALARM_SKINCARE, 22 * TimeDef.AN_HOUR); 					/* Skin care*/
		// For example, 21 h 40 min gives 21 * 3,600,000 + 40 * 60,000 = 78,000,000 ms.
		alarmDefaultTime.put(ALARM_MASK, (TimeDef.AN_HOUR * 21 + TimeDef.A_MINUTE * 40));		/* Mask */
		alarmDefaultTime.put(ALARM_EXFOLIATE, (TimeDef.AN_HOUR * 21 + TimeDef.A_MINUTE * 20)); 	/* Exfoliate */
		alarmDefaultTime.put(ALARM_HAIR, (TimeDef.AN_HOUR * 21));						/* Hair */
		alarmDefaultTime.put(ALARM_SLEEP, (TimeDef.AN_HOUR * 12 + TimeDef.A_MINUTE * 30));		/* Sleep */
		alarmDefaultTime.put(ALARM_VITAMIN, (TimeDef.AN_HOUR * 13));    				/* Vitamin */
		alarmDefaultTime.put(ALARM_WATER, (TimeDef.AN_HOUR * 11));						/* Water */
		alarmDefaultTime.put(ALARM_YOGA, (TimeDef.AN_HOUR * 21));						/* Yoga */
		alarmDefaultTime.put(ALARM_SPORT, (TimeDef.AN_HOUR * 19 + TimeDef.A_MINUTE * 30));		/* Sport */
		alarmDefaultTime.put(ALARM_FRUITS, (TimeDef.AN_HOUR * 10 + TimeDef.A_MINUTE * 30));		/* Fruits */
		alarmDefaultTime.put(ALARM_MEDS, (TimeDef.AN_HOUR * 12));						/* Meds */
		
		// ALARM_SLIENT gets no entry of its own; getDefaultAlarmTime sends it to this custom
		// value, 12 * 3,600,000 = 43,200,000 ms, which is noon.
		alarmDefaultTime.put(ALARM_CUSTOM, (TimeDef.AN_HOUR * 12));	
		
		/*
		 * Init the index
		 */
		alarmIndexType.clear();
		alarmIndexType.put(0, ALARM_SKINCARE);
		alarmIndexType.put(1, ALARM_SLEEP);
		alarmIndexType.put(2, ALARM_MASK);
		alarmIndexType.put(3, ALARM_HAIR);
		alarmIndexType.put(4, ALARM_MEDS);
		alarmIndexType.put(5, ALARM_WATER);
		alarmIndexType.put(6, ALARM_EXFOLIATE);
		alarmIndexType.put(7, ALARM_VITAMIN);
		alarmIndexType.put(8, ALARM_SPORT);
		alarmIndexType.put(9, ALARM_YOGA);
		alarmIndexType.put(10, ALARM_FRUITS);
		alarmIndexType.put(11, ALARM_CUSTOM);
		alarmIndexType.put(12, ALARM_SLIENT);
		
		alarmTypeIndex.clear();
		alarmTypeIndex.put(ALARM_SKINCARE, 0);
		alarmTypeIndex.put(ALARM_SLEEP, 1);
		alarmTypeIndex.put(ALARM_MASK, 2);
		alarmTypeIndex.put(ALARM_HAIR, 3);
		alarmTypeIndex.put(ALARM_MEDS, 4);
		alarmTypeIndex.put(ALARM_WATER, 5);
		alarmTypeIndex.put(ALARM_EXFOLIATE, 6);
		alarmTypeIndex.put(ALARM_VITAMIN, 7);
		alarmTypeIndex.put(ALARM_SPORT, 8);
		alarmTypeIndex.put(ALARM_YOGA, 9);
		alarmTypeIndex.put(ALARM_FRUITS, 10);
		alarmTypeIndex.put(ALARM_CUSTOM, 11);
		alarmTypeIndex.put(ALARM_SLIENT, 12);
		
		// This list and each list below must keep exactly the order of alarmTypeIndex. Inserting
		// into or reordering one list without the others makes the getters return another type's
		// resource.
		alarmTypeArray.clear();
		alarmTypeArray.add(ALARM_SKINCARE);
		alarmTypeArray.add(ALARM_SLEEP);
		alarmTypeArray.add(ALARM_MASK);
		alarmTypeArray.add(ALARM_HAIR);
		alarmTypeArray.add(ALARM_MEDS);
		alarmTypeArray.add(ALARM_WATER);
		alarmTypeArray.add(ALARM_EXFOLIATE);
		alarmTypeArray.add(ALARM_VITAMIN);
		alarmTypeArray.add(ALARM_SPORT);
		alarmTypeArray.add(ALARM_YOGA);
		alarmTypeArray.add(ALARM_FRUITS);
		alarmTypeArray.add(ALARM_CUSTOM);
		
		alarmIconArray.clear();
		alarmIconArray.add(R.drawable.alarm_skincare);
		alarmIconArray.add(R.drawable.alarm_sleep);
		alarmIconArray.add(R.drawable.alarm_mask);
		alarmIconArray.add(R.drawable.alarm_hair);
		alarmIconArray.add(R.drawable.alarm_meds);
		alarmIconArray.add(R.drawable.alarm_water);
		alarmIconArray.add(R.drawable.alarm_exfoliate);
		alarmIconArray.add(R.drawable.alarm_vitamin);
		alarmIconArray.add(R.drawable.alarm_sport);
		alarmIconArray.add(R.drawable.alarm_yoga);
		alarmIconArray.add(R.drawable.alarm_fruits);
		alarmIconArray.add(R.drawable.alarm_custom);
		
		alarmIconPressedArray.clear();
		alarmIconPressedArray.add(R.drawable.alarm_skincare_press);
		alarmIconPressedArray.add(R.drawable.alarm_sleep_press);
		alarmIconPressedArray.add(R.drawable.alarm_mask_press);
		alarmIconPressedArray.add(R.drawable.alarm_hair_press);
		alarmIconPressedArray.add(R.drawable.alarm_meds_press);
		alarmIconPressedArray.add(R.drawable.alarm_water_press);
		alarmIconPressedArray.add(R.drawable.alarm_exfoliate_press);
		alarmIconPressedArray.add(R.drawable.alarm_vitamin_press);
		alarmIconPressedArray.add(R.drawable.alarm_sport_press);
		alarmIconPressedArray.add(R.drawable.alarm_yoga_press);
		alarmIconPressedArray.add(R.drawable.alarm_fruits_press);
		alarmIconPressedArray.add(R.drawable.alarm_custom_press);
		
		// Arrived icons are numbered by position, so alarm_arrived_5 belongs to position 5, which
		// is ALARM_WATER.
		alarmArrivedIconArray.clear();
		alarmArrivedIconArray.add(R.drawable.alarm_arrived_0);
		alarmArrivedIconArray.add(R.drawable.alarm_arrived_1);
		alarmArrivedIconArray.add(R.drawable.alarm_arrived_2);
		alarmArrivedIconArray.add(R.drawable.alarm_arrived_3);
		alarmArrivedIconArray.add(R.drawable.alarm_arrived_4);
		alarmArrivedIconArray.add(R.drawable.alarm_arrived_5);
		alarmArrivedIconArray.add(R.drawable.alarm_arrived_6);
		alarmArrivedIconArray.add(R.drawable.alarm_arrived_7);
		alarmArrivedIconArray.add(R.drawable.alarm_arrived_8);
		alarmArrivedIconArray.add(R.drawable.alarm_arrived_9);
		alarmArrivedIconArray.add(R.drawable.alarm_arrived_10);
		alarmArrivedIconArray.add(R.drawable.alarm_arrived_11);

		
		alarmSetIconArray.clear();
		alarmSetIconArray.add(R.drawable.selector_alarmset_skincare);
		alarmSetIconArray.add(R.drawable.selector_alarmset_sleep);
		alarmSetIconArray.add(R.drawable.selector_alarmset_mask);
		alarmSetIconArray.add(R.drawable.selector_alarmset_hair);
		alarmSetIconArray.add(R.drawable.selector_alarmset_meds);
		alarmSetIconArray.add(R.drawable.selector_alarmset_water);
		alarmSetIconArray.add(R.drawable.selector_alarmset_exfoliate);
		alarmSetIconArray.add(R.drawable.selector_alarmset_vitamin);
		alarmSetIconArray.add(R.drawable.selector_alarmset_sport);
		alarmSetIconArray.add(R.drawable.selector_alarmset_yoga);
		alarmSetIconArray.add(R.drawable.selector_alarmset_fruits);
		alarmSetIconArray.add(R.drawable.selector_alarmset_custom);
		
		alarmSetSelectedIconArray.clear();
		alarmSetSelectedIconArray.add(R.drawable.alarmset_skincare_selected);
		alarmSetSelectedIconArray.add(R.drawable.alarmset_sleep_selected);
		alarmSetSelectedIconArray.add(R.drawable.alarmset_mask_selected);
		alarmSetSelectedIconArray.add(R.drawable.alarmset_hair_selected);
		alarmSetSelectedIconArray.add(R.drawable.alarmset_meds_selected);
		alarmSetSelectedIconArray.add(R.drawable.alarmset_water_selected);
		alarmSetSelectedIconArray.add(R.drawable.alarmset_exfoliate_selected);
		alarmSetSelectedIconArray.add(R.drawable.alarmset_vitamin_selected);
		alarmSetSelectedIconArray.add(R.drawable.alarmset_sport_selected);
		alarmSetSelectedIconArray.add(R.drawable.alarmset_yoga_selected);
		alarmSetSelectedIconArray.add(R.drawable.alarmset_fruits_selected);
		alarmSetSelectedIconArray.add(R.drawable.alarmset_custom_selected);
	}
	
	
	/**
	 * Returns the live static list, not a copy, as do the other list getters. A caller that adds
	 * or removes items changes what every later lookup sees.
	 */
	public static List<String> getAlarmTypeArray() {
		return alarmTypeArray;
	}
	
	public static List<Integer> getAlarmIconArray() {
		return alarmIconArray;
	}
	
	public static List<Integer> getAlarmSetIconArray() {
		return alarmSetIconArray;
	}
	
	
	public static List<Integer> getAlarmSetSelectedIconArray() {
		return alarmSetSelectedIconArray;
	}
	
	/**
	 * Compares with equals in a fixed chain, and the first match wins. Any string that matches
	 * nothing falls through to the last literal; this includes ALARM_CUSTOM, ALARM_SLIENT and
	 * variants such as alarm_custom_2. A null type throws NullPointerException.
	 */
	public static String getAlarmTitle(String alarmType) {
		return alarmType.equals(ALARM_MEDS) ? "吃药" : alarmType.equals(ALARM_WATER) ? "喝水" 
				: alarmType.equals(ALARM_SKINCARE) ? "护肤" : alarmType.equals(ALARM_SPORT) ? "健身" 
				: alarmType.equals(ALARM_EXFOLIATE) ? "去角质" : alarmType.equals(ALARM_HAIR) ? "发膜" 
				: alarmType.equals(ALARM_SLEEP) ? "美容觉" : alarmType.equals(ALARM_MASK) ? "面膜" 
				: alarmType.equals(ALARM_FRUITS) ? "吃水果" : alarmType.equals(ALARM_VITAMIN) ? "吃维生素"
				: alarmType.equals(ALARM_YOGA) ? "瑜伽" : "自定义";
	}
	
	/**
	 * Uses the same equals chain as getAlarmTitle but returns a string resource id, so the text is
	 * resolved later through Android resources. Unmatched types get alarm_custom_desc.
	 */
	public static int getAlarmDesc(String alarmType) {
		return alarmType.equals(ALARM_MEDS) ? R.string.alarm_meds_desc : alarmType.equals(ALARM_WATER) ? R.string.alarm_water_desc 
				: alarmType.equals(ALARM_SKINCARE) ? R.string.alarm_skincare_desc : alarmType.equals(ALARM_SPORT) ? R.string.alarm_sport_desc 
				: alarmType.equals(ALARM_EXFOLIATE) ? R.string.alarm_exfoliate_desc : alarmType.equals(ALARM_HAIR) ? R.string.alarm_hair_desc 
				: alarmType.equals(ALARM_SLEEP) ? R.string.alarm_sleep_desc : alarmType.equals(ALARM_MASK) ? R.string.alarm_mask_desc 
				: alarmType.equals(ALARM_FRUITS) ? R.string.alarm_fruits_desc : alarmType.equals(ALARM_VITAMIN) ? R.string.alarm_vitamin_desc
				: alarmType.equals(ALARM_YOGA) ? R.string.alarm_yoga_desc : R.string.alarm_custom_desc;
	}
	
	/**
	 * Uses contains rather than equals, so a type such as alarm_custom_2 also counts as custom and
	 * gets position 11 and alarm_arrived_11. Any other type must be an exact key of
	 * alarmTypeIndex. Otherwise the lookup yields null, and unboxing it for List.get throws
	 * NullPointerException.
	 */
	public static int getAlarmArrivedIcon(String alarmType) {
		return alarmType.contains(ALARM_CUSTOM) || alarmType.contains(ALARM_SLIENT) 
				? alarmArrivedIconArray.get(alarmTypeIndex.get(ALARM_CUSTOM)) 
				: alarmArrivedIconArray.get(alarmTypeIndex.get(alarmType));
	}
	
	/**
	 * Routes the type the same way as getAlarmArrivedIcon but reads the set-screen selector list.
	 * For example, ALARM_SPORT has position 8 and gives selector_alarmset_sport.
	 */
	public static int getAlarmSetIcon(String alarmType) {
		return alarmType.contains(ALARM_CUSTOM) || alarmType.contains(ALARM_SLIENT) 
				? alarmSetIconArray.get(alarmTypeIndex.get(ALARM_CUSTOM)) : alarmSetIconArray.get(alarmTypeIndex.get(alarmType));
	}
	
	/**
	 * Routes the type the same way and reads the normal icon list.
	 */
	public static int getAlarmIcon(String alarmType) {
		return alarmType.contains(ALARM_CUSTOM) || alarmType.contains(ALARM_SLIENT) 
				? alarmIconArray.get(alarmTypeIndex.get(ALARM_CUSTOM)) : alarmIconArray.get(alarmTypeIndex.get(alarmType));
	}
	
	/**
	 * Routes the type the same way and reads the pressed-state icon list.
	 */
	public static int getAlarmIconPressed(String alarmType) {
		return alarmType.contains(ALARM_CUSTOM) || alarmType.contains(ALARM_SLIENT) 
				? alarmIconPressedArray.get(alarmTypeIndex.get(ALARM_CUSTOM)) : alarmIconPressedArray.get(alarmTypeIndex.get(alarmType));
	}
	
	/**
	 * Reads alarmTypeArray directly, so pos must lie in 0 to 11. A pos of 12 throws
	 * IndexOutOfBoundsException even though alarmIndexType maps 12 to ALARM_SLIENT.
	 */
	public static String getAlarmTypeByPos(int pos) {
		return alarmTypeArray.get(pos);
	}
	
	/**
	 * Custom and slient variants, matched by contains, share the custom default. Other types need
	 * an exact key, because a missing key returns null and unboxing it to long throws
	 * NullPointerException. For example, ALARM_SPORT gives 19 * 3,600,000 + 30 * 60,000 =
	 * 70,200,000 ms.
	 */
	public static long getDefaultAlarmTime(String type) {
		return type.contains(ALARM_CUSTOM) || type.contains(ALARM_SLIENT) ? alarmDefaultTime.get(ALARM_CUSTOM) : alarmDefaultTime.get(type);
	}
	
}
