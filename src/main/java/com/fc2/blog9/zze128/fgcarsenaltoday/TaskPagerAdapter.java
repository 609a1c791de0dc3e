/*
 * Supplies the two pages of the task screen, a detail page at position 0 and a memo page at
 * position 1, both built for the same task index. init must be called before pages are created or
 * titled, since it sets the index and the tab titles; otherwise index 0 and null titles are used.
 */
package com.fc2.blog9.zze128.fgcarsenaltoday;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class TaskPagerAdapter extends FragmentPagerAdapter {

    final String tagName = "FGCArsenalToday";

    final int pageCount = 2;

    final int detailPosition = 0;
    final int memoPosition = 1;
    String [] titles = new String[pageCount];
    int taskIndex = 0;

    public TaskPagerAdapter(FragmentManager fm) {
        super(fm);
    }


    /**
     * instantiateItem returns the fragment already added for this position or creates one through
     * getItem, and finishUpdate commits any pending transaction so the fragment is usable at once.
     */
    public Fragment getPageFragment(ViewPager viewPager, int position) {
        Fragment ret = (Fragment) instantiateItem(viewPager, position);
        finishUpdate(viewPager);
        return ret;
    }

    public void init(Context context, int taskNo){
        Log.d(tagName, "*** TaskPagerAdapter#init ***");

        taskIndex = taskNo;
        titles[detailPosition] = context.getString(R.string.task_tab_detail);
        titles[memoPosition] = context.getString(R.string.task_tab_memo);
    }

    @Override
    public Fragment getItem(int position) {

        Log.d(tagName, "*** TaskPagerAdapter#getItem ***");

        switch (position) {
            case detailPosition:
                /* 詳細表示 */
                return TaskDetailFragment.newInstance(taskIndex);

            case memoPosition:
                /* メモ表示 */
                return TaskMemoFragment.newInstance(taskIndex);

            // Any other position falls back to a detail page.
            default:
                /* 想定外 */
                return TaskDetailFragment.newInstance(taskIndex);
        }
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case detailPosition:
            case memoPosition:
                return titles[position];

            // Positions other than 0 and 1 get a fixed placeholder title.
            default:
                /* 想定外 */
                return "？？";
        }
    }
}
