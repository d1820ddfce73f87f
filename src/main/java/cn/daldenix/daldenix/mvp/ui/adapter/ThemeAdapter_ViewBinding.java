/*
 * Sets ThemeAdapter's root and iv fields from one row view by id, throwing with the field name if
 * either is missing or of another class. Unbind nulls both again.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class ThemeAdapter_ViewBinding implements Unbinder {
    private ThemeAdapter target;

    @UiThread
    public ThemeAdapter_ViewBinding(ThemeAdapter target, View source) {
        this.target = target;

        target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ConstraintLayout.class);
        target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        ThemeAdapter target = this.target;
        // Clearing the reference first makes a second unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.root = null;
        target.iv = null;
    }
}
