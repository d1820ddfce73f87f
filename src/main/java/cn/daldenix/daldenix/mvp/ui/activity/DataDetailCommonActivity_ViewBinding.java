/*
 * Connects DataDetailCommonActivity's @BindView fields to views: the constructor looks up each id
 * in the source view and assigns the typed result to the activity's package-private fields. unbind
 * clears the stored target and sets every bound field to null, so those fields are only valid
 * between the two calls.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class DataDetailCommonActivity_ViewBinding implements Unbinder {
  private DataDetailCommonActivity target;

  @UiThread
  public DataDetailCommonActivity_ViewBinding(DataDetailCommonActivity target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType is given the field name so that a missing view or a wrong type
    // can be reported by name.
    target.back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'back'", ImageView.class);
    target.toolBarImg = Utils.findRequiredViewAsType(source, R.id.toolbar_img, "field 'toolBarImg'", ImageView.class);
    target.rcyMeasureDetail = Utils.findRequiredViewAsType(source, R.id.rcy_measure_detail, "field 'rcyMeasureDetail'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    DataDetailCommonActivity target = this.target;
    // A second call fails, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.toolBarImg = null;
    target.rcyMeasureDetail = null;
    target.mToolbar = null;
    target.toolbarTitle = null;
  }
}
