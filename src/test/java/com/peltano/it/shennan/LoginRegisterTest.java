/*
 * Drives the two pager pages of the login screen against the test server. The login page is
 * checked for its empty-field messages, the show-password toggle and a wrong password. A good
 * password must fill the session and the request header token, and the account must be kept for
 * the next visit. QQ and WeChat logins are checked for their failure paths and for unbound and
 * bound WeChat accounts. The register page follows the SMS code through a resend and a wrong code
 * that is only rejected at the password step. A right code logs the new member in and returns
 * logindone.
 */
package com.peltano.it.shennan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.peltano.it.shennan.activity.login.LoginActivity;
import com.peltano.it.shennan.activity.register.RegisterSecondActivity;
import com.peltano.it.shennan.activity.register.RegisterSetPwdActivity;
import com.peltano.it.shennan.common.protocol.HttpHeadMgr;
import com.peltano.it.shennan.common.session.SessionMgr;
import com.peltano.it.shennan.common.wxapi.WXUtil;
import com.peltano.it.shennan.model.login.UUserInfo;
import com.peltano.it.shennan.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** J12 and J13: logging in (account, QQ, WeChat) and registering with an SMS code. */
public class LoginRegisterTest extends AppTestBase {

    /**
     * Switches the pager and returns that fragment's root view; index 0 is the login page and
     * index 1 the register page.
     */
    private static View page(LoginActivity login, int index) {
        ViewPager pager = login.findViewById(R.id.pager);
        pager.setCurrentItem(index);
        waitFor(() -> true);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    private static LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
    }

    @Test
    public void loginChecksItsInputKeepsTheAccountAndSendsTheToken() {
        // recreate() runs the checks on a rebuilt activity and its re-attached fragment.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().visible().recreate().get();
        View page = page(login, 0);
        // The account is checked before the password, so with both empty the account message comes
        // first.
        login.onLogin(null);
        assertEquals(login.getString(R.string.msg_login_account_input), ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.et_login_account)).setText("13800000000");
        login.onLogin(null);
        assertEquals(login.getString(R.string.msg_login_password_input), ShadowToast.getTextOfLatestToast());
        login.onShowPassword(null);
        // After the toggle the password field shows its text, using plain text with the
        // visible-password variation.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                ((EditText) page.findViewById(R.id.et_login_password)).getInputType());
        ((EditText) page.findViewById(R.id.et_login_password)).setText("wrong");
        login.onLogin(null);
        waitFor(() -> "登录失败：账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected login leaves no session.
        assertFalse(SessionMgr.isLogin());

        ((EditText) page.findViewById(R.id.et_login_password)).setText("123456");
        login.onLogin(null);
        waitFor(login::isFinishing);
        assertEquals("小深", ((UUserInfo) SessionMgr.getUserInfo()).getNickName());
        // The token from the login reply is also the one the HTTP header manager holds.
        assertEquals(((UUserInfo) SessionMgr.getUserInfo()).getLToken(), HttpHeadMgr.getHeadMgr().getLToken());

        // A new login screen comes prefilled with the last account used.
        View again = page(open(), 0);
        assertEquals("13800000000", ((EditText) again.findViewById(R.id.et_login_account)).getText().toString());
    }

    @Test
    public void qqAndWeChatComeBackWithTheirFailureAndWeChatAccountsReachThirdLogin() {
        LoginActivity login = open();
        // The QQ attempt neither finishes the screen nor logs in.
        login.onQQLogin(null);
        assertFalse(login.isFinishing());
        assertFalse(SessionMgr.isLogin());

        login.onWeiXinLogin(null);
        Intent answer = shadowOf(login).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        // The WeChat entry screen, started from login, sends the user back to login flagged as
        // coming from WeChat.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        Intent back = shadowOf(entry).getNextStartedActivity();
        assertEquals(LoginActivity.LAUNCH_FROM_WX, back.getStringExtra(LoginActivity.LAUNCH_FROM));
        Robolectric.buildActivity(LoginActivity.class, back).setup();
        // With no WeChat data in that intent, the login screen shows the general error formatted
        // with an empty detail.
        assertEquals(String.format(login.getString(R.string.msg_login_error), ""), ShadowToast.getTextOfLatestToast());

        // No member is bound to this openid, so the screen opens a web page to bind it, with the
        // openid in its query.
        Intent unbound = new Intent().putExtra(LoginActivity.LAUNCH_FROM, LoginActivity.LAUNCH_FROM_WX)
                .putExtra(WXUtil.ACCESS_TOKEN, "t").putExtra(WXUtil.OPENID, "wx-new").putExtra(WXUtil.NICKNAME, "新人");
        LoginActivity bind = Robolectric.buildActivity(LoginActivity.class, unbound).setup().get();
        waitFor(() -> shadowOf(bind).peekNextStartedActivity() != null);
        Intent bindPage = shadowOf(bind).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, bindPage.getAction());
        assertTrue(bindPage.getData().toString().contains("openid=wx-new"));

