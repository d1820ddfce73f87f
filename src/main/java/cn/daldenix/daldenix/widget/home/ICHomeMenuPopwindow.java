/*
 * Builds a popup menu with five text items. The manual-record and device items start activities,
 * FAQ opens through FaqHelper, and the share and menu_keep_baby_model items are handed to an
 * optional ItemSelectListener. Every tap closes the popup afterwards.
 */
package cn.daldenix.daldenix.widget.home;

import listener.ItemSelectListener;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.app.utils.FaqHelper;
import cn.daldenix.daldenix.mvp.ui.activity.ManualRecordActivity;
import cn.daldenix.daldenix.mvp.ui.activity.MyDeviceActivity;

import com.blankj.utilcode.util.ActivityUtils;

public class ICHomeMenuPopwindow extends PopupWindow {

    @BindView(R.id.menu_manual_recording)
    AppCompatTextView menu_manual_recording;

    @BindView(R.id.menu_faq)
    AppCompatTextView menu_faq;

    @BindView(R.id.menu_share)
    AppCompatTextView menu_share;

    @BindView(R.id.menu_keep_baby_model)
    AppCompatTextView menu_keep_baby_model;

    @BindView(R.id.menu_my_device)
    AppCompatTextView menu_my_device;

    private ItemSelectListener listener;

    public ICHomeMenuPopwindow(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with a null parent, so the popup's own WRAP_CONTENT width and height set below
        // decide its size.
        View mView = LayoutInflater.from(context).inflate(R.layout.ic_ui_home_menu_popup, null);
        ButterKnife.bind(this, mView);
        menu_manual_recording = mView.findViewById(R.id.menu_manual_recording);
        menu_faq = mView.findViewById(R.id.menu_faq);
        menu_share = mView.findViewById(R.id.menu_share);
        menu_keep_baby_model = mView.findViewById(R.id.menu_keep_baby_model);
        menu_my_device = mView.findViewById(R.id.menu_my_device);

        setMenuTexts();

        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A fully transparent background together with setOutsideTouchable(true) lets a tap
        // outside the popup dismiss it, and being focusable lets the back key close it.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
    }

    private void setMenuTexts() {
        menu_manual_recording.setText(ViewHelper.getAppString(R.string.manual_recording));
        menu_faq.setText(ViewHelper.getAppString(R.string.drawer_faq));
        menu_share.setText(ViewHelper.getAppString(R.string.share_with_ios));
        menu_keep_baby_model.setText(ViewHelper.getAppString(R.string.baby_model));
        menu_my_device.setText(ViewHelper.getAppString(R.string.device_my));
    }

    /**
     * Only the share and baby-model items use this listener; with none set, those taps only
     * dismiss the popup.
     */
    public void setOnMenuClickListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    @OnClick({R.id.menu_manual_recording, R.id.menu_faq, R.id.menu_share, R.id.menu_my_device, R.id.menu_keep_baby_model})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.menu_manual_recording) {
            ActivityUtils.startActivity(ManualRecordActivity.class);
        } else if (view.getId() == R.id.menu_faq) {
            FaqHelper.openFaq(view.getContext());
        }  else if (view.getId() == R.id.menu_my_device) {
            ActivityUtils.startActivity(MyDeviceActivity.class);
        } else if (view.getId() == R.id.menu_keep_baby_model) {
            // Both delegated items report position -1, so a listener must tell them apart by the
            // view, for example by its id.
            if (listener != null) listener.onItemSelected(view, -1);
        } else if (view.getId() == R.id.menu_share) {
            if (listener != null) listener.onItemSelected(view, -1);
        }
        // Runs after every branch, including for an id that none of the branches matched.
        dismiss();
    }
}
