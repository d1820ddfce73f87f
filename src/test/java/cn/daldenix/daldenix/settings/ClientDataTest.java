/*
 * Walks the partner-app data authorisation from sign-in through the settings hub to its switch
 * screen and the agreement screen. The agreement is opened for a result, so the test plays the
 * system's part by hand: it stops the switch screen, builds the agreement from the same intent,
 * restarts the switch screen, and delivers RESULT_OK before resuming it. It checks both the local
 * authorisation state and the backend's copy of the setting named by AUTH, in which an authorised
 * partner shows up through its auth_secret.
 */
package cn.daldenix.daldenix.settings;

import static cn.daldenix.daldenix.AppSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.manager.ClientDataAuthManager;
import cn.daldenix.daldenix.AppScreens;
import cn.daldenix.daldenix.AppSession;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.mvp.model.entity.DeviceAuthInfo;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;
import cn.daldenix.daldenix.mvp.ui.activity.client_data.ICAClientDataAuthActivity;
import cn.daldenix.daldenix.mvp.ui.activity.client_data.ICAClientDataAuthAgreementActivity;

/**
 * Job 9 from the app's start: the backend's partner app is listed in the settings hub; switching its
 * authorisation on opens the agreement the backend serves, and confirming it keeps the authorisation;
 * switching it off shows the warning dialog, whose left button revokes it.
 */
public class ClientDataTest extends SignedInBase {
    /**
     * Name of the backend setting whose content lists the authorised partners.
     */
    private static final String AUTH = "SETTING_CLIENT_DATA_AUTH";

    @Test
    public void partnerAuthorisedAfterItsAgreementThenRevoked() {
        MainActivity main = app.signIn();
        // The partner list arrives from the backend after sign-in, so the test waits until it is
        // loaded before reading the first entry.
        await(() -> ClientDataAuthManager.getInstance().clientList != null);
        DeviceAuthInfo partner = (DeviceAuthInfo) ClientDataAuthManager.getInstance().clientList.get(0);
        assertFalse(ClientDataAuthManager.isClientAuthorized(partner));
        openHubFrom(main);
        // The hub's row for a partner is addressed as 1000 plus the partner's id.
        tapSetting(1000 + partner.getId());
        ActivityController<ICAClientDataAuthActivity> authScreen = AppScreens.open(ICAClientDataAuthActivity.class);
        ICAClientDataAuthActivity auth = authScreen.get();

        CompoundButton toggle = (CompoundButton) auth.findViewById(R.id.swbAuth);
        // The switch is marked pressed before the tap, as a real touch would leave it.
        toggle.setPressed(true);
        AppSession.tap(toggle);
        // The agreement is started for a result, which is why it is read from the shadow's
        // started-for-result queue.
        ShadowActivity.IntentForResult opened = shadowOf(auth).getNextStartedActivityForResult();
        assertEquals(ICAClientDataAuthAgreementActivity.class.getName(), opened.intent.getComponent().getClassName());
        authScreen.pause().stop(); // the agreement covers it
        // Building the agreement from the captured intent gives it the same extras the switch
        // screen sent.
        ICAClientDataAuthAgreementActivity agreement = Robolectric.buildActivity(ICAClientDataAuthAgreementActivity.class,
                opened.intent).setup().get();
        TextView text = (TextView) agreement.findViewById(R.id.tvAgreement);
        // The agreement text is fetched from the backend and includes the partner's id, so the
        // test waits for it to arrive.
        await(() -> text.getText().toString().contains("Open auth agreement " + partner.getId()));
        AppSession.tap(agreement.findViewById(R.id.tvAuthConfirm));
        // Confirming both finishes the agreement and marks the partner authorised locally.
        assertTrue(agreement.isFinishing());
        assertTrue(ClientDataAuthManager.isClientAuthorized(partner));

        // the system brings the screen back with the agreement's result; its onResume sets the switch
        authScreen.restart();
        // The result has to arrive between restart and resume, matching the order the system uses,
        // so that onResume sees the new state.
        shadowOf(auth).receiveResult(opened.intent, Activity.RESULT_OK, null);
        authScreen.resume();
        // Idling runs the main-looper work queued by resume before the switch is checked.
        AppSession.idle();
        assertTrue(toggle.isChecked());
        // The upload runs asynchronously; the backend setting names the partner by its auth_secret
        // once it lands.
        await(() -> String.valueOf(app.server.settingOf(app.uid, AUTH)).contains(partner.getAuth_secret()));

        // switching it off asks first (after the notice the authorisation brings is closed); the warning's
        // left button takes the authorisation back, on the backend too
        AppSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        toggle.setPressed(true);
        AppSession.tap(toggle);
        AppSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_warning_left));
        // Revoking clears the local state, unchecks the switch, and then removes the secret from
        // the backend setting.
        assertFalse(ClientDataAuthManager.isClientAuthorized(partner));
        assertFalse(toggle.isChecked());
        await(() -> !String.valueOf(app.server.settingOf(app.uid, AUTH)).contains(partner.getAuth_secret()));
    }
}
