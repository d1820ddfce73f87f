package com.ailiwean.core.view;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for NBZxing's scan bar view: the view a scan view draws over its preview.
 */
public class ScanBarView extends View {

    public ScanBarView(Context context) {
        super(context);
    }
}
