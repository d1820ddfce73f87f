/*
 * Finds each view of the Google Fit screen by its resource id and stores it in the matching
 * GoogleFitActivity field. It makes tv3 both a field and the click target for onViewClicked.
 * unbind() clears those fields and the tv3 listener and may run only once; a second call throws.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.widget.SwitchPlus;

public class GoogleFitActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(), which uses it to tell a first call from a
     * repeated one.
     */
    private GoogleFitActivity activity;
    /**
     * The tv3 view, held so unbind() can detach its listener.
     */
    private View clickableView;

    @UiThread
    public GoogleFitActivity_ViewBinding(final GoogleFitActivity activity, View view) {
        this.activity = activity;
        activity.toolbarTitle = Utils.findRequiredViewAsType(view, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        activity.switchBtn = Utils.findRequiredViewAsType(view, R.id.switch_btn, "field 'switchBtn'", SwitchPlus.class);
        // tv3 is looked up as a plain View first so the same instance can be cast for the field
        // and also receive the listener.
        View view2 = Utils.findRequiredView(view, R.id.tv3, "field 'tv3' and method 'onViewClicked'");
        activity.tv3 = Utils.castView(view2, R.id.tv3, "field 'tv3'", AppCompatTextView.class);
        clickableView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                // The clicked view is passed on so the switch in onViewClicked can match it by id.
                activity.onViewClicked(view);
            }
        });
        activity.tv = Utils.findRequiredViewAsType(view, R.id.tv, "field 'tv'", AppCompatTextView.class);
        activity.tv2 = Utils.findRequiredViewAsType(view, R.id.tv2, "field 'tv2'", AppCompatTextView.class);
        activity.nameGoogleFit = Utils.findRequiredViewAsType(view, R.id.name_google_fit, "field 'nameGoogleFit'", AppCompatTextView.class);
        activity.tv4 = Utils.findRequiredViewAsType(view, R.id.tv4, "field 'tv4'", AppCompatTextView.class);
    }

    public void unbind() {
        GoogleFitActivity activity = this.activity;
        if (activity != null) {
            this.activity = null;
            activity.toolbarTitle = null;
            activity.switchBtn = null;
            activity.tv3 = null;
            activity.tv = null;
            activity.tv2 = null;
            activity.nameGoogleFit = null;
            activity.tv4 = null;
            // Detaching the listener stops the view from holding the anonymous listener and,
            // through it, the activity.
            clickableView.setOnClickListener((View.OnClickListener) null);
            clickableView = null;
            return;
        }
        // Reached only when unbind() runs after the bindings were already cleared.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
