/*
 * Finds the toolbar title and the container that holds the web page for WebViewOAuth2Activity, and
 * stores them in its fields. unbind clears them once and throws if called again.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WebViewOAuth2Activity_ViewBinding implements Unbinder {
  private WebViewOAuth2Activity target;

  @UiThread
  public WebViewOAuth2Activity_ViewBinding(WebViewOAuth2Activity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes the lookup throw, naming the field.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, 2131298345, "field 'toolbarTitle'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, 2131299073, "field 'webView'", LinearLayoutCompat.class);
  }

  @Override
  public void unbind() {
    WebViewOAuth2Activity t = this.target;
    if (t == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    t.toolbarTitle = null;
    t.webView = null;
  }
}
