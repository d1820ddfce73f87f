/*
 * Looks up the language name text view and status image view in a row and stores them in
 * LanguageListAdapter's fields; unbind() nulls them and throws if the bindings were already
 * cleared.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class LanguageListAdapter_ViewBinding implements Unbinder {
  private LanguageListAdapter target;

  @UiThread
  public LanguageListAdapter_ViewBinding(LanguageListAdapter target, View source) {
    this.target = target;

    target.languageName = Utils.findRequiredViewAsType(source, R.id.language_name, "field 'languageName'", AppCompatTextView.class);
    target.languageStatus = Utils.findRequiredViewAsType(source, R.id.language_status, "field 'languageStatus'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    LanguageListAdapter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields means a repeated unbind() fails at the check above.
    this.target = null;

    target.languageName = null;
    target.languageStatus = null;
  }
}
