/*
 * Binds the back button, tab strip and pager of NewDataAndFeedbackCalmActivity from a source view,
 * and releases them on unbind. Each lookup uses findRequiredViewAsType, which throws if the id is
 * missing or the view has the wrong type, naming the field in the message. unbind nulls the stored
 * target before clearing the three fields, so calling it a second time throws
 * IllegalStateException.
 */
package cn.daldenix.daldenix.mvp.ui.activity.feedback;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.widget.NoSrcollViewPage;

import com.google.android.material.tabs.TabLayout;

public class NewDataAndFeedbackCalmActivity_ViewBinding implements Unbinder {
  private NewDataAndFeedbackCalmActivity target;

  @UiThread
  public NewDataAndFeedbackCalmActivity_ViewBinding(NewDataAndFeedbackCalmActivity target,
      View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", AppCompatImageView.class);
    target.tabDataClam = Utils.findRequiredViewAsType(source, R.id.tab_data_clam, "field 'tabDataClam'", TabLayout.class);
    target.mViewPage = Utils.findRequiredViewAsType(source, R.id.mViewPage, "field 'mViewPage'", NoSrcollViewPage.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewDataAndFeedbackCalmActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.tabDataClam = null;
    target.mViewPage = null;
  }
}
