/*
 * Fills a list row with one string: convert writes each item's text into the row's view with id
 * item.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import cn.daldenix.daldenix.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class KoAnswerAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    protected KoAnswerAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.item, item);
    }
}
