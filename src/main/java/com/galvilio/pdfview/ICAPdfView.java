/*
 * Shows one PDF as a scrolling list of rendered pages and runs the fetch-then-render sequence for
 * it. setPdfFileInfo clears any previous content, then either uses a locally stored copy or
 * downloads the file to the local path and uses it once the download succeeds. Rendering through
 * PdfRequestManager needs both an existing file and the RecyclerView's measured width. loadPdf is
 * therefore tried when the file is found and again on the first layout with a non-zero width, and
 * it starts only once both are present. Rendered pages go into pdfList, which the adapter
 * displays, and the UI listener is told about load start, download start, and display success or
 * failure.
 */
package com.galvilio.pdfview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galvilio.pdfview.adapter.PdfAdapter;

import manager.PdfRequestManager;
import manager.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import listener.PdfDataListener;
import listener.PdfDownloadListener;
import listener.PdfUiListener;
import report.PdfFileInfo;

/**
 * 展示PDF的view
 * 注意：
 * 1. 设计该View只为单次展示一份PDF使用，重新设置会清空原有内容
 * 2. PDF展示宽度自动取RecyclerView的宽度
 */
public class ICAPdfView extends RelativeLayout {



    private RecyclerView recyclerView;
    private LinearLayoutCompat errorLayout;
    private AppCompatImageView errorImage;
    private TextView errorText;

    /**
     * Page data shared with the adapter; it is cleared on every reset and every failure, and its
     * size decides whether the result is reported as success or failure.
     */
    private List pdfList = new ArrayList();
    private PdfAdapter adapter;

    private PdfUiListener listener;
    private PdfFileInfo pdfInfo;
    /**
     * The RecyclerView width in pixels, captured once on the first layout where it is non-zero and
     * kept across later setPdfFileInfo calls; 0 means not yet measured.
     */
    private int viewWidth;
    /**
     * The file to render, set only by loadLocalPdf after it confirms the stored copy exists.
     */
    private File pdfFile;

    /**
     * -1 means the image defined by the layout is kept.
     */
    private int errorImageRes = -1;
    /**
     * An empty string means the text defined by the layout is kept.
     */
    private String errorTextValue = "";

    private PdfDataListener loadListener = new PdfDataListener() {

        @Override
        public void onLoaded(List data) {
            // A null result is treated like an empty one, which notifyListener reports as a
            // display failure.
            pdfList.clear();
            if (data != null) {
                pdfList.addAll(data);
            }
            refreshAdapter();
            notifyListener();
        }

        // Unlike a download error, a render failure does not show the error layout; it only
        // empties the list.
        @Override
        public void onFailed(String e) {
            pdfList.clear();
            refreshAdapter();
            notifyListener();
        }

    };

    private PdfDownloadListener downloadListener = new PdfDownloadListener() {

        @Override
        public void onSuccess() {
            // loadLocalPdf recomputes the path with the same call that downloadPdf used as the
            // download target, so it finds the downloaded file.
            loadLocalPdf();
        }

        @Override
        public void onError() {
            // The only place the error layout is made visible; setPdfFileInfo hides it again.
            errorLayout.setVisibility(View.VISIBLE);
            pdfList.clear();
            refreshAdapter();
            notifyListener();
        }
    };

    private void loadPdf() {
        // If either condition is missing, this returns silently and the other trigger (file found
        // or first layout) calls it again later.
        if (pdfFile != null && pdfFile.exists() && viewWidth > 0) {
            // 从文件中加载
            if (listener != null) {
                listener.onLoadStart();
            }
            // The rendered pages come back through loadListener.
            PdfRequestManager.getInstance().renderPdf(pdfFile, viewWidth, loadListener);
        }
    }

    private void loadLocalPdf() {
        // If the path is empty or the file is not there, nothing happens and no listener callback
        // fires.
        String localPath = StorageUtil.getLocalPath(getContext(), pdfInfo);
        if (!TextUtils.isEmpty(localPath)) {
            // 本地文件路径
            File f = new File(localPath);
            if (f.exists()) {
                pdfFile = f;
                loadPdf();
                return;
            }
        }
    }

