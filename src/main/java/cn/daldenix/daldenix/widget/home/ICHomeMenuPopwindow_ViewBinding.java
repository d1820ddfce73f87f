/*
 * Binds ICHomeMenuPopwindow's five menu items from a root view and routes a click on each item to
 * onViewClicked. unbind drops both the field references and the click listeners.
 */
package cn.daldenix.daldenix.widget.home;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class ICHomeMenuPopwindow_ViewBinding implements Unbinder {
    private ICHomeMenuPopwindow target;

    /**
     * These are kept apart from the target's fields so that unbind can still remove the click
     * listeners after those fields are set to null.
     */
    private View viewManualRecording;
    private View viewFaq;
    private View viewShare;
    private View viewKeepBabyModel;
    private View viewMyDevice;

    @UiThread
    public ICHomeMenuPopwindow_ViewBinding(final ICHomeMenuPopwindow target, View source) {
        this.target = target;

        View view;
        // Each item is looked up with a description naming both the field and the click method,
        // then cast to AppCompatTextView; a missing id or a wrong type throws with that
        // description.
        view = Utils.findRequiredView(source, R.id.menu_manual_recording, "field 'menu_manual_recording' and method 'onViewClicked'");
        target.menu_manual_recording = Utils.castView(view, R.id.menu_manual_recording, "field 'menu_manual_recording'", AppCompatTextView.class);
        viewManualRecording = view;
        // DebouncingOnClickListener ignores clicks that arrive before the re-enable it posts to
        // the main thread has run, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The remaining four items follow the same pattern; each passes the clicked view on, so
        // that onViewClicked can branch on its id.
        view = Utils.findRequiredView(source, R.id.menu_faq, "field 'menu_faq' and method 'onViewClicked'");
        target.menu_faq = Utils.castView(view, R.id.menu_faq, "field 'menu_faq'", AppCompatTextView.class);
        viewFaq = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_share, "field 'menu_share' and method 'onViewClicked'");
        target.menu_share = Utils.castView(view, R.id.menu_share, "field 'menu_share'", AppCompatTextView.class);
        viewShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_keep_baby_model, "field 'menu_keep_baby_model' and method 'onViewClicked'");
        target.menu_keep_baby_model = Utils.castView(view, R.id.menu_keep_baby_model, "field 'menu_keep_baby_model'", AppCompatTextView.class);
        viewKeepBabyModel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_my_device, "field 'menu_my_device' and method 'onViewClicked'");
        target.menu_my_device = Utils.castView(view, R.id.menu_my_device, "field 'menu_my_device'", AppCompatTextView.class);
        viewMyDevice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        ICHomeMenuPopwindow target = this.target;
        // A second unbind throws, because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.menu_manual_recording = null;
        target.menu_faq = null;
        target.menu_share = null;
        target.menu_keep_baby_model = null;
        target.menu_my_device = null;
        // Removing the listeners stops taps from calling into the popup after unbind, and nulling
        // the fields means this binding no longer holds the views.
        viewManualRecording.setOnClickListener(null);
        viewManualRecording = null;
        viewFaq.setOnClickListener(null);
        viewFaq = null;
        viewShare.setOnClickListener(null);
        viewShare = null;
        viewKeepBabyModel.setOnClickListener(null);
        viewKeepBabyModel = null;
        viewMyDevice.setOnClickListener(null);
        viewMyDevice = null;
    }}
