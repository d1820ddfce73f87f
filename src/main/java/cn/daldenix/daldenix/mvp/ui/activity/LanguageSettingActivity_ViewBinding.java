/*
 * Binds the language screen's list and title views to the activity's fields by id, throwing with
 * the quoted field name if either is missing or has another type; unbind nulls both and throws if
 * called a second time.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class LanguageSettingActivity_ViewBinding implements Unbinder {
  private LanguageSettingActivity target;

  @UiThread
  public LanguageSettingActivity_ViewBinding(LanguageSettingActivity target, View view) {
    this.target = target;

    target.rcyLanguageSetting = Utils.findRequiredViewAsType(view, R.id.rcy_language_setting, "field 'rcyLanguageSetting'", RecyclerView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(view, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    LanguageSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcyLanguageSetting = null;
    target.toolbarTitle = null;
  }
}
