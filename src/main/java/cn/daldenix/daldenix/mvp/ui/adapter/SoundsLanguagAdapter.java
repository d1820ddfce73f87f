/*
 * Shows voice-language choices with a tinted check icon on the chosen item. The last row becomes a
 * follow-system entry with a recommend badge, whatever its item's name.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import android.widget.ImageView;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.model.entity.LanguageInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SoundsLanguagAdapter extends BaseQuickAdapter<LanguageInfo, BaseViewHolder> {
    private int tintColor;
    /**
     * Stays -1 until a row whose item is chosen is bound, then holds that row's adapter position.
     * It is set only during binding, so it reflects the last chosen row drawn.
     */
    private int selectedPosition  = -1;

    public SoundsLanguagAdapter(List data,int tintColor) {
        super(R.layout.rv_sounds_languag_item, data);
        this.tintColor = tintColor;
    }


    @Override
    protected void convert(BaseViewHolder helper, LanguageInfo item) {
        if (item.isChoose()) {
            selectedPosition = helper.getAbsoluteAdapterPosition();
        }
        helper.setGone(R.id.language_item_icon, item.isChoose());
        ImageView iv = helper.getView(R.id.language_item_icon);
        // The tint is applied on each bind, so it holds for recycled views.
        iv.setColorFilter(tintColor);
        if (helper.getLayoutPosition() == getData().size() - 1) {
            helper.setGone(R.id.language_item_recommend, true);
            helper.setText(R.id.language_item_text, ViewHelper.getAppString(R.string.setting_sound_language_follow_sys));
        } else {
            helper.setGone(R.id.language_item_recommend, false);
            helper.setText(R.id.language_item_text, item.getName());
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
