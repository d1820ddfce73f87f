/*
 * onCreate builds a single full-screen ImageView in code, with no layout resource, and loads the
 * extra's address into it through ImageLoader2; an absent or empty address leaves the screen
 * black. finish is overridden so that every close, the tap included, runs without an exit
 * animation.
 */
package cn.daldenix.daldenix.mvp.ui.activity.feedback;

import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import cn.daldenix.daldenix.app.utils.ImageLoader2;

/**
 * Shows one picture of a feedback conversation full screen, on black; a tap closes it. The
 * picture's address (a file path or a URL) comes in the "localUrl" extra.
 */
public class BigImageActivity extends AppCompatActivity {

    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageView = new ImageView(this);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // FIT_CENTER keeps the whole picture visible at its own aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setOnClickListener(v -> finish());
        setContentView(imageView);
        String url = getIntent().getStringExtra("localUrl");
        if (url != null && !url.isEmpty()) {
            ImageLoader2.loadImage(this, url, imageView);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
