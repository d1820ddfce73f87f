/*
 * Implements the picture selector's ImageEngine with Glide, as one lazily created shared instance.
 * Each load method differs only in its Glide options: bitmap, GIF or center-crop.
 */
package cn.daldenix.daldenix.app.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/** The picture selector's image loader: Glide loads every image, thumbnail and GIF. */
public class ImageEngineProvider implements ImageEngine {

    private static ImageEngineProvider instance;

    /**
     * Synchronized so that concurrent first calls still create only one engine.
     */
    public static synchronized ImageEngineProvider getEngine() {
        if (instance == null) instance = new ImageEngineProvider();
        return instance;
    }

    /**
     * Same instance as getEngine.
     */
    public static ImageEngineProvider getImageEngine() {
        return getEngine();
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // asBitmap decodes only a still frame, so a GIF used as a folder cover does not animate.
        // centerCrop fills the square cover.
        Glide.with(context).asBitmap().load(url).centerCrop().into(imageView);
    }

    @Override
    public void loadAsGifImage(Context context, String url, ImageView imageView) {
        // asGif makes Glide decode the URL as an animated GIF.
        Glide.with(context).asGif().load(url).into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        // centerCrop fills the grid cell without letterboxing.
        Glide.with(context).load(url).centerCrop().into(imageView);
    }
}
