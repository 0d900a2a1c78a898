/*
 * Runs the wallet screens under Robolectric against the in-process server store. Each test seeds a
 * user with cardUser and opens PurseActivity. It then checks what the screens, toasts, dialogs and
 * store show. A withdrawal goes from the amount field and button to the "payDetail" sheet, then
 * through its number pad to a result dialog. The store is shared, so it is changed only while
 * holding its monitor, and each test uses its own mobile number so the withdrawals filter matches
 * only that test's rows.
 */
package com.priletor.android.yjq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.priletor.android.yjq.activity.CashregisterhistoryActivity;
import com.priletor.android.yjq.activity.DetailedActivity;
import com.priletor.android.yjq.activity.PayActivity;
import com.priletor.android.yjq.activity.PurseActivity;
import com.priletor.android.yjq.data.CashregisterhistoryData;
import com.priletor.android.yjq.toolkit.MD5;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** The wallet: balance, withdrawing through the password sheet, its refusals, history, 明细, receipt. */
public class WalletTest extends AppTest {

    /** A logged-in user with a card, pay password 123456 and that much in the wallet. */
    static Store.User cardUser(String mobile, double wallet) {
        // login(mobile) comes first so that store.user(mobile) returns the user record that the
        // remaining lines fill in.
        login(mobile);
        synchronized (server.store) {
            Store.User u = server.store.user(mobile);
            u.wallet = wallet;
            u.card = "6222020200119988776";
            u.holder = "王五";
            u.bank = "中国银行";
            // The pay password is kept as MD5.md5 of the digits, not as the digits themselves.
            u.payPassword = MD5.md5("123456");
            return u;
        }
    }

    /** Types the digits on the number pad under root, as the user taps its keys. */
    static void pin(View root, String digits) {
        // A key that find cannot locate returns null, so this line throws NullPointerException
        // instead of failing the assert.
        for (char c : digits.toCharArray()) {
            assertTrue("key " + c, find(root, String.valueOf(c)).performClick());
        }
    }

