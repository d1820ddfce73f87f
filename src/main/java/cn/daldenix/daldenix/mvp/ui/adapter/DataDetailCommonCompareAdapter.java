/*
 * Fills a comparison list for one user: a header with avatar and nickname, a share text row, one
 * row per compared body part, and a summary row with the time gap, weight change and body fat
 * change between two measurements. Each view type is bound in a switch on the holder's view type.
 * Theme colour, user and context are fixed at construction and shared by every row.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import cn.daldenix.daldenix.app.utils.DateTimeUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.app.utils.ImageLoader2;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.mvp.model.entity.CompareHeaderInfo;
import cn.daldenix.daldenix.mvp.model.entity.CompareInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DataDetailCommonCompareAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Theme colour read once in the constructor. It is used as the background of the header and
     * share rows, and as the text and tint colour elsewhere.
     */
    private int textColor;
    private Context context;
    private User user;

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        int viewItemType = helper.getItemViewType();
        switch (viewItemType) {
            case 107: {
                //对比了 头部item
                LinearLayoutCompat ll = helper.itemView.findViewById(2131298188);
                ll.setBackgroundColor(textColor);
                AppCompatImageView iv = helper.itemView.findViewById(2131297088);
                // The user's nickname, photo and sex are read here, so user must be non-null when
                // a header row is bound.
                String userName = user.getNickname();
                helper.setText(2131298946, userName);
                ImageLoader2.loadCircleAvatar(context, user.getPhoto(), iv, user.getSex());
                break;
            }
            case 108: {
                LinearLayoutCompat llShare = helper.itemView.findViewById(2131298187);
                llShare.setBackgroundColor(textColor);
                helper.setText(2131298174, ViewHelper.getStringByName("share_text1", context, 2131887623))
                        .setText(2131298175, ViewHelper.getStringByName("share_text2", context, 2131887624))
                        .setText(2131298176, "");
                break;
            }
            case 110: {
                CompareInfo compareInfo = (CompareInfo) item;
                //对比了 item
                helper.setText(2131298165, ViewHelper.getStringByName(context.getResources().getResourceEntryName(compareInfo.getPartNameResourceId()), context, compareInfo.getPartNameResourceId()))
                        .setText(2131298163, compareInfo.getLeftDisplay())
                        .setText(2131298169, compareInfo.getRightDisplay())
                        .setText(2131298166, compareInfo.getCompareDisplayResult())
                        .setTextColor(2131298166, textColor);
                AppCompatImageView iv = helper.getView(2131298167);
                // The arrow direction follows the sign of the comparison result.
                ViewHelper.setArrowIndicator(compareInfo.getCompareResult(), iv);
                break;
            }
            case 109: {
                CompareHeaderInfo compareHeaderInfo = (CompareHeaderInfo) item;
                // Builds relative text for the time gap between the left and right measurement
                // times.
                String dval = DateTimeUtils.formatTimeAgo(compareHeaderInfo.getLeftMeasureTime(), compareHeaderInfo.getRightMeasureTime(), context);

                helper.setTextColor(2131296603, textColor).setTextColor(2131296594, textColor).setTextColor(2131296596, textColor)
                        .setText(2131296602, ViewHelper.getStringByName("time", context, 2131887723))
                        .setText(2131296603, dval)
                        .setText(2131296594, compareHeaderInfo.getWtCompareDisplayResult())
                        .setText(2131299077, ViewHelper.getStringByName("weight", context, 2131887897))
                        .setText(2131296590, DateTimeUtils.formatTimeDateTime(compareHeaderInfo.getLeftMeasureTime()).replaceAll("-", "/"))
                        .setText(2131296591, DateTimeUtils.formatTimeDateTime(compareHeaderInfo.getRightMeasureTime()).replaceAll("-", "/"));
                ((AppCompatImageView) helper.getView(2131296588)).setColorFilter(textColor);
                AppCompatImageView iv1 = helper.getView(2131299079);
                AppCompatImageView iv2 = helper.getView(2131297096);
                TextView value = helper.getView(2131298421);
                AppCompatTextView dec = helper.getView(2131296596);

                ViewHelper.setArrowIndicator(compareHeaderInfo.getWtCompareResult(), iv1);
                ViewHelper.setArrowIndicator(compareHeaderInfo.getBfrCompareResult(), iv2);

                // Body fat change is shown only when both sides have a positive body fat value.
                // Otherwise the arrow is set as for a zero change and both texts show "- -".
                if (!(compareHeaderInfo.getLeftBfr() > 0.0 && compareHeaderInfo.getRightBfr() > 0.0)) {
                    ViewHelper.setArrowIndicator(0.0, iv2);
                    value.setText("- -");
                    dec.setText("- -");
                } else {
                    // A zero or positive change uses the "add_fat" label; only a negative change
                    // uses "bfr_down".
                    if (compareHeaderInfo.getBfrCompareResult() >= 0.0) {
                        value.setText(ViewHelper.getStringByName("add_fat", context, 2131886136));
                    } else {
                        value.setText(ViewHelper.getStringByName("bfr_down", context, 2131886297));
                    }
                    dec.setText(compareHeaderInfo.getBfrCompareDisplayResult());
                }

                // When the weight deviation flag is set, the description is made invisible (its
                // space is kept) and a second view is hidden.
                if (compareHeaderInfo.isWeightDev()) {
                    dec.setVisibility(View.INVISIBLE);
                    helper.setVisible(2131296595, false);
                }

                break;
            }
        }
    }

    /**
     * Starts with null data. No item types are registered here; the context and user come from the
     * caller and the text colour is the theme colour.
     */
    protected DataDetailCommonCompareAdapter(Context context, User user) {
        super(null);
        this.context = context;
        this.user = user;
        this.textColor = SpHelper.getThemeColor();
    }
}
