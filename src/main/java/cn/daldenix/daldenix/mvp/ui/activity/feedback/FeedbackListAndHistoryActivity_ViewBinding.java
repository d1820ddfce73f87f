/*
 * Binds the activity's toolbar title, pager and tab bar fields from the inflated view by id, and
 * clears all three on unbind.
 */
package cn.daldenix.daldenix.mvp.ui.activity.feedback;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.widget.NoSrcollViewPage;

import com.google.android.material.tabs.TabLayout;

public class FeedbackListAndHistoryActivity_ViewBinding implements Unbinder {
  private FeedbackListAndHistoryActivity target;

  @UiThread
  public FeedbackListAndHistoryActivity_ViewBinding(FeedbackListAndHistoryActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type, and the error message
    // names the field.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_content, "field 'viewPager'", NoSrcollViewPage.class);
    target.tabFeedback = Utils.findRequiredViewAsType(source, R.id.tab_feedback, "field 'tabFeedback'", TabLayout.class);
  }

  @Override
  public void unbind() {
    FeedbackListAndHistoryActivity target = this.target;
    // Calling unbind twice throws, since target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.viewPager = null;
    target.tabFeedback = null;
  }
}
