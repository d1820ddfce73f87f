/*
 * Binds the launcher screen's four views by id to the activity's fields and routes clicks on each
 * to its onViewClicked through debouncing listeners. Each view is also kept in its own field so
 * unbind can detach its listener after nulling the activity's fields; a second unbind throws.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class LauncherScrollActivity_ViewBinding implements Unbinder {
  private LauncherScrollActivity target;

  private View registerView;

  private View loginView;

  private View experienceView;

  private View languageView;

  @UiThread
  public LauncherScrollActivity_ViewBinding(LauncherScrollActivity target, View source) {
    this.target = target;

    // The same local is reused for each lookup, so each view must be stored in its own field
    // before the next lookup replaces it.
    View view;
    // A missing id or a view of another type throws with the quoted description naming the field
    // and its click method.
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'mBtnRegister' and method 'onViewClicked'");
    target.mBtnRegister = Utils.castView(view, R.id.btn_register, "field 'mBtnRegister'", AppCompatButton.class);
    registerView = view;
    // Butter Knife's debouncing listener drops further clicks until the main thread re-enables it
    // after the current one, and that guard is shared by all such listeners, including these four.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_in, "field 'mBtnLoginIn' and method 'onViewClicked'");
    target.mBtnLoginIn = Utils.castView(view, R.id.btn_login_in, "field 'mBtnLoginIn'", AppCompatButton.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_take_experience, "field 'mBtnTakeExperience' and method 'onViewClicked'");
    target.mBtnTakeExperience = Utils.castView(view, R.id.btn_take_experience, "field 'mBtnTakeExperience'", AppCompatTextView.class);
    experienceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_language, "field 'tvLanguage' and method 'onViewClicked'");
    target.tvLanguage = Utils.castView(view, R.id.tv_language, "field 'tvLanguage'", TextView.class);
    languageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    LauncherScrollActivity target = this.target;
    // Clearing the target before the fields makes a repeated unbind throw instead of running on
    // half-cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnRegister = null;
    target.mBtnLoginIn = null;
    target.mBtnTakeExperience = null;
    target.tvLanguage = null;

    registerView.setOnClickListener(null);
    registerView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    experienceView.setOnClickListener(null);
    experienceView = null;
    languageView.setOnClickListener(null);
    languageView = null;
  }
}