        // Copies the intent and swaps in an openid the server knows, which logs straight in.
        Intent bound = new Intent(unbound).putExtra(WXUtil.OPENID, "wx-openid-001");
        LoginActivity wechat = Robolectric.buildActivity(LoginActivity.class, bound).setup().get();
        waitFor(wechat::isFinishing);
        assertEquals("M001", ((UUserInfo) SessionMgr.getUserInfo()).MemberPK);
    }

    /**
     * Runs send while the server log is captured, then pulls out the six-digit code logged for
     * that phone.
     */
    private static String smsCode(Runnable send, String phone) {
        Matcher m = Pattern.compile("SMS code for " + phone + ": (\\d{6})").matcher(serverLog(send));
        assertTrue(m.find());
        return m.group(1);
    }

    @Test
    public void registerWithTheSmsCodeThenLoggedInAndBack() {
        LoginActivity login = open();
        View page = page(login, 1);
        ((EditText) page.findViewById(R.id.et_register_mobile)).setText("1390000");
        page.findViewById(R.id.tv_get_smscode).performClick();
        // A number that is too short is refused with a toast.
        assertEquals(login.getString(R.string.msg_register_phone_number_input), ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.et_register_mobile)).setText("13900000001");
        String first = smsCode(() -> {
            page.findViewById(R.id.tv_get_smscode).performClick();
            waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        }, "13900000001");
        Intent second = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterSecondActivity.class.getName(), second.getComponent().getClassName());

        RegisterSecondActivity code = Robolectric.buildActivity(RegisterSecondActivity.class,
                new Intent(second).putExtra("sms_code_is_send_ok", false)).setup().get();
        String resent = smsCode(() -> {
            code.findViewById(R.id.tv_register_refresh_sms_code).performClick();
            waitFor(() -> !code.findViewById(R.id.tv_register_refresh_sms_code).isEnabled());
        }, "13900000001");
        // Both the first and the resent code have six digits.
        assertTrue(first.length() == 6 && resent.length() == 6);

        ((EditText) code.findViewById(R.id.et_sms_code)).setText(resent.equals("000000") ? "111111" : "000000");
        // The code step moves on to the password screen even with a wrong code; the error only
        // surfaces when registration is completed.
        code.findViewById(R.id.tv_register_submimt_code).performClick();
        waitFor(() -> shadowOf(code).peekNextStartedActivity() != null);
        RegisterSetPwdActivity wrong = Robolectric.buildActivity(RegisterSetPwdActivity.class,
                shadowOf(code).getNextStartedActivity()).setup().get();
        ((EditText) wrong.findViewById(R.id.et_login_psw)).setText("abc123");
        ((EditText) wrong.findViewById(R.id.et_login_confirm_psw)).setText("abc124");
        wrong.findViewById(R.id.tv_register_complete).performClick();
        // Mismatched passwords are refused with a local toast before completing.
        assertEquals(wrong.getString(R.string.msg_register_password_notmatch), ShadowToast.getTextOfLatestToast());
        ((EditText) wrong.findViewById(R.id.et_login_confirm_psw)).setText("abc123");
        wrong.findViewById(R.id.tv_register_complete).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast().contains("验证码错误"));

        ((EditText) code.findViewById(R.id.et_sms_code)).setText(resent);
        code.findViewById(R.id.tv_register_submimt_code).performClick();
        waitFor(() -> shadowOf(code).peekNextStartedActivity() != null);
        Intent setPwd = shadowOf(code).getNextStartedActivity();
        RegisterSetPwdActivity pwd = Robolectric.buildActivity(RegisterSetPwdActivity.class, setPwd).setup().get();
        ((EditText) pwd.findViewById(R.id.et_login_psw)).setText("abc123");
        ((EditText) pwd.findViewById(R.id.et_login_confirm_psw)).setText("abc123");
        pwd.findViewById(R.id.tv_register_complete).performClick();
        waitFor(pwd::isFinishing);
        // A finished registration leaves the new member logged in with that phone number.
        assertEquals("13900000001", ((UUserInfo) SessionMgr.getUserInfo()).MobilePhoneNumber);

        // The password screen's result is passed back by hand, after which the code screen
        // finishes and returns logindone.
        shadowOf(code).receiveResult(setPwd, Activity.RESULT_OK, shadowOf(pwd).getResultIntent());
        assertTrue(code.isFinishing());
        assertTrue(shadowOf(code).getResultIntent().getBooleanExtra("logindone", false));
    }
}
