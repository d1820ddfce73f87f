/*
 * Connects HeightShareAct's annotated view fields to views found in the inflated layout, and
 * clears them again. The constructor looks up each id in source and casts the view to the field's
 * type. unbind nulls the same fields along with the stored target.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class HeightShareAct_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets this to null, which marks the binding as
   * cleared.
   */
  private HeightShareAct target;

  /**
   * Must run on the UI thread after the layout is set. findRequiredViewAsType throws if an id is
   * absent from source or its view has a different type, and the quoted field name appears in the
   * message.
   */
  @UiThread
  public HeightShareAct_ViewBinding(HeightShareAct target, View source) {
    this.target = target;

    // Each line matches one @BindView field in HeightShareAct. A new bound field needs a matching
    // lookup here and a matching clear in unbind.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolRightTv = Utils.findRequiredViewAsType(source, R.id.tool_right_tv, "field 'toolRightTv'", TextView.class);
    target.toolBarImg = Utils.findRequiredViewAsType(source, R.id.tool_bar_img, "field 'toolBarImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.heightShareLl = Utils.findRequiredViewAsType(source, R.id.height_share_ll, "field 'heightShareLl'", LinearLayoutCompat.class);
    target.heightAddRs = Utils.findRequiredViewAsType(source, R.id.height_add_rs, "field 'heightAddRs'", AppCompatTextView.class);
    target.heightShareFace = Utils.findRequiredViewAsType(source, R.id.height_share_face, "field 'heightShareFace'", AppCompatImageView.class);
    target.heightShareLeftTime = Utils.findRequiredViewAsType(source, R.id.height_share_left_time, "field 'heightShareLeftTime'", AppCompatTextView.class);
    target.heightShareLeftValue = Utils.findRequiredViewAsType(source, R.id.height_share_left_value, "field 'heightShareLeftValue'", AppCompatTextView.class);
    target.heightShareRightTime = Utils.findRequiredViewAsType(source, R.id.height_share_right_time, "field 'heightShareRightTime'", AppCompatTextView.class);
    target.heightShareRightValue = Utils.findRequiredViewAsType(source, R.id.height_share_right_value, "field 'heightShareRightValue'", AppCompatTextView.class);
    target.heightShareAvt = Utils.findRequiredViewAsType(source, R.id.height_share_avt, "field 'heightShareAvt'", AppCompatImageView.class);
    target.heightShareNike = Utils.findRequiredViewAsType(source, R.id.height_share_nike, "field 'heightShareNike'", AppCompatTextView.class);
    // root is the view that captureView draws into the shared image.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ConstraintLayout.class);
    target.shareText1 = Utils.findRequiredViewAsType(source, R.id.share_text1, "field 'shareText1'", AppCompatTextView.class);
    target.shareText2 = Utils.findRequiredViewAsType(source, R.id.share_text2, "field 'shareText2'", AppCompatTextView.class);
    target.shareText3 = Utils.findRequiredViewAsType(source, R.id.share_text3, "field 'shareText3'", AppCompatTextView.class);
    target.singleBtShareRoot = Utils.findRequiredViewAsType(source, R.id.single_bt_share_root, "field 'singleBtShareRoot'", LinearLayoutCompat.class);
  }

  @Override
  public void unbind() {
    HeightShareAct target = this.target;
    // A second unbind call throws IllegalStateException instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views. No click listeners are set
    // in this class, so none need removing.
    target.back = null;
    target.toolbarTitle = null;
    target.toolRightTv = null;
    target.toolBarImg = null;
    target.toolbar = null;
    target.heightShareLl = null;
    target.heightAddRs = null;
    target.heightShareFace = null;
    target.heightShareLeftTime = null;
    target.heightShareLeftValue = null;
    target.heightShareRightTime = null;
    target.heightShareRightValue = null;
    target.heightShareAvt = null;
    target.heightShareNike = null;
    target.root = null;
    target.shareText1 = null;
    target.shareText2 = null;
    target.shareText3 = null;
    target.singleBtShareRoot = null;
  }
}
