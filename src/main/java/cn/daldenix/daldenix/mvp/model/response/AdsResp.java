package cn.daldenix.daldenix.mvp.model.response;

/**
 * Advertising content the server sends along with device operations.
 */
public class AdsResp {

    /**
     * One advertisement; the app reads none of its fields.
     */
    public static class AdInfo {
    }
}
