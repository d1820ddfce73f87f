/*
 * One callback carries both outcomes, so the receiver checks whether the exception or the token
 * response is set.
 */
package auth;

import cn.daldenix.daldenix.mvp.model.entity.UserAccess;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.TokenResponse;

/** The end of a Fitbit authorisation: the tokens (userAccess) or the error. */
public interface AuthCallback2 {
    void onAuthorizationResult(TokenResponse response, AuthorizationException exception, UserAccess userAccess);
}
