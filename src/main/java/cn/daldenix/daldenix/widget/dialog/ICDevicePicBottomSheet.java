/*
 * Bottom sheet that lets the user choose between a default device picture and a custom background
 * image. The constructor resolves the starting image path from the DeviceInfo, then initView
 * builds the sheet, tints it with the saved theme colour and adds two tabs. The tab listener and
 * showImage keep imagePath, the image container, the content background and the confirm button's
 * alpha in step. Clicks on the content area (custom tab only) and on confirm are passed to an
 * ItemSelectListener with position -1.
 */
package cn.daldenix.daldenix.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.ImageLoader2;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;

import com.blankj.utilcode.util.SizeUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;

import device.DeviceTypeChecker;
import listener.ItemSelectListener;

/**
 * 类描述:设备图片选择弹窗
 */
public class ICDevicePicBottomSheet extends BottomSheetDialog {
    private ItemSelectListener listener;
    private TabLayout tabLayout;
    private TextView titleView;
    private TextView cancelButton;
    private TextView subtitleView;
    private LinearLayoutCompat bottomPanel;
    private TextView confirmButton;
    private int selectedTab;
    private int cornerRadius;
    private RelativeLayout contentLayout;
    private int selectedColor;
    private Drawable selectedBackground;
    private Drawable imageBackground;
    private AppCompatImageView deviceImage;
    private FrameLayout imageContainer;
    private AppCompatImageView arrowIcon;
    private DeviceInfo deviceInfo;
    private String imagePath;

    public ICDevicePicBottomSheet(Context context, DeviceInfo deviceInfo) {
        super(context);
        this.deviceInfo = deviceInfo;
        // The path is resolved before initView, so the tab listener already sees it when the
        // custom tab is first chosen.
        this.imagePath = DeviceTypeChecker.getDevicePicUrl(deviceInfo);
        this.initView(context);
    }

