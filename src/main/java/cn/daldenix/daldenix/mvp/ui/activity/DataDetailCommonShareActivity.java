/*
 * Turns the report list into one tall image and hands the caller a link to it. initData builds the
 * list: a type-59 entry, the report's own entries, then a type-60 entry. It waits for the first
 * global layout, then calls captureList, which draws every adapter position off-screen and stacks
 * the pieces into one bitmap. The bitmap is optionally saved to the album, then saveBitmap writes
 * it as a JPEG into the cache and returns its URI through setResult before finishing. The listener
 * removes itself, so capture and finish run once per launch.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.LruCache;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.utils.BitmapSaver;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.mvp.model.entity.ViewTypeInfo;
import cn.daldenix.daldenix.mvp.ui.adapter.DataDetailCommonShareAdapter;

import com.blankj.utilcode.util.FileUtils;
import com.jess.arms.di.component.AppComponent;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import loader.MeasureReportBuilder;
import report.DataLoader;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import share.ShareConfig;

public class DataDetailCommonShareActivity extends SuperActivity {

    @BindView(2131297891)
    RecyclerView rcyShareOrCompare;
    /**
     * Holds the theme colour read from SpHelper; it tints the list's overscroll edge effect.
     */
    private int displayMode;
    private boolean isSave;
    private DataDetailCommonShareAdapter adapter;
    private File file;
    private Uri uri;

    /**
     * 创建用于分享的文件URI对象
     */
    private Uri toShareUri(Context context, File file) {
        // A null return means the result extra sent back to the caller will be null.
        if(file==null || !file.exists()) {
            return null;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 7以上用
            return FileProvider.getUriForFile(context, "com.fizona.smart.cameraalbum.fileprovider", file);//获取文件的Uri
        } else {    //6.0及以下用
            return Uri.fromFile(file);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android 8.0 and 8.1 use a different theme
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
            setTheme(2131952420);
        // setTheme has to run before super.onCreate so the theme is in place before any views are
        // created.
        super.onCreate(savedInstanceState);
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return 2131492951;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        Log.i(TAG,"initData");
        displayMode = SpHelper.getThemeColor();
        StatusBarUtils.setStatusBarColor(this, SpHelper.getThemeColor());
        ThemeColorUtils.setEdgeEffectColor(rcyShareOrCompare,displayMode);
        // Defaults to false when the caller passes no such extra, so the image is then only cached
        // and not added to the album.
        isSave = getIntent().getBooleanExtra("isSave",false);
        MeasureReportBuilder measureReportBuilder = MeasureReportBuilder.getInstance(null);
        ShareConfig report = measureReportBuilder.getParams();
        // getLastResult must not be null here, because its item list is read below without a
        // check.
        DataLoader reportData = measureReportBuilder.getLastResult();
        // With a report of three entries, the adapter gets five: the type-59 entry, those three,
        // and the type-60 entry, in that order.
        List<MultiItemEntity> viewTypeInfoList = new ArrayList<>();
        ViewTypeInfo viewTypeInfo = new ViewTypeInfo();
        viewTypeInfo.setViewType(59);
        viewTypeInfoList.add(viewTypeInfo);
        viewTypeInfoList.addAll(reportData.getViewTypeInfoList());
        ViewTypeInfo viewTypeInfoBottom = new ViewTypeInfo();
        viewTypeInfoBottom.setViewType(60);
        viewTypeInfoList.add(viewTypeInfoBottom);
        rcyShareOrCompare.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DataDetailCommonShareAdapter(this, viewTypeInfoList, report, reportData);
        rcyShareOrCompare.setAdapter(adapter);
        // Capture waits for layout because captureList measures each item at the list's width,
        // which is still 0 before the first layout pass.
        rcyShareOrCompare.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Bitmap bitmap = captureList(rcyShareOrCompare);
                if(bitmap!=null) {
                    if(isSave) {
                        BitmapSaver.saveToAlbum(DataDetailCommonShareActivity.this,bitmap);
                    }
                    saveBitmap(DataDetailCommonShareActivity.this, bitmap);
                }
                // Removing the listener stops later layout passes from capturing, saving and
                // finishing again.
                rcyShareOrCompare.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }

    /**
     * 把recycleView全部截图下来
     */
    public Bitmap captureList(RecyclerView scrollview){

        int hight=0;
        Bitmap bitmap;
        int i = 0;
        int iw = 0;
        // Each position gets a fresh ViewHolder bound outside the list, so items scrolled out of
        // view are drawn too; with no adapter the method returns null.
        RecyclerView.Adapter adapter = scrollview.getAdapter();
        if(adapter!=null){
            int size=adapter.getItemCount();

            Paint paint = new Paint();
            // The cache limit is one eighth of the maximum heap in kilobytes; for example, a 256
            // MB heap gives 262144 KB and a limit of 32768.
            int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
            int cacheSize = maxMemory / 8;
            LruCache<String,Bitmap> lru = new LruCache<>(cacheSize);
            // 逐项绘制每个item并缓存
            for(i=0;i<size;i++){
                RecyclerView.ViewHolder holder=adapter.createViewHolder(scrollview,adapter.getItemViewType(i));
                adapter.onBindViewHolder(holder,i);
                // The width is fixed to the list's width, and the height is left unspecified, so
                // each item takes its full natural height.
                holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(scrollview.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                holder.itemView.layout(0,0,holder.itemView.getMeasuredWidth(),holder.itemView.getMeasuredHeight());
                Bitmap bitmap1 = Bitmap.createBitmap(holder.itemView.getWidth(), holder.itemView.getHeight(),
                        Bitmap.Config.RGB_565);//由于不需要背景所以采用RGB_565;
                Canvas canvas = new Canvas(bitmap1);
                canvas.drawColor(Color.WHITE);
                holder.itemView.draw(canvas);
                lru.put(String.valueOf(i),bitmap1);
                // The running sum becomes the final image height; for example, items 100, 400 and
                // 80 px tall give 580 px.
                hight += holder.itemView.getMeasuredHeight();
            }
            // 把缓存的item依次拼接到一张图上
            bitmap =Bitmap.createBitmap(scrollview.getMeasuredWidth(),hight, Bitmap.Config.ARGB_8888);
            Canvas cavas2 = new Canvas(bitmap);
            cavas2.drawColor(Color.WHITE);
            for(i=0;i<size;i++){
                Bitmap bitmap2=lru.get(String.valueOf(i));
                // iw is the top edge of the next piece; for those heights the pieces land at 0,
                // 100 and 500.
                cavas2.drawBitmap(bitmap2, 0f, iw, paint);
                iw += bitmap2.getHeight();
                // Each piece is recycled once it has been drawn, because only the combined bitmap
                // is used after this loop.
                bitmap2.recycle();
            }
            return bitmap;

        }

        return null;

    }

    /**
     * 保存图片到缓存目录并返回其Uri
     */
    public void saveBitmap(Context context, Bitmap bitmap) {
        // When the folder already exists it is emptied, so only the newest shared image stays in
        // it.
        File folder = new File(getCacheDir(),"images/");//缓存文件路径
        if(!folder.exists()){
            folder.mkdir();//创建缓存文件夹
        }else {
            FileUtils.deleteAllInDir(folder);//删除所有缓存文件
        }
        // A millisecond timestamp gives each capture its own file name.
        String fileName = System.currentTimeMillis() + ".jpg";
        file = new File(folder,fileName);//打开缓存文件。用于向缓存文件中写内容
        /*
         * 此处是把我们将要分享的图片(Bitmap) 通过 java.io.OutputStream 写入到将要分享的那个文件(File)中。
         */


        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);//准备开始输出文件
            bitmap.compress(Bitmap.CompressFormat.JPEG,100,fileOutputStream);//开始输出文件，把Bitmap压缩为JPEG格式文件，质量为100，输出到fileOutputStream中
            fileOutputStream.flush();//刷新到磁盘
            fileOutputStream.close();//关闭输出流
        } catch (FileNotFoundException e) {
            setLoadingComplete();
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            setLoadingComplete();
        }

        Intent intent = new Intent();
        // If the file was not written, toShareUri returns null and the caller gets a null "value".
        uri = toShareUri(this, file);
        intent.putExtra("value",uri);
        setResult(RESULT_OK,intent);
        setLoadingComplete();
        finish();
    }
}
