/*
 * Builds one of several dialogs from a DialogParams object. That object supplies the context,
 * colours, backgrounds and callback, and takes back the built dialog through setDialog.
 * buildDialog picks a builder by params.getType(), then applies the cancelable flags and a window
 * animation to whatever dialog was stored. Each builder inflates a layout, fills its texts through
 * ViewHelper.getStringByName, wires its buttons to the ClaimCallback and stores the dialog without
 * showing it; showing is left to the caller. The params must carry a context and a callback before
 * building, because both are used without null checks.
 */
package cn.daldenix.daldenix.widget.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ScreenUtils;

import java.util.ArrayList;

/**
 * 类描述:构建弹窗
 */
public abstract class DialogBuilder {


    /**
     * 自动认领,不是我的
     */
    protected DialogParams buildAutoClaimDialog(DialogParams params, int topType) {
        View layout = LayoutInflater.from(params.getContext()).inflate(R.layout.layout_mine_not_mine_dialog, null);
        final MaterialDialog dialog = new MaterialDialog(params.getContext(), MaterialDialog.getDEFAULT_BEHAVIOR());
        // The transparent window background lets the layout's own shapes show in place of the
        // dialog's default frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        AppCompatTextView is_mine = layout.findViewById(R.id.is_mine);
        AppCompatTextView not_mine = layout.findViewById(R.id.not_mine);
        AppCompatTextView automatic_claim_title = layout.findViewById(R.id.automatic_claim_title);
        AppCompatImageView family_ic_two = layout.findViewById(R.id.family_ic_two);
        AppCompatImageView family_ic_one = layout.findViewById(R.id.family_ic_one);
        // Type 4 gets the second title text and the bjl images; every other value, including type
        // 1 from buildDialog, gets the default set.
        if (topType == 4) {
            automatic_claim_title.setText(ViewHelper.getStringByName("automatic_claim_tip_key_2", params.getContext(), R.string.automatic_claim_tip_key_2));
            family_ic_one.setImageResource(R.drawable.mini_device_bjl_1);
            family_ic_two.setImageResource(R.drawable.mini_device_bjl_2);
        } else {
            automatic_claim_title.setText(ViewHelper.getStringByName("automatic_claim_tip_key", params.getContext(), R.string.automatic_claim_tip_key));
            family_ic_one.setImageResource(R.drawable.mini_bfr_1);
            family_ic_two.setImageResource(R.drawable.mini_bfr_2);
        }
        is_mine.setText(ViewHelper.getStringByName("is_mine_key", params.getContext(), R.string.is_mine_key));
        not_mine.setText(ViewHelper.getStringByName("not_mine_key", params.getContext(), R.string.not_mine_key));
        // Both icons are tinted with the same colour from the params, so one setter recolours the
        // pair.
        family_ic_two.setColorFilter(params.getIconColor());
        family_ic_one.setColorFilter(params.getIconColor());
        is_mine.setBackgroundDrawable(params.getPositiveBackground());
        not_mine.setBackgroundDrawable(params.getNegativeBackground());
        // Each choice reports isNoTip as false, because this layout has no checkbox, and dismisses
        // only after the callback returns.
        is_mine.setOnClickListener(view -> {
            params.getCallback().onMineSelected(false);
            dialog.dismiss();
        });
        not_mine.setOnClickListener(view -> {
            params.getCallback().onNotMineSelected(false);
            dialog.dismiss();
        });
        dialog.setContentView(layout);
        // This listener forwards dismissal to the callback. DialogParams.show later replaces it
        // with its own listener, which also calls the callback's onDismiss.
        dialog.setOnDismissListener(dialogInterface -> {
            params.getCallback().onDismiss();
        });
        params.setDialog(dialog);
        return params;
    }

