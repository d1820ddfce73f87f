/*
 * Builds the app's modal dialogs and one bottom sheet for a single Activity: each inflates a
 * layout, fills in the text, colors the confirm label (the theme accent color unless the caller
 * passes one) and sets the window width to a fraction of the screen width. Several public methods
 * are presets that only pick string resources and hand off to general builders such as
 * showLinkDialog (through showTwoButtonDialog), showListDialog, showCheckboxConfirmDialog and
 * showSingleButtonDialog. Every builder dismisses the non-null dialog passed in as existingDialog
 * or existingSheet before creating its replacement, so a caller that holds on to the current
 * dialog can swap it without stacking windows. User choices come back through the nested listener
 * interfaces: confirm and cancel callbacks, the checkbox state kept as a Boolean view tag, and the
 * items chosen in the user sheet.
 */
package advice;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.mvp.model.entity.ManualItem;
import cn.daldenix.daldenix.mvp.ui.activity.device.remote_scale.RemoteScaleUserManagerAddAdapter;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

public class DialogHelper {
    /**
     * Owner of every dialog built here; all inflation uses it. Most public methods return at once
     * when it is null, and the pin and option builders then return the existingDialog they were
     * given without dismissing it.
     */
    private Activity activity;
    /**
     * Read once from SpHelper in the constructor. A theme color saved after this helper exists
     * does not reach its dialogs; create a new helper to pick up the change.
     */
    private int accentColor;

    public DialogHelper(Activity activity) {
        this.activity = activity;
        this.accentColor = SpHelper.getThemeColor();
    }

    /**
     * Flips the checkbox state stored as a Boolean tag on checkboxGroup, then swaps the icon and
     * its tint to match: check_yes in the accent color when now checked, check_no in
     * color_select_normal otherwise. The tag must already hold a Boolean, because unboxing a null
     * tag throws. showCheckboxListDialog attaches this as the row's click handler. childView is
     * not read.
     */
    private void toggleChecked(LinearLayoutCompat checkboxGroup, ImageView checkbox, View childView) {
        boolean isChecked = (boolean) checkboxGroup.getTag();
        checkboxGroup.setTag(!isChecked);
        checkbox.setImageResource(!isChecked ? R.mipmap.check_yes : R.mipmap.check_no);
        ThemeColorUtils.tintImageViews(!isChecked ? accentColor : ColorUtils.getColor(R.color.color_select_normal), checkbox);
    }

    /**
     * Keeps the sheet from being dragged down and hidden, by passing true to configureBottomSheet.
     */
    private void configureBottomSheetNotHideable(BottomSheetDialog dialog) {
        configureBottomSheet(dialog, true);
    }

    /**
     * Makes the Material sheet container transparent and, when isPeekHidden is true, turns off
     * hiding through BottomSheetBehavior. A null dialog, or a dialog without the
     * design_bottom_sheet container, is left unchanged.
     */
    private void configureBottomSheet(BottomSheetDialog dialog, boolean isPeekHidden) {
        if (dialog != null) {
            // The container is looked up through the dialog's AppCompat delegate by the Material
            // library's id. It wraps the content view, so it is found here, after setContentView
            // and show.
            View bottomSheetLayout = dialog.getDelegate().findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if (bottomSheetLayout != null) {
                // transparent so the content's own rounded background shows
                bottomSheetLayout.setBackgroundColor(0);
                if (isPeekHidden) {
                    BottomSheetBehavior.from(bottomSheetLayout).setHideable(false);
                }
            }
        }
    }

    /**
     * Same state flip as toggleChecked: reads the Boolean tag, stores its negation, then updates
     * the icon and tint. showCheckboxConfirmDialog attaches this one. It also needs a Boolean tag
     * set beforehand, and childView is not read.
     */
    private void toggleCheckedState(LinearLayoutCompat checkboxGroup, ImageView checkbox, View childView) {
        boolean isChecked = (boolean) checkboxGroup.getTag();
        checkboxGroup.setTag(!isChecked);
        checkbox.setImageResource(!isChecked ? R.mipmap.check_yes : R.mipmap.check_no);
        ThemeColorUtils.tintImageViews(!isChecked ? accentColor : ColorUtils.getColor(R.color.color_select_normal), checkbox);
    }

    /**
     * Preset for a two-button "are you sure" prompt with no title. It has auto_sure and
     * auto_cancel buttons, and the cancel listener also fires on back or outside tap.
     */
    public void showConfirmCancelDialog(MaterialDialog existingDialog, ConfirmListener confirmListener, CancelListener cancelListener) {
        if (activity == null) return;
        showTwoButtonDialog(existingDialog, false, "", ViewHelper.getResString(activity, R.string.are_you_sure), ViewHelper.getResString(activity, R.string.auto_sure), ViewHelper.getResString(activity, R.string.auto_cancel), confirmListener, cancelListener);
    }

