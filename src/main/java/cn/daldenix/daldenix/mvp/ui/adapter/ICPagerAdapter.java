/*
 * Pages through a fixed list of ready-built Views. instantiateItem adds the view at a position to
 * the container and returns that same view as the page key. isViewFromObject matches by identity,
 * and destroyItem removes the view again. A view still attached to another parent cannot be added.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ICPagerAdapter extends PagerAdapter {
    public ICPagerAdapter(List views) {
        this.views = views;
    }

    private List views;

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) views.get(position));
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView((View) views.get(position));
        return views.get(position);
    }
}
