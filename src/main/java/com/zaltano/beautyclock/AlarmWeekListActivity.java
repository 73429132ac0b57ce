package com.zaltano.beautyclock;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.zaltano.beautyclock.bean.BNAlarmItem;
import com.zaltano.beautyclock.utils.SmartBarUtils;
import com.zaltano.beautyclock.views.UITitleBar;

/**
 * Hosts seven day pages in a ViewPager. Page index, day code and the index into weekDesc are the
 * same number, so all three must stay in step.
 */
public class AlarmWeekListActivity extends BaseActivity {

    /**
     * The {@link FragmentStatePagerAdapter} that will provide fragments for each
     * day of the week.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager mViewPager;

    private UITitleBar mTitleBar;

    /**
     * One label per page, indexed by page position. It must keep exactly getCount() entries or
     * onPageSelected will index past the end.
     */
    private String[] weekDesc = BNAlarmItem.DaysOfWeek.DAY_STRING;

    private int todayCode=0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_weeklist);
        mTitleBar = new UITitleBar(this);

        // The settings entry shows either as this title bar icon or, on SmartBar devices, as the
        // options menu item, never both.
        if(!SmartBarUtils.hasSmartBar()){
            mTitleBar.setRightIcon(R.drawable.ic_set);
        }
        getSupportActionBar().setCustomView(mTitleBar);
        todayCode = BNAlarmItem.DaysOfWeek.getToday();
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // The listener is registered before jumping to today so that the jump can update the title
        // bar. On a Monday page 0 is already current and the jump selects nothing, so today's page
        // is set up directly too.
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        mViewPager.setCurrentItem(todayCode);
        new MyOnPageChangeListener().onPageSelected(todayCode);
        mTitleBar.setOnTitleBarClickListener(new UITitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftBtnClick() {
                // The left button returns to today's page. The listener hides it again once that
                // page is selected.
                mViewPager.setCurrentItem(todayCode);
            }

            @Override
            public void onRightBtnClick() {
                Intent intent = new Intent(self,AlarmSettingActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (SmartBarUtils.hasSmartBar()) {
            // The menu_set item is only inflated here, so onOptionsItemSelected only sees it on
            // SmartBar devices.
            getSupportMenuInflater().inflate(R.menu.menu_home, menu);
        } else {
            return super.onCreateOptionsMenu(menu);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try{
            switch (item.getItemId()) {
            case R.id.menu_set:
                Intent intent = new Intent(self,AlarmSettingActivity.class);
                startActivity(intent);
                break;
            default:
                break;
            }

        }catch(Exception e){
            e.printStackTrace();
        }

        // Every item is reported as handled, including ones this switch ignores.
        return true;
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
        @Override
        public void onPageSelected(int index) {
            // Away from today the left button offers a way back to it; on today's page it is
            // hidden.
            if(index!= todayCode){
                mTitleBar.setLeftViewVisibility(View.VISIBLE);
                mTitleBar.setLeftIcon(R.drawable.ic_back);
                mTitleBar.setLeftText("今天");
            }else{
                mTitleBar.setLeftViewVisibility(View.GONE);
            }
            mTitleBar.setTitle(weekDesc[index]);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * A {@link FragmentStatePagerAdapter} that returns a fragment corresponding to
     * one day of the week.
     */
    public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public AlarmWeekdayFragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            return AlarmWeekdayFragment.newInstance(position);
        }

        @Override
        public AlarmWeekdayFragment instantiateItem(ViewGroup container, int position) {
            // This narrows the return type so callers get the fragment type without casting.
            return (AlarmWeekdayFragment) super.instantiateItem(container, position);
        }

        @Override
        public int getCount() {
            // Show 7 total pages.
            return 7;
        }
    }
}
