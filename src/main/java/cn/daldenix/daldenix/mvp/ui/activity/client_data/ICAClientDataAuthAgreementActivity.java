/*
 * Shows the agreement text for the DeviceAuthInfo passed in the "value" extra, and records the
 * user's consent. initData exits early without that extra; otherwise it hooks the scroll listener,
 * applies the theme and labels, and asks the presenter for the agreement by the info's id. When
 * the HTML arrives it is displayed, and after the next layout pass updateButton sets up the
 * confirm bar. Scrolling calls updateButton again. Confirming saves the authorization through
 * ClientDataAuthManager and returns RESULT_OK to the caller.
 */
package cn.daldenix.daldenix.mvp.ui.activity.client_data;

import app.manager.ClientDataAuthManager;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.entity.DeviceAuthInfo;
import cn.daldenix.daldenix.mvp.model.response.AgreementResponse;
import cn.daldenix.daldenix.mvp.model.response.DeviceOperatingResponse;
import cn.daldenix.daldenix.mvp.model.response.RefrshTokenResp;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.presenter.DevicePresenter;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.jess.arms.di.component.AppComponent;

import java.util.List;

import component.DaggerDeviceComponent;
import api.DeviceView;
import module.ActivityModule;

/**
 * Uses the injected DevicePresenter only to fetch the agreement. Every DeviceView callback is
 * empty.
 */
public class ICAClientDataAuthAgreementActivity extends SuperActivity<DevicePresenter> implements DeviceView {

    @BindView(R.id.toolbar_title)
    TextView tvTitle;
    @BindView(R.id.tvAuthConfirm)
    TextView tvAuth;
    @BindView(R.id.tvAgreement)
    TextView tvAgreement;
    @BindView(R.id.rlAuth)
    RelativeLayout rlAuth;
    @BindView(R.id.vBottomShadow)
    View vBottomShadow;
    /**
     * updateButton reads its scroll position and its child's height to decide whether the
     * agreement was read to the end.
     */
    @BindView(R.id.nsvMain)
    NestedScrollView nsvMain;

    private DeviceAuthInfo value;

