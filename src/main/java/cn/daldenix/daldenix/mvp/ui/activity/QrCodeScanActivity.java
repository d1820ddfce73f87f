/*
 * Shows a camera scanner and returns the first accepted code to the caller as the "codedContent"
 * extra with RESULT_OK, then finishes. initData registers a callback with two paths: scan results
 * are accepted whenever they are non-null, while barcode results are accepted unless they are
 * CODE_128, CODE_93 or CODE_39 text that does not start with "86". The album button asks for a
 * permission and then opens a single-image picker. onActivityResult decodes the chosen file and
 * hands the bitmap to the same scanner view.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import scan.ScanCallback2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import permission2.PermissionRequester;

import butterknife.BindView;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.utils.DataUtil;
import cn.daldenix.daldenix.app.utils.ImageEngineProvider;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.widget.CusScanView;

import com.ailiwean.core.Result;
import com.google.zxing.BarcodeFormat;
import com.jess.arms.di.component.AppComponent;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * 扫描二维码界面
 */
public class QrCodeScanActivity extends SuperActivity {

    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.tv_right_text)
    TextView tvRightText;
    /**
     * The scanner view whose callback, set in initData, decides which codes close the screen, and
     * which also scans album images.
     */
    @BindView(R.id.zxingView)
    CusScanView zxingView;
    @BindView(R.id.tv_scan_tips)
    AppCompatTextView tvScanTips;

    @Override
    public void setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    public int initView(Bundle savedInstanceState) {
        // This layout must contain all four ids bound above, or binding throws.
        return R.layout.activity_qrcode_scan;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //设置状态栏颜色
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        tvRightText.setVisibility(View.VISIBLE);
        tvRightText.setText(ViewHelper.getAppString(R.string.common_album));
        toolbarTitle.setText(ViewHelper.getAppString(R.string.scan_activity_title));
        zxingView.synchLifeStart(this);
        zxingView.setCallBack(new ScanCallback2() {
            @Override
            public void onScanResult(com.google.zxing.Result result) {
                // A null result is ignored and the screen stays open.
                if (result == null) {
                    return;
                }
                Intent intent = new Intent();
                // Both callback paths use this same key, so a caller reads the text the same way
                // whichever path fired.
                intent.putExtra("codedContent", result.getText());
                QrCodeScanActivity.this.setResult(RESULT_OK, intent);
                QrCodeScanActivity.this.finish();
            }

            @Override
            public void onBarcodeResult(Result barcode) {
                LogUtils.verbose(TAG, "格式: " + barcode.getFormat());
                // Only these three linear formats are filtered. For example, CODE_128 text "12345"
                // is dropped and scanning continues, while CODE_128 text starting with "86", or
                // text in any other format, is returned.
                if (BarcodeFormat.CODE_128.equals(barcode.getFormat()) || BarcodeFormat.CODE_93.equals(barcode.getFormat()) ||
                        BarcodeFormat.CODE_39.equals(barcode.getFormat())) {
                    //一维码
                    if (!barcode.getText().startsWith("86")) {
                        return;
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("codedContent", barcode.getText());
                LogUtils.verbose(TAG, "onScanCallback:" + barcode.getText());
                QrCodeScanActivity.this.setResult(RESULT_OK, intent);
                QrCodeScanActivity.this.finish();
            }
        });

        tvScanTips.setText(ViewHelper.getAppString(R.string.scan_hint));
        //跳转到相册界面选择,检查权限
        tvRightText.setOnClickListener(v -> {
            onAlbumClick(v);
        });
    }

    private void onAlbumClick(View v) {
        openAlbum();
    }

    private void openAlbum() {
        // The callback compares the key so that only this request opens the picker; a denied
        // result does nothing.
        PermissionRequester.getInstance().request(this, "FUNCTION_ALBUM", new PermissionRequester.PermissionCallback() {
            @Override
            public void onResult(String permission, boolean result) {
                if ("FUNCTION_ALBUM".equals(permission)) {
                    if (result) {
                        // Single selection with direct return ends the picker on the first pick,
                        // and the result comes back in onActivityResult under CHOOSE_REQUEST.
                        // Compression is on, so the item may carry a compressed path.
                        PictureSelector.create(QrCodeScanActivity.this)
                                .openGallery(PictureMimeType.ofImage())
                                .maxSelectNum(1)
                                .selectionMode(PictureConfig.SINGLE)
                                .isSingleDirectReturn(true)
                                .previewImage(true)
                                .isCamera(true)
                                .setLanguage(DataUtil.getLanguageIndex())
                                .imageFormat(".jpeg")
                                .imageEngine(ImageEngineProvider.getImageEngine())
                                .isZoomAnim(true)
                                .sizeMultiplier(0.5f)
                                .enableCrop(false)// 是否裁剪
                                .compress(true)// 是否压缩
                                .withAspectRatio(1, 1)// 裁剪比例
                                .hideBottomControls(true)// 隐藏uCrop工具栏
                                .isGif(false)// 是否显示gif图片
                                .freeStyleCropEnabled(false)
                                .circleDimmedLayer(true)// 是否圆形裁剪
                                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                                .openClickSound(false)// 是否开启点击声音
                                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                                .cropCompressQuality(90)// 裁剪压缩质量
                                .minimumCompressSize(100)// 小于100kb的图片不压缩
                                .synOrAsy(true)//同步true或异步false 压缩
                                .rotateEnabled(true)
                                .scaleEnabled(true) // 裁剪是否可放大缩小图片
                                .isDragFrame(true)
                                .selectionMode(PictureConfig.SINGLE)// 单选
                                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> selectedImages = PictureSelector.obtainMultipleResult(data);
            // An empty selection is skipped, and only the first image is ever scanned.
            if (selectedImages.size() > 0) {
                LocalMedia localMedia = selectedImages.get(0);
                //采集第一个图片进行通用扫码
                Bitmap bitmap = BitmapFactory.decodeFile(!TextUtils.isEmpty(localMedia.getCompressPath()) ? localMedia.getCompressPath() : !TextUtils.isEmpty(localMedia.getCutPath()) ? localMedia.getCutPath() : localMedia.getPath());
                // decodeFile yields null for an unreadable file; nothing is scanned then and the
                // screen stays open.
                if (bitmap != null) {
                    zxingView.scanBitmap(bitmap);
                }
            }
        }
    }
}
