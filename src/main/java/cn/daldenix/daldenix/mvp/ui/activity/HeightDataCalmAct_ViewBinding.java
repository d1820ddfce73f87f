/*
 * Connects HeightDataCalmAct to its layout. The constructor finds each required view in source by
 * id, checks its type and stores it in the activity's field. The three clickable views also get a
 * listener that forwards to onViewClicked. The binding keeps its own references to those three
 * views so unbind can detach their listeners. unbind clears the activity's fields and listeners,
 * and a second call throws.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class HeightDataCalmAct_ViewBinding implements Unbinder {
  private HeightDataCalmAct target;

  /**
   * Held only so unbind can remove the click listener; the activity's own field is nulled
   * separately.
   */
  private View heightSelectAllView;

  private View heightCancelView;

  private View heightClamDelBtnView;

  @UiThread
  public HeightDataCalmAct_ViewBinding(final HeightDataCalmAct target, View source) {
    this.target = target;

    View view;
    // The string argument names the field, and it is used in the error raised when the id is
    // missing or the view has the wrong type.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolRightTv = Utils.findRequiredViewAsType(source, R.id.tool_right_tv, "field 'toolRightTv'", TextView.class);
    target.toolBarImg = Utils.findRequiredViewAsType(source, R.id.tool_bar_img, "field 'toolBarImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.height_select_all, "field 'heightSelectAll' and method 'onViewClicked'");
    target.heightSelectAll = Utils.castView(view, R.id.height_select_all, "field 'heightSelectAll'", AppCompatTextView.class);
    heightSelectAllView = view;
    // ButterKnife's DebouncingOnClickListener ignores rapid repeat clicks, so a double tap on
    // delete reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.height_cancel, "field 'heightCancel' and method 'onViewClicked'");
    target.heightCancel = Utils.castView(view, R.id.height_cancel, "field 'heightCancel'", AppCompatTextView.class);
    heightCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.heightSelectRoot = Utils.findRequiredViewAsType(source, R.id.height_select_root, "field 'heightSelectRoot'", ConstraintLayout.class);
    target.heightClamRcy = Utils.findRequiredViewAsType(source, R.id.height_clam_rcy, "field 'heightClamRcy'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.height_clam_del_btn, "field 'heightClamDelBtn' and method 'onViewClicked'");
    target.heightClamDelBtn = Utils.castView(view, R.id.height_clam_del_btn, "field 'heightClamDelBtn'", AppCompatButton.class);
    heightClamDelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    HeightDataCalmAct target = this.target;
    // The target is cleared first, so calling unbind twice fails here instead of touching
    // already-null references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.toolbarTitle = null;
    target.toolRightTv = null;
    target.toolBarImg = null;
    target.toolbar = null;
    target.heightSelectAll = null;
    target.heightCancel = null;
    target.heightSelectRoot = null;
    target.heightClamRcy = null;
    target.heightClamDelBtn = null;

    // Removing the listeners drops their captured target reference, so the views no longer point
    // back at the activity.
    heightSelectAllView.setOnClickListener(null);
    heightSelectAllView = null;
    heightCancelView.setOnClickListener(null);
    heightCancelView = null;
    heightClamDelBtnView.setOnClickListener(null);
    heightClamDelBtnView = null;
  }
}
