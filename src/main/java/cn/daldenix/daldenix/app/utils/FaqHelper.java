/*
 * Opens the app's help and legal pages as web pages inside BaseWebViewActivity. Each public method
 * picks a page path and a translated title. The private open method builds the intent from the
 * stored server address plus that path.
 */
package cn.daldenix.daldenix.app.utils;

import android.content.Context;
import android.content.Intent;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;
import cn.daldenix.daldenix.mvp.ui.activity.BaseWebViewActivity;

/**
 * The help pages (FAQ, guide, support, user agreement, privacy policy) and the shoe binding guide:
 * each is a page under the app's server address, opened in BaseWebViewActivity, which appends the
 * language, app and device query.
 */
public class FaqHelper {

    /**
     * Static helpers only, so no instances are allowed.
     */
    private FaqHelper() {
    }

    public static void showFaq(Context context) {
        open(context, "faq", ViewHelper.getAppString(R.string.help), null);
    }

    /**
     * Same as showFaq. The same pattern is used for the other open* aliases.
     */
    public static void openFaq(Context context) {
        showFaq(context);
    }

    public static void showGuide(Context context) {
        open(context, "guide", ViewHelper.getAppString(R.string.video_tutorial), null);
    }

    public static void showSupport(Context context) {
        open(context, "support", ViewHelper.getAppString(R.string.feedback), null);
    }

    public static void showUserAgreement(Context context) {
        open(context, "agreement", ViewHelper.getAppString(R.string.user_agreement), null);
    }

    public static void openUserAgreement(Context context) {
        showUserAgreement(context);
    }

    public static void showPrivacyPolicy(Context context) {
        open(context, "privacy-policy", ViewHelper.getAppString(R.string.privacy_agreement), null);
    }

    public static void openPrivacyPolicy(Context context) {
        showPrivacyPolicy(context);
    }

    /** Shoes are not bound over Bluetooth here: the guide page for the picked model opens. */
    public static void bindShoeDevice(Context context, DeviceInfo device) {
        // The device's name becomes the page title and its model is passed as params. A null
        // device throws NullPointerException.
        open(context, "shoe", device.getName(), device.getModel());
    }

    private static void open(Context context, String page, String title, String params) {
        // The page name is appended to the base address with no separator added, so the stored
        // base must end with a slash.
        Intent intent = new Intent(context, BaseWebViewActivity.class)
                .putExtra("type", SpHelper.getBaseUrl() + page)
                .putExtra("title", title);
        // The params extra is left out entirely when there are none, instead of being sent as
        // null.
        if (params != null) intent.putExtra("params", params);
        // Starting an Activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, or
        // Android throws.
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
