/*
 * Attaches DrinkCustomerAdapter's time text, reminder switch and delete button fields to a row's
 * views by id, and detaches them on unbind. Each lookup throws when its id is absent or the view
 * has a different type. unbind sets the fields to null and fails on a second call.
 */
package cn.daldenix.daldenix.mvp.ui.adapter.advice;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

import com.kyleduo.switchbutton.SwitchButton;

public class DrinkCustomerAdapter_ViewBinding implements Unbinder {
  private DrinkCustomerAdapter target;

  @UiThread
  public DrinkCustomerAdapter_ViewBinding(DrinkCustomerAdapter target, View source) {
    this.target = target;

    // The selection icon and the swipe layout are not bound here; the adapter looks them up inside
    // convert.
    target.tvCustomerTime = Utils.findRequiredViewAsType(source, R.id.tv_customer_time, "field 'tvCustomerTime'", TextView.class);
    target.sbCustomer = Utils.findRequiredViewAsType(source, R.id.sb_customer, "field 'sbCustomer'", SwitchButton.class);
    target.btCustomerDelete = Utils.findRequiredViewAsType(source, R.id.bt_customer_delete, "field 'btCustomerDelete'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    DrinkCustomerAdapter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCustomerTime = null;
    target.sbCustomer = null;
    target.btCustomerDelete = null;
  }
}
