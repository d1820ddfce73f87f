/*
 * Butter Knife binding for AddHeightByCmActivity. Its constructor looks up the wheel, the title
 * and the save button in the source view, stores them in the activity's fields, and routes clicks
 * on the save, minus and plus buttons to onViewClicked. unbind reverses all of this, so it runs
 * after the constructor and only once.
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
 * Holds the target activity and the three clickable views so unbind can detach their listeners.
 */
public class AddHeightByCmActivity_ViewBinding implements Unbinder {
    private AddHeightByCmActivity target;

    private View saveView;
    private View minusView;
    private View plusView;

    @UiThread
    public AddHeightByCmActivity_ViewBinding(final AddHeightByCmActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent from the layout or the view has
        // another type, so a layout change fails here at binding time.
        target.wheelView = Utils.findRequiredViewAsType(source, R.id.wheelView, "field 'wheelView'", WheelView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        // The save button is both a field and a click source, so it is found once and then cast,
        // and one view serves both roles.
        view = Utils.findRequiredView(source, R.id.btn_save_height, "field 'btnSaveHeightCm' and method 'onViewClicked'");
        target.btnSaveHeightCm = Utils.castView(view, R.id.btn_save_height, "field 'btnSaveHeightCm'", AppCompatButton.class);
        saveView = view;
        // DebouncingOnClickListener ignores a tap that lands before clicks are re-enabled on the
        // main thread, which filters rapid repeated taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Minus and plus have no field in the activity. Only their views are kept, so their
        // listeners can be cleared later.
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
        AddHeightByCmActivity target = this.target;
        // A second call throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields and the listeners drops the references between the views and the
        // activity.
        target.wheelView = null;
        target.toolbarTitle = null;
        target.btnSaveHeightCm = null;

        saveView.setOnClickListener(null);
        saveView = null;
        minusView.setOnClickListener(null);
        minusView = null;
        plusView.setOnClickListener(null);
        plusView = null;
    }
}