    /**
     * Shows a full-width bottom sheet that lists expandableItems through
     * RemoteScaleUserManagerAddAdapter. The send button stays dimmed and disabled until at least
     * one item is checked. Pressing it passes DeviceShareManager's selected subset to
     * selectionListener and closes the sheet; cancel only closes it. The new sheet is returned so
     * the caller can pass it back as existingSheet next time.
     */
    public BottomSheetDialog showUserSelectSheet(BottomSheetDialog existingSheet, List expandableItems,
        SelectionListener selectionListener) {
        View sheetView = LayoutInflater.from(activity).inflate(R.layout.dialog_sheet, null);
        TextView titleText = sheetView.findViewById(R.id.tv_family_title);
        TextView cancelText = sheetView.findViewById(R.id.tv_scan_title_right);
        TextView applyText = sheetView.findViewById(R.id.tv_scan_title);
        RecyclerView recyclerView = sheetView.findViewById(R.id.rv_select);
        LinearLayoutCompat bottomContainer = sheetView.findViewById(R.id.llb_bottom);
        bottomContainer.setBackground(ThemeColorUtils.createTopCornersDrawable(-1, SizeUtils.dp2px(12)));

        titleText.setText(ViewHelper.getAppString(R.string.manage));
        cancelText.setText(ViewHelper.getAppString(R.string.auto_cancel));
        applyText.setText(ViewHelper.getAppString(R.string.auto_send));
        applyText.setTextColor(accentColor);
        // Starts disabled at half alpha because nothing is assumed selected. The select callback
        // recomputes this state after each toggle.
        applyText.setEnabled(false);
        applyText.setAlpha(0.5f);

        RemoteScaleUserManagerAddAdapter adapter = new RemoteScaleUserManagerAddAdapter(expandableItems);
        adapter.setOnSelectUserListener(new RemoteScaleUserManagerAddAdapter.OnSelectUserListener() {
            @Override
            public void onSelect(ManualItem manualItem) {
                // Checking a new item is refused with a toast when DeviceShareManager.canAddMore
                // reports false for the list. Unchecking an item always gets through, because the
                // test needs the item to be currently unchecked.
                if (!manualItem.isChecked() && !DeviceShareManager.getInstance().canAddMore(expandableItems)) {
                    ToastUtils.showShort(ViewHelper.getAppString(R.string.user_max_count));
                    return;
                }

                manualItem.setChecked(!manualItem.isChecked());
                // Redraws the whole list so the changed check mark shows.
                adapter.notifyDataSetChanged();
                // Example: the last checked item is unchecked, hasSelectedUser returns false, and
                // send goes back to disabled at alpha 0.5. Checking any item turns it back to
                // enabled at alpha 1.0.
                boolean hasSelection = DeviceShareManager.getInstance().hasSelectedUser(expandableItems);
                applyText.setEnabled(hasSelection);
                applyText.setAlpha(hasSelection ? 1.0f : 0.5f);
            }
        });

        recyclerView.setAdapter(adapter);
        // The previous sheet is closed before the new one is built, so only one sheet is on
        // screen.
        if (existingSheet != null) existingSheet.dismiss();
        final BottomSheetDialog dialog = new BottomSheetDialog(this.activity, R.style.Material_No_BackDrop_Sheet);
        dialog.setContentView(sheetView);
        dialog.show();
        // Runs after setContentView and show so that the Material container wrapping the content
        // can be found and made transparent and non-hideable.
        configureBottomSheetNotHideable(dialog);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // -1 is MATCH_PARENT, so the sheet window spans the full screen width.
        layoutParams.width = -1;
        dialog.getWindow().setAttributes(layoutParams);

        cancelText.setOnClickListener(view -> dialog.dismiss());
        applyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectionListener != null) {
                    // Selected items are collected from the list only at the moment send is
                    // pressed. A null selectionListener still closes the sheet.
                    List selectedItems = DeviceShareManager.getInstance().getSelectedItems(expandableItems);
                    selectionListener.onSelected(selectedItems);
                }
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Prefixes messageText with the notice string, with no separator; a null messageText appends
     * the text "null". Only confirm has a listener, so cancel just closes the dialog.
     */
    public void showMessageDialog(MaterialDialog existingDialog, String messageText, ConfirmListener confirmListener) {
        if (activity == null) return;
        showTwoButtonDialog(existingDialog, false, "", ViewHelper.getResString(activity, R.string.notice) + messageText, ViewHelper.getResString(activity, R.string.auto_send), ViewHelper.getResString(activity, R.string.auto_cancel), confirmListener, null);
    }

