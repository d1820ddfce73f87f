/*
 * Shows a card comparing two height records passed in the launching Intent, and lets the user
 * share a screenshot of it. initData reads the user and both HeightInfo extras, fills missing inch
 * values from centimetres, paints the views in the stored theme colour, and builds the day-count
 * and difference text in the account's ruler unit. Tapping the toolbar image runs onShareClicked
 * and then prepareShare, which hides the toolbar buttons and shows the share footer and a loading
 * state. Two seconds later shareScreenshot draws the root layout into a Bitmap, and saveAndShare
 * writes it as a JPEG into the cache, restores the toolbar and opens a share chooser.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import butterknife.BindView;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.DateTimeUtils;
import cn.daldenix.daldenix.app.utils.DrawableUtil;
import cn.daldenix.daldenix.app.utils.ImageLoader2;
import cn.daldenix.daldenix.app.utils.LanguageUtils;
import cn.daldenix.daldenix.app.utils.RoundUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.HeightInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;

import com.blankj.utilcode.util.ScreenUtils;
import com.jess.arms.di.component.AppComponent;

import app.calc.BodyUnits;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class HeightShareAct extends SuperActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tool_right_tv)
    TextView toolRightTv;
    @BindView(R.id.tool_bar_img)
    ImageView toolBarImg;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.height_share_ll)
    LinearLayoutCompat heightShareLl;
    @BindView(R.id.height_add_rs)
    AppCompatTextView heightAddRs;
    @BindView(R.id.height_share_face)
    AppCompatImageView heightShareFace;
    @BindView(R.id.height_share_left_time)
    AppCompatTextView heightShareLeftTime;
    @BindView(R.id.height_share_left_value)
    AppCompatTextView heightShareLeftValue;
    @BindView(R.id.height_share_right_time)
    AppCompatTextView heightShareRightTime;
    @BindView(R.id.height_share_right_value)
    AppCompatTextView heightShareRightValue;
    @BindView(R.id.height_share_avt)
    AppCompatImageView heightShareAvt;
    @BindView(R.id.height_share_nike)
    AppCompatTextView heightShareNike;
    @BindView(R.id.share_text1)
    AppCompatTextView shareText1;
    @BindView(R.id.share_text2)
    AppCompatTextView shareText2;
    @BindView(R.id.share_text3)
    AppCompatTextView shareText3;
    @BindView(R.id.single_bt_share_root)
    LinearLayoutCompat singleBtShareRoot;
    @BindView(R.id.root)
    ConstraintLayout root;

    /**
     * Theme colour is read once in initData from SpHelper and reused for the toolbar, the header
     * block, the value badges, the face tint and both highlighted spans.
     */
    private int themeColor;
    private User user;
    /**
     * The left record comes from the "value" extra and the right one from "value2". The day count
     * is right minus left, so it is positive only when the right record was measured later.
     */
    private HeightInfo leftHeightInfo;
    private HeightInfo rightHeightInfo;
    /**
     * Only getRuler_unit is read from the account: 0 selects centimetres, and any other value
     * selects feet and inches.
     */
    private AccountInfo accountInfo;

    /**
     * 获取图片真实的Uri：
     * Android 7.0及以上不再允许使用 Uri.fromFile，
     * 而是需要使用FileProvider来转换为内容Uri供外部应用访问。
     */
    private Uri getShareUri(Context context, File file) {
        // A null or missing file gives a null Uri, and saveAndShare still puts that Uri into both
        // of its intents.
        if (file != null && file.exists()) {
            // From API 24 (N) on, a content Uri is built through FileProvider. The authority
            // string has to match a provider declared in the manifest, or getUriForFile throws.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String authority = "com.fizona.smart.cameraalbum.fileprovider";
                return FileProvider.getUriForFile(context, authority, file);
            } else {
                return Uri.fromFile(file);
            }
        }
        return null;
    }

    /**
     * Puts the screen into its capture state before shareScreenshot runs. saveAndShare later
     * reverses these visibility changes.
     */
    private void prepareShare() {
        // 1. 隐藏工具栏按钮，显示分享底栏
        toolBarImg.setVisibility(View.INVISIBLE);
        // INVISIBLE keeps the buttons' layout space, so the rest of the card does not shift in the
        // capture.
        back.setVisibility(View.INVISIBLE);
        singleBtShareRoot.setVisibility(View.VISIBLE);

        // 2. 显示loading
        setLoading();

        // 3. 延时2秒再执行截图和分享
        new Handler().postDelayed(this::shareScreenshot, 2000);
    }


    //截屏并启动分享
    private void shareScreenshot() {
        // 15 is used only as the fallback bitmap height when root has not been measured.
        Bitmap bitmap = captureView(root, 15);
        if (bitmap != null) {
            saveAndShare(this, bitmap);
        }
    }

    /**
     * Click listener for toolBarImg, attached as a method reference in initData. The view argument
     * is not used.
     */
    private void onShareClicked(View view) {
        // 1. 准备分享界面（隐藏按钮、显示loading等）
        prepareShare();

    }

    //将视图绘制为Bitmap
    private Bitmap captureView(View view, int vaccination2) {
        // 开启绘图缓存
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();

        // 获取视图的宽高
        int width = view.getMeasuredWidth();
        // Measured size is zero before the first measure pass, which the fallbacks below cover.
        int height = view.getMeasuredHeight();

        // 宽高无效时使用屏幕宽度和传入的默认高度
        if (width <= 0) {
            // Example: an unmeasured root on a screen 1080 pixels wide, with vaccination2 of 15,
            // yields a 1080×15 bitmap.
            width = ScreenUtils.getScreenWidth();
        }
        if (height <= 0) {
            height = vaccination2;
        }
        // 创建Bitmap和Canvas
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // ARGB_8888 uses four bytes per pixel, so a 1080×2000 capture takes about 8.6 MB.
        Canvas canvas = new Canvas(bitmap);

        // 布局并绘制视图
        view.layout(0, 0, width, height);
        // Laying the view out at the origin with the bitmap's size makes draw render it, children
        // included, from the bitmap's top-left corner.
        view.draw(canvas);

        return bitmap;
    }

    /**
     * 保存并分享图片
     */
    public void saveAndShare(Context context, Bitmap bitmap) {
        File file;
        // Images are written under an images/ folder inside the app cache directory. mkdir creates
        // only that single level.
        file = new File(HeightShareAct.this.getCacheDir(), "images/");
        if (!file.exists()) {
            file.mkdir();
        }
        // 保存的文件名
        String fileName = System.currentTimeMillis() + ".jpg";
        // 保存图片的完整路径 及 文件名
        File picFile = new File(file, fileName);
        // The file name is the current time in milliseconds, so each share within a different
        // millisecond writes a separate file.
        try {
            // Quality 100 is the highest JPEG setting. The stream is flushed and closed before the
            // loading state is cleared.
            FileOutputStream fos = new FileOutputStream(picFile);
            // 写入文件
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            // 关闭输出流
            fos.close();

            // The loading state is cleared on success and on both exception paths, and the
            // broadcast and share steps below run in every case.
            setLoadingComplete();
        } catch (FileNotFoundException e) {
            setLoadingComplete();
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            setLoadingComplete();
        }

        // The media-scanner broadcast carries the same Uri as the share, which on API 24 and above
        // is a content Uri rather than a file Uri.
        String ssc = "android.intent.action.MEDIA_SCANNER_SCAN_FILE";
        Intent intent = new Intent(ssc);
        // The Uri is built with this activity as context, while the broadcast is sent through the
        // context argument.
        Uri uri = getShareUri(this, picFile);
        intent.setData(uri);
        context.sendBroadcast(intent);

        // ACTION_SEND with EXTRA_STREAM hands the image Uri to whichever app the user picks in the
        // chooser.
        Intent intent2 = new Intent(Intent.ACTION_SEND);
        intent2.setType("image/jpeg"); // 分享图片的类型为图片
        intent2.putExtra(Intent.EXTRA_STREAM, uri); // 添加需要分享的图片
        // Restores what prepareShare hid. The capture has already been drawn, so these changes do
        // not appear in the image.
        toolBarImg.setVisibility(View.VISIBLE);
        back.setVisibility(View.VISIBLE);
        // 隐藏分享底栏
        singleBtShareRoot.setVisibility(View.INVISIBLE);
        // 启动分享
        startActivity(Intent.createChooser(intent2, LanguageUtils.getStringByName("share", this, R.string.share)));
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        // Layout resource for this screen; HeightShareAct_ViewBinding finds each bound field by id
        // in it.
        return R.layout.height_share_act;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The theme colour is applied to the status bar, toolbar, header block and tints before
        // any Intent data is read.
        themeColor = SpHelper.getThemeColor();
        StatusBarUtils.setColor(this, themeColor);
        toolbar.setBackgroundColor(themeColor);
        heightShareLl.setBackgroundColor(themeColor);
        heightShareFace.setColorFilter(themeColor);
        // 25 is passed to DrawableUtil as the corner value for the rounded backgrounds of both
        // value labels.
        heightShareLeftValue.setBackground(DrawableUtil.createRoundRectDrawable(themeColor, 25));
        heightShareRightValue.setBackground(DrawableUtil.createRoundRectDrawable(themeColor, 25));


        // USER, value and value2 are all dereferenced below without a null check, so the launching
        // Intent must supply all three.
        user = getIntent().getParcelableExtra("USER");
        leftHeightInfo = getIntent().getParcelableExtra("value");
        rightHeightInfo = getIntent().getParcelableExtra("value2");
        // A non-positive inch value counts as missing. It is derived from centimetres through
        // BodyUnits.cmToInches so the feet-and-inches branch has a value.
        if (leftHeightInfo.getHeight_inch() <= 0) {
            this.leftHeightInfo.setHeight_inch((float) BodyUnits.cmToInches(leftHeightInfo.getHeight_cm()));
        }
        if (rightHeightInfo.getHeight_inch() <= 0) {
            this.rightHeightInfo.setHeight_inch((float) BodyUnits.cmToInches(this.rightHeightInfo.getHeight_cm()));
        }

        accountInfo = AccountHelper.loadAccount();


        back.setColorFilter(Color.WHITE);

        toolBarImg.setVisibility(View.VISIBLE);
        toolBarImg.setImageResource(R.mipmap.ic_share);
        toolBarImg.setColorFilter(Color.WHITE);
        // This is the only entry into the share flow.
        toolBarImg.setOnClickListener(this::onShareClicked);

        singleBtShareRoot.setBackgroundColor(themeColor);

        shareText1.setText(LanguageUtils.getStringByName("share_text1", this, R.string.share_text1));
        shareText2.setText(LanguageUtils.getStringByName("share_text2", this, R.string.share_text2));
        shareText3.setText("");

        ImageLoader2.loadCircleAvatar(this, this.user.getPhoto(), heightShareAvt, this.user.getSex());
        heightShareNike.setText(this.user.getNickname());

        // Every '-' in the formatted date is replaced with '/'.
        heightShareLeftTime.setText(DateTimeUtils.formatDate(leftHeightInfo.getMeasured_time()).replace("-", "/"));
        heightShareRightTime.setText(DateTimeUtils.formatDate(rightHeightInfo.getMeasured_time()).replace("-", "/"));
        // measured_time is scaled by 1000 as if it were seconds, and the millisecond gap is
        // divided by 86,400,000 with truncation toward zero. Example: 1,000,000 and 1,259,200
        // differ by 259,200 s, giving 3; a gap of 2.5 days shows 2.
        long addDay = (rightHeightInfo.getMeasured_time() * 1000L - leftHeightInfo.getMeasured_time() * 1000L) / (1000 * 60 * 60 * 24);
        String day = addDay + "";
        // vaccination1 starts as the localized day word plus a comma, and then gets either the
        // growth tip or the change tip appended.
        String vaccination1 = LanguageUtils.getStringByName("day", this, R.string.day) + ",";
        // The comparison uses raw centimetres. Only a strictly larger right height picks the
        // growth tip and smile_up; an equal or smaller one picks the change tip and smile_normal.
        if ((rightHeightInfo.getHeight_cm() - leftHeightInfo.getHeight_cm()) > 0) {
            vaccination1 += LanguageUtils.getStringByName("height_add_tips", this, R.string.height_add_tips);
            heightShareFace.setImageResource(R.mipmap.smile_up);
        } else {
            vaccination1 += LanguageUtils.getStringByName("height_change", this, R.string.height_change);
            heightShareFace.setImageResource(R.mipmap.smile_normal);
        }
        String str = "";
        String unit = "";
        double height2;
        // unit is set only in the centimetre branch, so in the feet-and-inches branch the
        // difference text carries no suffix.
        if (accountInfo.getRuler_unit() == 0) {
            unit = "cm";
            double height1 = RoundUtils.round1(leftHeightInfo.getHeight_cm());
            height2 = RoundUtils.round1(rightHeightInfo.getHeight_cm());
            heightShareLeftValue.setText(height1 + "cm");
            heightShareRightValue.setText(height2 + "cm");
            // The difference is taken from the already rounded values and rounded again, so it
            // matches the two labels shown.
            height2 = RoundUtils.round1(Math.abs(height2 - height1));
            str = String.valueOf(height2);
        } else {//英尺
            double height1 = RoundUtils.round1(this.leftHeightInfo.getHeight_inch());

            height2 = RoundUtils.round1(rightHeightInfo.getHeight_inch());
            heightShareLeftValue.setText(BodyUnits.formatFeetInches(height1));
            heightShareRightValue.setText(BodyUnits.formatFeetInches(height2));
            // In this branch the absolute inch difference goes to formatFeetInches without a
            // second rounding.
            height2 = Math.abs(height1 - height2);
            str = BodyUnits.formatFeetInches(height2);
        }


        // The text is day, a space, vaccination1, str and unit. s1 ends the day number, and s3..s5
        // covers str. Example: day "12" and a 9-character vaccination1 give s1=2 and s3=12; str
        // "3.2" makes s5=15, so "cm" at 15..17 stays plain.
        StringBuilder s = new StringBuilder().append(day);
        int s1 = s.length();
        String s2 = s.append(' ').append(vaccination1).toString();
        int s3 = s2.length();
        String s4 = s2 + str + unit;
        int s5 = str.length() + s3;
        SpannableStringBuilder builder = new SpannableStringBuilder(s4);
        // ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(22, true);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(themeColor);
        builder.setSpan(absoluteSizeSpan, 0, s1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(foregroundColorSpan, 0, s1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A new size and colour pair is needed for the second range, because setSpan with a span
        // already in the builder moves it instead of adding a copy.
        AbsoluteSizeSpan absoluteSizeSpan2 = new AbsoluteSizeSpan(22, true);
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(themeColor);
        builder.setSpan(absoluteSizeSpan2, s3, s5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(foregroundColorSpan2, s3, s5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        heightAddRs.setText(builder);
    }


}
