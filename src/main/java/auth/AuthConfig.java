package auth;

/**
 * Marks a screen that starts the Fitbit authorisation (FitbitAuthManager); the result comes back
 * to it through onActivityResult with FitbitAuthManager.REQUEST_CODE.
 */
public interface AuthConfig {
}
