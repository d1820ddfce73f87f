/*
 * Shows a device's share card. It reads a DeviceInfo and a BindInfo from the launching intent,
 * themes the views, fills in localized tips and draws a QR code that holds an encrypted device id
 * and user id. initData must run applyTheme before showQrCode, because the icon call reads the
 * themeColor field that applyTheme sets. Save captures the whole scroll view and writes it to the
 * album, asking for storage permission first if needed. Share captures the view, writes it as a
 * JPEG into the cache, turns it into a Uri and opens the system chooser.
 */
package cn.daldenix.daldenix.mvp.ui.activity.device;

import advice.BitmapUtil;

import app.guide.GuideDialogManager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.utils.BitmapSaver;
import cn.daldenix.daldenix.app.utils.DeviceStateHelper;
import cn.daldenix.daldenix.app.utils.GsonUtil;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.model.entity.BindInfo;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.DeviceOperatingResponse;
import cn.daldenix.daldenix.mvp.model.response.RefrshTokenResp;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.presenter.DevicePresenter;
import cn.daldenix.daldenix.widget.share.ICMShareQrView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jess.arms.di.component.AppComponent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.RandomUtils;

import api.DeviceView;

import permission2.PermissionRequester;

import advice.AesUtil;
import advice.ByteArrayUtil;

import qrcode.QrCodeUtil;

import payload.DeviceQrPayload;

/**
 * 二维码分享页面
 */
public class DeviceShareActivity extends SuperActivity<DevicePresenter> implements DeviceView {

