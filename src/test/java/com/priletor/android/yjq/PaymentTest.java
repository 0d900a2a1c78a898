/*
 * Tests the pay screen for shop 1001, whose 8% cashback rate is set through preferences before the
 * screen opens. openPay seeds the user's wallet and pay password in the server store and waits for
 * the screen to load. Typing goes one character at a time so the amount field's input rules act
 * per keystroke. Worked amounts follow one rule: cashback is 8% of the amount left after the
 * not-discountable part and any coupon, and the amount to pay is the total minus the coupon and
 * minus the cashback. Payments end in a PayActivity receipt built from the started intent; Ping++
 * payments are routed through runPingpp, which returns Ping++'s result to the pay screen.
 */
package com.priletor.android.yjq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;
import com.priletor.android.yjq.activity.Cardcoupons1Activity;
import com.priletor.android.yjq.activity.CashbackpaymentActivity;
import com.priletor.android.yjq.activity.PayActivity;
import com.priletor.android.yjq.toolkit.MD5;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** Paying shop 1001 (rate 8%) from CashbackpaymentActivity: amount rules, coupon, wallet, Ping++. */
public class PaymentTest extends AppTest {

    /**
     * JUnit makes a new instance for each test, so a test that clears this field affects only
     * itself.
     */
    private String payPassword = MD5.md5("123456");

    /** A new user with that wallet and pay password (123456 unless a test clears it), on the pay screen of shop 1001. */
    private CashbackpaymentActivity openPay(String mobile, double wallet) {
        login(mobile);
        // Locks the store while writing these fields, since the server reads the same store.
        synchronized (server.store) {
            server.store.user(mobile).wallet = wallet;
            server.store.user(mobile).payPassword = payPassword;
        }
        // The pay screen reads the shop id, its name and its rate from these preferences, not from
        // the server.
        setPref("MerchantId", "1001");
        setPref("dianpuname", "老北京炸酱面馆");
        setPref("fanxian", "8.0");
        setPref("fanxiannumber", "8.0");
        CashbackpaymentActivity act = Robolectric.buildActivity(CashbackpaymentActivity.class).setup().get();
        // Waits until tv_yueqian shows text, which marks the screen as loaded; a screen whose
        // server never answers would wait here.
        waitFor(() -> text(act, R.id.tv_yueqian).length() > 0);
        return act;
    }

    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /**
     * Appends one character per edit, so filters and watchers see each keystroke as typing would,
     * unlike a single setText.
     */
    private static void type(Activity act, int id, String keys) {
        for (char c : keys.toCharArray()) {
            ((EditText) act.findViewById(id)).append(String.valueOf(c));
        }
    }

    /**
     * Returns the last order in the store list with this mobile, which is the newest one when
     * orders are appended; null if the user has none.
     */
    private static Store.Order lastOrder(String mobile) {
        Store.Order found = null;
        for (Store.Order o : server.store.orders) {
            if (o.mobile.equals(mobile)) {
                found = o;
            }
        }
        return found;
    }

