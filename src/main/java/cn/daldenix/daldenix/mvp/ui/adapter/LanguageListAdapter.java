/*
 * Lists languages, drawing each name with a status image shown only on the entry marked chosen,
 * tinted with the theme color read once at construction. convert rebinds the adapter's shared view
 * fields to the current row each time before writing to them. It also records the chosen row's
 * position so callers can read it back through getSelectedPosition.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.mvp.model.entity.LanguageInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LanguageListAdapter extends BaseQuickAdapter<LanguageInfo, BaseViewHolder> {


    @BindView(R.id.language_name)
    AppCompatTextView languageName;
    @BindView(R.id.language_status)
    AppCompatImageView languageStatus;

    private int themeColor;
    private int selectedPosition;

    public LanguageListAdapter(List<LanguageInfo> data) {
        super(R.layout.adapter_language_list_item, data);
        themeColor = SpHelper.getThemeColor();
    }

    @Override
    protected void convert(BaseViewHolder helper, final LanguageInfo item) {
        ButterKnife.bind(this, helper.itemView);
        languageName.setText(item.getName());
        if (item.isChoose()){
            // Only set when a chosen row is bound; if none is chosen it keeps its last value,
            // initially 0.
            selectedPosition = helper.getLayoutPosition();
            languageStatus.setVisibility(View.VISIBLE);
        }else{
            languageStatus.setVisibility(View.GONE);
        }
        languageStatus.setColorFilter(themeColor);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
