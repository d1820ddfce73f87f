/*
 * Immutable set of credentials fixed in the constructor and only read back through getters.
 */
package cn.daldenix.daldenix.mvp.model.entity;

/**
 * The tokens of a linked Fitbit account; expirationDate is when the access token runs out.
 */
public class UserAccess {
    private String accessToken;
    private String refreshToken;
    private String userId;
    /**
     * Stored as a plain long; nothing here gives its unit or compares it with the current time, so
     * callers decide when the access token has run out.
     */
    private long expirationDate;

    public UserAccess(String accessToken, String refreshToken, String userId, long expirationDate) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.userId = userId;
        this.expirationDate = expirationDate;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getUserId() {
        return userId;
    }

    public long getExpirationDate() {
        return expirationDate;
    }
}
