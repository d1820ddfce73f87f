/*
 * Binds weight records into history rows showing the time with a morning, noon or night icon, the
 * weight in the account's unit, BMI and body-fat rate. chooseMode starts at -1. A positive mode
 * shows the selection ball and disables swiping. Mode 2 with both firstItem and secondItem set is
 * compare mode: unchosen rows are dimmed, and only the two compared records pass taps on. Taps on
 * delete, row and ball all go to ItemSelectListener.onItemSelected with the layout position.
 * setChooseMode clears every choose flag, adjusts the list padding and rebinds.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import listener.ItemSelectListener;

import android.graphics.Color;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.DateTimeUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.RoundUtils;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.widget.swipe.SwipeMenuLayout;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.calc.WeightFormatter;

import java.util.HashMap;
import java.util.List;

public class HistoryComparisonAdapter extends BaseQuickAdapter<WeightInfo, BaseViewHolder> {
    private RecyclerView recyclerView;
    @BindView(R.id.iv_ball)
    AppCompatImageView iv_ball;
    @BindView(R.id.swipe)
    SwipeMenuLayout swipe;
    @BindView(R.id.btn_delete)
    AppCompatTextView btnDelete;
    @BindView(R.id.root)
    LinearLayoutCompat root;

    /**
     * Keys are record data ids. Outside mode 2, a record whose id is a key is marked chosen when
     * it binds.
     */
    private HashMap selectedMap;
    private WeightInfo firstItem;
    private WeightInfo secondItem;
    private AccountInfo account;

    private ItemSelectListener itemListener;

    /**
     * -1 until setChooseMode is called; it also drives the right padding of the list.
     */
    private int chooseMode = -1;
    private int accentColor;
    /**
     * 18dp in pixels, used as horizontal padding for the RecyclerView.
     */
    private int paddingPx;

    public int getChooseMode() {
        return chooseMode;
    }

    public HistoryComparisonAdapter(List data) {
        super(R.layout.item_his_new, data);
        accentColor = SpHelper.getThemeColor();
        paddingPx = SizeUtils.dp2px(18);
        account = GreenDaoManager.getAccountInfo(SPUtils.getInstance().getLong("uid"));
    }

    /**
     * Only the hour counts. Hours 6 to 11 give the morning icon. Hours 12 to 17 give the noon
     * icon, because 11 is already taken by the first branch. Every other hour gives the night
     * icon. For example, 11:30 is morning, 17:59 is noon and 05:00 is night.
     */
    private int getIconResId(int[] hourMinute) {
        int hour = hourMinute[0];
        if (hour >= 6 && hour <= 11) {
            return R.drawable.morning;
        } else if (hour >= 11 && hour <= 17) {
            return R.drawable.time_noon;
        }
        return R.drawable.time_night;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final WeightInfo info) {
        ButterKnife.bind(this, holder.itemView);
        holder.setGone(2131297086, chooseMode <= 0);

        holder.setText(R.id.btn_delete, ViewHelper.getAppString(R.string.bt_del));
        holder.setText(R.id.tv_str, ViewHelper.getAppString(R.string.key_weight_history));
        holder.setText(R.id.tv_bmi_str, ViewHelper.getAppString(R.string.u_bmi));
        holder.setText(R.id.tv_bfr_str, ViewHelper.getAppString(R.string.u_bfr));
        holder.setText(R.id.tv_time, DateTimeUtils.formatHourMinute(info.getMeasured_time()));
        holder.setText(R.id.tv_unit, WeightFormatter.getUnitLabel(account.getWeight_unit()));
        holder.setImageResource(R.id.iv_icon, getIconResId(DateTimeUtils.getHourMinute(info.getMeasured_time())));
        holder.setText(R.id.tv_weight, WeightFormatter.formatInfo(info, account.getWeight_unit(), 1, true));
        // In compare mode, rows not chosen are drawn at half alpha.
        holder.setAlpha(R.id.les, !info.isChoose() && isCompareMode() ? 0.5f : 1.f);
        // Weight unit 3 shrinks the weight label and unit text to 11 and 9.
        if (account.getWeight_unit() == 3) {
            info.getBfr();
            AppCompatTextView tvStr = holder.getView(R.id.tv_str);
            AppCompatTextView tvUnit = holder.getView(R.id.tv_unit);
            tvStr.setTextSize(11);
            tvUnit.setTextSize(9);
        }

        // BMI and body-fat values are shown only when positive. Otherwise their slot is hidden and
        // the value reads "- -".
        if (info.getBmi() > 0) {
            holder.setVisible(R.id.r1, true);
            holder.setText(R.id.tv_bmi, String.valueOf(RoundUtils.round1(info.getBmi())));
        } else {
            holder.setVisible(R.id.r1, false);
            holder.setText(R.id.tv_bmi, "- -");
        }
        if (info.getBfr() > 0) {
            holder.setVisible(R.id.r2, true);
            holder.setText(R.id.tv_bfr, WeightFormatter.formatByUnitType(info.getBfr(), "", -1));
            holder.setText(R.id.tv_bfr_str_unit, "%");
        } else {
            holder.setVisible(R.id.r2, false);
            holder.setText(R.id.tv_bfr, "- -");
        }
        // only BMI available: show it in the body-fat slot
        if (info.getBmi() > 0 && info.getBfr() <= 0) {
            holder.setVisible(R.id.r1, false);
            holder.setVisible(R.id.r2, true);
            holder.setText(R.id.tv_bfr_str, ViewHelper.getAppString(R.string.u_bmi));
            holder.setText(R.id.tv_bfr, String.valueOf(RoundUtils.round1(info.getBmi())));
            holder.setText(R.id.tv_bfr_str_unit, "");
        }

        holder.addOnClickListener(R.id.btn_delete);
        if (info.isChoose()) {
            iv_ball.setColorFilter(accentColor);
        } else {
            iv_ball.setColorFilter(Color.parseColor("#4D000000"));
        }
        // A positive mode shows the ball and blocks swiping. Otherwise the record's choose flag is
        // cleared.
        if (chooseMode > 0) {
            swipe.setSwipeEnable(false);
            iv_ball.setVisibility(View.VISIBLE);
        } else {
            swipe.setSwipeEnable(true);
            info.setIsChoose(false);
            iv_ball.setVisibility(View.GONE);
        }

        btnDelete.setOnClickListener(v -> {
            if (itemListener != null) {
                itemListener.onItemSelected(v, holder.getLayoutPosition());
            }
        });

        root.setOnClickListener(v -> {
            // In compare mode only records whose data id matches firstItem or secondItem, ignoring
            // case, pass the tap on. isCompareMode is checked first, so both items are non-null
            // before their ids are read.
            if (!isCompareMode() || info.getData_id().equalsIgnoreCase(firstItem.getData_id()) || info.getData_id().equalsIgnoreCase(secondItem.getData_id())) {
                if (itemListener != null) {
                    itemListener.onItemSelected(v, holder.getLayoutPosition());
                }
            }
        });

        if (selectedMap != null && chooseMode != 2 && selectedMap.containsKey(info.getData_id())) {
            info.setChoose(true);
        }
        iv_ball.setOnClickListener(v -> {
            if (!isCompareMode() || info.getData_id().equalsIgnoreCase(firstItem.getData_id()) || info.getData_id().equalsIgnoreCase(secondItem.getData_id())) {
                if (itemListener != null) {
                    itemListener.onItemSelected(v, holder.getLayoutPosition());
                }
            }
        });
        iv_ball.setSelected(info.isChoose());
    }

    /**
     * Mode 2 without both comparison items set gets neither dimming nor tap filtering.
     */
    private boolean isCompareMode() {
        return chooseMode == 2 && firstItem != null && secondItem != null;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setSelectedMap(HashMap selectedMap) {
        this.selectedMap = selectedMap;
    }

    public void setFirstItem(WeightInfo firstItem) {
        this.firstItem = firstItem;
    }

    public void setSecondItem(WeightInfo secondItem) {
        this.secondItem = secondItem;
    }

    public void setItemListener(ItemSelectListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Every record's choose flag is cleared first, so a new mode starts with nothing chosen, apart
     * from what selectedMap marks again on bind. The left padding is always 18dp. The right
     * padding is 0 for modes 0 and above and 18dp for negative modes, so mode -1 pads both sides
     * and mode 2 pads only the left. Padding is set only after setRecyclerView has been called.
     */
    public void setChooseMode(int chooseMode) {
        List list = getData();
        for (int j = 0; j < list.size(); j++) {
            WeightInfo info = (WeightInfo) list.get(j);
            info.setChoose(false);
        }

        this.chooseMode = chooseMode;
        if (recyclerView != null) {
            recyclerView.setPadding(paddingPx, 0, chooseMode >= 0 ? 0 : paddingPx, 0);
        }
        notifyDataSetChanged();
    }

}
