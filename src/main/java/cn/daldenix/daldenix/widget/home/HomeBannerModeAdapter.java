/*
 * Shows one ICHomeCardInfo as a banner page: it binds the page's views into its own fields, fills
 * the icon and text, and turns a tap into an EventBus post whose payload depends on the card. The
 * view fields are rebound on every bindData call, so they point at whichever page was bound most
 * recently.
 */
package cn.daldenix.daldenix.widget.home;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.GsonUtil;
import cn.daldenix.daldenix.mvp.model.entity.ICHomeCardInfo;

import com.galvilio.bannerview.BaseBannerAdapter;
import com.galvilio.bannerview.BaseViewHolder;

import org.greenrobot.eventbus.EventBus;

public class HomeBannerModeAdapter extends BaseBannerAdapter<ICHomeCardInfo> {

    @BindView(R.id.iv_left)
    AppCompatImageView ivLeft;
    @BindView(R.id.iv_right)
    AppCompatImageView ivRight;
    @BindView(R.id.ll_state)
    LinearLayoutCompat llState;
    @BindView(R.id.tv_center)
    AppCompatTextView tvCenter;
    @BindView(R.id.tv_right)
    AppCompatTextView tvRight;
    private String rightText;

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.banner_item_home_top_chart;
    }

    @Override
    protected void bindData(BaseViewHolder holder, ICHomeCardInfo data, int position, int viewType) {
        ButterKnife.bind(this, holder.itemView);
        tvCenter.setText(data.getText());
        ivLeft.setImageResource(data.getIconResource());
        // The right arrow shows only for cards whose view type is 4 or that are marked
        // weight-only, the same cards whose taps can post an event below.
        ivRight.setVisibility(data.getViewType() == 4 || data.isOnlyWeightMeasure() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            if (data.getViewType() == 4) {
                EventBus.getDefault().post(new WeightListItem(12358, ""));
            } else {
                // Other cards ignore taps, and a weight-only card without bind info also posts
                // nothing, so the listener never serializes a null.
                if (!data.isOnlyWeightMeasure()) return;

                if (data.getBindInfo() == null) return;
                EventBus.getDefault().post(new WeightListItem(12354, GsonUtil.toJson2(data.getBindInfo())));
            }
        });

        // Setting empty text when rightText is null keeps a reused page from showing text left
        // over from an earlier card.
        if (rightText != null) {
            tvRight.setText(rightText);
        } else {
            tvRight.setText("");
        }
    }
}
