/*
 * Connects the measurement list card to its layout. The constructor looks up each required view by
 * id and stores it on the card. The share row, the more row and the detail button are each found
 * once, kept in a field of this class, cast to the card's field type, and given a click listener
 * that forwards to onViewClicked. unbind reverses this once: it clears the card's fields, detaches
 * the three listeners, and throws if called again.
 */
package cn.daldenix.daldenix.widget.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class ICHomeCardList_ViewBinding implements Unbinder {
  /**
   * Non-null between the constructor and unbind; a null value tells unbind the bindings are
   * already cleared.
   */
  private ICHomeCardList target;

  private View view2131297498;

  private View view2131297461;

  private View view2131298696;

  @UiThread
  public ICHomeCardList_ViewBinding(ICHomeCardList target, View source) {
    this.target = target;

    target.rcyMeasureDetail = Utils.findRequiredViewAsType(source, R.id.rcy_measure_detail, "field 'rcyMeasureDetail'", RecyclerView.class);
    target.llMeasureDetail = Utils.findRequiredViewAsType(source, R.id.ll_measure_detail, "field 'llMeasureDetail'", LinearLayoutCompat.class);
    target.tvMeasureDetail = Utils.findRequiredViewAsType(source, R.id.tv_measure_detail, "field 'tvMeasureDetail'", AppCompatTextView.class);
    target.ivMeasureDetail = Utils.findRequiredViewAsType(source, R.id.iv_measure_detail, "field 'ivMeasureDetail'", ImageView.class);
    target.llMeasureDetailMore = Utils.findRequiredViewAsType(source, R.id.ll_measure_detail_more, "field 'llMeasureDetailMore'", LinearLayoutCompat.class);
    // Plain View field, so no type cast is needed; vLine below is bound the same way.
    target.vMeasureDetailMore = Utils.findRequiredView(source, R.id.v_measure_detail_more, "field 'vMeasureDetailMore'");
    target.tvMeasureDetailMore = Utils.findRequiredViewAsType(source, R.id.tv_measure_detail_more, "field 'tvMeasureDetailMore'", TextView.class);
    target.ivMeasureDetailMore = Utils.findRequiredViewAsType(source, R.id.iv_measure_detail_more, "field 'ivMeasureDetailMore'", ImageView.class);
    target.tvMeasureDetailShare = Utils.findRequiredViewAsType(source, R.id.tv_measure_detail_share, "field 'tvMeasureDetailShare'", TextView.class);
    target.ivMeasureDetailShare = Utils.findRequiredViewAsType(source, R.id.iv_measure_detail_share, "field 'ivMeasureDetailShare'", ImageView.class);
    // A view that is both a field and a click target is found once. castView then checks its type
    // before it is stored, and the same instance gets the listener.
    view2131298696 = Utils.findRequiredView(source, R.id.tv_detail_go, "field 'tvDetailGo' and method 'onViewClicked'");
    target.tvDetailGo = Utils.castView(view2131298696, R.id.tv_detail_go, "field 'tvDetailGo'", AppCompatTextView.class);
    // Each debounced listener forwards the view to onViewClicked, which dispatches by id and
    // ignores every click until the card holds a positive weight.
    view2131298696.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view2131297461 = Utils.findRequiredView(source, R.id.ll_more, "field 'llMore' and method 'onViewClicked'");
    target.llMore = Utils.castView(view2131297461, R.id.ll_more, "field 'llMore'", LinearLayoutCompat.class);
    view2131297461.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    view2131297498 = Utils.findRequiredView(source, R.id.ll_share, "field 'llShare' and method 'onViewClicked'");
    target.llShare = Utils.castView(view2131297498, R.id.ll_share, "field 'llShare'", LinearLayoutCompat.class);
    view2131297498.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvHealthDescription = Utils.findRequiredViewAsType(source, R.id.tv_health_description, "field 'tvHealthDescription'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ICHomeCardList target = this.target;
    // Checked before anything is cleared, so a second unbind fails at once instead of touching
    // fields that are already null.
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
    target.tvHealthDescription = null;

    // The listeners captured the card passed to the constructor. Removing them stops these views
    // from keeping the card reachable or forwarding clicks after unbind.
    view2131298696.setOnClickListener(null);
    view2131298696 = null;
    view2131297461.setOnClickListener(null);
    view2131297461 = null;
    view2131297498.setOnClickListener(null);
    view2131297498 = null;
  }
}
