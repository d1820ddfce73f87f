/*
 * Butter Knife binding for AddHeightByInchActivity. The constructor finds both wheels, the title
 * and the save button, assigns them to the activity's fields, and sends clicks on save and the
 * four step buttons to onViewClicked, which tells them apart by view id. unbind undoes every
 * assignment and listener and may be called only once.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

import com.contrarywind.view.WheelView;

/**
 * Keeps the target and the five clickable views so unbind can remove their listeners.
 */
public class AddHeightByInchActivity_ViewBinding implements Unbinder {
    private AddHeightByInchActivity target;

    private View saveView;
    private View minusLeftView;
    private View plusLeftView;
    private View minusView;
    private View plusView;

    @UiThread
    public AddHeightByInchActivity_ViewBinding(final AddHeightByInchActivity target, View source) {
        this.target = target;

        View view;
        // The field rightWheel is bound to the id wheelView, and leftWheel to wheel_left. Each
        // lookup throws if the id is missing or the view is not a WheelView.
        target.rightWheel = Utils.findRequiredViewAsType(source, R.id.wheelView, "field 'rightWheel'", WheelView.class);
        target.leftWheel = Utils.findRequiredViewAsType(source, R.id.wheel_left, "field 'leftWheel'", WheelView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        // The save button is both a field and a click source, so one lookup feeds both.
        view = Utils.findRequiredView(source, R.id.btn_save_height, "field 'btnSaveHeightInch' and method 'onViewClicked'");
        target.btnSaveHeightInch = Utils.castView(view, R.id.btn_save_height, "field 'btnSaveHeightInch'", AppCompatButton.class);
        saveView = view;
        // DebouncingOnClickListener ignores a tap that lands before clicks are re-enabled on the
        // main thread, which filters rapid repeated taps on save.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The four step buttons have no activity field. Only their views are kept, so their
        // listeners can be cleared.
        view = Utils.findRequiredView(source, R.id.btn_minus_left, "method 'onViewClicked'");
        minusLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_plus_left, "method 'onViewClicked'");
        plusLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_minus, "method 'onViewClicked'");
        minusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_plus, "method 'onViewClicked'");
        plusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        AddHeightByInchActivity target = this.target;
        // A second call throws, because target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields and listeners removes the references between the activity and its
        // views.
        target.rightWheel = null;
        target.leftWheel = null;
        target.toolbarTitle = null;
        target.btnSaveHeightInch = null;

        saveView.setOnClickListener(null);
        saveView = null;
        minusLeftView.setOnClickListener(null);
        minusLeftView = null;
        plusLeftView.setOnClickListener(null);
        plusLeftView = null;
        minusView.setOnClickListener(null);
        minusView = null;
        plusView.setOnClickListener(null);
        plusView = null;
    }
}
