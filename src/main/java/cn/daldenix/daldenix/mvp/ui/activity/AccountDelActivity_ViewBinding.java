/*
 * Finds the four views AccountDelActivity declares with @BindView, writes them straight into its
 * package-visible fields, and sends clicks on the delete button to onDeleteClicked. unbind undoes
 * both and may run only once. The constructor needs a view tree that holds every id, because
 * findRequiredViewAsType fails on a missing or wrongly typed view.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

import android.widget.TextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Binds the views of AccountDelActivity and sends its clicks to its handlers.
 */
public class AccountDelActivity_ViewBinding implements Unbinder {
  private AccountDelActivity target;

  private View view_btn_del_account;

  @UiThread
  public AccountDelActivity_ViewBinding(final AccountDelActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.tv_del_account_note, "field 'tvNote'", AppCompatTextView.class);
    target.edtPsw = Utils.findRequiredViewAsType(source, R.id.edt_del_account_psw, "field 'edtPsw'", AppCompatEditText.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_del_account, "field 'btnDelete'", AppCompatTextView.class);
    // The button is looked up a second time as a plain View and kept in view_btn_del_account, so
    // unbind can detach its listener after target.btnDelete is nulled.
    view = Utils.findRequiredView(source, R.id.btn_del_account, "method 'onDeleteClicked'");
    view_btn_del_account = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one is handled, so
    // a double tap sends one delete request, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountDelActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.tvNote = null;
    target.edtPsw = null;
    target.btnDelete = null;

    view_btn_del_account.setOnClickListener(null);
    view_btn_del_account = null;
  }
}
