/*
 * Hosts three FragmentMessage pages in a ViewPager, each created with a different message type (1,
 * 2, 3) and each paired with one of three tab labels. Tapping a tab moves the pager, and
 * onPageSelected keeps currIndex and the tab styling in step with the page shown. The title's
 * right button reloads the page at currIndex. The views list is shared with the pager adapter, and
 * the adapter overwrites its entries with the fragments the pager actually shows. Because of that,
 * the button reaches the live page even after the fragment manager has restored pages.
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

public class ActMyMessage extends FragmentActivity {

    /**
     * This same list object is handed to MyViewPagerAdapter, so entries the adapter replaces are
     * seen here too.
     */
    private ArrayList<Fragment> views;
    /**
     * Index of the page on screen, written only by onPageSelected and starting at 0 for the first
     * page.
     */
    private int currIndex;
    private List<TextView> listTv;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_message);

        final MU_Title_Style1 title = (MU_Title_Style1) findViewById(R.id.act_title);
        title.init("消息", R.drawable.style_btn_title_back, R.drawable.style_btn_title_right ,true, true, true);
        title.setLeftBtnOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ActMyMessage.this.finish();
            }
        });
        title.setRightBtnOnClickListener(new View.OnClickListener() {
            // Every entry in views is a FragmentMessage, so the cast holds for any currIndex from
            // 0 to 2.
            public void onClick(View v) {
              ((FragmentMessage) views.get(currIndex)).firstPage();
            }
        });

        FragmentMessage f1 = new FragmentMessage();
        FragmentMessage f2 = new FragmentMessage();
        FragmentMessage f3 = new FragmentMessage();

        // Each page gets the shared title and its message type before it is added to the pager.
        // The type decides which messages the page requests.
        f1.init(title, 1);
        f2.init(title, 2);
        f3.init(title, 3);

        viewPager = (ViewPager) findViewById(R.id.act_jobinfo_vPager);
        views = new ArrayList<Fragment>();
        views.add(f1);
        views.add(f2);
        views.add(f3);

        viewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(), views));
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        viewPager.setCurrentItem(0);

        TextView tab1 = (TextView) findViewById(R.id.act_jobinfo_tab1);
        TextView tab2 = (TextView) findViewById(R.id.act_jobinfo_tab2);
        TextView tab3 = (TextView) findViewById(R.id.act_jobinfo_tab3);

        // listTv must be filled before any page change reaches onPageSelected, because that method
        // walks this list.
        listTv = new ArrayList<TextView>();
        listTv.add(tab1);
        listTv.add(tab2);
        listTv.add(tab3);

        // currIndex is still 0 here, so the first tab is given the focused style directly rather
        // than through onPageSelected.
        listTv.get(currIndex).setBackgroundResource(R.drawable.tab_focus);
        listTv.get(currIndex).setTextColor(0xFF000000);

        tab1.setOnClickListener(new MyOnClickListener(0));
        tab2.setOnClickListener(new MyOnClickListener(1));
        tab3.setOnClickListener(new MyOnClickListener(2));
    }

    private class MyOnClickListener implements View.OnClickListener {

        /**
         * Pager page this tab selects, which matches the tab's position in listTv.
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
            // Replaces the entry in the shared list with the fragment the pager really uses, which
            // can be a restored instance rather than the one built in onCreate.
            mListViews.set(position, f);
            return f;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns null when the list is empty; otherwise it returns the stored fragment for
            // that position.
            return mListViews != null && mListViews.size() != 0 ? mListViews.get(position) : null;
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * Records the new page, then restyles every tab. The selected tab gets tab_focus with
         * opaque black text (0xFF000000), and each other tab gets its own drawable by index with
         * opaque white text.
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
