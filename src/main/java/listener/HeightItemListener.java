/*
 * Two callbacks raised by a height history row; the compare callback carries the row's HeightInfo
 * along with its position.
 */
package listener;

import android.view.View;

import cn.daldenix.daldenix.mvp.model.entity.HeightInfo;

/**
 * 身高历史列表行的回调：行内按钮（删除）点击、比较勾选变化
 */
public interface HeightItemListener {
    void onItemChildClick(View view, int position);

    void onCompareChecked(boolean isCheck, int position, HeightInfo heightInfo);
}
