/*
 * Connects the activity's layout views to its fields and routes taps on the submit button to
 * onViewClicked through a debouncing listener. The constructor needs a source view that already
 * contains each id, because every lookup is a required lookup that fails when the view is missing
 * or of the wrong type. unbind clears the fields and the listener.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

import com.google.android.material.textfield.TextInputLayout;

public class QuestionSubmitActivity_ViewBinding implements Unbinder {
  private QuestionSubmitActivity target;

  /**
   * The submit button is kept here so unbind can remove its click listener.
   */
  private View submitView;

  @UiThread
  public QuestionSubmitActivity_ViewBinding(final QuestionSubmitActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etQuestionContent = Utils.findRequiredViewAsType(source, R.id.et_question_content, "field 'etQuestionContent'", AppCompatEditText.class);
    target.countTv = Utils.findRequiredViewAsType(source, R.id.counts_tv, "field 'countTv'", AppCompatTextView.class);
    target.rootInput = Utils.findRequiredViewAsType(source, R.id.root_input, "field 'rootInput'", TextInputLayout.class);
    target.tipsQuestionImg = Utils.findRequiredViewAsType(source, R.id.tips_question_img, "field 'tipsQuestionImg'", AppCompatTextView.class);
    // The submit button is looked up as a plain view first so the same reference can be cast into
    // the field and also given the click listener.
    view = Utils.findRequiredView(source, R.id.btn_question_submit, "field 'btnQuestionSubmit' and method 'onViewClicked'");
    target.btnQuestionSubmit = Utils.castView(view, R.id.btn_question_submit, "field 'btnQuestionSubmit'", AppCompatButton.class);
    submitView = view;
    // DebouncingOnClickListener drops taps that arrive too close together, so a quick double tap
    // on submit does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.rcyQuestionImgPick = Utils.findRequiredViewAsType(source, R.id.rcy_question_img_pick, "field 'rcyQuestionImgPick'", RecyclerView.class);
    target.etFeedbackConnect = Utils.findRequiredViewAsType(source, R.id.et_feedback_connect, "field 'etFeedbackConnect'", AppCompatEditText.class);
    target.required = Utils.findRequiredViewAsType(source, R.id.required, "field 'required'", AppCompatTextView.class);
    target.enterEmail = Utils.findRequiredViewAsType(source, R.id.enter_email, "field 'enterEmail'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    QuestionSubmitActivity target = this.target;
    // The target is cleared on the first call, so any later call throws instead of clearing the
    // bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etQuestionContent = null;
    target.countTv = null;
    target.rootInput = null;
    target.tipsQuestionImg = null;
    target.btnQuestionSubmit = null;
    target.toolbarTitle = null;
    target.rcyQuestionImgPick = null;
    target.etFeedbackConnect = null;
    target.required = null;
    target.enterEmail = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
