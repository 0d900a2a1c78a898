/*
 * Robolectric tests of phone-and-SMS login on SignActivity and Sign1Activity against the
 * in-process server, reading each sent code back from SmsGateway. askCode types a number and taps
 * send. signIn waits for the send button to turn disabled, enters the gateway's last code for that
 * number, taps sign and waits for the screen to finish. The tests then check the token and
 * signmobile preferences, which screen comes next, and the refusals for a wrong code or a
 * malformed number.
 */
package com.priletor.android.yjq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.priletor.android.yjq.activity.ShopdetailsActivity;
import com.priletor.android.yjq.activity.Sign1Activity;
import com.priletor.android.yjq.activity.SignActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.SmsGateway;

/** Login by phone and SMS code: SignActivity, Sign1Activity and the send-code countdown. */
public class LoginTest extends AppTest {

    /**
     * Returns the send button so callers can watch it go disabled while the countdown runs.
     */
    private static Button askCode(Activity a, String mobile) {
        ((EditText) a.findViewById(R.id.et_phone)).setText(mobile);
        Button send = a.findViewById(R.id.bt_yzm);
        send.performClick();
        return send;
    }

    private static void signIn(Activity a, String mobile) {
        Button send = askCode(a, mobile);
        // A disabled send button marks that the code request went through; only after that does
        // lastCode hold this number's code.
        waitFor(() -> !send.isEnabled());
        ((EditText) a.findViewById(R.id.et_code)).setText(SmsGateway.lastCode(mobile));
        a.findViewById(R.id.bt_sign).performClick();
        // The screen finishing is the sign of a successful login.
        waitFor(a::isFinishing);
    }

    @Test
    public void logsInWithSmsCode() {
        String mobile = "13700003001";
        SignActivity a = Robolectric.buildActivity(SignActivity.class).setup().get();
        Button send = askCode(a, mobile);
        waitFor(() -> !send.isEnabled());
        // Sixty one-second idles run the countdown down to zero; the button is then enabled again
        // and shows its first label.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(send.isEnabled());
        assertEquals("发送验证码", send.getText().toString());
        ((EditText) a.findViewById(R.id.et_code)).setText(SmsGateway.lastCode(mobile));
        a.findViewById(R.id.bt_sign).performClick();
        waitFor(a::isFinishing);
        // The saved token must map to a user in the store with this mobile.
        assertEquals(mobile, server.store.userByToken(pref("token")).mobile);
        assertEquals(mobile, pref("signmobile"));
    }

    @Test
    public void sign1AfterExpiredTokenBringsMainBack() {
        // Tapping the mine tab finishes MainActivity and starts Sign1Activity; after login there,
        // Sign1Activity must start MainActivity again.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_mine).performClick();
        waitFor(main::isFinishing);
        Intent it = shadowOf(main).getNextStartedActivity();
        assertEquals(Sign1Activity.class.getName(), it.getComponent().getClassName());
        Sign1Activity sign = Robolectric.buildActivity(Sign1Activity.class, it).setup().get();
        signIn(sign, "13700003002");
        assertEquals(MainActivity.class.getName(), shadowOf(sign).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signFromFavouriteReturnsToCaller() {
        setPref("recommendid", "1001");
        ShopdetailsActivity shop = Robolectric.buildActivity(ShopdetailsActivity.class).setup().get();
        // On shop 1001 the favourite icon first leads to SignActivity. After login nothing new is
        // started and the shop stays open. The same icon then favourites the shop.
        shop.findViewById(R.id.iv_xiaoxi).performClick();
        Intent it = shadowOf(shop).getNextStartedActivity();
        assertEquals(SignActivity.class.getName(), it.getComponent().getClassName());
        SignActivity sign = Robolectric.buildActivity(SignActivity.class, it).setup().get();
        signIn(sign, "13700003003");
        assertNull(shadowOf(sign).getNextStartedActivity());
        assertFalse(shop.isFinishing());
        assertEquals("13700003003", pref("signmobile"));
        shop.findViewById(R.id.iv_xiaoxi).performClick();
        waitFor(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void refusesWrongCode() {
        String mobile = "13700003004";
        SignActivity a = Robolectric.buildActivity(SignActivity.class).setup().get();
        Button send = askCode(a, mobile);
        waitFor(() -> !send.isEnabled());
        ((EditText) a.findViewById(R.id.et_code)).setText("000000".equals(SmsGateway.lastCode(mobile)) ? "111111" : "000000");
        a.findViewById(R.id.bt_sign).performClick();
        waitFor(() -> "请填写正确验证码".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        // An empty string is what these preferences read as when nothing was saved.
        assertEquals("", pref("token"));
        assertEquals("", pref("signmobile"));
    }

    @Test
    public void refusesMalformedPhone() {
        SignActivity a = Robolectric.buildActivity(SignActivity.class).setup().get();
        // An eleven-digit number that the app's phone check still refuses. No code is sent
        // (lastCode stays null) and the button stays enabled. Signing in with any code then saves
        // no token and no mobile.
        Button send = askCode(a, "12345678901");
        assertEquals("请填写正确手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(send.isEnabled());
        assertNull(SmsGateway.lastCode("12345678901"));
        ((EditText) a.findViewById(R.id.et_code)).setText("123456");
        a.findViewById(R.id.bt_sign).performClick();
        assertEquals("", pref("token"));
        assertEquals("", pref("signmobile"));
    }
}
