/*
 * Shows the chart items included in a share, taken from the shared list ChartShareCache.infos,
 * below a fixed duration header at position 0; adapter position p therefore maps to infos index p
 * - 1. Each item row shows which values it displays (highest, lowest and trend). That choice is
 * stored per chart type as a three-bit mask in a preference store named after the account uid. A
 * dialog changes the mask, and a remove button moves the item to the front of
 * ChartShareCache.hides. moveItem serves drag reordering from ChartShareSortInfoItemDragCallback,
 * and setHideAdapter must be called before any remove click.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.ChartInfo;
import cn.daldenix.daldenix.mvp.model.entity.ChartShareCache;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ChartShareSortInfoAdapter extends RecyclerView.Adapter {

    @BindView(R.id.iv_sort_left)
    ImageView iv_sort_left;
    @BindView(R.id.tv_sort_name)
    TextView tv_sort_name;
    @BindView(R.id.tv_sort_display)
    TextView tv_sort_display;
    @BindView(R.id.iv_sort_right)
    ImageView iv_sort_right;

    /**
     * Loaded once when the adapter is built; settings is keyed on this account's uid, so each
     * account keeps its own mask values.
     */
    private AccountInfo account = AccountHelper.loadAccount();
    private SPUtils settings = SPUtils.getInstance(account.getUid().toString());

    private final int themeColor = SpHelper.getThemeColor();
    private ChartShareSortHideAdapter hideAdapter;

    @Override
    public int getItemCount() {
        // One extra row for the duration header.
        return ChartShareCache.infos.size() + 1;
    }

    public void setHideAdapter(ChartShareSortHideAdapter hideAdapter) {
        this.hideAdapter = hideAdapter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chart_share_sort, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Points the annotated fields at this row's views; both branches below depend on it.
        ButterKnife.bind(this, holder.itemView);

        if (position == 0) {
            iv_sort_left.setVisibility(View.INVISIBLE);
            tv_sort_name.setText(ViewHelper.getStringByName("chart_duration",holder.itemView.getContext(),R.string.chart_duration));
            tv_sort_display.setVisibility(View.GONE);
            iv_sort_right.setImageResource(R.drawable.ic_sort_time);
            // Cleared because a recycled row may still carry a remove listener from when it showed
            // an item.
            iv_sort_right.setOnClickListener(null);
        } else {
            ChartInfo chartInfo = ChartShareCache.infos.get(position - 1);
            iv_sort_left.setVisibility(View.VISIBLE);
            tv_sort_name.setText(chartInfo.getName());
            tv_sort_display.setVisibility(View.VISIBLE);
            tv_sort_display.setTextColor(themeColor);
            tv_sort_display.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            // The key is the chart type negated, as text, so type 3 reads key "-3". A missing key
            // reads as 7, which means all three values are shown.
            updateDisplayText(tv_sort_display, settings.getInt(String.valueOf(-chartInfo.getType()), 7));
            tv_sort_display.setOnClickListener(v -> {

                showSettingsDialog(holder, chartInfo, v);


            });
            iv_sort_right.setImageResource(R.drawable.ic_sort_remove);
            iv_sort_right.setOnClickListener(v -> {
                moveToHidden(holder, v);
            });
        }

    }


    /**
     * Swaps neighbours one step at a time in infos, shifting indices down by one for the header,
     * and then reports a single move. Example: from 1 to 3 swaps infos 0 with 1, then 1 with 2, so
     * the item at index 0 lands at index 2, adapter position 3. From 3 to 1 swaps 2 with 1, then 1
     * with 0.
     */
    void moveItem(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(ChartShareCache.infos, i - 1, i);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(ChartShareCache.infos, i - 1, i - 2);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    private void moveToHidden(RecyclerView.ViewHolder holder, View v) {
        int adapterPosition = holder.getBindingAdapterPosition();
        if (adapterPosition != RecyclerView.NO_POSITION) {

            // The adapter position less one is this item's index in infos; it goes first in hides,
            // matching the insert at 0 below.
            ChartShareCache.hides.add(0, ChartShareCache.infos.remove(adapterPosition - 1));


            notifyItemRemoved(adapterPosition);
            hideAdapter.notifyItemInserted(0);
        }
    }

    /**
     * Opens a dialog with one checkbox per displayed value, pre-checked from the stored mask (4
     * highest, 2 lowest, 1 trend). Cancel just closes it; confirm passes the boxes to
     * saveSettings, where v is the row's display text to refresh.
     */
    private void showSettingsDialog(RecyclerView.ViewHolder holder, ChartInfo chartInfo, View v) {

        MaterialDialog dialog = new MaterialDialog(holder.itemView.getContext(), MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.setContentView(R.layout.dialog_data_display_settings);

        TextView tv_dialog_display_title = dialog.findViewById(R.id.tv_dialog_display_title);

        CheckBox cb_dialog_show_highest = dialog.findViewById(R.id.cb_dialog_show_highest);
        cb_dialog_show_highest.setText(ViewHelper.getStringByName("chart_highest_value", holder.itemView.getContext(), R.string.chart_highest_value));
        cb_dialog_show_highest.setButtonTintList(ColorStateList.valueOf(themeColor));
        CheckBox cb_dialog_show_lowest = dialog.findViewById(R.id.cb_dialog_show_lowest);
        cb_dialog_show_lowest.setText(ViewHelper.getStringByName("chart_lowest_value", holder.itemView.getContext(), R.string.chart_lowest_value));
        cb_dialog_show_lowest.setButtonTintList(ColorStateList.valueOf(themeColor));
        CheckBox cb_dialog_show_trend = dialog.findViewById(R.id.cb_dialog_show_trend);
        cb_dialog_show_trend.setText(ViewHelper.getStringByName("chart_trend", holder.itemView.getContext(), R.string.chart_trend));
        cb_dialog_show_trend.setButtonTintList(ColorStateList.valueOf(themeColor));
        TextView tv_dialog_display_cancel = dialog.findViewById(R.id.tv_dialog_display_cancel);
        tv_dialog_display_cancel.setText(ViewHelper.getStringByName("cancel", holder.itemView.getContext(), R.string.cancel));
        TextView tv_dialog_display_confirm = dialog.findViewById(R.id.tv_dialog_display_confirm);
        tv_dialog_display_confirm.setText(ViewHelper.getStringByName("confirm", holder.itemView.getContext(), R.string.confirm));
        tv_dialog_display_confirm.setTextColor(themeColor);

        tv_dialog_display_title.setText(chartInfo.getName() + " " + ViewHelper.getStringByName("chart_data_display_settings", holder.itemView.getContext(), R.string.chart_data_display_settings));
        // For example, a stored 5 checks highest and trend and leaves lowest clear.
        final int dbValue = settings.getInt(String.valueOf(-chartInfo.getType()), 7);

        cb_dialog_show_highest.setChecked((dbValue & 4) != 0);
        cb_dialog_show_lowest.setChecked((dbValue & 2) != 0);
        cb_dialog_show_trend.setChecked((dbValue & 1) != 0);

        tv_dialog_display_cancel.setOnClickListener(v1 -> dialog.dismiss());

        tv_dialog_display_confirm.setOnClickListener(v1 -> {

            saveSettings(cb_dialog_show_highest, cb_dialog_show_lowest, cb_dialog_show_trend, chartInfo, v, dialog, holder, v1);


        });

        dialog.show();
    }


    /**
     * Rebuilds the mask from the boxes, so highest plus trend gives 4 + 1 = 5. A non-zero mask is
     * set on chartInfo, saved under the same negated-type key and shown in the row, and the dialog
     * closes. With all boxes clear, nothing is saved, a toast asks for at least one, and the
     * dialog stays open.
     */
    private void saveSettings(CheckBox cb_dialog_show_highest, CheckBox cb_dialog_show_lowest, CheckBox cb_dialog_show_trend, ChartInfo chartInfo, View v, MaterialDialog dialog, RecyclerView.ViewHolder holder, View v1) {

        int dbValue = 0;
        if (cb_dialog_show_highest.isChecked()) {
            dbValue += 4;
        }
        if (cb_dialog_show_lowest.isChecked()) {
            dbValue += 2;
        }
        if (cb_dialog_show_trend.isChecked()) {
            dbValue += 1;
        }

        if (dbValue != 0) {
            chartInfo.setItemType(dbValue);
            settings.put(String.valueOf(-chartInfo.getType()), dbValue);
            updateDisplayText(((TextView) v), dbValue);
            dialog.dismiss();

        } else {
            ToastUtils.showLong(ViewHelper.getStringByName("chart_at_least_one", holder.itemView.getContext(), R.string.chart_at_least_one));
        }

    }

    /**
     * Joins the labels of the set bits with "+" in the order highest, lowest, trend; for example,
     * 6 gives the highest and lowest labels joined by "+".
     */
    private void updateDisplayText(TextView textView, int flags) {
        List<String> parts = new ArrayList();
        if ((flags & 4) != 0) {
            parts.add(ViewHelper.getStringByName("chart_highest_value", textView.getContext(), R.string.chart_highest_value));
        }
        if ((flags & 2) != 0) {
            parts.add(ViewHelper.getStringByName("chart_lowest_value", textView.getContext(), R.string.chart_lowest_value));
        }
        if ((flags & 1) != 0) {
            parts.add(ViewHelper.getStringByName("chart_trend", textView.getContext(), R.string.chart_trend));
        }
        textView.setText(StringUtils.join(parts, "+"));
    }


}
