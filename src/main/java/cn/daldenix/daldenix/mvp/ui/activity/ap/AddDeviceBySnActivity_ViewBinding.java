/*
 * Connects AddDeviceBySnActivity's annotated fields to views found in the given source view and
 * routes clicks on the confirm button and back icon to onViewClicked. The constructor fills all
 * ten fields and attaches two debounced listeners. unbind reverses this by nulling the fields and
 * detaching both listeners, and it may run only once because the cleared target makes a second
 * call throw.
 */
package cn.daldenix.daldenix.mvp.ui.activity.ap;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class AddDeviceBySnActivity_ViewBinding implements Unbinder {
    private AddDeviceBySnActivity target;

    /**
     * Only the two clickable views are kept, so that unbind can remove their listeners; the other
     * views need no reference after binding.
     */
    private View view2131296359;
    private View view2131296392;

    @UiThread
    public AddDeviceBySnActivity_ViewBinding(final AddDeviceBySnActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the source view or the view has
        // another type, and the quoted field description goes into the message.
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.snInputIv = Utils.findRequiredViewAsType(source, R.id.sn_input_iv, "field 'snInputIv'", AppCompatImageView.class);
        target.snLogo= Utils.findRequiredViewAsType(source, R.id.sn_logo, "field 'snLogo'", AppCompatImageView.class);
        target.snInputEt = Utils.findRequiredViewAsType(source, R.id.sn_input_et, "field 'snInputEt'", AppCompatEditText.class);

        // One lookup serves both the field and the click method, so the description names both;
        // castView then checks the type.
        view = Utils.findRequiredView(source, R.id.ap_status_result_btn, "field 'apStatusResultBtn' and method 'onViewClicked'");
        target.apStatusResultBtn = Utils.castView(view, R.id.ap_status_result_btn, "field 'apStatusResultBtn'", AppCompatButton.class);
        view2131296359 = view;
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on the next
        // main-thread message, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
        view2131296392 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.toolRightTv = Utils.findRequiredViewAsType(source, R.id.tool_right_tv, "field 'toolRightTv'", TextView.class);
        target.toolBarImg = Utils.findRequiredViewAsType(source, R.id.tool_bar_img, "field 'toolBarImg'", ImageView.class);
        target.tipsTitle = Utils.findRequiredViewAsType(source, R.id.tips_title, "field 'tipsTitle'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        AddDeviceBySnActivity target = this.target;
        // target doubles as the bound flag: null means unbind already ran, and the exception stops
        // a second run from touching the cleared view fields.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolbarTitle = null;
        target.snInputIv = null;
        target.snLogo = null;
        target.snInputEt = null;
        target.apStatusResultBtn = null;

        target.toolbar = null;
        target.back = null;
        target.toolRightTv = null;
        target.toolBarImg = null;
        target.tipsTitle = null;

        // Removing the listeners drops the references to the activity held by the anonymous
        // listener classes.
        view2131296359.setOnClickListener(null);
        view2131296359 = null;
        view2131296392.setOnClickListener(null);
        view2131296392 = null;
    }
}