    /**
     * Builds a three-page pager dialog of measuring steps with a checkbox. Its confirm button
     * reports the checkbox state as isNoTip through onMineSelected.
     */
    protected DialogParams buildElectrodeMeasureDialog(DialogParams params) {
        AppCompatDialog dialog = new AppCompatDialog(params.getContext());
        View layout = LayoutInflater.from(params.getContext()).inflate(R.layout.mi_edale, null);
        AppCompatCheckBox checkBox = layout.findViewById(2131296712);
        AppCompatButton ok = layout.findViewById(R.id.ok);
        AppCompatTextView title =
                layout.findViewById(2131296756);
        title.setText(ViewHelper.getStringByName("ele_measure_title", params.getContext(), R.string.ele_measure_title));
        checkBox.setText(ViewHelper.getStringByName("next_tip", params.getContext(), R.string.next_tip));
        ok.setText(ViewHelper.getStringByName("confirm", params.getContext(), R.string.confirm));
        ViewPager viewPager = layout.findViewById(R.id.view_pager);
        // The three page views are inflated once up front and kept in this list; the adapter below
        // hands out these same instances rather than creating new ones.
        ArrayList<View> views = new ArrayList<>();
        View one = LayoutInflater.from(params.getContext()).inflate(R.layout.mi_ele_measure_item, null);
        AppCompatTextView title_2 =
                one.findViewById(R.id.title_text);
        title_2.setText(ViewHelper.getStringByName("ele_measure_step_1", params.getContext(), R.string.ele_measure_step_1));
        View two = LayoutInflater.from(params.getContext()).inflate(R.layout.mi_ele_measure_item_2, null);
        AppCompatTextView title_3 =
                two.findViewById(R.id.title_text);
        title_3.setText(ViewHelper.getStringByName("ele_measure_step_2", params.getContext(), R.string.ele_measure_step_2));
        View three = LayoutInflater.from(params.getContext()).inflate(R.layout.mi_ele_measure_item_3, null);
        AppCompatTextView title_4 =
                three.findViewById(R.id.title_text);
        title_4.setText(ViewHelper.getStringByName("ele_measure_step_3", params.getContext(), R.string.ele_measure_step_3));
        views.add(one);
        views.add(two);
        views.add(three);
        // This adapter works over the fixed list. instantiateItem attaches the stored view and
        // returns it as its own key, and isViewFromObject matches by identity. destroyItem
        // detaches the view, so the same page can be re-added when the user swipes back.
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(views.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(views.get(position));
                return views.get(position);
            }
        };
        viewPager.setAdapter(pagerAdapter);
        dialog.setContentView(layout);
        params.setDialog(dialog);
        // The window is sized after setContentView, as a fraction of the screen. On a 1080 by 2340
        // screen the dialog becomes 972 wide (1080 × 0.9) and 1638 tall (2340 × 0.7), and the int
        // casts drop any fraction.
        int height = ScreenUtils.getScreenHeight();
        int width = ScreenUtils.getScreenWidth();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = (int) (width * 0.9);
        layoutParams.height = (int) (height * 0.7);
        dialog.getWindow().setAttributes(layoutParams);
        // The dialog is dismissed before reporting, so the callback runs while it is already
        // closing; the checkbox state travels as isNoTip.
        ok.setOnClickListener(v -> {
            dialog.dismiss();
            params.getCallback().onMineSelected(checkBox.isChecked());
        });
        return params;
    }

    /**
     * Builds a bottom-up tip dialog coloured with the icon colour; its start button reports the
     * no-show checkbox through onMineSelected.
     */
    protected DialogParams buildFourElectrodesNoBfrDialog(DialogParams params) {
        LogUtils.log("buildKoFourElectrodesNoBfrDialog", "buildKoFourElectrodesNoBfrDialog");
        final MaterialDialog dialog = new MaterialDialog(params.getContext(), MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = LayoutInflater.from(params.getContext()).inflate(R.layout.dialog_ko_four_electrodes_no_bfr, null);
        AppCompatButton start_measure = view.findViewById(R.id.start_measure);
        TextView title_title = view.findViewById(R.id.title_title);
        AppCompatCheckBox no_show = view.findViewById(2131296716);
        View title_emphasize = view.findViewById(R.id.title_emphasize);
        View not_bfr_anim = view.findViewById(R.id.not_bfr_anim);
        View gg = view.findViewById(R.id.gg);
        TextView not_bfr_tips1 = view.findViewById(R.id.not_bfr_tips1);
        TextView not_bfr_tips2 = view.findViewById(R.id.not_bfr_tips2);
        TextView not_bfr_tips3 = view.findViewById(R.id.not_bfr_tips3);
        not_bfr_tips1.setText(ViewHelper.getStringByName("not_bfr_tips1", params.getContext(), R.string.not_bfr_tips1));
        not_bfr_tips2.setText(ViewHelper.getStringByName("not_bfr_tips2", params.getContext(), R.string.not_bfr_tips2));
        not_bfr_tips3.setText(ViewHelper.getStringByName("not_bfr_tips3", params.getContext(), R.string.not_bfr_tips3));
        title_title.setText(ViewHelper.getStringByName("not_bfr_tips_title", params.getContext(), R.string.not_bfr_tips_title));
        start_measure.setText(ViewHelper.getStringByName("start_measure", params.getContext(), R.string.start_measure));
        no_show.setText(ViewHelper.getStringByName("next_tip", params.getContext(), R.string.next_tip));
        TextView not_bfr_tips5 = view.findViewById(R.id.not_bfr_tips5);
        TextView not_bfr_tips6 = view.findViewById(R.id.not_bfr_tips6);
        TextView not_bfr_tips7 = view.findViewById(R.id.not_bfr_tips7);
        // One colour drives the backgrounds of the header, animation area, gg view, title and
        // button, and the text colour of the last three tips.
        ThemeColorUtils.setViewsBackgroundColor(params.getIconColor(), title_emphasize, not_bfr_anim, gg, title_title, start_measure);
        ThemeColorUtils.setTextViewsColorWithContext(params.getIconColor(), params.getContext(), not_bfr_tips5, not_bfr_tips6, not_bfr_tips7);
        start_measure.setOnClickListener(v -> {
            dialog.dismiss();
            params.getCallback().onMineSelected(no_show.isChecked());
        });
        dialog.setContentView(view);
        params.setDialog(dialog);
        // buildDialog runs applyCancelable afterwards, which sets this again from
        // params.canceledOnTouchOutside. The animation set next stays unless params carries a
        // nonzero windowAnimRes.
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.BottomUpAnimClassic);
        return params;
    }


    /**
     * 构建弹窗
     */
    protected DialogParams buildDialog(DialogParams params) {
        // Example: type 3 builds the tip dialog, and types 1 and 4 share the claim builder, with
        // the type passed as topType. Any other value builds nothing and leaves the stored dialog
        // unchanged. With no earlier dialog, the two apply steps then skip it and
        // DialogParams.show returns null.
        switch (params.getType()) {
            case 2:
                buildElectrodeMeasureDialog(params);
                break;
            case 3:
                buildFourElectrodesNoBfrDialog(params);
                break;
            case 4:
            case 1:
                buildAutoClaimDialog(params, params.getType());
                break;
        }
        // These run after building, so the params settings win over anything the builder set on
        // the same dialog.
        applyCancelable(params);
        applyWindowAnimations(params);
        return params;
    }

    /**
     * 应用窗口动画
     */
    public void applyWindowAnimations(DialogParams params) {
        // Zero means no animation was requested, so any animation the builder set is kept.
        if (params.getDialog() != null && params.getWindowAnimRes() != 0) {
            params.getDialog().getWindow().setWindowAnimations(params.getWindowAnimRes());
        }
    }

    /**
     * 应用可取消属性
     */
    public void applyCancelable(DialogParams params) {
        // Both flags default to false in DialogParams, so unless a caller changes them, back
        // presses and outside taps do not close the dialog; it closes through its buttons or a
        // direct dismiss call.
        if (params.getDialog() != null) {
            params.getDialog().setCancelable(params.cancelable);
            params.getDialog().setCanceledOnTouchOutside(params.canceledOnTouchOutside);
        }
    }
}
