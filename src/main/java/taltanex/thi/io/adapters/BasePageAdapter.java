/*
 * Adapts a BaseAdapter to a ViewPager: the page count and the page views come from the wrapped
 * adapter. Each page is added to the container and returned as its own key. Titles come from the
 * adapter only when it also implements TitleAdapter; otherwise pages have no title.
 */
package taltanex.thi.io.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import taltanex.thi.io.interfaces.TitleAdapter;

/**
 * Pages a list adapter: each page is the adapter's view for that position. Every page counts as
 * changed, so notifyDataSetChanged rebuilds them all.
 */
public class BasePageAdapter extends PagerAdapter {
    private final BaseAdapter adapter;

    public BasePageAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // No convertView is passed, so nothing is recycled and each page is a newly built view.
        View page = adapter.getView(position, null, container);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view is itself the key object returned by instantiateItem, so identity is the
        // only test needed.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return adapter instanceof TitleAdapter ? ((TitleAdapter) adapter).getPageTitle(position) : null;
    }
}
