package cn.daldenix.daldenix.widget.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;
import cn.daldenix.daldenix.mvp.model.entity.ElectrodeInfo;
import cn.daldenix.daldenix.mvp.model.entity.ICHomeCardInfo;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.ui.activity.BaseWebViewActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ReportShowActivity;
import cn.daldenix.daldenix.mvp.ui.activity.feedback.NewDataAndFeedbackCalmActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.galvilio.bannerview.BaseBannerAdapter;
import com.galvilio.bannerview.BaseViewHolder;

/**
 * Banner page adapter for the home menu card. It shows up to three menu slots, filled from the
 * card's parallel menu, icon and string lists, which are indexed together.
 */
public class HomeBannerMenuAdapter extends BaseBannerAdapter<ICHomeCardInfo> {

    @BindView(R.id.iv_1)
    AppCompatImageView iv1;
    @BindView(R.id.ll_1)
    LinearLayoutCompat ll1;
    @BindView(R.id.iv_2)
    AppCompatImageView iv2;
    @BindView(R.id.ll_2)
    LinearLayoutCompat ll2;
    @BindView(R.id.tv_1)
    AppCompatTextView tv1;
    @BindView(R.id.iv_3)
    AppCompatImageView iv3;
    @BindView(R.id.ll_3)
    LinearLayoutCompat ll3;
    @BindView(R.id.tv_2)
    AppCompatTextView tv2;
    @BindView(R.id.tv_3)
    AppCompatTextView tv3;
    @BindView(R.id.rootView)
    LinearLayoutCompat rootView;
    private int style;
    private int unreadCount;
    @BindView(R.id.tv_msg)
    AppCompatTextView tvMsg;

    public HomeBannerMenuAdapter(int style) {
        this.style = style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.banner_item_index_top;
    }

    @Override
    protected void bindData(final BaseViewHolder holder, final ICHomeCardInfo data, final int position, int viewType) {
        // Assumes getListMenu() is non-null. If the list is empty, all three slots are hidden, but
        // the get(0) further down still throws.
        int menuCount = data.getListMenu().size();
        // The view fields are rebound on every bind, so they always point at the item currently
        // being bound. After binding returns they refer only to the most recently bound page.
        ButterKnife.bind(this, holder.itemView);
        ll1.setVisibility(menuCount > 0 ? View.VISIBLE : View.GONE);
        ll2.setVisibility(menuCount > 1 ? View.VISIBLE : View.GONE);
        ll3.setVisibility(menuCount > 2 ? View.VISIBLE : View.GONE);

        // Extra bottom padding is added only when there is more than one page. It is never
        // removed, so a recycled root view keeps the padding.
        if (getItemCount() > 1) {
            rootView.setPadding(0, 0, 0, SizeUtils.dp2px(8));
        }
        ThemeColorUtils.tintImageViewsWithContext(style, holder.itemView.getContext(), iv1, iv2, iv3);
        int unreadFeedbackCount = data.getDataNotClamCount();

        if (menuCount > 0) {
            iv1.setImageResource(data.getListIcon().get(0));
            tv1.setText(ViewHelper.getAppString(data.getListString().get(0)));
        }
        if (menuCount > 1) {
            iv2.setImageResource(data.getListIcon().get(1));
            tv2.setText(ViewHelper.getAppString(data.getListString().get(1)));
        }
        if (menuCount > 2) {
            iv3.setImageResource(data.getListIcon().get(2));
            tv3.setText(ViewHelper.getAppString(data.getListString().get(2)));
        }
        ThemeColorUtils.setTextViewsColor(style, tv1, tv2, tv3);

        // The badge total is the card's unread feedback count plus the unread questions. It is
        // kept in a field so that openFeedback can read it when tapped.
        unreadCount = unreadFeedbackCount + GreenDaoManager.getQuestionList(true).size();
        // data feedback
        int firstMenuItem = data.getListMenu().get(0);
        // Menu id 1 in the first slot means the feedback entry. When nothing is unread, that slot
        // is hidden entirely and not just its badge.
        if (firstMenuItem == 1) {
            tvMsg.setVisibility(unreadCount > 0 ? View.VISIBLE : View.INVISIBLE);
            ll1.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
            // The badge is capped for display. For example, 11 unread shows "10+", while exactly
            // 10 shows "10".
            if (unreadCount > 10) {
                tvMsg.setText("10+");
            } else {
                tvMsg.setText(String.valueOf(unreadCount));
            }
            ll1.setOnClickListener(this::openFeedback);
        } else {
            tvMsg.setVisibility(View.INVISIBLE);
        }


        //  weight video
        ll2.setOnClickListener(v -> {
            String lastDeviceName = SpHelper.getStringOrDefault("SP_DEVICE_LAST_CONNECT_DEVICE_NAME", "");
            String webUrl = "https://video.example/morphoScanVideo/index.html";
            Intent intent = new Intent(holder.itemView.getContext(), BaseWebViewActivity.class);
            intent.putExtra("type", webUrl);
            intent.putExtra("title", ViewHelper.getAppString(R.string.string_test_metrics_manual));
            // The last connected device name is sent only when it is non-empty.
            if (!TextUtils.isEmpty(lastDeviceName)) {
                intent.putExtra("params", lastDeviceName);
            }
            // This needs getWeightInfo() to be non-null. Otherwise the tap fails before the page
            // opens.
            DeviceInfo deviceInfo = GreenDaoManager.getDeviceByDeviceId(data.getWeightInfo().getDevice_id());
            // When the device supports video, the title and params set above are replaced with the
            // device's own video title and name.
            if (device.DeviceTypeChecker.isWl2107Device(deviceInfo)) {
                intent.putExtra("title", ViewHelper.getAppString(R.string.string_set_device_list_video));
                intent.putExtra("params", deviceInfo.getName());
            }
            ActivityUtils.startActivity(intent);
        });

        // weight report
        ll3.setOnClickListener(v -> {
            WeightInfo weightInfo = data.getWeightInfo();
            ElectrodeInfo electrodeInfo = data.getElectrodeInfo();
            Intent intent = new Intent(holder.itemView.getContext(), ReportShowActivity.class);
            intent.putExtra("weight", weightInfo);
            intent.putExtra("ele", electrodeInfo);
            intent.putExtra("user", data.getUser());
            ActivityUtils.startActivity(intent);
        });
    }

    /**
     * The tap is ignored when nothing is unread. The count comes from the most recent bind and not
     * necessarily from this page.
     */
    private void openFeedback(View v) {
        if (unreadCount > 0) {
            ActivityUtils.startActivity(NewDataAndFeedbackCalmActivity.class);
        }
    }
}
