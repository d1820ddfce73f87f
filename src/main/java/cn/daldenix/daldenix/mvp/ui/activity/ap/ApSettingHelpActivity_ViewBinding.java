/*
 * Connects the help screen's view fields to the inflated layout and later releases them. The
 * constructor finds each of the eight ids in the source view and stores the typed view on the
 * activity. Unbind clears its own target reference before nulling every field, so it may run only
 * once per binding.
 */
package cn.daldenix.daldenix.mvp.ui.activity.ap;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class ApSettingHelpActivity_ViewBinding implements Unbinder {
  private ApSettingHelpActivity target;

  /**
   * Each lookup throws if the id is missing from source or the view is not of the given class; the
   * quoted field name goes into that error message.
   */
  @UiThread
  public ApSettingHelpActivity_ViewBinding(ApSettingHelpActivity target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.tvSolveTitle = Utils.findRequiredViewAsType(source, R.id.tv_solve_title, "field 'tvSolveTitle'", AppCompatTextView.class);
    target.tvTitleSolvePlan1 = Utils.findRequiredViewAsType(source, R.id.tv_title_solve_plan_1, "field 'tvTitleSolvePlan1'", AppCompatTextView.class);
    target.tvTitleSolvePlan2 = Utils.findRequiredViewAsType(source, R.id.tv_title_solve_plan_2, "field 'tvTitleSolvePlan2'", AppCompatTextView.class);
    target.tvTitleSolvePlan3 = Utils.findRequiredViewAsType(source, R.id.tv_title_solve_plan_3, "field 'tvTitleSolvePlan3'", AppCompatTextView.class);
    target.tvContentSolvePlan1 = Utils.findRequiredViewAsType(source, R.id.tv_content_solve_plan_1, "field 'tvContentSolvePlan1'", AppCompatTextView.class);
    target.tvContentSolvePlan2 = Utils.findRequiredViewAsType(source, R.id.tv_content_solve_plan_2, "field 'tvContentSolvePlan2'", AppCompatTextView.class);
    target.tvContentSolvePlan3 = Utils.findRequiredViewAsType(source, R.id.tv_content_solve_plan_3, "field 'tvContentSolvePlan3'", AppCompatTextView.class);
  }

  /**
   * Nulling this.target before the fields makes a second call fail the null check and throw,
   * rather than clearing an already cleared activity.
   */
  @Override
  public void unbind() {
    ApSettingHelpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.tvSolveTitle = null;
    target.tvTitleSolvePlan1 = null;
    target.tvTitleSolvePlan2 = null;
    target.tvTitleSolvePlan3 = null;
    target.tvContentSolvePlan1 = null;
    target.tvContentSolvePlan2 = null;
    target.tvContentSolvePlan3 = null;
  }
}
