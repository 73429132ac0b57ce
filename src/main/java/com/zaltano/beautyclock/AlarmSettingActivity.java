/*
 * Shows the alarm settings screen and keeps it in step with IndexDb. onCreate reads the vibrate
 * flag, the dida flag and the alarm ring URI from IndexDb, shows them on two UISwitchButtons and
 * the sound label, then attaches listeners that write each toggle straight back. The sound label
 * launches the system ringtone picker, and onActivityResult stores the chosen URI and refreshes
 * the label. The alarm_mine row opens AlarmMineActivity, and the ring hint opens a dialog listing
 * cases where the alarm cannot sound.
 */
package com.zaltano.beautyclock;

import android.app.Dialog;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltano.beautyclock.db.sharepreferences.IndexDb;
import com.zaltano.beautyclock.utils.SmartBarUtils;
import com.zaltano.beautyclock.views.UISwitchButton;
import com.zaltano.beautyclock.views.UITitleBar;

public class AlarmSettingActivity extends BaseActivity {
	
	private UISwitchButton mVibrateBtn;
	private UISwitchButton mDidaBtn;
	private UITitleBar mTitleBar;
	private View mAlarmMine;

	private TextView mSoundBtn;
	private TextView mRingHint;
	
	private Uri mPickedUri;
	private Ringtone mRingtone;
	/**
	 * Passed as the picker's request code; it is never assigned, so it keeps the int default 0,
	 * and onActivityResult does not read requestCode.
	 */
	private int mRingtoneResult;
	
	private Dialog mDialog;
	
	/**
	 * Ringtone title shown inside the sound label; onCreate replaces it when it loads the stored
	 * URI, and each pick replaces it again.
	 */
	private String mSoundTitle = "默认";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK changes anything; a cancelled picker leaves the stored ring and the label
		// as they were, and super is called only in this branch.
		if(resultCode==RESULT_OK){
			/*取出设置好后选中的铃声*/  
	        try{
	            // Any exception while reading the extra or the title is printed and swallowed, so
	            // the fields keep what was assigned before the failure; the null check below still
	            // runs.
	            mPickedUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);  
	            mRingtone = RingtoneManager.getRingtone(this, mPickedUri);
	            mSoundTitle = mRingtone.getTitle(this);
	        }catch(Exception e){
	        	e.printStackTrace();
	        }
	        
	        // A null picked URI is stored as the system default alarm URI while the label shows
	        // the "none" text, so IndexDb never receives a null string.
	        if(mPickedUri==null){
	        	mPickedUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
	            mSoundTitle = "无";
	        }
	        
