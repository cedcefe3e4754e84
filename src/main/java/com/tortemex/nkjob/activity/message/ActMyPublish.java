/*
 * Hosts three FragmentPublish pages in a ViewPager with relabeled tabs for approved, rejected and
 * unreviewed items. The pages are created with types 1, 2 and 0 in that tab order. Tab taps move
 * the pager, and onPageSelected updates currIndex and restyles the tabs. The title's right button
 * calls firstPage on the page at currIndex. The views list is shared with the adapter, which
 * replaces entries with the fragments the pager actually shows, including ones restored by the
 * fragment manager.
 */
package com.tortemex.nkjob.activity.message;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortemex.mu.widget.MU_Title_Style1;
import com.tortemex.nkjob.R;

import java.util.ArrayList;
import java.util.List;

public class ActMyPublish extends FragmentActivity {

    /**
     * Shared by reference with MyViewPagerAdapter, which writes the live fragments back into it.
     */
    private ArrayList<Fragment> views;
    /**
     * Page on screen, set by onPageSelected and starting at 0.
     */
    private int currIndex;
    private List<TextView> listTv;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_message);

        final MU_Title_Style1 title = (MU_Title_Style1) findViewById(R.id.act_title);
        title.init("发布的信息", R.drawable.style_btn_title_back,R.drawable.style_btn_title_right, true, true, true);
        title.setLeftBtnOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ActMyPublish.this.finish();
            }
        });
        title.setRightBtnOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
              ((FragmentPublish) views.get(currIndex)).firstPage();
            }
        });

        FragmentPublish f1 = new FragmentPublish();
        FragmentPublish f2 = new FragmentPublish();
        FragmentPublish f3 = new FragmentPublish();

        // Tab order and type order differ: the first tab gets type 1, the second type 2 and the
        // third type 0.
        f1.init(title, 1);
        f2.init(title, 2);
        f3.init(title, 0);

        viewPager = (ViewPager) findViewById(R.id.act_jobinfo_vPager);
        views = new ArrayList<Fragment>();
        views.add(f1);
        views.add(f2);
        views.add(f3);

        viewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(), views));
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        viewPager.setCurrentItem(0);

        TextView tab1 = (TextView) findViewById(R.id.act_jobinfo_tab1);
        // The shared act_message layout is reused, so the tab labels are overwritten here to match
        // the three page types.
        tab1.setText("通过审核");
        TextView tab2 = (TextView) findViewById(R.id.act_jobinfo_tab2);
        tab2.setText("未通过审核");
        TextView tab3 = (TextView) findViewById(R.id.act_jobinfo_tab3);
        tab3.setText("未审核");

        listTv = new ArrayList<TextView>();
        listTv.add(tab1);
        listTv.add(tab2);
        listTv.add(tab3);

        // currIndex is 0 at this point, so the first tab is styled as focused directly.
        listTv.get(currIndex).setBackgroundResource(R.drawable.tab_focus);
        listTv.get(currIndex).setTextColor(0xFF000000);

        tab1.setOnClickListener(new MyOnClickListener(0));
        tab2.setOnClickListener(new MyOnClickListener(1));
        tab3.setOnClickListener(new MyOnClickListener(2));
    }

    private class MyOnClickListener implements View.OnClickListener {

        /**
         * Pager page this tab selects, equal to the tab's position in listTv.
         */
        private int index = 0;

        public MyOnClickListener(int tabIndex) {
            index = tabIndex;
        }

        public void onClick(View v) {
            viewPager.setCurrentItem(index);
        }
    }

    public class MyViewPagerAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> mListViews;

        public MyViewPagerAdapter(FragmentManager fm, List<Fragment> mListViews) {
            super(fm);
            this.mListViews = mListViews;
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a restore the pager shows the pages that the fragment manager brought back, so
            // views is pointed at them for the refresh button.
            Fragment f = (Fragment) super.instantiateItem(container, position);
            // Points the shared views entry at the fragment the pager uses, so the refresh button
            // does not reach a stale instance.
            mListViews.set(position, f);
            return f;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns null on an empty list; otherwise it returns the fragment stored at that
            // position.
            return mListViews != null && mListViews.size() != 0 ? mListViews.get(position) : null;
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * Stores the selected page and restyles all tabs. The selected tab gets tab_focus and
         * black text, and each other tab gets its own drawable by index and white text.
         */
        public void onPageSelected(int position) {
            currIndex = position;
            for (int i = 0; i < listTv.size(); i++) {
                if (i == currIndex) {
                    listTv.get(i).setBackgroundResource(R.drawable.tab_focus);
                    listTv.get(i).setTextColor(0xFF000000);
                } else {
                    switch (i) {
                        case 0:
                            listTv.get(i).setBackgroundResource(R.drawable.tab1);
                            break;
                        case 1:
                            listTv.get(i).setBackgroundResource(R.drawable.tab2);
                            break;
                        case 2:
                            listTv.get(i).setBackgroundResource(R.drawable.tab3);
                            break;
                        case 3:
                            listTv.get(i).setBackgroundResource(R.drawable.tab4);
                            break;
                    }
                    listTv.get(i).setTextColor(0xFFFFFFFF);
                }
            }
        }

        public void onPageScrollStateChanged(int arg0) {
        }
    }
}