    private void downloadPdf() {
        // A missing or invalid info, or an empty URL, stops here without any listener callback.
        if (pdfInfo == null || pdfInfo.isInvalid() || TextUtils.isEmpty(pdfInfo.getUrl())) {
            return;
        }

        // 网络加载本地路径不存在
        String localPath = StorageUtil.getLocalPath(getContext(), pdfInfo);
        // The download target is the local path, so an empty path means no download and no
        // callback.
        if (!TextUtils.isEmpty(localPath)) {
            // 通知需要下载了
            if (listener != null) {
                listener.onDownloadStart();
            }
            // 从网络加载
            StorageUtil.getInstance().download(pdfInfo.getUrl(), localPath, downloadListener);
        }
    }

    private void notifyListener() {
        if (listener != null) {
            // A render that produces zero pages is reported as a failure.
            if (pdfList.size() > 0) {
                listener.onDisplaySuccess();
            } else {
                listener.onDisplayFail();
            }
        }
    }

    /**
     * Applies the custom error image and text, if set, on every adapter refresh, so values set
     * later take effect at the next refresh.
     */
    private void updateErrorView() {
        if (errorImageRes != -1) {
            errorImage.setImageResource(errorImageRes);
        }
        if (!TextUtils.isEmpty(errorTextValue)) {
            errorText.setText(errorTextValue);
        }
    }

    private void refreshAdapter() {
        updateErrorView();
        // The adapter is created on the first refresh, which setPdfFileInfo always triggers; after
        // that, the same pdfList instance is passed back through setData.
        if (adapter == null) {
            adapter = new PdfAdapter(getContext(), pdfList);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setData(pdfList);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置展示PDF文件的信息。设置后自动开始加载
     */
    public void setPdfFileInfo(PdfFileInfo pdfInfo) {
        // 清空数据，ICAPdfView为单文件使用，重新赋值默认为清空原有
        this.pdfInfo = null;
        // pdfInfo is cleared before the argument is validated, so an invalid argument leaves the
        // view empty instead of still showing the old PDF.
        this.pdfFile = null;
        pdfList.clear();
        refreshAdapter();
        // Hides any error left over from an earlier download.
        errorLayout.setVisibility(GONE);

        if (pdfInfo == null || pdfInfo.isInvalid()) {
            return;
        }
        this.pdfInfo = pdfInfo;
        // Chooses between reading the stored copy and downloading a new one.
        if (StorageUtil.isFileExists(getContext(), pdfInfo)) {
            // 如果直接存在,在本地读取
            loadLocalPdf();
        } else {
            // 如果不存在，请下载
            downloadPdf();
        }
    }

    /**
     * 控件初始化
     */
    public void initView(Context context, AttributeSet attrs) {
        // Because attachToRoot is true, inflate returns this view itself, and the lookups below
        // search its new children.
        View root = LayoutInflater.from(context).inflate(R$layout.layout_pdf, this, true);
        recyclerView = root.findViewById(R$id.rcy);
        errorLayout = root.findViewById(R$id.ll_net_error);
        errorImage = root.findViewById(R$id.iv_net_error);
        errorText = root.findViewById(R$id.tv_net_error);
        // Layout can happen before or after setPdfFileInfo, so this listener captures the width
        // and then retries the render.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (recyclerView.getWidth() > 0) {
                    // The listener is removed at the first non-zero width, so the width is
                    // captured once and later size changes do not trigger a new render.
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    viewWidth = recyclerView.getWidth();
                    loadPdf();
                }
            }
        });
    }

    /**
     * 构造函数
     */
    public ICAPdfView(Context context) {
        // Every constructor ends in initView, so the child views exist before any setter is
        // called.
        super(context);
        initView(context, null);
    }

    /**
     * 构造函数
     */
    public ICAPdfView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * 构造函数
     */
    public ICAPdfView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * 设置刷新监听
     */
    public void setOnDisplayPdfUiListener(PdfUiListener listener) {
        this.listener = listener;
    }

    /**
     * Takes effect at the next adapter refresh, which happens on a reset or on any load result.
     */
    public void setStrNetError(String strNetError) {
        this.errorTextValue = strNetError;
    }

    /**
     * Like the error text, this is applied only at the next adapter refresh.
     */
    public void setnResNetError(int nResNetError) {
        this.errorImageRes = nResNetError;
    }
}