    /** Amount rules, live cashback and amount to pay, wallet only when it covers the amount. */
    @Test
    public void amountShowsCashbackAndWalletChoice() {
        // Runs with no pay password, so paying offers to set one.
        payPassword = "";
        CashbackpaymentActivity act = openPay("13700005001", 50);
        assertEquals("老北京炸酱面馆", text(act, R.id.text));
        assertEquals("8.0%", text(act, R.id.tv_lilu));
        // A third decimal is dropped: "1.239" stays "1.23".
        type(act, R.id.ed_content, "1.239");
        assertEquals("1.23", text(act, R.id.ed_content));
        ((EditText) act.findViewById(R.id.ed_content)).setText("");
        type(act, R.id.ed_content, "100");
        // 100 at 8% gives ¥8.0 cashback and ¥92.00 to pay.
        assertEquals("¥8.0", text(act, R.id.tv_fxje));
        assertEquals("¥92.00", text(act, R.id.tv_xfze));
        RadioButton wallet = (RadioButton) act.findViewById(R.id.female1);
        // The wallet holds 50, which cannot cover 92, so its option is disabled and the other
        // option stays checked.
        assertFalse(wallet.isEnabled());
        assertTrue(((RadioButton) act.findViewById(R.id.female)).isChecked());
        ((EditText) act.findViewById(R.id.ed_content)).setText("50");
        // For 50 the amount to pay is 50 − 4 = 46, which the wallet of 50 covers, so the wallet
        // option is enabled and chosen.
        assertEquals("¥46.00", text(act, R.id.tv_xfze));
        assertTrue(wallet.isEnabled() && wallet.isChecked());
        act.findViewById(R.id.btn_zhifu).performClick(); // no pay password yet: 取消 only closes the offer to set one
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void refusesEmptyAmount() {
        CashbackpaymentActivity act = openPay("13700005002", 50);
        act.findViewById(R.id.btn_zhifu).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusesSecondDecimalPoint() {
        CashbackpaymentActivity act = openPay("13700005003", 50);
        // The second "." is rejected with a toast and the field keeps "12.5".
        type(act, R.id.ed_content, "12.5.");
        assertEquals("已经输入小数点,不能重复输入", ShadowToast.getTextOfLatestToast());
        assertEquals("12.5", text(act, R.id.ed_content));
    }

    @Test
    public void refusesNotDiscountableAboveTotal() {
        CashbackpaymentActivity act = openPay("13700005004", 50);
        type(act, R.id.ed_content, "100");
        // cb_mima opens the not-discountable amount field (ed_content_1).
        act.findViewById(R.id.cb_mima).performClick();
        type(act, R.id.ed_content_1, "150");
        assertEquals("优惠金额不能大于消费总额", ShadowToast.getTextOfLatestToast());
        // A not-discountable amount above the total is refused and the field is emptied.
        assertEquals("", text(act, R.id.ed_content_1));
    }

    @Test
    public void clearingNotDiscountableBeforeBalanceKeepsScreen() {
        login("13700005009");
        setPref("fanxiannumber", "8.0");
        // Stopping the server before the screen opens means the balance request never succeeds.
        server.stop(); // the balance never arrives
        CashbackpaymentActivity act = Robolectric.buildActivity(CashbackpaymentActivity.class).setup().get();
        type(act, R.id.ed_content, "100");
        act.findViewById(R.id.cb_mima).performClick();
        type(act, R.id.ed_content_1, "5");
        ((EditText) act.findViewById(R.id.ed_content_1)).setText("");
        assertEquals("请选择", text(act, R.id.tv_qianbao1));
    }

    @Test
    public void amountsWhereTheDecimalSeparatorIsAComma() {
        Locale locale = Locale.getDefault();
        // The German locale uses a comma as decimal separator; the screen must still parse and
        // show amounts with a dot.
        Locale.setDefault(Locale.GERMANY);
        try {
            CashbackpaymentActivity act = openPay("13700005010", 500);
            type(act, R.id.ed_content, "100");
            assertEquals("¥8.0", text(act, R.id.tv_fxje));
            // 500 covers the 92 to pay, so the wallet is chosen.
            assertTrue(((RadioButton) act.findViewById(R.id.female1)).isChecked());
            act.findViewById(R.id.cb_mima).performClick();
            type(act, R.id.ed_content_1, "10");
            // 10 not discountable leaves 90 discountable, and 90 × 0.08 = 7.2.
            assertEquals("¥7.2", text(act, R.id.tv_fxje));
            act.findViewById(R.id.rl_kq).performClick();
            // Opening the coupon list stores the discountable amount, 100 − 10, with a dot and two
            // decimals.
            assertEquals("90.00", pref("youhqmoney")); // read back by the coupon list
        } finally {
            // Restores the default locale even if an assertion fails, so later tests run with it.
            Locale.setDefault(locale);
        }
    }

    /** The coupon chosen in Cardcoupons1Activity comes back on EventBus and is taken off. */
    @Test
    public void chosenCouponIsTakenOff() {
        CashbackpaymentActivity act = openPay("13700005005", 0);
        // A 10 元 coupon usable from 100 元, for this user only.
        Store.Coupon c = new Store.Coupon();
        c.id = "C5005";
        c.mobile = "13700005005";
        c.type = "抵用券";
        c.faceValue = 10;
        c.fullValue = 100;
        c.endTime = "2099-12-31";
        synchronized (server.store) {
            server.store.coupons.add(c);
        }
        type(act, R.id.ed_content, "100");
        act.findViewById(R.id.rl_kq).performClick();
        Intent started = shadowOf(act).getNextStartedActivity();
        assertEquals(Cardcoupons1Activity.class.getName(), started.getComponent().getClassName());
        // The coupon list receives the shop id so that it can offer this shop's coupons.
        assertEquals("1001", started.getStringExtra("MerchantId"));
        Cardcoupons1Activity choose = Robolectric.buildActivity(Cardcoupons1Activity.class, started).setup().get();
        ListView list = (ListView) choose.findViewById(R.id.lv_hisyouhq);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertTrue(screenText(choose).contains("满100元使用"));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Clicking a coupon closes the list, and the pay screen has already updated by the next
        // line.
        assertTrue(choose.isFinishing());
        assertEquals("10.0元", text(act, R.id.tv_qianbao1));
        assertEquals("¥7.2", text(act, R.id.tv_fxje));
        // The coupon takes 10 off: 90 × 0.08 = 7.2 cashback, and 100 − 10 − 7.2 = 82.80 to pay.
        assertEquals("¥82.80", text(act, R.id.tv_xfze));
    }

    /** The password sheet verifies, the order is paid from the wallet, the receipt shows it. */
    @Test
    public void walletPayShowsReceipt() {
        CashbackpaymentActivity act = openPay("13700005006", 500);
        type(act, R.id.ed_content, "100");
        act.findViewById(R.id.btn_zhifu).performClick();
        // The password sheet is a DialogFragment found by its tag once it has been shown.
        waitFor(() -> act.getSupportFragmentManager().findFragmentByTag("payDetail") != null);
        DialogFragment sheet = (DialogFragment) act.getSupportFragmentManager().findFragmentByTag("payDetail");
        View keyboard = sheet.getDialog().findViewById(R.id.keyboard);
        // split("") yields the six single digits, so each key is clicked in order.
        for (String key : "123456".split("")) {
            key(keyboard, key).performClick();
        }
        // A one-element array, because a lambda cannot assign a local variable.
        Intent[] receipt = new Intent[1];
        waitFor(() -> (receipt[0] = shadowOf(act).getNextStartedActivity()) != null);
        Store.Order o = lastOrder("13700005006");
        // "3" is the wallet pay type; the receipt shows it as 钱包.
        assertEquals("3", o.payType);
        assertTrue(o.paid);
        // The wallet pays the 92 left after cashback: 500 − 92 = 408.
        assertEquals(408.0, server.store.user("13700005006").wallet, 0.001);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, receipt[0]).setup().get();
        String screen = screenText(pay);
        assertTrue(screen, screen.contains("订单号:  " + o.id) && screen.contains("交易方式:  钱包")
                && screen.contains("优惠金额:  ¥8.0") && screen.contains("老北京炸酱面馆"));
    }

    /**
     * Searches depth-first for the first TextView whose text equals label; null if none.
     */
    private static View key(View keyboard, String label) {
        if (keyboard instanceof TextView && ((TextView) keyboard).getText().toString().equals(label)) {
            return keyboard;
        }
        if (keyboard instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) keyboard).getChildCount(); i++) {
                View v = key(((ViewGroup) keyboard).getChildAt(i), label);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Hands the pay screen's Ping++ request to the stand-in and its answer back. */
    private static void runPingpp(CashbackpaymentActivity act) {
        ShadowActivity.IntentForResult[] req = new ShadowActivity.IntentForResult[1];
        // Waits for the pay screen's startActivityForResult call.
        waitFor(() -> (req[0] = shadowOf(act).getNextStartedActivityForResult()) != null);
        assertEquals(PaymentActivity.class.getName(), req[0].intent.getComponent().getClassName());
        // Only create() runs on PaymentActivity, and that already sets its result.
        PaymentActivity ping = Robolectric.buildActivity(PaymentActivity.class, req[0].intent).create().get();
        // Hands that result code and intent back to the pay screen's result handler.
        shadowOf(act).receiveResult(req[0].intent, shadowOf(ping).getResultCode(), shadowOf(ping).getResultIntent());
    }

    /** Alipay: the order's charge goes to Ping++, and its "success" shows the receipt. */
    @Test
    public void alipayChargeGoesToPingpp() {
        CashbackpaymentActivity act = openPay("13700005007", 0);
        type(act, R.id.ed_content, "100");
        // female2 selects Alipay; with a wallet of 0, Ping++ is the only way to pay.
        act.findViewById(R.id.female2).performClick();
        // Makes the next Ping++ payment answer "success".
        Pingpp.answerForTest("success");
        act.findViewById(R.id.btn_zhifu).performClick();
        runPingpp(act);
        Store.Order o = lastOrder("13700005007");
        // "1" is the Alipay pay type.
        assertEquals("1", o.payType);
        // The charge passed to Ping++ must name this order and the alipay channel.
        assertTrue(Pingpp.getLastCharge(), Pingpp.getLastCharge().contains("\"order_no\":\"" + o.id + "\"")
                && Pingpp.getLastCharge().contains("\"channel\":\"alipay\""));
        Intent receipt = shadowOf(act).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), receipt.getComponent().getClassName());
        String screen = screenText(Robolectric.buildActivity(PayActivity.class, receipt).setup().get());
        assertTrue(screen, screen.contains("订单号:  " + o.id) && screen.contains("交易方式:  支付宝"));
    }

    /** The stand-in's unpaid answer (WeChat, chosen because the wallet is short): no paid order. */
    @Test
    public void unpaidWechatLeavesNoPaidOrder() {
        CashbackpaymentActivity act = openPay("13700005008", 0);
        type(act, R.id.ed_content, "100");
        // Without a pay method chosen and with a wallet of 0, the payment goes out as WeChat, pay
        // type "2".
        act.findViewById(R.id.btn_zhifu).performClick();
        runPingpp(act);
        // An answer other than success shows 支付失败 and empties the amount field.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(act, R.id.ed_content));
        Store.Order o = lastOrder("13700005008");
        assertEquals("2", o.payType);
        assertFalse(o.paid);
        // The order stays unpaid with status 0.
        assertEquals(0, o.status);
    }
}
