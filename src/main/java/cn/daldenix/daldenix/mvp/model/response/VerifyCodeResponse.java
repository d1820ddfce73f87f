/*
 * Wraps a single VerifyToken under the field name verify_token, exposed through a plain getter and
 * setter with no checks.
 */
package cn.daldenix.daldenix.mvp.model.response;

import cn.daldenix.daldenix.mvp.model.entity.VerifyToken;

public class VerifyCodeResponse {
    private VerifyToken verify_token;

    public VerifyToken getVerify_token() {
        return verify_token;
    }

    public void setVerify_token(VerifyToken verify_token) {
        this.verify_token = verify_token;
    }
}
