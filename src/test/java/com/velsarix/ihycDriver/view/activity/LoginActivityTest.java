/*
 * Robolectric tests of LoginActivity: the first-run privacy dialog, the policy page's result, the
 * code-then-login flow against the server, and the checks that refuse a login. The first-run flag
 * and the token live in TokenManager, so they carry over between start() calls in one test.
 * setIsFirst("isNoFirst") skips the dialog where a test doesn't need it.
 */
package com.velsarix.ihycDriver.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.velsarix.ihycDriver.AppTestBase;
import com.velsarix.ihycDriver.R;
import com.velsarix.ihycDriver.model.utils.TokenManager;
import com.velsarix.ihycDriver.view.dialog.PrivateDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestBase {

    private static LoginActivity start() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static void fill(Activity login, String car, String phone, String code) {
        ((EditText) login.findViewById(R.id.car_number)).setText(car);
        ((EditText) login.findViewById(R.id.phone)).setText(phone);
        ((EditText) login.findViewById(R.id.code)).setText(code);
    }

    @Test
    public void privacyDialogAgreeIsRememberedAndExitCloses() {
        start();
        // On a first start the PrivateDialog shows; agreeing dismisses it and is remembered, so
        // after reset() the next start shows none.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivateDialog && dialog.isShowing());
        dialog.findViewById(R.id.agree).performClick();
        assertFalse(dialog.isShowing());
        ShadowDialog.reset();
        start();
        assertNull(ShadowDialog.getLatestDialog());

        // Clearing the flag brings the dialog back; its exit button finishes the login screen.
        TokenManager.getInstance().setIsFirst("");
        LoginActivity login = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit).performClick();
        assertTrue(login.isFinishing());
    }

    @Test
    public void policyPageConfirmStoresTheFlagAndTicksTheBox() {
        LoginActivity login = start();
        click(login, R.id.privacy_link);
        // The policy page is started for a result, so its intent comes from the for-result record.
        Intent toPolicy = shadowOf(login).getNextStartedActivityForResult().intent;
        DetailActivity policy = Robolectric.buildActivity(DetailActivity.class, toPolicy).setup().get();
        click(policy, R.id.detail_btu);
        assertEquals(Activity.RESULT_OK, shadowOf(policy).getResultCode());
        assertTrue(policy.isFinishing());
        assertEquals("isNoFirst", TokenManager.getInstance().getIsFirst());
        // receiveResult hands the page's RESULT_OK back to the login screen, which then ticks the
        // agree box.
        shadowOf(login).receiveResult(toPolicy, Activity.RESULT_OK, shadowOf(policy).getResultIntent());
        assertTrue(((CheckBox) login.findViewById(R.id.agree)).isChecked());
    }

    @Test
    public void codeThenLoginOpensHomeWithTheCarNumber() throws Exception {
        TokenManager.getInstance().setIsFirst("isNoFirst");
        LoginActivity login = start();
        fill(login, CAR, PHONE, "");
        // Asking for a code makes the server store a random six-digit code for the phone; codeFor
        // reads it back in place of an SMS.
        click(login, R.id.get_code);
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        fill(login, CAR, PHONE, server.codeFor(PHONE));
        ((CheckBox) login.findViewById(R.id.agree)).setChecked(true);
        click(login, R.id.login);
        waitFor(login::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(CAR, app().getSharedPreferences("login", Context.MODE_PRIVATE).getString("carnum", null));

        // The login saved in preferences makes a new start finish at once and go straight to
        // HomeActivity.
        Activity again = start();
        assertTrue(again.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyFieldsUntickedBoxAndWrongCodeAreRefused() throws Exception {
        TokenManager.getInstance().setIsFirst("isNoFirst");
        LoginActivity login = start();
        // These checks come before any request, so their toasts are asserted without waiting.
        // Their order is the phone for a code, then all three fields, then the privacy box.
        click(login, R.id.get_code);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        fill(login, CAR, "", "123456");
        click(login, R.id.login);
        assertEquals("请填写车牌号、手机号和验证码", ShadowToast.getTextOfLatestToast());
        fill(login, CAR, PHONE, "123456");
        click(login, R.id.login);
        assertEquals("请先阅读并同意隐私政策", ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.agree)).setChecked(true);
        click(login, R.id.login);
        // The server compares the code with the one it stored for this phone and refuses 123456
        // here, so no token is set.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(TokenManager.getInstance().getToken());

        // Port 0 takes a free port, and closing the socket leaves nothing listening there, so the
        // code request fails to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("ihyc.server", "127.0.0.1:" + closed.getLocalPort());
        }
        try {
            click(login, R.id.get_code);
            waitFor(() -> "网络请求失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restores the server's address even when the wait fails, so later tests are not sent
            // to the dead port.
            System.setProperty("ihyc.server", "127.0.0.1:" + server.getPort());
        }
    }
}