    /**
     * Depth-first search that returns the first non-editable TextView whose text equals text
     * exactly, or null when nothing matches; EditTexts are skipped so typed input never matches a
     * key label.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && !(v instanceof EditText) && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the queue of started activities; if nothing
        // was started it is null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The target is built with the same intent, so its extras reach the new activity.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private PurseActivity purse(String balance) {
        PurseActivity purse = Robolectric.buildActivity(PurseActivity.class).setup().get();
        // Polls until the expected balance text appears, so callers always get a loaded screen.
        waitFor(() -> screenText(purse).contains(balance));
        return purse;
    }

    private String withdraw(PurseActivity purse, String amount) {
        ((EditText) purse.findViewById(R.id.et_input)).setText(amount);
        purse.findViewById(R.id.btn_tixian).performClick();
        // The latest toast carries the refusal, e.g. amount "99" gives the under-100 message; with
        // no toast at all this returns "null".
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withdrawsThroughPasswordSheet() {
        Store.User u = cardUser("13700004001", 500);
        PurseActivity purse = purse("¥500.0");
        assertTrue(screenText(purse).contains("银行卡: ***************8776"));
        withdraw(purse, "200");
        waitFor(() -> purse.getSupportFragmentManager().findFragmentByTag("payDetail") != null);
        Dialog sheet = ((DialogFragment) purse.getSupportFragmentManager().findFragmentByTag("payDetail")).getDialog();
        assertEquals("提现金额200元", ((TextView) sheet.findViewById(R.id.tv_qian)).getText().toString());
        pin(sheet.findViewById(R.id.keyboard), "123456");
        // Waits for a showing dialog other than the sheet, which is the result dialog opened after
        // the sixth digit.
        waitFor(() -> ShadowDialog.getLatestDialog() != sheet && ShadowDialog.getLatestDialog().isShowing());
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("¥200", ((TextView) done.findViewById(R.id.tx_tx)).getText().toString());
        assertEquals("***************8776", ((TextView) done.findViewById(R.id.tx_yhk)).getText().toString());
        // 500 − 200 leaves 300 in the store; 0.001 is the tolerance for comparing doubles.
        assertEquals(300, u.wallet, 0.001);
        // Exactly one withdrawal row must exist for this user with amount 200 and status 1, the
        // status the history screen shows as 申请中.
        assertEquals(1, server.store.withdrawals.stream().filter(w -> w.mobile.equals(u.mobile) && w.amount == 200 && w.status == 1).count());
        done.findViewById(R.id.ok).performClick();
        waitFor(() -> screenText(purse).contains("¥300.0"));
    }

    @Test
    public void refusesLessThan100() {
        cardUser("13700004002", 500);
        assertEquals("提现金额不能小于100元", withdraw(purse("¥500.0"), "99"));
    }

    @Test
    public void refusesMoreThanBalance() {
        Store.User u = cardUser("13700004003", 500);
        // 500.01 exceeds the 500 balance by one cent, and the wallet stays unchanged.
        assertEquals("钱包余额不足", withdraw(purse("¥500.0"), "500.01"));
        assertEquals(500, u.wallet, 0.001);
    }

    @Test
    public void withdrawsWhereTheDecimalSeparatorIsAComma() {
        Locale locale = Locale.getDefault();
        // The German locale writes decimals with a comma; the test only checks that the sheet
        // still opens, and finally restores the locale so later tests are unaffected.
        Locale.setDefault(Locale.GERMANY);
        try {
            cardUser("13700004006", 500);
            PurseActivity purse = purse("¥500.0");
            withdraw(purse, "200");
            waitFor(() -> purse.getSupportFragmentManager().findFragmentByTag("payDetail") != null);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void historyListsWithdrawalsAndLoadsMore() {
        cardUser("13700004004", 0);
        synchronized (server.store) {
            // Twelve rows: amounts 101 to 112 dated the 11th to the 22nd; i=12 gets status 1, i=11
            // status 3, the rest 2. The newest three therefore read 112 申请中, 111 未通过, 110 已完成.
            for (int i = 1; i <= 12; i++) {
                Store.Withdrawal w = new Store.Withdrawal();
                w.id = server.store.nextId("W");
                w.mobile = "13700004004";
                w.card = "6222020200119988776";
                w.amount = 100 + i;
                w.createTime = "2024-06-" + (10 + i) + " 10:00:00";
                w.status = i == 12 ? 1 : i == 11 ? 3 : 2;
                server.store.withdrawals.add(w);
            }
        }
        PurseActivity purse = purse("¥0.0");
        purse.findViewById(R.id.rl_tixian).performClick();
        CashregisterhistoryActivity history = next(purse, CashregisterhistoryActivity.class);
        ListView list = (ListView) history.findViewById(R.id.lv_txjl);
        waitFor(() -> list.getAdapter().getCount() == 12); // 10 rows + header + footer
        String screen = screenText(history);
        assertTrue(screen, screen.contains("提现金额: ¥112.00\n申请中\n提现至银行卡:***************8776\n提现时间:2024-06-22 10:00:00"));
        assertTrue(screen, screen.contains("提现金额: ¥111.00\n未通过") && screen.contains("提现金额: ¥110.00\n已完成"));
        scroll(list, 1); // to the end, where the footer shows
        find(list, "查看更多").performClick();
        // Loading more adds the remaining two rows, 12 + 2 = 14, and position 12 holds the oldest
        // one, 101.00.
        waitFor(() -> list.getAdapter().getCount() == 14);
        assertEquals("101.00", ((CashregisterhistoryData.ResultListBean) list.getItemAtPosition(12)).getAmount());

        scroll(list, -1); // back to the top, then pull the list down to refresh it
        // A synthetic drag: down at y=10, move to y=400 after 50 ms, then up after 100 ms. This is
        // a 390-pixel pull from the top, after which the list is back to one page of 12 entries
        // with the 下拉刷新 header.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 400, 0));
        waitFor(() -> list.getAdapter().getCount() == 12 && screenText(history).contains("下拉刷新"));
    }

    private static void scroll(ListView list, int direction) {
        // Eight steps of half the list height, four heights in all, toward the end for 1 and
        // toward the top for −1.
        for (int i = 0; i < 8; i++) {
            list.scrollListBy(direction * list.getHeight() / 2);
        }
    }

    @Test
    public void detailsOpensStaticPage() {
        cardUser("13700004005", 0);
        PurseActivity purse = purse("¥0.0");
        purse.findViewById(R.id.tv_mx).performClick();
        // Clicking tv_mx must start DetailedActivity, whose screen for this user shows 暂无明细.
        assertTrue(screenText(next(purse, DetailedActivity.class)).contains("暂无明细"));
    }

    @Test
    public void receiptShowsItsExtras() {
        // The receipt is built from extras alone: payType "3" is shown as 钱包 and reducedAmount
        // "8.0" as ¥8.0.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("canshu", "¥92.00").putExtra("canshuze", "100").putExtra("dianpuname", "老北京炸酱面馆")
                .putExtra("DiscountAmount", "").putExtra("payType", "3").putExtra("createTime", "2024-06-01 12:00:00")
                .putExtra("id", "O7").putExtra("reducedAmount", "8.0");
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, it).setup().get();
        // Comparison starts at the shop name, so any text above it on the screen does not affect
        // the result.
        assertEquals("老北京炸酱面馆\n¥92.00元\n订单号:  O7\n订单金额:  100\n优惠金额:  ¥8.0\n交易方式:  钱包\n下单时间:  2024-06-01 12:00:00\n完成\n",
                screenText(pay).substring(screenText(pay).indexOf("老北京")));
        // The 完成 button must finish the activity.
        pay.findViewById(R.id.btn_wancheng).performClick();
        assertTrue(pay.isFinishing());
    }
}
