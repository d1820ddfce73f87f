/*
 * Binds the views of an inflated card layout into the fields of an ICGuestCardList and attaches
 * click listeners to three of them, all forwarding to the target's onViewClicked. The constructor
 * looks up each view by id and casts it to the field's type. It also keeps the three clickable
 * views in its own fields so unbind can detach their listeners. unbind nulls every bound field and
 * may run only once, since a second call finds target already cleared and throws.
 */
package cn.daldenix.daldenix.widget.guest;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class ICGuestCardList_ViewBinding implements Unbinder {
  /**
   * The bound object, cleared by unbind; a null here is how a repeated unbind is detected.
   */
  private ICGuestCardList target;

  /**
   * Kept apart from the target's field because unbind nulls that field before it removes this
   * view's click listener.
   */
  private View tvDetailGoView;

  private View llMoreView;

  private View llShareView;

  /**
   * source is the root searched for every id; each lookup is required, so a layout without one of
   * these ids fails here rather than leaving a null field.
   */
  @UiThread
  public ICGuestCardList_ViewBinding(final ICGuestCardList target, View source) {
    this.target = target;

    View view;
    target.rcyMeasureDetail = Utils.findRequiredViewAsType(source, R.id.rcy_measure_detail, "field 'rcyMeasureDetail'", RecyclerView.class);
    target.llMeasureDetail = Utils.findRequiredViewAsType(source, R.id.ll_measure_detail, "field 'llMeasureDetail'", LinearLayoutCompat.class);
    target.tvMeasureDetail = Utils.findRequiredViewAsType(source, R.id.tv_measure_detail, "field 'tvMeasureDetail'", AppCompatTextView.class);
    target.ivMeasureDetail = Utils.findRequiredViewAsType(source, R.id.iv_measure_detail, "field 'ivMeasureDetail'", ImageView.class);
    target.llMeasureDetailMore = Utils.findRequiredViewAsType(source, R.id.ll_measure_detail_more, "field 'llMeasureDetailMore'", LinearLayoutCompat.class);
    target.vMeasureDetailMore = Utils.findRequiredView(source, R.id.v_measure_detail_more, "field 'vMeasureDetailMore'");
    target.tvMeasureDetailMore = Utils.findRequiredViewAsType(source, R.id.tv_measure_detail_more, "field 'tvMeasureDetailMore'", TextView.class);
    target.ivMeasureDetailMore = Utils.findRequiredViewAsType(source, R.id.iv_measure_detail_more, "field 'ivMeasureDetailMore'", ImageView.class);
    target.tvMeasureDetailShare = Utils.findRequiredViewAsType(source, R.id.tv_measure_detail_share, "field 'tvMeasureDetailShare'", TextView.class);
    target.ivMeasureDetailShare = Utils.findRequiredViewAsType(source, R.id.iv_measure_detail_share, "field 'ivMeasureDetailShare'", ImageView.class);
    // One lookup serves both the tvDetailGo field and the click handler, so the description names
    // both uses; the view comes from the ll_report id.
    view = Utils.findRequiredView(source, R.id.ll_report, "field 'tvDetailGo' and method 'onViewClicked'");
    target.tvDetailGo = Utils.castView(view, R.id.ll_report, "field 'tvDetailGo'", AppCompatTextView.class);
    tvDetailGoView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_more, "field 'llMore' and method 'onViewClicked'");
    target.llMore = Utils.castView(view, R.id.ll_more, "field 'llMore'", LinearLayoutCompat.class);
    llMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // vLine is bound without a click handler, so nothing is stored for it beyond the target field.
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    view = Utils.findRequiredView(source, R.id.ll_share, "field 'llShare' and method 'onViewClicked'");
    target.llShare = Utils.castView(view, R.id.ll_share, "field 'llShare'", LinearLayoutCompat.class);
    llShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field cleared before any other work, so a second
    // unbind throws instead of touching views again.
    ICGuestCardList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcyMeasureDetail = null;
    target.llMeasureDetail = null;
    target.tvMeasureDetail = null;
    target.ivMeasureDetail = null;
    target.llMeasureDetailMore = null;
    target.vMeasureDetailMore = null;
    target.tvMeasureDetailMore = null;
    target.ivMeasureDetailMore = null;
    target.tvMeasureDetailShare = null;
    target.ivMeasureDetailShare = null;
    target.tvDetailGo = null;
    target.llMore = null;
    target.vLine = null;
    target.llShare = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // card object reachable after unbinding.
    tvDetailGoView.setOnClickListener(null);
    tvDetailGoView = null;
    llMoreView.setOnClickListener(null);
    llMoreView = null;
    llShareView.setOnClickListener(null);
    llShareView = null;
  }
}
