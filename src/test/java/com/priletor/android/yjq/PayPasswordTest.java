/*
 * Drives the bank card and pay password screens through Robolectric, then checks what the test
 * server's store holds afterwards. Screens are chained with WalletTest.next, which picks up the
 * activity that the previous one started. PINs are typed on the on-screen keyboard through
 * WalletTest.pin. Users come from login for new accounts or from cardUser for accounts that
 * already have a card, a wallet balance and the pay password 123456. Stored pay passwords are
 * compared as MD5.md5 of the digits, and two tests also check that the plain digits never reach
 * the log.
 */
package com.priletor.android.yjq;

import static com.priletor.android.yjq.WalletTest.cardUser;
import static com.priletor.android.yjq.WalletTest.next;
import static com.priletor.android.yjq.WalletTest.pin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.priletor.android.yjq.activity.BankcardActivity;
import com.priletor.android.yjq.activity.PasswordretrievalActivity;
import com.priletor.android.yjq.activity.Paymentpassword2Activity;
import com.priletor.android.yjq.activity.Paymentpassword3Activity;
import com.priletor.android.yjq.activity.PaymentpasswordActivity;
import com.priletor.android.yjq.activity.PaysettingActivity;
import com.priletor.android.yjq.activity.PurseActivity;
import com.priletor.android.yjq.toolkit.MD5;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import server.SmsGateway;
import server.Store;

/** The bank card (bind, see, unbind) and the pay password (set, change, recover). */
public class PayPasswordTest extends AppTest {

    /**
     * When a password exists, waits until the settings screen has asked the server and shows 可修改;
     * with hasPassword false it returns at once.
     */
    private static PaysettingActivity paysetting(boolean hasPassword) {
        PaysettingActivity s = Robolectric.buildActivity(PaysettingActivity.class).setup().get();
        waitFor(() -> !hasPassword || screenText(s).contains("可修改"));
        return s;
    }

    /**
     * Types each digit on the screen's R.id.keyboard view.
     */
    private static void typePin(Activity screen, String digits) {
        pin(screen.findViewById(R.id.keyboard), digits);
    }

    @Test
    public void bindsCardFromWallet() {
        // A fresh user has no card, so the wallet shows ¥0.0 and withdrawing (btn_tixian) is
        // refused.
        String mobile = "13700004101";
        login(mobile);
        PurseActivity purse = Robolectric.buildActivity(PurseActivity.class).setup().get();
        waitFor(() -> screenText(purse).contains("¥0.0"));
        purse.findViewById(R.id.btn_tixian).performClick();
        assertEquals("请先绑定银行卡", ShadowToast.getTextOfLatestToast());
        purse.findViewById(R.id.rl_yhk).performClick();
        BankcardActivity bind = next(purse, BankcardActivity.class);
        ((EditText) bind.findViewById(R.id.tv_ckr)).setText("赵六");
        ((EditText) bind.findViewById(R.id.tv_kh)).setText("6222020200");
        ((EditText) bind.findViewById(R.id.edt_khh)).setText("中国建设银行");
        // "6222020200" has only 10 digits and is refused with 账号错误.
        bind.findViewById(R.id.btn_xyb).performClick();
        assertEquals("账号错误", ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.tv_kh)).setText("6222020200112233");
        // The card field regroups digits as they are set: 16 digits become four groups of four
        // separated by spaces.
        assertEquals("6222 0202 0011 2233", ((EditText) bind.findViewById(R.id.tv_kh)).getText().toString());
        bind.findViewById(R.id.btn_xyb).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog repeats the grouped number before anything is sent.
        assertEquals("卡号:  6222 0202 0011 2233", ((TextView) confirm.findViewById(R.id.tv_kh1)).getText().toString());
        confirm.findViewById(R.id.ok).performClick();
        waitFor(bind::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        Store.User u = server.store.user(mobile);
        // The store keeps the card without the spaces added for display, together with the holder
        // and the bank.
        assertEquals("6222020200112233|赵六|中国建设银行", u.card + "|" + u.holder + "|" + u.bank);
        PurseActivity again = Robolectric.buildActivity(PurseActivity.class).setup().get();
        // A new wallet screen masks all but the last four digits: 12 asterisks plus 2233 for the
        // 16-digit card.
        waitFor(() -> screenText(again).contains("银行卡: ************2233"));
    }

    @Test
    public void unbindsCardAfterPayPassword() {
        // The second argument is the wallet balance (refusesTwoDifferentPasswords passes 500 and
        // then sees ¥500.0); this user's pay password is 123456.
        Store.User u = cardUser("13700004102", 0);
        // The card screen takes the card, holder, bank and pay password as extras.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), BankcardActivity.class)
                .putExtra("card", u.card).putExtra("holder", u.holder).putExtra("bank", u.bank).putExtra("payPassword", u.payPassword);
        BankcardActivity card = Robolectric.buildActivity(BankcardActivity.class, it).setup().get();
        assertTrue(screenText(card).contains("查看信息\n中国银行\n***************8776\n持卡人:王五\n解除绑定"));
        // A wall-clock pause of one second instead of a condition, because the answer changes
        // nothing that the test can watch.
        long loaded = System.currentTimeMillis() + 1000; // the screen asks the server whether a pay password is set
        waitFor(() -> System.currentTimeMillis() > loaded);
        card.findViewById(R.id.btn_jiebang).performClick();
        Paymentpassword3Activity pw = next(card, Paymentpassword3Activity.class);
        assertTrue(screenText(pw).contains("解除绑定\n请输入支付密码"));
        // Unbinding goes through the pay password screen; the correct password finishes it and
        // clears the card.
        typePin(pw, "123456");
        waitFor(pw::isFinishing);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        // All three card fields must be empty strings after unbinding.
        assertEquals("", u.card + u.holder + u.bank);
    }