    private GuideDialogManager noticeDialog;
    /**
     * Both are set from the intent extras in initData. The screen finishes at once if either is
     * missing, so later methods read them without null checks.
     */
    private DeviceInfo deviceInfo;
    private BindInfo bindInfo;
    /**
     * First holds the QR bitmap from showQrCode, then is replaced by the full-screen capture
     * whenever save or share is tapped.
     */
    private Bitmap shareBitmap;
    /**
     * Uri of the last written JPEG. It stays null until share is tapped, and shareImage does
     * nothing while it is null.
     */
    private Uri shareUri;
    /**
     * JPEG in the cache images folder written by saveShareImage; each new write deletes the
     * earlier ones.
     */
    private File imageFile;
    /**
     * Stored by applyTheme and passed to the device icon in showQrCode.
     */
    private int themeColor;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.fl_device_share)
    NestedScrollView flDeviceShare;

    @BindView(R.id.ll_dev_share)
    LinearLayoutCompat llDevShare;

    @BindView(R.id.iv_scale_logo)
    AppCompatImageView ivScaleLogo;
    @BindView(R.id.iv_scale_qr_code)
    AppCompatImageView ivScaleQrCode;
    @BindView(R.id.scale_name)
    AppCompatTextView scaleName;
    @BindView(R.id.scale_number)
    AppCompatTextView scaleNumber;
    @BindView(R.id.tv_qr_code_tips)
    AppCompatTextView tvQrCodeTips;
    @BindView(R.id.tv_qr_code_tips_content)
    AppCompatTextView tvQrCodeTipsContent;

    @BindView(R.id.ll_save)
    LinearLayoutCompat llSave;
    @BindView(R.id.ll_share)
    LinearLayoutCompat llShare;
    @BindView(R.id.iv_save)
    AppCompatImageView ivSave;
    @BindView(R.id.save_btn)
    AppCompatTextView saveBtn;
    @BindView(R.id.share_btn)
    AppCompatTextView shareBtn;

    @BindView(R.id.fl_notice)
    FrameLayout flNotice;
    @BindView(R.id.iv_notice)
    AppCompatImageView ivNotice;
    @BindView(R.id.v_share)
    ICMShareQrView vShare;

    /**
     * 得到真实的一个Uri
     */
    private Uri toShareUri(Context context, File imageFile) {
        // A null or absent file yields null, which makes shareImage return without opening the
        // chooser.
        if (imageFile == null || !imageFile.exists()) {
            return null;
        }
        Uri imageUri;
        // From API 24 a plain file Uri cannot be handed to other apps, so a FileProvider content
        // Uri is built. Its authority must match a provider declared in the manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //if sdk>=24  use FileProvider to share
            imageUri = FileProvider.getUriForFile(context, "com.fizona.smart.cameraalbum.fileprovider", imageFile);
        } else {
            imageUri = Uri.fromFile(imageFile);
        }
        return imageUri;
    }

    /**
     * Creates the dialog manager on first use only, so repeated taps on the notice area reuse one
     * instance.
     */
    private GuideDialogManager getNoticeDialog() {
        if (noticeDialog == null) {
            noticeDialog = new GuideDialogManager(this);
        }
        return noticeDialog;
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
    }


    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_device_share;
    }

    /**
     * Tints buttons, icons and backgrounds with the stored theme colour. The share button is
     * filled and the save button is a white pill with a 1dp outline; both have a 21dp radius.
     */
    private void applyTheme() {
        int brightPrimary = SpHelper.getThemeColor();
        themeColor = brightPrimary;
        int dpRadius = SizeUtils.dp2px(12);
        // The notice area uses the theme's disabled shade rather than the primary colour.
        int bgColor = ColorUtils.getColor(ThemeColorUtils.getDisabledColorRes(SpHelper.getThemeColorId()));
        saveBtn.setTextColor(themeColor);
        ivSave.setColorFilter(brightPrimary);
        ivNotice.setColorFilter(brightPrimary);
        flDeviceShare.setBackgroundColor(brightPrimary);
        llDevShare.setBackgroundColor(brightPrimary);

        llShare.setBackground(
                ThemeColorUtils.createRoundRectDrawable(
                        brightPrimary,
                        SizeUtils.dp2px(21)));

        llSave.setBackground(
                ThemeColorUtils.createRoundedStrokeDrawable(
                        SizeUtils.dp2px(1),
                        brightPrimary,
                        SizeUtils.dp2px(21),
                        Color.WHITE));

        // Of the eight radius values, the first and third pairs are 0 and the second and fourth
        // pairs are 12dp, so only the corners for those two pairs are rounded.
        flNotice.setBackground(
                ThemeColorUtils.createCustomCornerDrawable(
                        bgColor,
                        new float[]{0, 0, dpRadius,
                                dpRadius, 0, 0, dpRadius,
                                dpRadius}));

        vShare.setIvLogo(2131689532);
        vShare.setLogBg(R.drawable.bg_m_55);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        StatusBarUtils.setColor(this, Color.WHITE);
        // Without both extras nothing can be shown, so the screen closes before any view is
        // filled.
        deviceInfo = getIntent().getParcelableExtra("value");
        bindInfo = getIntent().getParcelableExtra("value2");
        if (deviceInfo == null || bindInfo == null) {
            finish();
            return;
        }

        applyTheme();
        setupTipsText();
        showQrCode();
    }

    @Override
    public void showLoading() {
        com.jess.arms.mvp.a_2.d(this);
    }

    @Override
    public void hideLoading() {
        com.jess.arms.mvp.a_2.a(this);
    }

    /**
     * Presenter messages are ignored here, and so are all the empty DeviceView result callbacks
     * below.
     */
    @Override
    public void showMessage(@NonNull String message) {

    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        com.jess.arms.mvp.a_2.c(this, intent);
    }

    @Override
    public void killMyself() {
        com.jess.arms.mvp.a_2.b(this);
    }

    @Override
    public void onDataSuccess(RegisterOrLoginResponse data, int flag) {

    }

    @Override
    public void onUploadWeightSuccess(WeightInfo data, int flag, List recordIds) {

    }

    @Override
    public void getFeedbackSuccess(List data) {

    }

    @Override
    public void onOperationSuccess(DeviceOperatingResponse data, int flag) {

    }

    @Override
    public void refreshTokenSuccess(RefrshTokenResp data, int flag) {

    }

    @Override
    public void userOperatingSuccess(UserOperatingResponse data, int flag) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A save runs only for request code 777 when the first permission is granted. A denial, or
        // the empty arrays of a cancelled request, does nothing.
        if (requestCode == 777 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveImageToAlbum();
        }
    }

    private void showQrCode() {
        BitmapUtil.setDeviceIcon(this, ivScaleLogo, bindInfo, deviceInfo, themeColor);
        scaleName.setText(bindInfo.getRemark_name());
        scaleNumber.setText(deviceInfo.getSn());
        // Only the device id and the user id go into the payload, which is serialised to JSON
        // before encryption.
        DeviceQrPayload info = new DeviceQrPayload(deviceInfo.getDevice_id(), bindInfo.getUid());
        String json = GsonUtil.toJson2(info);
        // The AES key is the decimal text of a random long, cut to at most 16 characters. For
        // example, 1234567890123456789 becomes 1234567890123456, while a shorter number keeps its
        // own length.
        String key = Long.toString(RandomUtils.nextLong());
        if(key.length() > 16){
            key = key.substring(0, 16);
        }
        byte[] data = AesUtil.encrypt(json, key);
        // The key bytes are placed in front of the ciphertext, so the key travels in the same
        // payload. The combined bytes are then Base64 encoded so the QR code carries plain text.
        byte[] money = ByteArrayUtil.concat(key.getBytes(), data);
        byte[] result = EncodeUtils.base64Encode(money);
        LogUtils.print(TAG,"分享结果:" + new String(result));
        // The Base64 text is encoded at 168dp. A null result leaves the image view unchanged.
        shareBitmap = QrCodeUtil.encode(new String(result), SizeUtils.dp2px(168));
        if (shareBitmap != null) {
            ivScaleQrCode.setImageBitmap(shareBitmap);
        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG, named by the current time, into cache/images, then
     * resolves shareUri from it. shareImage reads that Uri right after this returns.
     */
    private void saveShareImage(Bitmap bitmap) {
        //将bitmap存至cache目录下
        File dir = new File(getCacheDir(), "images/");
        //判断文件是否存在
        if (!dir.exists()) {
            dir.mkdir();
        } else {
            FileUtils.deleteAllInDir(dir);
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        imageFile = new File(dir, fileName);
        // Write errors are only printed. The method still resolves the Uri and ends the loading
        // state afterwards.
        try {
            FileOutputStream fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            setLoadingComplete();
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            setLoadingComplete();
        }

        shareUri = toShareUri(this, imageFile);
        setLoadingComplete();
    }

    /**
     * Makes the last occurrence of keyword in fullText bold and black, widened by one character on
     * each side.
     */
    private void highlightKeyword(
            SpannableString spannable,
            String fullText,
            String keyword
    ) {
        int start = fullText.lastIndexOf(keyword);
        int end = start + keyword.length();

        // 向两侧各扩展一个字符
        int MAX = 1;
        // Example: a keyword of length 3 at index 10 gives start 9 and end 14. The span is applied
        // only when start is above 0 and end does not pass the text length. An absent keyword
        // (index -1, start -2), one at index 0 or 1, or one ending on the last character is left
        // plain.
        start = start - MAX;
        end = end + MAX;
        if (0 < start && end <= fullText.length()) {
            // 加粗 + 黑色
            spannable.setSpan(
                    new StyleSpan(Typeface.BOLD),
                    start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            spannable.setSpan(
                    new ForegroundColorSpan(Color.BLACK),
                    start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }
    }

    /**
     * Loads localized labels for the buttons, title and heading, then builds the four-line
     * instruction text.
     */
    private void setupTipsText() {
        String txt1 = ViewHelper.getStringByName("save", this, R.string.save);
        saveBtn.setText(txt1);

        String txt2 = ViewHelper.getStringByName("share", this, R.string.share);
        shareBtn.setText(txt2);
        String txt3 = ViewHelper.getAppString(R.string.translation_000144);

        toolbarTitle.setText(txt3);

        String txt4 = ViewHelper.getAppString(R.string.translation_000254);
        tvQrCodeTips.setText(txt4);

        String txt5_1 = ViewHelper.getAppString(R.string.translation_000057);
        String txt5_2 = ViewHelper.getAppString(R.string.translation_000034);
        String txt5_4 = ViewHelper.getAppString(R.string.translation_000137);
        String txt5_5 = ViewHelper.getAppString(R.string.translation_000015);
        String txt5_3 = "+";
        // The four lines are joined with newlines. Any XXX_1 to XXX_5 placeholders in them are
        // replaced by localized words and a literal plus sign.
        String txt5 = ViewHelper.getAppString(R.string.translation_000149) + "\n" +
                ViewHelper.getAppString(R.string.translation_000150) + "\n" +
                ViewHelper.getAppString(R.string.translation_000151) + "\n" +
                ViewHelper.getAppString(R.string.translation_000152);
        txt5 = txt5.replaceAll("XXX_1", txt5_1);
        txt5 = txt5.replaceAll("XXX_2", txt5_2);
        txt5 = txt5.replaceAll("XXX_3", txt5_3);
        txt5 = txt5.replaceAll("XXX_4", txt5_4);
        txt5 = txt5.replaceAll("XXX_5", txt5_5);

        SpannableString spannable = new SpannableString(txt5);

        // Each inserted word and the plus sign are then emphasised.
        String[] keys = {
                txt5_1,
                txt5_2,
                txt5_5,
                txt5_3,
                txt5_4
        };

        for (String key : keys) {
            highlightKeyword(spannable, txt5, key);
        }

        tvQrCodeTipsContent.setText(spannable);
    }

    //分享图片
    private void shareImage() {
        // Without a Uri from saveShareImage there is nothing to attach, so the tap is ignored.
        if (shareUri == null) {
            return;
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");
        shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
        // 🎯 创建选择器 Intent（可 grant 所有目标 App）
        Intent chooser = Intent.createChooser(shareIntent, ViewHelper.getStringByName("share", this, R.string.share));

        // 🔐 遍历所有目标 App（系统分享菜单中所有 App），并授予 URI 权限
        PackageManager pm = getPackageManager();
        // Read and write access to the Uri is granted to each package resolved for the chooser
        // intent before the chooser starts.
        List<ResolveInfo> resInfoList = pm.queryIntentActivities(chooser, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, shareUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        // 🚀 启动系统分享菜单
        startActivity(chooser);
    }

    /**
     * Captures the whole scroll view, not just the QR bitmap. The success toast appears whenever
     * the capture is non-null.
     */
    private void saveImageToAlbum() {
        shareBitmap = BitmapUtil.captureScrollView(flDeviceShare);
        if (shareBitmap != null) {
            BitmapSaver.saveToAlbum(this, shareBitmap);
            ToastUtils.showShort(ViewHelper.getStringByName("save_success", this, R.string.save_success));
        }
    }

    /**
     * Callback from PermissionRequester. Only a granted FUNCTION_ALBUM request leads to a save,
     * with the notice icon hidden during capture as in the click handler.
     */
    private void onFunctionResult(String function, boolean granted) {
        if ("FUNCTION_ALBUM".equals(function)) {
            if (granted) {
                ivNotice.setVisibility(View.INVISIBLE);
                saveImageToAlbum();
                ivNotice.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick({R.id.ll_save, R.id.ll_share, R.id.fl_notice})
    public void onViewClicked(View view) {
        // Save goes straight to the album when storage permission is already held. Otherwise it
        // asks for permission and continues in onFunctionResult.
        if (view.getId() == R.id.ll_save) {
            if (DeviceStateHelper.hasStoragePermission(this)) {
                // The notice icon is hidden only while the scroll view is captured, so it is not
                // drawn into the saved image.
                ivNotice.setVisibility(View.INVISIBLE);
                saveImageToAlbum();
                ivNotice.setVisibility(View.VISIBLE);
            } else {
                PermissionRequester.getInstance().request(this, "FUNCTION_ALBUM", this::onFunctionResult);
            }
        } else if (view.getId() == R.id.ll_share) {
            // Capture, file write and chooser run in one pass on the main thread. saveShareImage
            // must finish before shareImage, because it sets shareUri.
            ivNotice.setVisibility(View.INVISIBLE);
            shareBitmap = BitmapUtil.captureScrollView(flDeviceShare);
            saveShareImage(shareBitmap);
            shareImage();
            ivNotice.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.fl_notice) {
            getNoticeDialog().showTextListDialog(null);
        }
    }
}
