/*
 * Builds a tab pager of record-entry fragments on a screen with a white status bar. initData fills
 * the fragment and title lists together, hands them to a pager adapter, links the tab bar and
 * opens the requested tab. The two lists share indexes, so each fragment must be added together
 * with its title, or a tab would show another page's title or the adapter would go out of range.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.ui.fragment.AddGirthFragment;
import cn.daldenix.daldenix.mvp.ui.fragment.AddHeightFragment;
import cn.daldenix.daldenix.mvp.ui.fragment.AddWeightFragment;
import cn.daldenix.daldenix.widget.NoSrcollViewPage;

import com.google.android.material.tabs.TabLayout;
import com.jess.arms.di.component.AppComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * Manual record: one tab each for a weight, a girth and a height. The "index" extra picks the tab
 * the screen opens on (0 weight, 1 girth, 2 height); "heightOnly" shows the height tab alone. Each
 * fragment closes this screen once its record is uploaded.
 */
public class ManualRecordActivity extends SuperActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.viewpager_content)
    NoSrcollViewPage viewPager;
    @BindView(R.id.tab_manual_record)
    TabLayout tabLayout;

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_manual_record;
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        toolbarTitle.setText(ViewHelper.getStringByName("manual_recording", this, R.string.manual_recording));
        // A missing extra opens the first tab.
        int index = getIntent().getIntExtra("index", 0);
        if (getIntent().getBooleanExtra("heightOnly", false)) {
            fragments.add(new AddHeightFragment());
            titles.add(ViewHelper.getStringByName("report_height", this, R.string.report_height));
            // With a single page only index 0 exists, so the requested index is dropped:
            // heightOnly with index 2 still opens the height tab at 0.
            index = 0;
        } else {
            fragments.add(AddWeightFragment.newInstance());
            titles.add(ViewHelper.getStringByName("weight", this, R.string.weight));
            fragments.add(new AddGirthFragment());
            titles.add(ViewHelper.getStringByName("circumference", this, R.string.circumference));
            fragments.add(new AddHeightFragment());
            titles.add(ViewHelper.getStringByName("report_height", this, R.string.report_height));
        }
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        // A limit equal to the page count keeps every fragment alive, so values typed on one tab
        // survive switching to another.
        viewPager.setOffscreenPageLimit(fragments.size());
        // The tabs are linked after the adapter is set, so the tab bar builds one tab per page
        // from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorColor(SpHelper.getThemeColor());
        // Unselected tabs are gray; the selected tab and the indicator take the user's theme
        // color.
        tabLayout.setTabTextColors(Color.GRAY, SpHelper.getThemeColor());
        // Out-of-range indexes fall back to the first tab: index 3 or -1 with three pages opens
        // tab 0.
        if (index < 0 || index >= fragments.size()) {
            index = 0;
        }
        viewPager.setCurrentItem(index);
    }
}
