/*
 * Lists bound devices, one row per BindInfo, showing its remark name and MAC address in two text
 * views, with no click handling of its own.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.mvp.model.entity.BindInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RulerConnectListAdapter extends BaseQuickAdapter<BindInfo, BaseViewHolder> {


    public RulerConnectListAdapter(List data) {
        super(R.layout.rv_ruler_connect_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BindInfo item) {
        helper.setText(R.id.tvName,item.getRemark_name());
        helper.setText(R.id.tvMac,item.getMac());
    }
}
