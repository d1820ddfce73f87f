/*
 * Carries two token strings, token and refresh_token, each null until its setter runs, and nothing
 * links or checks them.
 */
package cn.daldenix.daldenix.mvp.model.response;

public class RefrshTokenResp {
    private String refresh_token;
    private String token;

    public String getRefresh_token() {
        return this.refresh_token;
    }

    public String getToken() {
        return this.token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
