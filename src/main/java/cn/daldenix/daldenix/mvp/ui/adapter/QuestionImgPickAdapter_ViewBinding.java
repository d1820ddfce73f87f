/*
 * Connects QuestionImgPickAdapter's three view fields to one row's views by id and detaches them
 * on unbind. Each lookup throws if the id is missing or the view is of another class, and the
 * quoted field name goes into that error.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class QuestionImgPickAdapter_ViewBinding implements Unbinder {
    private QuestionImgPickAdapter target;

    @UiThread
    public QuestionImgPickAdapter_ViewBinding(QuestionImgPickAdapter target, View source) {
        this.target = target;

        target.questionImg = Utils.findRequiredViewAsType(source, R.id.questionImg, "field 'questionImg'", AppCompatImageView.class);
      target.img_delete = Utils.findRequiredViewAsType(source, R.id.img_delete, "field 'img_delete'", AppCompatImageView.class);
        target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        QuestionImgPickAdapter target = this.target;
        // The target is cleared before its fields are nulled, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.questionImg = null;
        target.img_delete = null;
        target.root = null;
    }
}
