/*
 * The constructor stores the views found under the given root into the activity's bound fields,
 * and unbind releases them by setting them to null.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.widget.NoSrcollViewPage;

import com.google.android.material.tabs.TabLayout;

/**
 * Binds the title, the pager and its tabs; a missing id or wrong type throws when the activity binds.
 */
public class ManualRecordActivity_ViewBinding implements Unbinder {
  private ManualRecordActivity target;

  @UiThread
  public ManualRecordActivity_ViewBinding(ManualRecordActivity target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_content, "field 'viewPager'", NoSrcollViewPage.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_manual_record, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManualRecordActivity target = this.target;
    // Unbinding twice throws, because the first call already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so after this the binder no longer keeps the
    // activity reachable.
    this.target = null;

    target.toolbarTitle = null;
    target.viewPager = null;
    target.tabLayout = null;
  }
}