    @Test
    public void setsPayPasswordFirstTime() {
        login("13700004103");
        // A new user has no password, so the settings screen is not waited on.
        PaysettingActivity settings = paysetting(false);
        settings.findViewById(R.id.rl_shmma).performClick();
        PaymentpasswordActivity first = next(settings, PaymentpasswordActivity.class);
        // The first entry moves on to a second screen that asks for the same digits again.
        typePin(first, "258025");
        Paymentpassword2Activity again = next(first, Paymentpassword2Activity.class);
        assertTrue(screenText(again).contains("设置支付密码\n请再次输入"));
        typePin(again, "258025");
        waitFor(again::isFinishing);
        assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());
        // The store holds only the MD5 of the digits.
        assertEquals(MD5.md5("258025"), server.store.user("13700004103").payPassword);
        // Checks every captured log line, so the plain PIN must never be logged anywhere during
        // the flow.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains("258025")));
    }

    @Test
    public void refusesTwoDifferentPasswords() {
        Store.User u = cardUser("13700004104", 500);
        // Clears the password that cardUser set, so withdrawing offers to set one first.
        u.payPassword = "";
        PurseActivity purse = Robolectric.buildActivity(PurseActivity.class).setup().get();
        waitFor(() -> screenText(purse).contains("¥500.0"));
        purse.findViewById(R.id.btn_tixian).performClick();
        // Accepting the offer opens the set-password screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        PaymentpasswordActivity first = next(purse, PaymentpasswordActivity.class);
        typePin(first, "111111");
        Paymentpassword2Activity again = next(first, Paymentpassword2Activity.class);
        typePin(again, "222222");
        // A mismatch is refused on the second screen itself.
        assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
        // The mismatched entry is wiped so the user can type it again.
        assertEquals(0, ((EditText) again.findViewById(R.id.pwdEdit)).length());
        assertEquals("", u.payPassword);
    }

    @Test
    public void changesPayPassword() {
        Store.User u = cardUser("13700004105", 0);
        // The settings screen must show 可修改 before the click, or it would open the first-time
        // setting flow instead of the change flow.
        PaysettingActivity settings = paysetting(true);
        settings.findViewById(R.id.rl_shmma).performClick();
        PaymentpasswordActivity old = next(settings, PaymentpasswordActivity.class);
        // With a password set, the first screen verifies the old one (123456 from cardUser) before
        // a new one can be chosen.
        assertTrue(screenText(old).contains("身份验证\n请输入原始密码"));
        typePin(old, "123456");
        waitFor(old::isFinishing);
        Paymentpassword2Activity fresh = next(old, Paymentpassword2Activity.class);
        assertTrue(screenText(fresh).contains("设置新密码\n请输入新密码"));
        typePin(fresh, "654321");
        // The change flow confirms the new password on Paymentpassword3Activity, not on
        // Paymentpassword2Activity as first-time setting does.
        Paymentpassword3Activity again = next(fresh, Paymentpassword3Activity.class);
        assertTrue(screenText(again).contains("设置新密码\n请再次输入"));
        typePin(again, "654321");
        waitFor(again::isFinishing);
        assertEquals(MD5.md5("654321"), u.payPassword);
    }

    @Test
    public void recoversPayPasswordBySms() {
        Store.User u = cardUser("13700004106", 0);
        PaysettingActivity settings = paysetting(true);
        settings.findViewById(R.id.rl_zhmma).performClick();
        PasswordretrievalActivity sms = next(settings, PasswordretrievalActivity.class);
        // The retrieval screen shows the user's mobile number, which receives the code.
        assertTrue(screenText(sms).contains(u.mobile));
        sms.findViewById(R.id.button).performClick();
        // Waits for the server to issue a code and for the send button to be disabled after
        // sending.
        waitFor(() -> SmsGateway.lastCode(u.mobile) != null && !sms.findViewById(R.id.button).isEnabled());
        ((EditText) sms.findViewById(R.id.tv_yanzhengma)).setText(SmsGateway.lastCode(u.mobile));
        sms.findViewById(R.id.btn_xyb).performClick();
        waitFor(sms::isFinishing);
        PaymentpasswordActivity first = next(sms, PaymentpasswordActivity.class);
        // After the code is accepted, the same set-password screens open, with the title 找回支付密码.
        assertTrue(screenText(first).contains("找回支付密码\n请输入新密码"));
        typePin(first, "909090");
        Paymentpassword2Activity again = next(first, Paymentpassword2Activity.class);
        typePin(again, "909090");
        waitFor(again::isFinishing);
        assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MD5.md5("909090"), u.payPassword);
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains("909090")));
    }
}
