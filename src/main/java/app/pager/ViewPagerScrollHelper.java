/*
 * Replaces the layout manager of a ViewPager2's internal RecyclerView with a ScrollDurationManger
 * built from the given duration. It then uses reflection to point ViewPager2's private
 * mLayoutManager, and the mLayoutManager of its page-transformer and scroll-event adapters, at the
 * new manager. The one static method acts on live view state, so it needs the pager to already
 * hold its RecyclerView child.
 */
package app.pager;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.galvilio.bannerview.provider.ScrollDurationManger;

import java.lang.reflect.Field;

public abstract class ViewPagerScrollHelper {
    public static void setScrollDuration(ViewPager2 viewPager2, int duration) {
        // 设置过度滚动效果
        RecyclerView recyclerView = (RecyclerView) viewPager2.getChildAt(0);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // 设置滚动时长影响
        LinearLayoutManager layoutManger = (LinearLayoutManager) recyclerView.getLayoutManager();
        // With no layout manager, only the over-scroll mode is changed and nothing else in the
        // pager is touched.
        if (layoutManger != null) {
            ScrollDurationManger scrollDurationManger = new ScrollDurationManger(viewPager2, duration, layoutManger);
            // The swap happens before any reflection, so if a field lookup below fails, the
            // RecyclerView keeps the new manager while later pager references stay on the old one.
            recyclerView.setLayoutManager(scrollDurationManger);
            try {
                // 反射先获取到 mRecyclerView 字段
                Field mRecyclerView = RecyclerView.LayoutManager.class.getDeclaredField("mRecyclerView");
                mRecyclerView.setAccessible(true);
                // 把旧 LayoutManager 的 mRecyclerView 重新指向 RecyclerView
                mRecyclerView.set(layoutManger, recyclerView);

                Field mLayoutManager = ViewPager2.class.getDeclaredField("mLayoutManager");
                mLayoutManager.setAccessible(true);
                // 把 ViewPager 的 mLayoutManager 设为新的 LayoutManager
                mLayoutManager.set(viewPager2, scrollDurationManger);

                Field pageTransformerAdapterField = ViewPager2.class.getDeclaredField("mPageTransformerAdapter");
                pageTransformerAdapterField.setAccessible(true);
                Object mPageTransformerAdapter = pageTransformerAdapterField.get(viewPager2);
                // Each adapter is updated only when present; a null adapter is skipped rather than
                // failing.
                if (mPageTransformerAdapter != null) {
                    Class<?> mPageTransformerAdapterClass = mPageTransformerAdapter.getClass();
                    Field layoutManager = mPageTransformerAdapterClass.getDeclaredField("mLayoutManager");
                    layoutManager.setAccessible(true);
                    // 把 PageTransformerAdapter 的 mLayoutManager 设为新的 LayoutManager
                    layoutManager.set(mPageTransformerAdapter, scrollDurationManger);
                }

                Field scrollEventAdapterField = ViewPager2.class.getDeclaredField("mScrollEventAdapter");
                scrollEventAdapterField.setAccessible(true);
                Object mScrollEventAdapter = scrollEventAdapterField.get(viewPager2);
                if (mScrollEventAdapter != null) {
                    Class<?> mScrollEventAdapterClass = mScrollEventAdapter.getClass();
                    Field layoutManager = mScrollEventAdapterClass.getDeclaredField("mLayoutManager");
                    layoutManager.setAccessible(true);
                    // 把 ScrollEventAdapter 的 mLayoutManager 设为新的 LayoutManager
                    layoutManager.set(mScrollEventAdapter, scrollDurationManger);
                }
            } catch (NoSuchFieldException | IllegalAccessException e) {
                // A missing field or denied access only prints a stack trace; the caller gets no
                // signal and earlier assignments stay in place.
                e.printStackTrace();
            }
        }

    }
}
