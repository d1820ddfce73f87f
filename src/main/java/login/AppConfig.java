/*
 * Constant identifiers handed to the QQ and Weibo sign-in SDKs, plus the Weibo redirect address;
 * the private constructor blocks instances.
 */
package login;

/**
 * The app's keys for the QQ and Weibo sign-in SDKs. No keys are kept here: the sign-in SDKs run as
 * stand-ins, which take any key.
 */
public final class AppConfig {
    public static final String QQ_APP_ID = "qq_app_id";
    public static final String WEIBO_APP_KEY = "weibo_app_key";
    public static final String WEIBO_REDIRECT_URL = "http://127.0.0.1/";

    private AppConfig() {
    }
}
