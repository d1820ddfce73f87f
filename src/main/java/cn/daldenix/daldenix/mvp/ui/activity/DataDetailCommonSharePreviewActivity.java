/*
 * Shows a shareable preview of a measurement report, either as one record's detail list or as a
 * side-by-side comparison of two weight records, each in a RecyclerView inside its own scroll
 * view. initData reads the intent extras and resolves the account and user, then setupModeViews
 * picks the mode and builds the list, and applyTheme and setTranslate style and label the
 * controls. Save and share both capture whichever scroll view is selected into a bitmap after a
 * short delay. For sharing, saveBitmapToFile writes imageFile and imageUri, which
 * launchShareIntent then reads, so the two must run in that order.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import advice.BitmapUtil;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import permission2.PermissionRequester;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.BitmapSaver;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.CompareHeaderInfo;
import cn.daldenix.daldenix.mvp.model.entity.CompareInfo;
import cn.daldenix.daldenix.mvp.model.entity.ElectrodeInfo;
import cn.daldenix.daldenix.mvp.model.entity.MeasureInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.ViewTypeInfo;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.ui.adapter.DataDetailCommonCompareNewAdapter;
import cn.daldenix.daldenix.mvp.ui.adapter.DataDetailCommonShareNewAdapter;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jess.arms.di.component.AppComponent;
import com.luck.picture.lib.tools.ToastUtils;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import report.DataLoader;
import share.ShareConfig;

import loader.MeasureReportBuilder;

public class DataDetailCommonSharePreviewActivity extends SuperActivity {

    /**
     * The bound views are assigned by DataDetailCommonSharePreviewActivity_ViewBinding and set
     * back to null by its unbind, so they are only usable between those two calls.
     */
    @BindView(R.id.rcy_share_detail)
    RecyclerView rcyShareDetail;
    @BindView(R.id.rcy_share_compare)
    RecyclerView rcyShareCompare;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.radio_left)
    RadioButton radioLeft;
    @BindView(R.id.radio_right)
    RadioButton radioRight;
    @BindView(R.id.save_btn)
    AppCompatTextView saveBtn;
    @BindView(R.id.share_btn)
    AppCompatTextView shareBtn;
    @BindView(R.id.ll_save)
    LinearLayoutCompat llSave;
    @BindView(R.id.ll_share)
    LinearLayoutCompat llShare;

    @BindView(R.id.iv_save)
    AppCompatImageView ivSave;
    @BindView(R.id.frame_layout)
    FrameLayout frameLayout;
    @BindView(R.id.sv_detail_share)
    NestedScrollView svDetailShare;
    @BindView(R.id.sv_compare_share)
    NestedScrollView svCompareShare;
    /**
     * Each adapter is created at most once, the first time its mode is shown, and is kept when the
     * user switches modes.
     */
    private DataDetailCommonShareNewAdapter shareAdapter;
    private DataDetailCommonCompareNewAdapter compareAdapter;
    /**
     * Set by saveBitmapToFile and read by launchShareIntent; imageUri stays null when the file
     * could not be found.
     */
    private File imageFile;
    private String language;
    private Uri imageUri;
    private User user;
    private AccountInfo account;
    /**
     * Read from the "DataShareType" extra and defaulting to 1: values 3 and 5 open in compare
     * mode, 4 shows the mode toggle, and 6 takes the account and user from the intent.
     */
    private int shareType;
    /**
     * setupCompareView may change the electrode value on these two records before building its
     * configs.
     */
    private WeightInfo currentWeight;
    private WeightInfo compareWeight;
    /**
     * Rows for the comparison list, filled only once because setupCompareView returns early once
     * its adapter exists.
     */
    private List items = new ArrayList<>();
    private int themeColor;

    @BindView(R.id.rl_detail_root)
    RelativeLayout rlDetailRoot;
    @BindView(R.id.rl_compare_root)
    RelativeLayout rlCompareRoot;
    /**
     * True between onPause and onResume; while it is set, share taps are ignored.
     */
    private boolean paused;


    @Override
    public void initData(Bundle savedInstanceState) {
        Log.i(TAG, "initData");
        // With no extra the type is 1, which gives the detail view with the toggle hidden.
        shareType = getIntent().getIntExtra("DataShareType", 1);
        themeColor = SpHelper.getThemeColor();
        language = SpHelper.getLanguage();
        LogUtils.log("language", language);
        currentWeight = getIntent().getParcelableExtra("value");
        compareWeight = getIntent().getParcelableExtra("value2");
        // -1 is the colour int 0xFFFFFFFF, which is opaque white.
        StatusBarUtils.setStatusBarColor(this, -1);
        // Apart from type 6, the account is loaded by the stored "uid" and then dereferenced, so a
        // matching account record must exist or this throws.
        if (shareType != 6) {
            account = GreenDaoManager.getAccountInfo(SPUtils.getInstance().getLong("uid"));
            user = GreenDaoManager.getUser(account.getUid(), account.getActive_suid());
        } else {
            account = getIntent().getParcelableExtra("ACCOUNT");
            user = getIntent().getParcelableExtra("USER");
        }
        // These steps come after the fields above are set, because the mode views read shareType,
        // themeColor, user, account and both weights.
        setupModeViews();
        applyTheme();
        setTranslate();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onViewClicked checks this flag so it can skip a share that would start while the
        // activity is in the background.
        paused = true;
        LogUtils.log("onPause", paused + "  000");
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        LogUtils.log("onResume", paused + "  000");
    }

    // Captures the scroll view after a short delay, then either saves the image to the album or shares it.
    private void captureScrollView(NestedScrollView scrollView, RecyclerView rv, boolean isSave) {
        // The capture runs on the main looper 500 ms after the tap. If the capture returns null,
        // nothing is saved or shared and no toast appears.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Bitmap p1 = BitmapUtil.captureScrollView(scrollView);
                if (p1 != null) {
                    if (isSave) {
                        BitmapSaver.saveToAlbum(DataDetailCommonSharePreviewActivity.this, p1);
                        ToastUtils.s(DataDetailCommonSharePreviewActivity.this, ViewHelper.getAppString(R.string.preview_save_img_finish));
                    } else {
                        // The file must be written first because launchShareIntent reads the
                        // imageUri that saveBitmapToFile sets.
                        saveBitmapToFile(p1);
                        launchShareIntent();
                    }
                }
            }
        }, 500);
    }

    private void saveBitmapToFile(Bitmap b) {
        // The "images" folder under the cache dir is created if it is missing; if it already
        // exists it is emptied, so only the newest capture is kept there.
        File f = new File(getCacheDir(), "images/");
        if (!f.exists()) {
            f.mkdir();
        } else {
            FileUtils.deleteAllInDir(f);
        }
        // The current time in milliseconds makes the name of each capture unique.
        String filename = System.currentTimeMillis() + ".jpg";
        imageFile = new File(f, filename);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imageFile);
            // JPEG at quality 100, the highest quality setting.
            b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            setLoadingComplete();
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            setLoadingComplete();
        }
        // This runs even after a write failure; getShareUri returns null when the file does not
        // exist, and launchShareIntent then does nothing.
        imageUri = getShareUri(this, imageFile);
        setLoadingComplete();
    }


    private Uri getShareUri(Context context, File file) {
        if (file != null && file.exists()) {
            Uri uri = null;
            int currentapiVersion = android.os.Build.VERSION.SDK_INT;
            if (currentapiVersion >= 24) {
                uri = FileProvider.getUriForFile(context, "com.fizona.smart.cameraalbum.fileprovider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            return uri;
        }
        return null;
    }

    private void launchShareIntent() {
        // With no URI from saveBitmapToFile, no share sheet opens.
        if (imageUri == null) return;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        Intent chooser = Intent.createChooser(intent, ViewHelper.getStringByName("share", this, R.string.share));
        // Every package that resolves the chooser intent is granted read and write access to the
        // content URI before the chooser starts.
        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(chooser, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, imageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        startActivity(chooser);
        LogUtils.log(TAG, "shareImage");
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_data_detail_common_share_preview;
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {

    }

    @OnClick({R.id.ll_save, R.id.ll_share})
    public void onViewClicked(View view) {
        // Taps that ViewHelper.canTriggerAfter(1000) rejects are dropped before any permission
        // request or capture.
        if (!ViewHelper.canTriggerAfter(1000)) {
            return;
        }
        if (view.getId() == R.id.ll_save) {
            // Saving goes ahead only when the "FUNCTION_ALBUM" request reports granted; a denial
            // does nothing.
            PermissionRequester.getInstance().request(this, "FUNCTION_ALBUM", new PermissionRequester.PermissionCallback() {
                @Override
                public void onResult(String permission, boolean granted) {
                    if ("FUNCTION_ALBUM".equals(permission) && granted) {
                        // The checked button picks the view to capture; types 3 and 5 check
                        // radio_right while the group is hidden, so they capture the comparison.
                        if (radioGroup.getCheckedRadioButtonId() == R.id.radio_right) {
                            captureScrollView(svCompareShare, rcyShareCompare, true);
                        } else {
                            captureScrollView(svDetailShare, rcyShareDetail, true);
                        }
                    }
                }
            });
        } else if (view.getId() == R.id.ll_share) {
            // Unlike saving, sharing asks for no permission but is skipped while the activity is
            // paused.
            if (!paused) {
                LogUtils.log("onGlobalLayout", "------------分享点击");
                if (radioGroup.getCheckedRadioButtonId() == R.id.radio_right) {
                    captureScrollView(svCompareShare, rcyShareCompare, false);
                } else {
                    captureScrollView(svDetailShare, rcyShareDetail, false);
                }
            }

        }
    }

    private void setupModeViews() {
        // The checked state uses the theme colour and the unchecked state uses this light grey;
        // both buttons have 8dp corners.
        int defaultBackground = Color.parseColor("#F2F2F6");
        radioLeft.setBackground(ThemeColorUtils.createQuickFadeStateDrawable(themeColor, defaultBackground, SizeUtils.dp2px(8)));
        radioRight.setBackground(ThemeColorUtils.createSlowFadeStateDrawable(themeColor, defaultBackground, SizeUtils.dp2px(8)));
        // Types 3 and 5 start in compare mode; every other type starts in detail mode.
        if (shareType == 3 || shareType == 5) {
            radioGroup.check(R.id.radio_right);
            setupCompareView();
        } else {
            setupDetailView();
        }
        // The listener is set only after the initial check, so that first check does not call
        // onModeChanged a second time.
        radioGroup.setVisibility(shareType == 4 ? View.VISIBLE : View.GONE);
        if (shareType == 4) {
            radioGroup.setOnCheckedChangeListener((group, checkedId) -> onModeChanged(group, checkedId));
        }
    }

    private void setupDetailView() {
        // Type 4 shows the generic share title; every other type shows the detail-preview title.
        if (shareType == 4) {
            toolbarTitle.setText(ViewHelper.getStringByName("share", this, R.string.share));
        } else {
            toolbarTitle.setText(ViewHelper.getAppString(R.string.preview_data_detail));
        }
        rcyShareDetail.setVisibility(View.VISIBLE);
        svDetailShare.setVisibility(View.VISIBLE);
        rcyShareCompare.setVisibility(View.INVISIBLE);
        svCompareShare.setVisibility(View.INVISIBLE);
        // Visibility is switched on every call, but the list is built only when no adapter is set
        // yet.
        if (rcyShareDetail.getAdapter() != null) return;
        // This reads the last result already held by the MeasureReportBuilder instance; if there
        // is none, the activity closes because there is nothing to show.
        final MeasureReportBuilder builder = MeasureReportBuilder.getInstance(null);
        ShareConfig config = builder.getParams();
        DataLoader dataLoader = builder.getLastResult();
        if (dataLoader == null) {
            finish();
            return;
        }
        List list = new ArrayList<>();
        MultiItemEntity bodyData = dataLoader.getBodyData();
        // The top row is the body data itself, as view type 66, when it is a MeasureInfo;
        // otherwise it is a ViewTypeInfo placeholder of type 59.
        if (bodyData instanceof MeasureInfo) {
            ((MeasureInfo) bodyData).setViewType(66);
            list.add(bodyData);
        } else {
            ViewTypeInfo viewTypeInfo = new ViewTypeInfo();
            viewTypeInfo.setViewType(59);
            list.add(viewTypeInfo);
        }
        // The row order is: top row, title row 67, every measure row, an optional extra item, row
        // 68, and an end row 60.
        ViewTypeInfo itemTitle = new ViewTypeInfo();
        itemTitle.setViewType(67);
        list.add(itemTitle);
        list.addAll(dataLoader.getMeasureInfos());
        if (dataLoader.getExtraItem() != null) {
            list.add(dataLoader.getExtraItem());
        }
        ViewTypeInfo bottomInfo = new ViewTypeInfo();
        bottomInfo.setViewType(68);
        list.add(bottomInfo);
        ViewTypeInfo endView = new ViewTypeInfo();
        endView.setViewType(60);
        list.add(endView);
        rcyShareDetail.setLayoutManager(new LinearLayoutManager(this));
        shareAdapter = new DataDetailCommonShareNewAdapter(this, list, config, dataLoader);
        rcyShareDetail.setAdapter(shareAdapter);
    }

    private void setupCompareView() {
        // Type 4 gets the share title, type 5 its own compare title, and the rest the
        // compare-preview title.
        if (shareType == 4) {
            toolbarTitle.setText(ViewHelper.getStringByName("share", this, R.string.share));
        } else if (shareType == 5) {
            toolbarTitle.setText(ViewHelper.getAppString(R.string.max_data_compare));
        } else {
            toolbarTitle.setText(ViewHelper.getAppString(R.string.preview_compare_data));
        }
        rcyShareCompare.setVisibility(View.VISIBLE);
        rcyShareDetail.setVisibility(View.INVISIBLE);
        svDetailShare.setVisibility(View.INVISIBLE);
        svCompareShare.setVisibility(View.VISIBLE);
        // A second visit only changes visibility, so items is never filled twice.
        if (rcyShareCompare.getAdapter() != null) {
            return;
        }
        ElectrodeInfo currentElectrodeInfo = null;
        ElectrodeInfo compareElectrodeInfo = null;
        // An electrode record is looked up only for records that have an imp_data_id.
        if (currentWeight.getImp_data_id() != null) {
            currentElectrodeInfo = GreenDaoManager.getElectrodeByDataId(currentWeight.getImp_data_id());
        }
        if (compareWeight.getImp_data_id() != null) {
            compareElectrodeInfo = GreenDaoManager.getElectrodeByDataId(compareWeight.getImp_data_id());
        }

        // Without a stored electrode record, electrode type 8 falls back to 4
        if (currentElectrodeInfo == null && currentWeight.getElectrode() == 8) {
            currentWeight.setElectrode(4);
        }

        if (compareElectrodeInfo == null && compareWeight.getElectrode() == 8) {
            compareWeight.setElectrode(4);
        }
        ShareConfig configCurrent = null, configCompare = null;
        // The record with the later measured_time feeds configCurrent and the earlier one feeds
        // configCompare. For example, times 200 and 100 keep the given order, while equal times
        // take the else branch and swap them.
        if (currentWeight.getMeasured_time() > compareWeight.getMeasured_time()) {
            // All four builds differ only in the weight record and electrode info; each gets
            // report type 8, display mode 4 and its own new empty maps.
            configCurrent = new ShareConfig.DataDetailConfigBuilder()
                    .setWeightInfo(currentWeight)
                    .setUser(user)
                    .setLanguage(language)
                    .setElectrodeInfo(currentElectrodeInfo)
                    .setAccountInfo(account)
                    .setReportType(8)
                    .setMeasureMap(new HashMap<>())
                    .setCompareMap(new HashMap<>())
                    .setStateMap(new HashMap<>())
                    .setContext(this)
                    .setDisplayMode(4)
                    .build();
            configCompare = new ShareConfig.DataDetailConfigBuilder()
                    .setWeightInfo(compareWeight)
                    .setUser(user)
                    .setLanguage(language)
                    .setElectrodeInfo(compareElectrodeInfo)
                    .setAccountInfo(account)
                    .setReportType(8)
                    .setMeasureMap(new HashMap<>())
                    .setCompareMap(new HashMap<>())
                    .setStateMap(new HashMap<>())
                    .setContext(this)
                    .setDisplayMode(4)
                    .build();
        } else {
            configCurrent = new ShareConfig.DataDetailConfigBuilder()
                    .setWeightInfo(compareWeight)
                    .setUser(user)
                    .setLanguage(language)
                    .setElectrodeInfo(compareElectrodeInfo)
                    .setAccountInfo(account)
                    .setReportType(8)
                    .setMeasureMap(new HashMap<>())
                    .setCompareMap(new HashMap<>())
                    .setStateMap(new HashMap<>())
                    .setContext(this)
                    .setDisplayMode(4)
                    .build();

            configCompare = new ShareConfig.DataDetailConfigBuilder()
                    .setWeightInfo(currentWeight)
                    .setUser(user)
                    .setLanguage(language)
                    .setElectrodeInfo(currentElectrodeInfo)
                    .setAccountInfo(account)
                    .setReportType(8)
                    .setMeasureMap(new HashMap<>())
                    .setCompareMap(new HashMap<>())
                    .setStateMap(new HashMap<>())
                    .setContext(this)
                    .setDisplayMode(4)
                    .build();
        }

        // The builder is fetched with configCompare, and the result is built from the earlier
        // config first and the later one second.
        DataLoader d = MeasureReportBuilder.getInstance(configCompare).buildCompareResult(configCompare, configCurrent);
        rcyShareCompare.setLayoutManager(new LinearLayoutManager(this));
        List data = d.getCompareItems();
        // The first compare item is cast to CompareHeaderInfo, so buildCompareResult must put the
        // header first. Its view type becomes 70 for type 5 and 65 otherwise.
        CompareHeaderInfo compareHeaderInfo = (CompareHeaderInfo) data.get(0);
        compareHeaderInfo.setViewType((shareType == 5 ? 70 : 65));
        items.add(compareHeaderInfo);
        ViewTypeInfo itemTitle = new ViewTypeInfo();
        itemTitle.setViewType(69);
        items.add(itemTitle);
        // The header is removed from data before the remaining rows are added, so it appears only
        // once, above the title row 69.
        data.remove(0);
        items.addAll(data);
        ViewTypeInfo bottomInfo = new ViewTypeInfo();
        bottomInfo.setViewType(68);
        items.add(bottomInfo);
        // The end row here is a CompareInfo with view type 60, while the detail list uses a
        // ViewTypeInfo for the same type.
        CompareInfo compareFooter = new CompareInfo();
        compareFooter.setViewType(60);
        items.add(compareFooter);
        // Each cast needs every row to implement MultiItemEntity, which the compare adapter also
        // depends on.
        for (Object item : items) {
            MultiItemEntity obj = (MultiItemEntity) item;
            LogUtils.log(TAG, "getItemType:" + obj.getItemType());
        }
        compareAdapter = new DataDetailCommonCompareNewAdapter(items, d, configCompare, configCurrent);
        rcyShareCompare.setAdapter(compareAdapter);
    }


    /**
     * position is the id of the checked button, not an index.
     */
    private void onModeChanged(RadioGroup group, int position) {
        if (position == R.id.radio_left) {
            setupDetailView();
        } else {
            setupCompareView();
        }
    }


    private void applyTheme() {
        // The save button uses the theme colour for its text and icon, and both list roots get it
        // as their background.
        saveBtn.setTextColor(themeColor);
        ivSave.setColorFilter(themeColor);
        ThemeColorUtils.setEdgeEffectColor(rcyShareDetail, themeColor);
        ThemeColorUtils.setEdgeEffectColor(rcyShareCompare, themeColor);
        rlDetailRoot.setBackgroundColor(themeColor);
        rlCompareRoot.setBackgroundColor(themeColor);
        // Share is a filled rounded rectangle with a 21dp radius; save is white with a 1dp
        // theme-coloured outline and the same radius.
        llShare.setBackground(ThemeColorUtils.createRoundRectDrawable(themeColor, SizeUtils.dp2px(21)));
        llSave.setBackground(ThemeColorUtils.createRoundedStrokeDrawable(SizeUtils.dp2px(1), themeColor, SizeUtils.dp2px(21), Color.WHITE));
    }


    private void setTranslate() {
        // Labels come from app strings; save and share are looked up by name with R.string
        // fallbacks.
        radioLeft.setText(ViewHelper.getAppString(R.string.share_all_data));
        radioRight.setText(ViewHelper.getAppString(R.string.max_compare));
        saveBtn.setText(ViewHelper.getStringByName("save", this, R.string.save));
        shareBtn.setText(ViewHelper.getStringByName("share", this, R.string.share));
    }
}
