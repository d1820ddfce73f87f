package cn.daldenix.daldenix.mvp.ui.adapter.provider;

import android.content.res.ColorStateList;
import android.graphics.Color;

import androidx.appcompat.widget.AppCompatImageView;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.mvp.model.entity.ImagePickInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Renders ImagePickInfo entries as item_chose_image rows with an icon and a label. Rows whose
 * entry reports isPlaceHoder are drawn highlighted and all others are drawn gray. The position of
 * the last highlighted row drawn is remembered and returned by getPlaceholderPosition.
 */
public class RulerPartAdapter extends BaseQuickAdapter<ImagePickInfo, BaseViewHolder> {
    /**
     * Updated only when a flagged row is bound, so it holds the layout position of the most
     * recently drawn flagged row, and it stays 0 until such a row has been bound.
     */
    private int placeholderPosition;

    public int highlightColor;

    public RulerPartAdapter(List<ImagePickInfo> data, int tintColor) {
        super(R.layout.item_chose_image, data);
        this.highlightColor = tintColor;
    }

    @Override
    protected void convert(BaseViewHolder helper, ImagePickInfo item) {
        helper.setImageResource(R.id.ivImage, item.getIconRes());
        AppCompatImageView imageView = helper.itemView.findViewById(R.id.ivImage);
        ((AppCompatImageView) helper.itemView.findViewById(R.id.ivImageCheck)).setColorFilter(highlightColor);

        imageView.setImageResource(item.getIconRes());
        helper.setText(R.id.tvType, item.getStringRes());
        // A flagged row gets highlightColor on the icon tint, the check mark and the label.
        if (item.isPlaceHoder()) {
            placeholderPosition = helper.getLayoutPosition();
            imageView.setImageTintList(ColorStateList.valueOf(highlightColor));
            helper.setVisible(R.id.ivImageCheck, true);
            helper.setTextColor(R.id.tvType, highlightColor);
        } else {
            // Every branch sets the tint, the check visibility and the text color, so a recycled
            // row never keeps a previous item's highlight.
            imageView.setImageTintList(ColorStateList.valueOf(Color.LTGRAY));
            helper.setVisible(R.id.ivImageCheck, false);
            helper.setTextColor(R.id.tvType, Color.DKGRAY);
        }
    }

    public int getPlaceholderPosition() {
        return placeholderPosition;
    }
}
