/*
 * Binds FeedbackListFragment's RecyclerView field from a source view and clears it again on
 * unbind. The constructor looks up rcy_question_list with ButterKnife's findRequiredViewAsType,
 * which throws if the view is absent or of another type. unbind nulls the stored target and the
 * field, so a second call throws IllegalStateException.
 */
package cn.daldenix.daldenix.mvp.ui.activity.feedback;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class FeedbackListFragment_ViewBinding implements Unbinder {
  private FeedbackListFragment target;

  @UiThread
  public FeedbackListFragment_ViewBinding(FeedbackListFragment target, View source) {
    this.target = target;

    target.rcyQuestionList = Utils.findRequiredViewAsType(source, R.id.rcy_question_list, "field 'rcyQuestionList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcyQuestionList = null;
  }
}