    /**
     * Lists the new_feature text under the publish_at title as bulleted rows, one per
     * blank-line-separated paragraph. The confirm button only closes the dialog.
     */
    public void showInfoDialog(MaterialDialog existingDialog) {
        if (activity == null) return;
        showListDialog(existingDialog, ViewHelper.getAppString(R.string.publish_at), ViewHelper.getAppString(R.string.new_feature), ViewHelper.getResString(activity, R.string.confirm), null);
    }

    /**
     * Preset with a visible checkbox, so the dialog cannot be cancelled by back or outside tap.
     * privacy_policy goes in as the message and not_to_send_not_to_use as the checkbox label, and
     * toggleListener receives the final box state when confirm is pressed.
     */
    public void showCheckboxDialog(MaterialDialog existingDialog, boolean isChecked, ToggleListener toggleListener) {
        if (activity == null) return;
        showCheckboxConfirmDialog(existingDialog, true, isChecked, ViewHelper.getAppString(R.string.tishi), ViewHelper.getAppString(R.string.privacy_policy), ViewHelper.getAppString(R.string.not_to_send_not_to_use), ViewHelper.getResString(activity, R.string.confirm), toggleListener);
    }

    /**
     * Always cancelable. Its boolean is passed on as showLinkDialog's isVertical, so true hides
     * the cancel button and divider and leaves confirm alone.
     */
    public void showTwoButtonDialog(MaterialDialog existingDialog, boolean showConfirmButton, String title, String message,
                                    String confirmText, String cancelText, ConfirmListener confirmListener, CancelListener cancelListener) {
        showLinkDialog(existingDialog, true, showConfirmButton, title, message, confirmText, cancelText, confirmListener, cancelListener);
    }

    /**
     * General confirm/cancel builder whose message may be a CharSequence with spans. Back, outside
     * tap and the cancel button each reach cancelListener once: dismiss() after a button press
     * does not raise the cancel event. confirmText must not be null, because it is compared
     * against the contact_us label.
     */
    public void showLinkDialog(MaterialDialog existingDialog, boolean cancelable, boolean isVertical, String title,
                               CharSequence message, String confirmText, String cancelText, ConfirmListener confirmListener, CancelListener cancelListener) {
        if (activity == null) return;
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_item_choice_confirm_cancel, null);
        TextView dialogTitle = dialogView.findViewById(R.id.tv_dialog_title);
        TextView dialogMessage = dialogView.findViewById(R.id.tv_message);
        TextView confirmTextView = dialogView.findViewById(R.id.tv_confirm);
        TextView cancelTextView = dialogView.findViewById(R.id.tv_cancel);
        View divider = dialogView.findViewById(R.id.v10);

        // 8 is View.GONE and 0 is View.VISIBLE, so an empty or null title removes the title row
        // from the layout instead of leaving blank space.
        dialogTitle.setVisibility(TextUtils.isEmpty(title) ? 8 : 0);
        dialogTitle.setText(title);
        dialogMessage.setText(message);
        confirmTextView.setText(confirmText);
        cancelTextView.setText(cancelText);
        confirmTextView.setTextColor(accentColor);
        // A single-button layout: GONE removes both the cancel button and the divider between the
        // two buttons.
        if (isVertical) {
            divider.setVisibility(8);
            cancelTextView.setVisibility(8);
        }
        // LinkMovementMethod makes clickable spans in the message respond to taps. A highlight
        // color of 0 is transparent, so a tapped link shows no highlight box.
        dialogMessage.setMovementMethod(LinkMovementMethod.getInstance());
        dialogMessage.setHighlightColor(0);
        // When the confirm label equals the contact_us string, ignoring case, the message is
        // start-aligned (8388611 is Gravity.START) and the dialog is widened further down.
        if (confirmText.equalsIgnoreCase(ViewHelper.getAppString(R.string.contact_us))) {
            dialogMessage.setGravity(8388611);
        }

