/*
 * Connects FeedbackDetailActivity's layout to its fields and click handling. The constructor looks
 * up every required view by id and stores it on the activity; eight of them also get a click
 * listener that forwards the clicked view to the activity's onViewClicked. Those eight views are
 * also kept in this object's own fields so that unbind can detach their listeners after clearing
 * the activity's references. unbind must run at most once.
 */
package cn.daldenix.daldenix.mvp.ui.activity.feedback;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

import com.google.android.material.textfield.TextInputLayout;

public class FeedbackDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; set to null in unbind, which marks the binding as
   * cleared.
   */
  private FeedbackDetailActivity target;

  /**
   * This and the seven fields below keep the clickable views so unbind can remove their listeners,
   * even after the activity's own references are cleared.
   */
  private View clearBtnView;

  private View imgPickView;

  private View submitBtnView;

  private View etHolderView;

  private View submitEtView;

  private View iv1DelView;

  private View iv2DelView;

  private View iv3DelView;

  /**
   * target is final because each anonymous click listener below captures it.
   */
  @UiThread
  public FeedbackDetailActivity_ViewBinding(final FeedbackDetailActivity target, View source) {
    this.target = target;

    // Plain lookups for views that only need a field; each throws if the id is missing or the view
    // is not of the given type.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolRightTv = Utils.findRequiredViewAsType(source, R.id.tool_right_tv, "field 'toolRightTv'", TextView.class);
    target.toolBarImg = Utils.findRequiredViewAsType(source, R.id.tool_bar_img, "field 'toolBarImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rcyFeedbackDetail = Utils.findRequiredViewAsType(source, R.id.rcy_feedback_detail, "field 'rcyFeedbackDetail'", RecyclerView.class);
    // Reused for each clickable view: looked up first, then cast into the activity's field, then
    // given a listener.
    View view;
    // The message names both the field and onViewClicked, so a missing view reports both uses in
    // its error.
    view = Utils.findRequiredView(source, R.id.feedback_detail_clear_btn, "field 'feedbackDetailClearBtn' and method 'onViewClicked'");
    // castView checks the found view against AppCompatTextView and throws on a mismatch.
    target.feedbackDetailClearBtn = Utils.castView(view, R.id.feedback_detail_clear_btn, "field 'feedbackDetailClearBtn'", AppCompatTextView.class);
    clearBtnView = view;
    // DebouncingOnClickListener ignores a repeated click that arrives before the previous one has
    // been handled, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eight listeners call the same onViewClicked with the clicked view, so that method
        // must tell the views apart, for example by id.
        target.onViewClicked(p0);
      }
    });
    // Same pattern for the image-pick view: field, stored reference and listener forwarding to
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.feedback_detail_img_pick, "field 'feedbackDetailImgPick' and method 'onViewClicked'");
    target.feedbackDetailImgPick = Utils.castView(view, R.id.feedback_detail_img_pick, "field 'feedbackDetailImgPick'", AppCompatTextView.class);
    imgPickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Same pattern for the submit view.
    view = Utils.findRequiredView(source, R.id.feedback_detail_submit_btn, "field 'feedbackDetailSubmitBtn' and method 'onViewClicked'");
    target.feedbackDetailSubmitBtn = Utils.castView(view, R.id.feedback_detail_submit_btn, "field 'feedbackDetailSubmitBtn'", AppCompatTextView.class);
    submitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two input containers only need fields and get no listener.
    target.etInputRoot = Utils.findRequiredViewAsType(source, R.id.et_input_root, "field 'etInputRoot'", ConstraintLayout.class);
    target.etRoot = Utils.findRequiredViewAsType(source, R.id.et_root, "field 'etRoot'", ConstraintLayout.class);
    // The holder text view is clickable as well, with the same forwarding listener.
    view = Utils.findRequiredView(source, R.id.et_holder, "field 'etHolder' and method 'onViewClicked'");
    target.etHolder = Utils.castView(view, R.id.et_holder, "field 'etHolder'", AppCompatTextView.class);
    etHolderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.footerChatMsgSubmitAvatar = Utils.findRequiredViewAsType(source, R.id.footer_chat_msg_submit_avatar, "field 'footerChatMsgSubmitAvatar'", AppCompatImageView.class);
    // The text input also gets a click listener forwarding to onViewClicked, and is cast to
    // AppCompatEditText.
    view = Utils.findRequiredView(source, R.id.footer_chat_msg_submit_et, "field 'footerChatMsgSubmitEt' and method 'onViewClicked'");
    target.footerChatMsgSubmitEt = Utils.castView(view, R.id.footer_chat_msg_submit_et, "field 'footerChatMsgSubmitEt'", AppCompatEditText.class);
    submitEtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The count text, input layout and three image slots below need only fields.
    target.footerChatMsgSubmitCount = Utils.findRequiredViewAsType(source, R.id.footer_chat_msg_submit_count, "field 'footerChatMsgSubmitCount'", AppCompatTextView.class);
    target.rootInput = Utils.findRequiredViewAsType(source, R.id.root_input, "field 'rootInput'", TextInputLayout.class);
    target.footerChatMsgSubmitIv1 = Utils.findRequiredViewAsType(source, R.id.footer_chat_msg_submit_iv_1, "field 'footerChatMsgSubmitIv1'", AppCompatImageView.class);
    target.footerChatMsgSubmitIv2 = Utils.findRequiredViewAsType(source, R.id.footer_chat_msg_submit_iv_2, "field 'footerChatMsgSubmitIv2'", AppCompatImageView.class);
    target.footerChatMsgSubmitIv3 = Utils.findRequiredViewAsType(source, R.id.footer_chat_msg_submit_iv_3, "field 'footerChatMsgSubmitIv3'", AppCompatImageView.class);
    // Each of the three delete icons, one per image slot, has its own stored view and listener,
    // all forwarding to onViewClicked.
    view = Utils.findRequiredView(source, R.id.footer_chat_msg_submit_iv_1_del, "field 'footerChatMsgSubmitIv1Del' and method 'onViewClicked'");
    target.footerChatMsgSubmitIv1Del = Utils.castView(view, R.id.footer_chat_msg_submit_iv_1_del, "field 'footerChatMsgSubmitIv1Del'", AppCompatImageView.class);
    iv1DelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.footer_chat_msg_submit_iv_2_del, "field 'footerChatMsgSubmitIv2Del' and method 'onViewClicked'");
    target.footerChatMsgSubmitIv2Del = Utils.castView(view, R.id.footer_chat_msg_submit_iv_2_del, "field 'footerChatMsgSubmitIv2Del'", AppCompatImageView.class);
    iv2DelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.footer_chat_msg_submit_iv_3_del, "field 'footerChatMsgSubmitIv3Del' and method 'onViewClicked'");
    target.footerChatMsgSubmitIv3Del = Utils.castView(view, R.id.footer_chat_msg_submit_iv_3_del, "field 'footerChatMsgSubmitIv3Del'", AppCompatImageView.class);
    iv3DelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Releases the activity's view references and the listeners set in the constructor.
   */
  @Override
  @CallSuper
  public void unbind() {
    FeedbackDetailActivity target = this.target;
    // A second call finds target null and throws, so unbind must be called at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor filled so the activity no longer holds the views.
    target.back = null;
    target.toolbarTitle = null;
    target.toolRightTv = null;
    target.toolBarImg = null;
    target.toolbar = null;
    target.rcyFeedbackDetail = null;
    target.feedbackDetailClearBtn = null;
    target.feedbackDetailImgPick = null;
    target.feedbackDetailSubmitBtn = null;
    target.etInputRoot = null;
    target.etRoot = null;
    target.etHolder = null;
    target.footerChatMsgSubmitAvatar = null;
    target.footerChatMsgSubmitEt = null;
    target.footerChatMsgSubmitCount = null;
    target.rootInput = null;
    target.footerChatMsgSubmitIv1 = null;
    target.footerChatMsgSubmitIv2 = null;
    target.footerChatMsgSubmitIv3 = null;
    target.footerChatMsgSubmitIv1Del = null;
    target.footerChatMsgSubmitIv2Del = null;
    target.footerChatMsgSubmitIv3Del = null;

    // Removing each listener drops the anonymous class's reference to the activity; the stored
    // view is then cleared as well.
    clearBtnView.setOnClickListener(null);
    clearBtnView = null;
    imgPickView.setOnClickListener(null);
    imgPickView = null;
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
    etHolderView.setOnClickListener(null);
    etHolderView = null;
    submitEtView.setOnClickListener(null);
    submitEtView = null;
    iv1DelView.setOnClickListener(null);
    iv1DelView = null;
    iv2DelView.setOnClickListener(null);
    iv2DelView = null;
    iv3DelView.setOnClickListener(null);
    iv3DelView = null;
  }
}
