/*
 * Lists permissions with a name, a description and a granted or closed status text, all read as
 * app strings from each CommonListInfo's resource ids.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.model.CommonListInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PermissionDetailAdapter extends BaseQuickAdapter<CommonListInfo, BaseViewHolder> {
    public PermissionDetailAdapter(List<CommonListInfo> list) {
        super(R.layout.adapter_permission_detail_item, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonListInfo item) {
        helper.setText(R.id.tvPermissionName, ViewHelper.getAppString(item.getNameResource()));
        helper.setText(R.id.tvPermissionDesc, ViewHelper.getAppString(item.getContentResource()));
        // isCheck chooses the status string: true shows permission_grant, false permission_closed.
        helper.setText(R.id.tvPermissionStatue, ViewHelper.getAppString(item.isCheck() ? R.string.permission_grant : R.string.permission_closed));
    }
}