    /**
     * Clears the sheet's background so the panel's own rounded drawable shows. When the flag is
     * true, the sheet is also made non-hideable, so it cannot be dragged away. Nothing happens if
     * the sheet view is not found.
     */
    private void makeSheetTransparent(BottomSheetDialog dialog, boolean hideable) {
        if (dialog != null) {
            View bottomSheet = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                bottomSheet.setBackgroundColor(0);
                if (hideable) {
                    BottomSheetBehavior.from(bottomSheet).setHideable(false);
                }

            }
        }
    }

    public void initView(Context context) {
        this.selectedColor = SpHelper.getThemeColor();
        // This is 8sp in pixels. It is reused as the radius of the selected fill, the image
        // outline, the image container corners and every loaded image.
        this.cornerRadius = SizeUtils.sp2px(8);


        selectedBackground = ThemeColorUtils.createCornerDrawable(selectedColor, cornerRadius);
        // The outline behind a loaded image: a 1.5dp stroke in the parsed colour around a
        // transparent fill.
        imageBackground = ThemeColorUtils.createStrokedRoundRectDrawable(Color.parseColor("#33000000"), Color.TRANSPARENT, cornerRadius, SizeUtils.dp2px(1.5f));
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_update_bottomsheet, null);

        titleView = dialogView.findViewById(R.id.title_title);
        cancelButton = dialogView.findViewById(R.id.number_picker_cancel);
        subtitleView = dialogView.findViewById(R.id.title_one);
        tabLayout = dialogView.findViewById(R.id.tab_layout);
        confirmButton = dialogView.findViewById(R.id.user_profile_done);
        bottomPanel = dialogView.findViewById(R.id.visual_activity_indicator_container);
        this.arrowIcon = dialogView.findViewById(R.id.hero);
        this.imageContainer = dialogView.findViewById(R.id.supported_activity_image_container);
        deviceImage = dialogView.findViewById(R.id.ic);
        contentLayout = dialogView.findViewById(R.id.sleep);
        contentLayout.setOnClickListener(this::onPrimaryClick);
        confirmButton.setOnClickListener(this::onConfirmClick);
        cancelButton.setOnClickListener(this::onCancelClick);
        //设置一下文本
        cancelButton.setText(ViewHelper.getAppString(R.string.cancel));
        confirmButton.setText(ViewHelper.getAppString(R.string.confirm));
        setContentView(dialogView);
        // Window attributes are changed after setContentView. Full width, content height and a
        // transparent window background leave only the sheet's own drawables visible.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
        getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT));
        //初始化Tab
        setupTabs();
        // 使底部弹出框背景透明
        makeSheetTransparent(this, true);
        confirmButton.setBackground(ThemeColorUtils.createRoundRectDrawable(selectedColor, SizeUtils.dp2px(24)));
        bottomPanel.setBackground(ThemeColorUtils.createTopLeftRightDrawable(Color.WHITE, SizeUtils.dp2px(12)));
        // The eight values form four corner pairs. Only the second and fourth pairs carry
        // cornerRadius, so just two opposite corners of the container are rounded.
        imageContainer.setBackground(ThemeColorUtils.createCustomCornerDrawable(selectedColor, new float[]{0, 0, cornerRadius, cornerRadius, 0, 0, cornerRadius, cornerRadius}));


    }

    /**
     * Tab 0 is the default picture and tab 1 the custom background; selectedTab holds the index
     * for the click handlers.
     */
    private void setupTabs() {
        tabLayout.setSelectedTabIndicatorColor(selectedColor);
        tabLayout.setTabTextColors(Color.parseColor("#3d3d3d"), selectedColor);
        // Tab 0 is added already selected, before the listener is attached, so that selection
        // fires no callback. selectedTab stays at its default 0, and the views keep their layout
        // state until the user changes tabs.
        tabLayout.addTab(tabLayout.newTab().setText(ViewHelper.getAppString(R.string.device_alert_manage_title)), true);
        tabLayout.addTab(tabLayout.newTab().setText(ViewHelper.getAppString(R.string.customize_background)));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                selectedTab = tab.getPosition();
                // On the default tab, the image container is hidden and the built-in icon is
                // shown, with confirm at full alpha.
                if (selectedTab == 0) {
                    imageContainer.setVisibility(View.INVISIBLE);
                    confirmButton.setAlpha(1.0f);
                    deviceImage.setImageResource(R.drawable.svg_ic_default);
                } else {
                    // On the custom tab with no image yet, the add icon is shown and confirm drops
                    // to half alpha. That only changes how the button looks; its clicks still
                    // reach onConfirmClick.
                    if (TextUtils.isEmpty(getImagePath())) {
                        contentLayout.setBackground(null);
                        imageContainer.setVisibility(View.INVISIBLE);
                        confirmButton.setAlpha(0.5f);
                        deviceImage.setImageResource(R.drawable.svg_ic_add_select);
                    } else {
                        confirmButton.setAlpha(1.0f);
                        imageContainer.setVisibility(View.VISIBLE);
                        contentLayout.setBackground(imageBackground);
                        ImageLoader2.loadRoundedUrlImage(getContext(), getImagePath(), cornerRadius, deviceImage);
                    }


                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


    }


    public ICDevicePicBottomSheet setTitleText(String title) {
        titleView.setText(title);
        return this;
    }

    /**
     * Taps on the content area are forwarded only on the custom tab, where they stand for picking
     * an image; the position passed is always -1.
     */
    private void onPrimaryClick(View view) {
        if (listener != null) {
            if (selectedTab == 1) {
                listener.onItemSelected(view, -1);
            }
        }
    }

    /**
     * With no listener set, confirm neither dismisses nor reports anything. Otherwise the sheet
     * closes before the listener runs.
     */
    private void onConfirmClick(View view) {
        if (listener != null) {

            dismiss();

            listener.onItemSelected(view, -1);

        }
    }

    private void onCancelClick(View view) {
        dismiss();
    }


    public ICDevicePicBottomSheet setListener(ItemSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public String getImagePath() {
        return imagePath;
    }


    /**
     * Stores the path, so getImagePath and a later switch to the custom tab use it. The image is
     * then shown at once at 200dp square, whichever tab is selected.
     */
    public void showImage(String imagePath) {
        this.imagePath = imagePath;
        confirmButton.setAlpha(1.0f);
        imageContainer.setVisibility(View.VISIBLE);
        contentLayout.setBackground(imageBackground);
        int imageSize = SizeUtils.dp2px(200);
        ImageLoader2.loadRoundedImageSized(getContext(), this.imagePath, cornerRadius, imageSize, imageSize, deviceImage);

    }

    public int getSelectedTab() {
        return selectedTab;
    }
}
