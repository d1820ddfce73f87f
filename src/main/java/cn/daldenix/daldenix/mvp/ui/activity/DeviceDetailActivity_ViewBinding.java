/*
 * Binds the views of a device detail layout to fields of DeviceDetailActivity and routes clicks on
 * seven views to its single onViewClicked handler. The constructor looks up each view by resource
 * id in the given root and checks its type before storing it on the activity. For each clickable
 * view it also keeps the view here and attaches a debounced listener. unbind clears every activity
 * field and detaches each listener, and a second call throws.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DeviceDetailActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled in; unbind sets it to null, which also marks the binding as
     * already cleared.
     */
    private DeviceDetailActivity target;

    /**
     * These views are kept only because they received a click listener, so unbind can detach it;
     * the firmware view has no activity field, so this class holds the only reference to it.
     */
    private View backView;

    private View toolBarImgView;

    private View apSettingView;

    private View goMeasureView;

    private View deviceEditView;

    private View deviceBfaEditView;

    private View firmwareView;

    @UiThread
    public DeviceDetailActivity_ViewBinding(DeviceDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from source and puts the description string
        // in its message, so a layout lacking any of these views fails here rather than later
        // through a null field.
        view = Utils.findRequiredView(source, 2131296392, "field 'back' and method 'onViewClicked'");
        // castView checks that the found view is an ImageView before storing it; the same object
        // is kept in backView so its listener can be removed.
        target.back = Utils.castView(view, 2131296392, "field 'back'", ImageView.class);
        backView = view;
        // The listener captures the constructor parameter target rather than the field, so it
        // keeps the activity reachable until unbind removes it; the debounce drops rapid repeat
        // clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views with no click handler are found and type-checked in one call and are not kept
        // here.
        target.toolbarTitle = Utils.findRequiredViewAsType(source, 2131298345, "field 'toolbarTitle'", TextView.class);
        target.toolRightTv = Utils.findRequiredViewAsType(source, 2131298343, "field 'toolRightTv'", TextView.class);
        view = Utils.findRequiredView(source, 2131298342, "field 'toolBarImg' and method 'onViewClicked'");
        target.toolBarImg = Utils.castView(view, 2131298342, "field 'toolBarImg'", ImageView.class);
        toolBarImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.toolbar = Utils.findRequiredViewAsType(source, 2131298344, "field 'toolbar'", Toolbar.class);
        target.deviceImg = Utils.findRequiredViewAsType(source, 2131296698, "field 'deviceImg'", AppCompatImageView.class);
        view = Utils.findRequiredView(source, 2131296360, "field 'apSetting' and method 'onViewClicked'");
        target.apSetting = Utils.castView(view, 2131296360, "field 'apSetting'", AppCompatButton.class);
        apSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.deviceName = Utils.findRequiredViewAsType(source, 2131296702, "field 'deviceName'", AppCompatTextView.class);
        // line1 is stored as a plain View with no type check.
        target.line1 = Utils.findRequiredView(source, 2131297352, "field 'line1'");
        target.numOrMac = Utils.findRequiredViewAsType(source, 2131297741, "field 'numOrMac'", AppCompatTextView.class);
        target.deviceMac = Utils.findRequiredViewAsType(source, 2131296699, "field 'deviceMac'", AppCompatTextView.class);
        target.firmware_red_point = Utils.findRequiredViewAsType(source, 2131296815, "field 'firmware_red_point'", AppCompatImageView.class);
        target.firmware_ver_value = Utils.findRequiredViewAsType(source, 2131296825, "field 'firmware_ver_value'", AppCompatTextView.class);
        target.deviceGuide = Utils.findRequiredViewAsType(source, 2131296697, "field 'deviceGuide'", AppCompatTextView.class);
        target.name = Utils.findRequiredViewAsType(source, 2131297712, "field 'name'", AppCompatTextView.class);
        target.deviceModel = Utils.findRequiredViewAsType(source, 2131296701, "field 'deviceModel'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, 2131296865, "field 'goMeasure' and method 'onViewClicked'");
        target.goMeasure = Utils.castView(view, 2131296865, "field 'goMeasure'", AppCompatButton.class);
        goMeasureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, 2131296696, "field 'deviceEdit' and method 'onViewClicked'");
        target.deviceEdit = Utils.castView(view, 2131296696, "field 'deviceEdit'", AppCompatImageView.class);
        deviceEditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.deviceDetailBfaName = Utils.findRequiredViewAsType(source, 2131296692, "field 'deviceDetailBfaName'", AppCompatTextView.class);
        target.deviceDetailBfaNameValue = Utils.findRequiredViewAsType(source, 2131296693, "field 'deviceDetailBfaNameValue'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, 2131296690, "field 'deviceBfaEdit' and method 'onViewClicked'");
        target.deviceBfaEdit = Utils.castView(view, 2131296690, "field 'deviceBfaEdit'", AppCompatImageView.class);
        deviceBfaEditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.deviceDetailBfaRoot = Utils.findRequiredViewAsType(source, 2131296694, "field 'deviceDetailBfaRoot'", ConstraintLayout.class);
        target.firmware_ver_tv = Utils.findRequiredViewAsType(source, 2131296824, "field 'firmware_ver_tv'", AppCompatTextView.class);
        // Bound only for its click: the activity has no field for this view, so firmwareView is
        // the sole reference used to detach the listener.
        view = Utils.findRequiredView(source, 2131296812, "method 'onViewClicked'");
        firmwareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Copying to a local lets the field be cleared first, so a second unbind sees null and
        // throws.
        DeviceDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field assigned in the constructor releases the activity's references to
        // the view tree.
        target.back = null;
        target.toolbarTitle = null;
        target.toolRightTv = null;
        target.toolBarImg = null;
        target.toolbar = null;
        target.deviceImg = null;
        target.apSetting = null;
        target.deviceName = null;
        target.line1 = null;
        target.numOrMac = null;
        target.deviceMac = null;
        target.firmware_red_point = null;
        target.firmware_ver_value = null;
        target.deviceGuide = null;
        target.name = null;
        target.deviceModel = null;
        target.goMeasure = null;
        target.deviceEdit = null;
        target.deviceDetailBfaName = null;
        target.deviceDetailBfaNameValue = null;
        target.deviceBfaEdit = null;
        target.deviceDetailBfaRoot = null;
        target.firmware_ver_tv = null;

        // Each listener holds the activity, so without this a view that outlives the activity
        // would keep it alive and could still deliver clicks to it.
        backView.setOnClickListener(null);
        backView = null;
        toolBarImgView.setOnClickListener(null);
        toolBarImgView = null;
        apSettingView.setOnClickListener(null);
        apSettingView = null;
        goMeasureView.setOnClickListener(null);
        goMeasureView = null;
        deviceEditView.setOnClickListener(null);
        deviceEditView = null;
        deviceBfaEditView.setOnClickListener(null);
        deviceBfaEditView = null;
        firmwareView.setOnClickListener(null);
        firmwareView = null;
    }
}
