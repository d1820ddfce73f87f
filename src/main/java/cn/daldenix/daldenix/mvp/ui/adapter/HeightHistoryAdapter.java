/*
 * Binds height records into swipe-to-delete rows that show the measuring time and the height in
 * centimetres or feet and inches, following the ruler unit of the account loaded once in the
 * constructor. setChooseMode switches every row between swiping and showing a tick box. Ticking a
 * box adds or removes the record's data id in selectedIds and reports the change through
 * HeightItemListener.onCompareChecked. The delete button reports through onItemChildClick. Both
 * callbacks pass the row's layout position. dateFilter and valueFilter are only stored here.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.DateTimeUtils;
import cn.daldenix.daldenix.app.utils.RoundUtils;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.HeightInfo;
import cn.daldenix.daldenix.widget.swipe.SwipeMenuLayout;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.mars.xlog.Log;

import app.calc.BodyUnits;

import listener.HeightItemListener;

import java.util.ArrayList;
import java.util.List;

public class HeightHistoryAdapter extends BaseQuickAdapter<HeightInfo, BaseViewHolder> {
    @BindView(R.id.iv_date)
    AppCompatTextView htHistoryDate;
    @BindView(R.id.iv_value)
    AppCompatTextView htHistoryValue;

    /**
     * When true, rows show the tick box and cannot be swiped; it changes only through
     * setChooseMode, which rebinds every row.
     */
    private boolean chooseMode;

    @BindView(R.id.swipe)
    SwipeMenuLayout swipe;
    @BindView(R.id.btn_delete)
    AppCompatButton btnDelete;
    private String dateFilter;
    private String valueFilter;
    private AccountInfo account;

    /**
     * Data ids of the ticked records. setSelectedIds stores the caller's list reference, so that
     * list and this adapter share the same selection.
     */
    private ArrayList selectedIds = new ArrayList();

    private HeightItemListener itemListener;

    public void setDateFilter(String dateFilter) {
        this.dateFilter = dateFilter;
    }

    public void setValueFilter(String valueFilter) {
        this.valueFilter = valueFilter;
    }

    /**
     * The account is looked up once here by the uid long from SPUtils, and convert reads its ruler
     * unit for every row.
     */
    public HeightHistoryAdapter(List data) {
        super(R.layout.item_ht_path_his, data);
        account =  GreenDaoManager.getAccountInfo(SPUtils.getInstance().getLong("uid"));
    }

    @Override
    protected void convert(final BaseViewHolder holder, final HeightInfo info) {
        // Rebinds the adapter's view fields to this row's views, so on each bind swipe, btnDelete
        // and the text fields point at the row being bound.
        ButterKnife.bind(this, holder.itemView);
        AppCompatCheckBox iv_ball = holder.getView(2131296987);
        if (chooseMode) {
            swipe.setSwipeEnable(false);
            iv_ball.setVisibility(View.VISIBLE);
        } else {
            swipe.setSwipeEnable(true);
            // Leaving choose mode clears the record's choose flag, so no tick is shown when choose
            // mode is entered again.
            info.setChoose(false);
            iv_ball.setVisibility(View.GONE);
        }

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout position is read at click time, so it stays correct after items above
                // have moved.
                if (itemListener != null)
                    itemListener.onItemChildClick(v, holder.getLayoutPosition());
            }
        });

        iv_ball.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // at most two records can be chosen at a time
                if (selectedIds.size() >= 2 && !selectedIds.contains(info.getData_id())) {
                    // A click on a third record is undone: its box is set back to unchecked and no
                    // callback is made. For example, with A and B selected, tapping C leaves C
                    // unchecked.
                    iv_ball.setChecked(false);
                    info.setChoose(false);
                } else {
                    // Otherwise the click toggles the record. A chosen record's id is removed. An
                    // unchosen record's id is added once, with the contains check keeping
                    // duplicates out. The listener then receives the new state.
                    if (info.isChoose()) {
                        selectedIds.remove(info.getData_id());
                        info.setChoose(false);
                    } else {
                        if (!selectedIds.contains(info.getData_id())) {
                            selectedIds.add(info.getData_id());
                        }
                        info.setChoose(true);
                    }
                    itemListener.onCompareChecked(info.isChoose(), holder.getLayoutPosition(), info);
                }
            }
        });
        // The box takes the model's state after the listeners are set. Only a click listener is
        // attached, so this setChecked fires no callback.
        iv_ball.setChecked(info.isChoose());

        // The hour-minute text has its dashes replaced by slashes.
        htHistoryDate.setText(DateTimeUtils.formatHourMinute(info.getMeasured_time()).replace("-", "/"));
        // Ruler unit 0 shows centimetres rounded to one decimal. Any other unit shows feet and
        // inches.
        if (account.getRuler_unit() == 0) {
            htHistoryValue.setText(RoundUtils.round1(info.getHeight_cm()) + "cm");
        } else {
            // With no stored inch value (zero or less), inches are derived from the centimetre
            // height. Otherwise the stored inch value is formatted directly.
            if (info.getHeight_inch() <= 0) {
                htHistoryValue.setText(BodyUnits.formatFeetInches(BodyUnits.cmToInches(info.getHeight_cm())));
            }else{
                Log.v("adapter inch",BodyUnits.formatFeetInchesFloat(info.getHeight_inch()) +"  "+info.getHeight_inch());
                htHistoryValue.setText(BodyUnits.formatFeetInchesFloat(info.getHeight_inch()));
            }
        }


    }

    public void setChooseMode(boolean chooseMode) {
        this.chooseMode = chooseMode;
        notifyDataSetChanged();
    }

    public void setSelectedIds(ArrayList selectedIds) {
        this.selectedIds = selectedIds;
    }

    public void setItemListener(HeightItemListener itemListener) {
        this.itemListener = itemListener;
    }

}
