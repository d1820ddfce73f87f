/*
 * Binds the history fragment's RecyclerView field from the inflated view and clears it again on
 * unbind.
 */
package cn.daldenix.daldenix.mvp.ui.activity.feedback;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class FeedbackHistoryFragment_ViewBinding implements Unbinder {
  private FeedbackHistoryFragment target;

  @UiThread
  public FeedbackHistoryFragment_ViewBinding(FeedbackHistoryFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a RecyclerView.
    target.rcyQuestionHistory = Utils.findRequiredViewAsType(source, R.id.rcy_question_history, "field 'rcyQuestionHistory'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FeedbackHistoryFragment target = this.target;
    // A second unbind throws, since target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcyQuestionHistory = null;
  }
}