    /**
     * Read once when the field is initialized and read again in applyTheme. updateButton uses it
     * for the enabled colour.
     */
    private int themeColor = SpHelper.getThemeColor();


    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        value = (DeviceAuthInfo) intent.getSerializableExtra("value");
        if (value == null) {
            onBackPressed();
            return;
        }
        // The cast selects NestedScrollView's listener type, which a lambda alone cannot choose
        // over View's own setOnScrollChangeListener.
        nsvMain.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY));

        applyTheme();
        initTexts();
        onStateRefresh();
        // Runs last, so the views are already themed and labelled when the agreement callback
        // updates them.
        requestAgreement();
    }

    private void applyTheme() {
        themeColor = SpHelper.getThemeColor();

        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
    }

    private void updateButton() {
        boolean isBottom = isAtBottom();
        boolean isAuth = ClientDataAuthManager.isClientAuthorized(value);
        // A grey colour, used for the text and outline while the button is disabled.
        int color = ColorUtils.getColor(R.color.grayd);
        // The bar is hidden when the value is already authorized or the agreement is null or
        // empty. Before the agreement loads, agreementHtml is null, so the bar stays hidden.
        if ((isAuth) || TextUtils.isEmpty(agreementHtml)) {
            rlAuth.setVisibility(View.GONE);
            return;
        }
        rlAuth.setVisibility(View.VISIBLE);
        // The shadow stays visible while more text lies below, and it disappears once the bottom
        // is reached.
        vBottomShadow.setVisibility(isBottom ? View.GONE : View.VISIBLE);
        // Confirming is possible only after scrolling to the end.
        tvAuth.setEnabled(isBottom);
        tvAuth.setTextColor(isBottom ? themeColor : color);

        // The background is rebuilt on every call, using the same colour as the text: themed at
        // the bottom, grey elsewhere.
        tvAuth.setBackground(ThemeColorUtils.createStrokedRoundRectDrawable(isBottom ? themeColor : color, Color.WHITE, SizeUtils.dp2px(24), SizeUtils.dp2px(1)));
    }

    private void requestAgreement() {
        if (value == null) {
            return;
        }
        setLoading();
        // The id is sent as a string, and the untyped response is cast to AgreementResponse before
        // use.
        mPresenter.getOpenAuthInfo(String.valueOf(value.getId()), (response) -> onAgreementLoaded((AgreementResponse) response));
    }

    private void onAgreementLoaded(AgreementResponse response) {
        // The loading indicator shown by setLoading is ended before the content is processed.
        setLoadingComplete();
        agreementHtml = response.getContent();
        // Tabs are removed before the content is parsed as HTML.
        agreementHtml = ViewHelper.removeTabs(agreementHtml);
        showAgreement();
    }

    private void showAgreement() {
        tvAgreement.setText(Html.fromHtml(agreementHtml));
        // Heights are only correct after layout, so updateButton waits for the next global layout.
        // The listener removes itself on the first call, so it runs once for each showAgreement.
        tvAgreement.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tvAgreement.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                updateButton();
            }
        });
    }

    private void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Once the value is authorized, scrolling no longer touches the bar, which stays hidden.
        if (!(ClientDataAuthManager.isClientAuthorized(value))) {
            updateButton();
        }
    }

    /**
     * Any case that cannot be measured counts as the bottom: no child, a child or scroll view of
     * zero height, or content that fits. Example: a child 1500 px tall in a 1000 px view gives
     * maxScroll 500, so the button enables once scrollY reaches 500.
     */
    private boolean isAtBottom() {
        View child = nsvMain.getChildAt(0);
        if (child != null && child.getHeight() > 0) {
            if (nsvMain.getHeight() <= 0) {
                return true;
            }
            int maxScroll = child.getHeight() - nsvMain.getHeight();
            if (maxScroll <= 0) {
                return true;
            }
            return nsvMain.getScrollY() >= maxScroll;
        }
        return true;
    }

    /**
     * Empty: initData calls it, but it does nothing.
     */
    public void onStateRefresh() {

    }

    public void initTexts() {
        tvTitle.setText(ViewHelper.getAppString(R.string.auth_setting));
        // The confirm label comes from app strings, like the title.
        tvAuth.setText(ViewHelper.getAppString(R.string.auth_confirm_button));

    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_ica_client_data_auth_agreement;
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // Builds the DeviceComponent around this activity and injects mPresenter, which
        // requestAgreement relies on.
        DaggerDeviceComponent.builder().appComponent(appComponent).activityModule(new ActivityModule(this)).build().injectICAClientDataAuthAgreementActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.tvAuthConfirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvAuthConfirm:
                // The authorization is saved before RESULT_OK is set, so the caller's
                // isClientAuthorized check sees it.
                ClientDataAuthManager.getInstance().saveClientAuth(value);
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * Empty view callbacks: the agreement request reports back through its own lambda instead.
     */
    @Override
    public void showMessage(String message) {

    }

    @Override
    public void launchActivity(Intent intent) {

    }

    @Override
    public void killMyself() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onDataSuccess(RegisterOrLoginResponse response, int requestCode) {

    }

    @Override
    public void refreshTokenSuccess(RefrshTokenResp response, int requestCode) {

    }

    @Override
    public void onOperationSuccess(DeviceOperatingResponse response, int requestCode) {

    }

    @Override
    public void onUploadWeightSuccess(WeightInfo weightInfo, int requestCode, List weightIDs) {

    }

    @Override
    public void userOperatingSuccess(UserOperatingResponse response, int requestCode) {

    }

    @Override
    public void getFeedbackSuccess(List data) {

    }

    /**
     * The loaded agreement HTML after tab removal. It stays null until the presenter's callback
     * sets it.
     */
    private String agreementHtml;

}
