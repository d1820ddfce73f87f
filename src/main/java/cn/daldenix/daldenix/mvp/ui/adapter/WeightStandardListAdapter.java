/*
 * Shows a list of LanguageInfo entries as names, with a check icon on the chosen entries. The icon
 * is tinted with the theme color read once when the adapter is created.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.mvp.model.entity.LanguageInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WeightStandardListAdapter extends BaseQuickAdapter<LanguageInfo, BaseViewHolder> {

    @BindView(R.id.tv_name)
    AppCompatTextView tvName;
    @BindView(R.id.iv_choose)
    AppCompatImageView ivChoose;

    /**
     * Read once at construction, so a later theme change is not picked up by this adapter.
     */
    private int chooseColor = SpHelper.getThemeColor();

    public WeightStandardListAdapter(List<LanguageInfo> data) {
        super(R.layout.item_recyclerview_choose_language_simple, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LanguageInfo item) {
        // Re-points tvName and ivChoose at this row's views before they are set.
        ButterKnife.bind(this, helper.itemView);
        helper.itemView.setBackgroundColor(-1);
        tvName.setText(item.getName());
        tvName.setTextColor(ThemeColorUtils.withAlpha(-16777216, 0.4f));
        // GONE rather than INVISIBLE, so rows that are not chosen reserve no space for the icon.
        ivChoose.setVisibility(item.isChoose() ? View.VISIBLE : View.GONE);
        ivChoose.setColorFilter(chooseColor);
    }

}
