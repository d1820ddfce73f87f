/*
 * Builds a shareable card from the chart bitmap in ChartShareCache.shot, the current user's
 * avatar, name and sex icon, and theme-colored gradients, then sends a JPEG of it to the system
 * share chooser. onCreate makes the status bar transparent, loads the account, theme color and
 * user in initData, and then initView binds the views and posts a runnable that clicks the share
 * button after 3000 ms. A manual tap or that auto-click runs share, which cancels the pending
 * runnable, draws the scroll view into a bitmap, writes it to the cache directory and opens an
 * ACTION_SEND chooser. onDestroy removes the runnable so it cannot fire after the screen is gone.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.ChartShareCache;
import cn.daldenix.daldenix.mvp.model.entity.User;

import java.io.File;
import java.io.FileOutputStream;

import me.yokeyword.fragmentation.SupportActivity;

public class ChartShareShotActivity extends SupportActivity {

    private Toolbar toolbar;
    private ImageView backButton;
    private TextView titleText;
    private ImageView shareButton;
    private ImageView chartImage;
    private NestedScrollView scrollView;
    private FrameLayout contentLayout;
    private AppCompatImageView avatarImage;
    private AppCompatTextView nameText;
    private TextView colorText;
    private TextView knowYouText;
    private TextView joinUsText;
    private RelativeLayout rootLayout;

    private int themeColor;
    private AccountInfo accountInfo;
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chart_share_shot_activity);

        // initData must run before initView, because initView reads themeColor and user to color
        // and fill the views.
        setTransparentStatusBar(this);
        initData();
        initView();
    }

    private void setTransparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // 允许应用内容延伸到状态栏区域，并且状态栏为透明
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // setStatusBarColor only takes effect when the window draws its own system bar
        // backgrounds, so this flag is added first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    private void initData() {
        accountInfo = AccountHelper.loadAccount();
        themeColor = SpHelper.getThemeColor();
        user = GreenDaoManager.getUser(accountInfo.getUid(), accountInfo.getActive_suid());
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        backButton = findViewById(R.id.iv_back);
        titleText = findViewById(R.id.toolbar_title);
        shareButton = findViewById(R.id.toolbar_img);

        chartImage = findViewById(R.id.chart);

        scrollView = findViewById(R.id.nestedScrollView);
        contentLayout = findViewById(R.id.contentLayout);
        avatarImage = findViewById(R.id.avatar);
        nameText = findViewById(R.id.name);
        colorText = findViewById(R.id.color_big_text);
        knowYouText = findViewById(R.id.know_you_big_text);
        joinUsText = findViewById(R.id.join_us_big_text);
        rootLayout = findViewById(R.id.rlv_root);
        // The cast requires the layout to give rlv_root a GradientDrawable background; its colors
        // are replaced so the page runs from the theme color to a fixed second color.
        GradientDrawable backgroundGradient = (GradientDrawable) rootLayout.getBackground();
        int[] colors = {themeColor, Color.parseColor("#E097EC")};
        backgroundGradient.setColors(colors);
        rootLayout.setBackground(backgroundGradient);

        toolbar.setBackgroundColor(Color.TRANSPARENT);
        backButton.setImageResource(R.drawable.ic_toolbar_back);
        backButton.setColorFilter(Color.WHITE);
        shareButton.setImageResource(R.drawable.ic_toolbar_share);
        shareButton.setColorFilter(Color.WHITE);
        shareButton.setVisibility(View.VISIBLE);

        // The inner card uses a top-to-bottom gradient from the theme color to the tint that
        // ThemeColorUtils derives from it.
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{themeColor, ThemeColorUtils.getTintColor(themeColor)});
        contentLayout.setBackground(gradient);

        ViewHelper.bindUserInfo(nameText, avatarImage, user, this);
        // A sex value of 0 picks the man icon and any other value picks the woman icon, drawn at
        // the end side of the name text.
        nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, user.getSex() == 0 ? R.drawable.ic_daldenix_man : R.drawable.ic_daldenix_woman, 0);
        // The bitmap is read from a static cache rather than from intent extras; a null value
        // leaves the ImageView empty.
        chartImage.setImageBitmap(ChartShareCache.shot);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChartShareShotActivity.this.share(v);
            }
        });
        colorText.setTextColor(themeColor);
        knowYouText.setText(ViewHelper.getStringByName("chart_shot_know_you", this, R.string.chart_shot_know_you));
        joinUsText.setText(ViewHelper.getStringByName("chart_shot_join_us", this, R.string.chart_shot_join_us));

        // handler and autoClickRunnable are declared further down, but field initializers run
        // during construction, so both are set before onCreate reaches this line.
        handler.postDelayed(autoClickRunnable, 3000);
    }

    private void share(View view) {
        // Cancelling the pending auto-click here keeps a manual tap from producing a second share
        // three seconds later.
        handler.removeCallbacks(autoClickRunnable);
        // The toolbar buttons sit inside the captured area, so they are hidden for the capture and
        // shown again right after.
        ViewHelper.setVisibilityAll(View.INVISIBLE, backButton, shareButton);
        Bitmap bitmap = captureScrollView(scrollView);
        Uri imageUri = saveBitmap(this, bitmap);
        ViewHelper.setVisibilityAll(View.VISIBLE, backButton, shareButton);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        String title = ViewHelper.getStringByName("share", ChartShareShotActivity.this, R.string.share);
        Intent chooserIntent = Intent.createChooser(intent, title);
        startActivity(chooserIntent);
    }


    /**
     * Writes the bitmap as a quality-100 JPEG to cacheDir/images, named by the current millisecond
     * time (a reading of 123456 gives 123456.jpg). A write failure is only printed, and getFileUri
     * then returns null if no file was created. The media-scan broadcast and the returned value
     * both use that URI.
     */
    public Uri saveBitmap(Context context, Bitmap bitmap) {
        File appDir = new File(this.getCacheDir(), "images/");
        if (!appDir.exists()) {
            appDir.mkdir();
        }

        // 生成文件名
        String fileName = System.currentTimeMillis() + ".jpg";

        // 在应用目录中创建文件
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 通知系统相册刷新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = getFileUri(ChartShareShotActivity.this, file);
        intent.setData(uri);
        context.sendBroadcast(intent);
        return uri;
    }

    /**
     * On API 24 and later a content URI is built through FileProvider with a fixed authority that
     * has to match a provider declared in the manifest. Older versions get a plain file URI.
     * Returns null when the file is null or missing.
     */
    private Uri getFileUri(Context context, File sharedFile) {
        Uri fileUri;
        if (sharedFile != null && sharedFile.exists()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fileUri = FileProvider.getUriForFile(context, "com.fizona.smart.cameraalbum.fileprovider", sharedFile);
            } else {
                fileUri = Uri.fromFile(sharedFile);
            }
            return fileUri;
        }
        return null;
    }

    /**
     * The height is the sum of the children's heights, so the bitmap covers the whole scrolled
     * content and not just the visible part. For example, a 1080 px wide view whose child is 2400
     * px tall gives a 1080×2400 ARGB_8888 bitmap of 10,368,000 bytes.
     */
    public Bitmap captureScrollView(NestedScrollView scrollView) {
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }

        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);

        return bitmap;
    }


    /**
     * Bound to the main looper so the delayed click, and the view capture it triggers, run on the
     * UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * callOnClick calls the share button's listener directly, which takes the same path as a real
     * tap.
     */
    private Runnable autoClickRunnable = new Runnable() {
        @Override
        public void run() {
            // 模拟点击 shareButton
            ChartShareShotActivity.this.shareButton.callOnClick();
        }
    };

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(autoClickRunnable);
        super.onDestroy();
    }
}
