/*
 * Shows picked images, one per row. The item whose mime type equals the marker string shows the
 * add icon with its delete icon hidden, and every other item loads its compressed path into the
 * row's image. Taps on the delete icon reach the adapter's child-click listener.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.ImageLoader2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class QuestionImgPickAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {
    public QuestionImgPickAdapter(List data) {
        super(R.layout.rv_question_img_pick_adapter, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LocalMedia item) {
        // Binding on each call points the shared view fields at this row, so they are valid only
        // within this call.
        ButterKnife.bind(this, helper.itemView);
        helper.addOnClickListener(R.id.img_delete);
        if (item.getMimeType().equals("76")) {
            //说明是默认添加按钮
            questionImg.setImageResource(R.mipmap.icon_comm_media_add);
            img_delete.setVisibility(View.INVISIBLE);
        } else {
            img_delete.setVisibility(View.VISIBLE);
            ImageLoader2.loadImage(helper.itemView.getContext(),item.getCompressPath(),questionImg);
        }
    }

    @BindView(R.id.questionImg)
    AppCompatImageView questionImg;
    @BindView(R.id.root)
    RelativeLayout root;
    @BindView(R.id.img_delete)
    AppCompatImageView img_delete;

}
