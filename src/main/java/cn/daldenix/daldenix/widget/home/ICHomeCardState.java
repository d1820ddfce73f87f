/*
 * Shows connection, permission and last-measurement status on the home card. init inflates the
 * layout, binds the views and fills the code-to-resource maps. It then runs two overridable hooks
 * and wires two rows that post WeightListItem events on EventBus. setData then updates each part
 * of the card from an ICHomeCardInfo.
 */
package cn.daldenix.daldenix.widget.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.DateTimeUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.mvp.model.entity.ICHomeCardInfo;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class ICHomeCardState extends FrameLayout {


    @BindView(R.id.ll_connect_state)
    LinearLayoutCompat llConnectState;

    @BindView(R.id.tv_connect_state)
    AppCompatTextView tvConnectState;

    @BindView(R.id.iv_connect_notice)
    AppCompatImageView ivConnectNotice;

    @BindView(R.id.tv_data_time)
    AppCompatTextView tvDataTime;


    @BindView(R.id.linearLayoutCompat)
    LinearLayoutCompat linearLayoutCompat;
    @BindView(R.id.ll_permission_state)
    LinearLayoutCompat llPermissionState;
    @BindView(R.id.tv_center)
    AppCompatTextView tvCenter;
    @BindView(R.id.iv_left)
    AppCompatImageView ivLeft;

    private ICHomeCardInfo cardInfo;

    private WeightInfo weightInfo;
    /**
     * Both maps hold the same four keys and are read back with (Integer) casts, so a state must be
     * present in both before setData looks it up.
     */
    private HashMap stateTextMap =new HashMap();
    private HashMap stateIconMap=new HashMap<>();


    public ICHomeCardState(Context context) {
        super(context);
        init(context, null);
    }

    public ICHomeCardState(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ICHomeCardState(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public void onInit() {

    }

    /**
     * The hooks onInit and setTranslateTextViews run after binding, so overrides can already use
     * the bound views.
     */
    public void init(Context context, AttributeSet attrs) {
        View.inflate(context, R.layout.ic_ui_home_state_card, this);
        ButterKnife.bind(this);
        fillStateMaps();
        onInit();
        setTranslateTextViews();
        // The connection row and the permission row post WeightListItem events with different
        // codes. Each posts only when ViewHelper.canTriggerAfter(1_000) returns true.
        llConnectState.setOnClickListener(view -> {
            if (ViewHelper.canTriggerAfter(1_000)) {
                EventBus.getDefault().post(new WeightListItem(12357, ""));
            }
        });

        llPermissionState.setOnClickListener(view -> {
            if (ViewHelper.canTriggerAfter(1_000)) {
                EventBus.getDefault().post(new WeightListItem(12358, ""));
            }
        });
    }

    public void setTranslateTextViews() {

    }

    // bluetooth state -> hint text and icon
    private void fillStateMaps(){

        stateTextMap.put(1001,R.string.ble_permission_need);
        stateTextMap.put(1002,R.string.location_permission_need);
        stateTextMap.put(1006,R.string.warn_bluetooth_nearby_permission_miss);
        stateTextMap.put(1003,R.string.warn_bluetooth_close);

        stateIconMap.put(1001,R.drawable.ic_home_connect_icon);
        stateIconMap.put(1002,R.drawable.ic_home_connect_icon);
        stateIconMap.put(1006,R.drawable.ic_home_location_icon);
        stateIconMap.put(1003,R.drawable.ic_home_location_icon);

    }

    /**
     * The connection text, the permission row and the time label are each updated on their own
     * terms, so a call can change some of them and leave others as they were.
     */
    public void setData(Object object) {
        if (object instanceof ICHomeCardInfo) {
            cardInfo = (ICHomeCardInfo) object;
            weightInfo = cardInfo.getWeightInfo();
            // When connected, the notice icon is hidden; when disconnected, it is shown beside the
            // text.
            if (cardInfo.isConnected()) {
                ivConnectNotice.setVisibility(GONE);
                tvConnectState.setText(ViewHelper.getAppString(R.string.connected));
            } else {
                ivConnectNotice.setVisibility(VISIBLE);
                tvConnectState.setText(ViewHelper.getAppString(R.string.disconnected));
            }

            int bluetoothState=cardInfo.getBluetoothState();
            LogUtils.log("ICHomeCardState", "bluetoothState "+bluetoothState);

            // The explicit check limits lookups to keys present in both maps. Any other code would
            // get null from get, and the (Integer) unboxing passed to setImageResource would
            // throw.
            if((bluetoothState== 1001)
                    ||(bluetoothState== 1002)
                    ||(bluetoothState== 1006)
                    ||(bluetoothState== 1003)){
                llPermissionState.setVisibility(VISIBLE);
                String text = ViewHelper.getAppString((Integer) stateTextMap.get(bluetoothState));
                tvCenter.setText(text);
                ivLeft.setImageResource((Integer)stateIconMap.get(bluetoothState));
            }else {
                llPermissionState.setVisibility(GONE);
            }

            if (cardInfo.isOnlyHas4gScale()) {
                llConnectState.setVisibility(GONE);
            } else {
                llConnectState.setVisibility(VISIBLE);
            }

            // The time label changes only for measure steps 18 and 19 with non-null weight data;
            // in every other case it keeps its previous text. A measured time of 0 or less blanks
            // it.
            if (weightInfo != null) {
                int measureStep = cardInfo.getMeasureStep();
                if (measureStep == 18 || measureStep == 19) {
                    if (weightInfo.getMeasured_time() > 0) {
                        tvDataTime.setText(DateTimeUtils.formatTimeDateTime(weightInfo.getMeasured_time()));
                    } else {
                        tvDataTime.setText("");
                    }
                }
            }
        }
    }
}