        // The old dialog is closed before the new one is created, so two prompts from this helper
        // never stack.
        if (existingDialog != null) {
            existingDialog.dismiss();
        }
        final MaterialDialog dialog = new MaterialDialog(this.activity, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.setContentView(dialogView);
        dialog.setCancelable(cancelable);
        dialog.show();
        // Fires only for back or outside-tap cancellation, and only when cancelable is true.
        dialog.setOnCancelListener(dialogInterface -> {
            if (cancelListener != null) cancelListener.onCancel();
        });
        confirmTextView.setOnClickListener(view -> {
            if (confirmListener != null) confirmListener.onConfirm();
            if (dialog != null) dialog.dismiss();
        });
        // Calls the listener itself and then dismisses, and dismissing does not fire the
        // OnCancelListener, so the callback does not run twice.
        cancelTextView.setOnClickListener(view -> {
            if (cancelListener != null) cancelListener.onCancel();
            if (dialog != null) dialog.dismiss();
        });

        int screenWidth = ScreenUtils.getScreenWidth();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // Example on a 1080 px wide screen: 1080 × 0.72 = 777.6, truncated to 777 px. For the
        // contact_us case below, 1080 × 0.85 gives 918 px.
        layoutParams.width = (int) (screenWidth * 0.72d);
        if (confirmText.equalsIgnoreCase(ViewHelper.getAppString(R.string.contact_us))) {
            layoutParams.width = (int) (screenWidth * 0.85d);
        }
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Same layout and callback wiring as showLinkDialog, except that the caller chooses the
     * confirm text color. The message is plain text with no link handling, and there is no
     * contact_us special case, so the width is always 72% of the screen.
     */
    public void showColoredDialog(MaterialDialog existingDialog, boolean cancelable, boolean isVertical, String title, String message,
                                  String confirmText, String cancelText, int textColor, ConfirmListener confirmListener, CancelListener cancelListener) {
        if (activity == null) return;
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_item_choice_confirm_cancel, null);
        TextView dialogTitle = dialogView.findViewById(R.id.tv_dialog_title);
        TextView dialogMessage = dialogView.findViewById(R.id.tv_message);
        TextView confirmTextView = dialogView.findViewById(R.id.tv_confirm);
        TextView cancelTextView = dialogView.findViewById(R.id.tv_cancel);
        View divider = dialogView.findViewById(R.id.v10);

        dialogTitle.setVisibility(TextUtils.isEmpty(title) ? 8 : 0);
        dialogTitle.setText(title);
        dialogMessage.setText(message);
        confirmTextView.setText(confirmText);
        cancelTextView.setText(cancelText);
        confirmTextView.setTextColor(textColor);
        if (isVertical) {
            divider.setVisibility(8);
            cancelTextView.setVisibility(8);
        }
        if (existingDialog != null) {
            existingDialog.dismiss();
        }
        final MaterialDialog dialog = new MaterialDialog(this.activity, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.setContentView(dialogView);
        dialog.setCancelable(cancelable);
        dialog.show();
        dialog.setOnCancelListener(dialogInterface -> {
            if (cancelListener != null) cancelListener.onCancel();
        });
        confirmTextView.setOnClickListener(view -> {
            if (confirmListener != null) confirmListener.onConfirm();
            if (dialog != null) dialog.dismiss();
        });
        cancelTextView.setOnClickListener(view -> {
            if (cancelListener != null) cancelListener.onCancel();
            if (dialog != null) dialog.dismiss();
        });

        int screenWidth = ScreenUtils.getScreenWidth();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = (int) (screenWidth * 0.72d);
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Single-button dialog with an optional checkbox row. The checkbox state lives in
     * checkboxGroup's tag; the row's click flips it, and the same toggleListener gets the current
     * tag value on confirm or on cancel.
     */
    public void showCheckboxConfirmDialog(MaterialDialog existingDialog, boolean showCheckbox, boolean isChecked, String title, String message,
                                          String checkboxText, String confirmText, ToggleListener toggleListener) {
        if (activity == null) return;
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_item_choice_confirm, null);
        TextView dialogTitle = dialogView.findViewById(R.id.tv_dialog_title);
        TextView dialogMessage = dialogView.findViewById(R.id.tv_message);
        TextView confirmTextView = dialogView.findViewById(R.id.tv_confirm);
        TextView checkboxLabel = dialogView.findViewById(R.id.tv_check_box);
        ImageView checkboxImage = dialogView.findViewById(R.id.ctv_check_box);
        LinearLayoutCompat checkboxGroup = dialogView.findViewById(R.id.llb_check_box);

        checkboxGroup.setVisibility(showCheckbox ? 0 : 8);
        // The tag is the only store of the checkbox state. It must be a Boolean before any click,
        // confirm or cancel, because each of them unboxes it.
        checkboxGroup.setTag(isChecked);
        checkboxImage.setImageResource(isChecked ? R.mipmap.check_yes : R.mipmap.check_no);
        ThemeColorUtils.tintImageViews(isChecked ? accentColor : ColorUtils.getColor(R.color.color_select_normal), checkboxImage);

        dialogTitle.setVisibility(TextUtils.isEmpty(title) ? 8 : 0);
        dialogTitle.setText(title);
        checkboxLabel.setText(checkboxText);
        dialogMessage.setText(message);
        confirmTextView.setText(confirmText);
        confirmTextView.setTextColor(accentColor);

        if (existingDialog != null) {
            existingDialog.dismiss();
        }
        final MaterialDialog dialog = new MaterialDialog(this.activity, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.setContentView(dialogView);
        // With the checkbox shown, back and outside tap are blocked, so the user must press
        // confirm to report the state. Without it the dialog stays cancelable, and a cancel
        // reports the isChecked that was passed in, since a hidden row cannot be clicked.
        if (showCheckbox) {
            dialog.setCancelable(false);
        }
        dialog.show();
        confirmTextView.setOnClickListener(view -> {
            // Example: opened with isChecked false, the row tapped once so the tag becomes true,
            // then confirm pressed: onToggle(true) runs and the dialog closes.
            if (toggleListener != null) toggleListener.onToggle((boolean) checkboxGroup.getTag());
            if (dialog != null) dialog.dismiss();
        });
        // Reports the current state on back or outside-tap cancel as well. That can only happen
        // when showCheckbox is false.
        dialog.setOnCancelListener(dialogInterface -> {
            if (toggleListener != null) toggleListener.onToggle((boolean) checkboxGroup.getTag());
        });
        // Example: the tag is true, a tap makes it false and shows check_no tinted with
        // color_select_normal.
        checkboxGroup.setOnClickListener(view -> toggleCheckedState(checkboxGroup, checkboxImage, view));

        int screenWidth = ScreenUtils.getScreenWidth();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = (int) (screenWidth * 0.8d);
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Dialog with a title, a column of bulleted paragraphs and one confirm button. It cannot show
     * a cancel button, and no cancellable flag is set here.
     */
    public void showListDialog(MaterialDialog existingDialog, String title, String listItems, String confirmText, ConfirmListener confirmListener) {
        if (activity == null) return;
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_item_choice_list_confirm, null);
        TextView dialogTitle = dialogView.findViewById(R.id.tv_dialog_title);
        LinearLayoutCompat listContainer = dialogView.findViewById(R.id.llb_tv_container);
        // Clears any child views the inflated layout already has in the container, so it holds
        // only the rows added below.
        listContainer.removeAllViews();

        // each paragraph separated by a blank line becomes its own bulleted row
        if (!TextUtils.isEmpty(listItems)) {
            // Example: "A\n\nB\n\nC" gives three rows, while a single line break stays inside one
            // row. A null or empty listItems adds no rows at all.
            String[] itemArray = listItems.split("\n\n");
            // One rounded accent-colored dot drawable is built and set on every row.
            GradientDrawable bulletDrawable = ThemeColorUtils.createRoundRectDrawable(ColorUtils.getColor(R.color.colorAccent2), SizeUtils.dp2px(2));
            for (int i = 0; i < itemArray.length; i++) {
                // The first row gets no top padding and each later row gets 15 dp, so only the
                // gaps between paragraphs are spaced out.
                View itemView = LayoutInflater.from(activity).inflate(R.layout.layout_list_item, null);
                ((LinearLayoutCompat) itemView.findViewById(R.id.llb_item)).setPadding(0, i == 0 ? 0 : SizeUtils.dp2px(15), 0, 0);
                ((TextView) itemView.findViewById(R.id.tv_message)).setText(itemArray[i]);
                ((ImageView) itemView.findViewById(R.id.iv_dot)).setImageDrawable(bulletDrawable);
                listContainer.addView(itemView);
            }
        }

        TextView confirmTextView = dialogView.findViewById(R.id.tv_confirm);
        dialogTitle.setVisibility(TextUtils.isEmpty(title) ? 8 : 0);
        dialogTitle.setText(title);
        confirmTextView.setText(confirmText);
        confirmTextView.setTextColor(accentColor);

        if (existingDialog != null) {
            existingDialog.dismiss();
        }
        final MaterialDialog dialog = new MaterialDialog(this.activity, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.setContentView(dialogView);
        dialog.show();
        confirmTextView.setOnClickListener(view -> {
            if (confirmListener != null) confirmListener.onConfirm();
            if (dialog != null) dialog.dismiss();
        });

        int screenWidth = ScreenUtils.getScreenWidth();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // 86% of the screen width; on a 1080 px screen that is 928 px (928.8 truncated).
        layoutParams.width = (int) (screenWidth * 0.86d);
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Combines showListDialog's bulleted paragraphs with showCheckboxConfirmDialog's checkbox
     * handling. The state is kept in checkboxGroup's tag and reported to toggleListener on confirm
     * or cancel, and the dialog is not cancelable while the checkbox is shown.
     */
    public void showCheckboxListDialog(MaterialDialog existingDialog, boolean showCheckbox, boolean isChecked, String title,
                                       String listItems, String checkboxText, String confirmText, ToggleListener toggleListener) {
        if (activity == null) return;
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_item_choice_list_check_box_confirm, null);
        TextView dialogTitle = dialogView.findViewById(R.id.tv_dialog_title);
        TextView checkboxLabel = dialogView.findViewById(R.id.tv_check_box);
        ImageView checkboxImage = dialogView.findViewById(R.id.ctv_check_box);
        LinearLayoutCompat checkboxGroup = dialogView.findViewById(R.id.llb_check_box);

        checkboxGroup.setVisibility(showCheckbox ? 0 : 8);
        checkboxGroup.setTag(isChecked);
        checkboxImage.setImageResource(isChecked ? R.mipmap.check_yes : R.mipmap.check_no);
        ThemeColorUtils.tintImageViews(isChecked ? accentColor : ColorUtils.getColor(R.color.color_select_normal), checkboxImage);

        LinearLayoutCompat listContainer = dialogView.findViewById(R.id.llb_tv_container);
        listContainer.removeAllViews();
        if (!TextUtils.isEmpty(listItems)) {
            String[] itemArray = listItems.split("\n\n");
            GradientDrawable bulletDrawable = ThemeColorUtils.createRoundRectDrawable(ColorUtils.getColor(R.color.colorAccent2), SizeUtils.dp2px(2));
            for (int i = 0; i < itemArray.length; i++) {
                View itemView = LayoutInflater.from(activity).inflate(R.layout.layout_list_item, null);
                ((LinearLayoutCompat) itemView.findViewById(R.id.llb_item)).setPadding(0, i == 0 ? 0 : SizeUtils.dp2px(15), 0, 0);
                ((TextView) itemView.findViewById(R.id.tv_message)).setText(itemArray[i]);
                ((ImageView) itemView.findViewById(R.id.iv_dot)).setImageDrawable(bulletDrawable);
                listContainer.addView(itemView);
            }
        }

        TextView confirmTextView = dialogView.findViewById(R.id.tv_confirm);
        dialogTitle.setVisibility(TextUtils.isEmpty(title) ? 8 : 0);
        dialogTitle.setText(title);
        checkboxLabel.setText(checkboxText);
        confirmTextView.setText(confirmText);
        confirmTextView.setTextColor(accentColor);

        if (existingDialog != null) {
            existingDialog.dismiss();
        }
        final MaterialDialog dialog = new MaterialDialog(this.activity, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.setContentView(dialogView);
        if (showCheckbox) {
            dialog.setCancelable(false);
        }
        dialog.show();
        confirmTextView.setOnClickListener(view -> {
            if (toggleListener != null) toggleListener.onToggle((boolean) checkboxGroup.getTag());
            if (dialog != null) dialog.dismiss();
        });
        dialog.setOnCancelListener(dialogInterface -> {
            if (toggleListener != null) toggleListener.onToggle((boolean) checkboxGroup.getTag());
        });
        // Each tap flips the Boolean tag that confirm and cancel later read.
        checkboxGroup.setOnClickListener(view -> toggleChecked(checkboxGroup, checkboxImage, view));

        int screenWidth = ScreenUtils.getScreenWidth();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = (int) (screenWidth * 0.86d);
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * One-button message dialog at 72% of the screen width. Back and outside tap can close it
     * without calling confirmListener, because no cancel callback is attached.
     */
    public void showSingleButtonDialog(MaterialDialog existingDialog, String title, String message, String confirmText, ConfirmListener confirmListener) {
        if (activity == null) return;
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_item_one_confirm, null);
        TextView dialogTitle = dialogView.findViewById(R.id.tv_dialog_title);
        TextView dialogMessage = dialogView.findViewById(R.id.tv_message);
        TextView confirmTextView = dialogView.findViewById(R.id.tv_confirm);

        dialogTitle.setVisibility(TextUtils.isEmpty(title) ? 8 : 0);
        dialogTitle.setText(title);
        dialogMessage.setText(message);
        confirmTextView.setText(confirmText);
        confirmTextView.setTextColor(accentColor);

        if (existingDialog != null) {
            existingDialog.dismiss();
        }
        final MaterialDialog dialog = new MaterialDialog(this.activity, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.setContentView(dialogView);
        dialog.show();
        confirmTextView.setOnClickListener(view -> {
            if (confirmListener != null) confirmListener.onConfirm();
            if (dialog != null) dialog.dismiss();
        });

        int screenWidth = ScreenUtils.getScreenWidth();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = (int) (screenWidth * 0.72d);
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Two-button preset with the tip_checkout_btBind title and the tip_pre_checkout message. Back
     * or outside tap reaches cancelListener.
     */
    public void showAlertDialog(MaterialDialog existingDialog, ConfirmListener confirmListener, CancelListener cancelListener) {
        if (activity == null) return;
        showTwoButtonDialog(existingDialog, false, ViewHelper.getResString(activity, R.string.tip_checkout_btBind), ViewHelper.getResString(activity, R.string.tip_pre_checkout), ViewHelper.getResString(activity, R.string.auto_send), ViewHelper.getResString(activity, R.string.auto_cancel), confirmListener, cancelListener);
    }

    /**
     * isReversed true: the tip_do_not_go_to_settings message with a single auto_send button.
     * False: tip_need_go_to_settings with to_settings and not_now buttons side by side.
     */
    public void showConditionalDialog(MaterialDialog existingDialog, boolean isReversed, ConfirmListener confirmListener, CancelListener cancelListener) {
        if (activity == null) return;
        showTwoButtonDialog(existingDialog, isReversed, "", ViewHelper.getResString(activity, isReversed ? R.string.tip_do_not_go_to_settings : R.string.tip_need_go_to_settings), ViewHelper.getResString(activity, isReversed ? R.string.auto_send : R.string.to_settings), ViewHelper.getResString(activity, R.string.not_now), confirmListener, cancelListener);
    }

    /**
     * Two-button preset with the need_open_gps title and message. Cancel has no listener and only
     * closes the dialog.
     */
    public void showOkDialog(MaterialDialog existingDialog, ConfirmListener confirmListener) {
        if (activity == null) return;
        showTwoButtonDialog(existingDialog, false, ViewHelper.getResString(activity, R.string.need_open_gps_title), ViewHelper.getResString(activity, R.string.need_open_gps), ViewHelper.getResString(activity, R.string.auto_send), ViewHelper.getResString(activity, R.string.auto_cancel), confirmListener, null);
    }

    /**
     * Single-button notice whose button reads contact_us. showSingleButtonDialog has no contact_us
     * special case, so the dialog keeps the standard 72% width and centered layout.
     */
    public void showNoticeDialog(MaterialDialog existingDialog, ConfirmListener confirmListener) {
        showSingleButtonDialog(existingDialog, ViewHelper.getAppString(R.string.disturb), ViewHelper.getAppString(R.string.do_not_disturb_notice), ViewHelper.getAppString(R.string.contact_us), confirmListener);
    }

    /**
     * Builds a passcode prompt and returns it without calling show(), so it only appears once the
     * caller shows it. confirmListener is called only after the typed text passes validation, and
     * the text itself is not handed to it. isPasswordVisible is not read here.
     */
    public MaterialDialog showPinInputDialog(MaterialDialog existingDialog, boolean isPasswordVisible, boolean cancelable, boolean isVertical, String title,
                                             String confirmText, String cancelText, ConfirmListener confirmListener, CancelListener cancelListener) {
        if (activity == null) return existingDialog;
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_item_input_confirm_cancel, null);
        TextView dialogTitle = dialogView.findViewById(R.id.tv_dialog_title);
        TextView confirmTextView = dialogView.findViewById(R.id.tv_confirm);
        TextView cancelTextView = dialogView.findViewById(R.id.tv_cancel);
        View divider = dialogView.findViewById(R.id.v10);
        AppCompatEditText inputField = dialogView.findViewById(R.id.et_input);

        inputField.setHint(ViewHelper.getAppString(R.string.passcode_hint));
        dialogTitle.setVisibility(TextUtils.isEmpty(title) ? 8 : 0);
        dialogTitle.setText(title);
        confirmTextView.setText(confirmText);
        cancelTextView.setText(cancelText);
        confirmTextView.setTextColor(accentColor);
        if (isVertical) {
            divider.setVisibility(8);
            cancelTextView.setVisibility(8);
        }
        if (existingDialog != null) {
            existingDialog.dismiss();
        }
        MaterialDialog dialog = new MaterialDialog(this.activity, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.setContentView(dialogView);
        dialog.setCancelable(cancelable);
        // The listener is attached before the caller shows the dialog, so a cancel from back or
        // outside tap is reported whenever the dialog is later displayed and cancelable is true.
        dialog.setOnCancelListener(dialogInterface -> {
            if (cancelListener != null) cancelListener.onCancel();
        });
        // the passcode must be 6 to 16 characters long
        confirmTextView.setOnClickListener(view -> {
            // Examples: "   " fails the trimmed-empty check and shows passcode_empty. "12345" has
            // 5 characters and shows passcode_tips. " 12345" passes, because the length check
            // counts the untrimmed text. A failed check leaves the dialog open.
            String inputText = inputField.getText().toString();
            if (StringUtils.isTrimEmpty(inputText)) {
                ToastUtils.showShort(ViewHelper.getAppString(R.string.passcode_empty));
            } else if (inputText.length() < 6 || inputText.length() > 16) {
                ToastUtils.showShort(ViewHelper.getAppString(R.string.passcode_tips));
            } else {
                if (confirmListener != null) confirmListener.onConfirm();
                if (dialog != null) dialog.dismiss();
            }
        });
        cancelTextView.setOnClickListener(view -> {
            if (cancelListener != null) cancelListener.onCancel();
            if (dialog != null) dialog.dismiss();
        });

        int screenWidth = ScreenUtils.getScreenWidth();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = (int) (screenWidth * 0.72d);
        dialog.getWindow().setAttributes(layoutParams);
        // Handing the unshown dialog back lets the caller show it and later pass it in as
        // existingDialog.
        return dialog;
    }

    /**
     * Same wiring as the pin dialog, without the input field or validation. Confirm always calls
     * confirmListener and closes the dialog. As with the pin dialog, show() is never called here,
     * so the caller must show the returned dialog.
     */
    public MaterialDialog showOptionDialog(MaterialDialog existingDialog, boolean cancelable, boolean isVertical, String title, String confirmText, String cancelText,
                                           ConfirmListener confirmListener, CancelListener cancelListener) {
        if (activity == null) return existingDialog;
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_item_option_confirm_cancel, null);
        TextView dialogTitle = dialogView.findViewById(R.id.tv_dialog_title);
        TextView confirmTextView = dialogView.findViewById(R.id.tv_confirm);
        TextView cancelTextView = dialogView.findViewById(R.id.tv_cancel);
        View divider = dialogView.findViewById(R.id.v10);

        dialogTitle.setVisibility(TextUtils.isEmpty(title) ? 8 : 0);
        dialogTitle.setText(title);
        confirmTextView.setText(confirmText);
        cancelTextView.setText(cancelText);
        confirmTextView.setTextColor(accentColor);
        if (isVertical) {
            divider.setVisibility(8);
            cancelTextView.setVisibility(8);
        }
        if (existingDialog != null) {
            existingDialog.dismiss();
        }
        MaterialDialog dialog = new MaterialDialog(this.activity, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.setContentView(dialogView);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(dialogInterface -> {
            if (cancelListener != null) cancelListener.onCancel();
        });
        confirmTextView.setOnClickListener(view -> {
            if (confirmListener != null) confirmListener.onConfirm();
            if (dialog != null) dialog.dismiss();
        });
        cancelTextView.setOnClickListener(view -> {
            if (cancelListener != null) cancelListener.onCancel();
            if (dialog != null) dialog.dismiss();
        });

        int screenWidth = ScreenUtils.getScreenWidth();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = (int) (screenWidth * 0.72d);
        dialog.getWindow().setAttributes(layoutParams);
        return dialog;
    }

    /**
     * Called on the cancel button and on back or outside-tap cancellation of the dialogs that
     * register it.
     */
    public interface CancelListener {
        void onCancel();
    }

    /**
     * Called when the confirm button is pressed, just before the dialog closes. The pin dialog
     * calls it only after the passcode passes its length checks.
     */
    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * Receives the list DeviceShareManager builds from the checked items when send is pressed in
     * the user sheet.
     */
    public interface SelectionListener {
        void onSelected(List items);
    }

    /**
     * Receives the checkbox state read from the row's Boolean tag, on confirm or on cancel.
     */
    public interface ToggleListener {
        void onToggle(boolean isChecked);
    }

    /**
     * Tells that the password has expired: confirm goes on to change it, cancel keeps it.
     */
    public void showResetPasswordDialog(MaterialDialog existingDialog, ConfirmListener confirmListener, CancelListener cancelListener) {
        // No title, so showLinkDialog hides the title row. The dialog stays cancelable, and back
        // or outside tap reaches cancelListener just as the cancel button does.
        if (activity == null) return;
        showTwoButtonDialog(existingDialog, false, "", ViewHelper.getResString(activity, R.string.password_expired_tips), ViewHelper.getResString(activity, R.string.change_password), ViewHelper.getResString(activity, R.string.cancel), confirmListener, cancelListener);
    }
}