	        //将pickeduri存起来    
	        IndexDb.getInstance().putString(IndexDb.ALARM_RING, mPickedUri.toString());
	        //显示到铃声名称上面  
	        mSoundBtn.setText("铃声设置（" + mSoundTitle + "）");
	        Toast.makeText(AlarmSettingActivity.this, "铃声设置为" + mSoundTitle, Toast.LENGTH_SHORT).show();
	        
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_setting);
		
		mTitleBar = new UITitleBar(this);
		if(!SmartBarUtils.hasSmartBar()){
			mTitleBar.setLeftIcon(R.drawable.ic_back);
		}
		mTitleBar.setTitle("设置");
		getSupportActionBar().setCustomView(mTitleBar);
		
		mAlarmMine = findViewById(R.id.alarm_mine);
		mVibrateBtn = (UISwitchButton) findViewById(R.id.vibrate_btn);
		mDidaBtn = (UISwitchButton) findViewById(R.id.dida_btn);
		mSoundBtn = (TextView) findViewById(R.id.sound_btn);
		mRingHint = (TextView) findViewById(R.id.ring_hint);
		
		// Both switches default to on when their keys were never written.
		boolean isVibrateOpen = IndexDb.getInstance().getBoolean(IndexDb.ALARM_VIBRATE_OPEN, true);
		boolean isDidaOpen = IndexDb.getInstance().getBoolean(IndexDb.ALARM_DIDA_OPEN, true);
		
		// Falls back to the default alarm URI string, so mPickedUri is non-null from here on; the
		// same value is later given to the picker as its existing selection.
		String alertString = IndexDb.getInstance().getString(IndexDb.ALARM_RING, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM).toString());
		mPickedUri = Uri.parse(alertString);
		mSoundTitle = RingtoneManager.getRingtone(this, mPickedUri).getTitle(this);
        mSoundBtn.setText("铃声设置（" + mSoundTitle + "）");

        if(isVibrateOpen){
        	mVibrateBtn.open();
        }
        else{
        	mVibrateBtn.close();
        }
        
        if(isDidaOpen){
        	mDidaBtn.open();
        }
        else{
        	mDidaBtn.close();
        }
		
		mTitleBar.setOnTitleBarClickListener(new UITitleBar.OnTitleBarClickListener(){

			@Override
			public void onLeftBtnClick() {
				AlarmSettingActivity.this.finish();
			}

			@Override
			public void onRightBtnClick() {
				
			}});
		
		mAlarmMine.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(self, AlarmMineActivity.class);
				startActivity(intent);
			}});
		
		// Each toggle is saved at once, with no separate save step.
		mDidaBtn.setSwitchBtnOnClickListener(new UISwitchButton.SwitchBtnClickListener(){

			@Override
			public void opened() {
				IndexDb.getInstance().putBoolean(IndexDb.ALARM_DIDA_OPEN, true);
			}

			@Override
			public void closed() {
				IndexDb.getInstance().putBoolean(IndexDb.ALARM_DIDA_OPEN, false);
			}});
		
		mVibrateBtn.setSwitchBtnOnClickListener(new UISwitchButton.SwitchBtnClickListener(){

			@Override
			public void opened() {
				IndexDb.getInstance().putBoolean(IndexDb.ALARM_VIBRATE_OPEN, true);
			}

			@Override
			public void closed() {
				IndexDb.getInstance().putBoolean(IndexDb.ALARM_VIBRATE_OPEN, false);
			}});
		
		mSoundBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The picker lists alarm sounds only and hides the default and silent entries; the
				// chosen URI arrives in onActivityResult.
				Intent intent = new  Intent(RingtoneManager.ACTION_RINGTONE_PICKER);  
		          // 铃声类型，TYPE_ALARM为闹钟（还有响铃和通知）  
		        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALARM);  
		        //标题  
		        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "设置闹铃铃声");  
		          //是否显示默认(false表示不显示)  
		        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);  
		          //是否显示静音项  
		        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);  
		          //已经设置好的铃声Uri  
		        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, mPickedUri);  
		          //开始选择铃声  
		        startActivityForResult(intent, mRingtoneResult);

			}});
		
		// Each tap builds a new Dialog and keeps it in mDialog so the inner listener can dismiss
		// it; a tap anywhere on the inflated layout closes it.
		mRingHint.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				LayoutInflater inflater = getLayoutInflater();
			    View layout = inflater.inflate(R.layout.dialoglayout,
			                                   (ViewGroup) findViewById(R.id.dialog_hint));
			    
			  mDialog = new Dialog(AlarmSettingActivity.this, R.style.dialog_style_1);
			  
			  TextView dialogText = (TextView) layout.findViewById(R.id.dialog_text);
			  dialogText.setText("下列情况，闹钟无法响铃：\n"
			  		+ "1.关机；\n"
			  		+ "2.闹钟后台被安全类软件误清理；\n"
			  		+ "3.软件被安装在SD卡，手机重启后软件无法自启；\n"
			  		+ "4.使用耳机时无法外放响铃；\n"
			  		+ "5.媒体音量被调至最小。");
			  dialogText.setTextSize(16);
			  // Each line becomes 1.25 times its normal height plus 2 pixels.
			  dialogText.setLineSpacing(2.0f,1.25f);

			  layout.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}});
			  mDialog.setContentView(layout);
			  mDialog.show();
			}});
		
	}
	
}
