/*
 * Robolectric tests of the mine tab (Fragment3 inside MainActivity) and of the profile screen
 * InformationActivity against the in-process server store. Each test logs in its own mobile,
 * builds the screen and waits for the server's answers to show. It then taps a row and checks the
 * started intent, the dialog or toast, and the user record in the store. Two content providers,
 * registered only by the avatar tests, answer the photo flows' queries: MediaScanner under the
 * media authority for the camera path, and Documents, whose rows name a file but give no path, for
 * the picker path. Camera, picker and crop results go back through receiveResult in the order the
 * screen starts them.
 */
package com.priletor.android.yjq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.priletor.android.yjq.activity.BankcardActivity;
import com.priletor.android.yjq.activity.CardcouponsActivity;
import com.priletor.android.yjq.activity.CollectionActivity;
import com.priletor.android.yjq.activity.InformationActivity;
import com.priletor.android.yjq.activity.MyassessmentActivity;
import com.priletor.android.yjq.activity.PaysettingActivity;
import com.priletor.android.yjq.activity.PurseActivity;
import com.priletor.android.yjq.activity.SettingActivity;
import com.priletor.android.yjq.activity.SignActivity;
import com.priletor.android.yjq.fragment.Fragment3;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The mine tab (Fragment3) and the profile screen (InformationActivity). */
public class MineTest extends AppTest {

    /** Stands in for the device's media scanner, which Android asks when a file: address goes to the camera. */
    public static class MediaScanner extends ContentProvider {
        /**
         * Returns an empty Bundle rather than null. query, getType and insert return null, and
         * delete and update report 0 rows, so this provider stores nothing.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            return new Bundle();
        }

        @Override
        public boolean onCreate() {
            // True tells the framework the provider loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Stands in for a documents provider: its rows give a name but no file path. */
    public static class Documents extends MediaScanner {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // One row with only the DISPLAY_NAME column, so code that looks for a file path column
            // finds none and must work from the content uri.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{"face.jpg"});
            return cursor;
        }
    }

    /** Starts the app and taps the "我的" tab; answers the mine tab's view. */
    private static View mineTab(MainActivity main) {
        main.findViewById(R.id.tv_tab_mine).performClick();
        // Idling runs the fragment transaction the tab click queued; only then is Fragment3 among
        // the manager's fragments with a view.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Fragment3) {
                return f.getView();
            }
        }
        throw new AssertionError("no mine tab");
    }

    private static String startedClass(Activity activity) {
        Intent it = shadowOf(activity).getNextStartedActivity();
        // Null when nothing was started, the action for an intent with no component (such as a
        // dial), otherwise the target class name.
        return it == null ? null : it.getComponent() == null ? it.getAction() : it.getComponent().getClassName();
    }

    @Test
    public void mineTabShowsUserAndRefreshesWhenShownAgain() {
        login("13700009101");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = mineTab(main);
        TextView name = tab.findViewById(R.id.tv_imname);
        // The tab is expected to show 用户 followed by the last four digits of the mobile for a user
        // who has not set a name.
        waitFor(() -> name.getText().toString().equals("用户9101"));
        assertEquals("¥0.0", ((TextView) tab.findViewById(R.id.tv_qianbao1)).getText().toString());
        // The name is changed in the store directly. Switching to home and back to mine must fetch
        // the user again, or the old name would stay.
        server.store.user("13700009101").name = "小明";
        main.findViewById(R.id.tv_tab_home).performClick();
        main.findViewById(R.id.tv_tab_mine).performClick();
        waitFor(() -> name.getText().toString().equals("小明"));
    }

    @Test
    public void mineTabRowsOpenTheirScreens() {
        login("13700009102");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = mineTab(main);
        // Drops intents started while the tab loaded, so each check below sees only the intent of
        // its own tap.
        shadowOf(main).clearNextStartedActivities();
        // Paired arrays: tapping rows[i] must start screens[i], so the two must keep the same
        // length and order.
        int[] rows = {R.id.rl_kq, R.id.rl_wallet, R.id.tv_collection, R.id.im_civ, R.id.rl_pingjia, R.id.rl_setting};
        Class<?>[] screens = {CardcouponsActivity.class, PurseActivity.class, CollectionActivity.class,
                InformationActivity.class, MyassessmentActivity.class, SettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            tab.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), startedClass(main));
        }
    }

    @Test
    public void personalCentreRowOpensProfile() {
        login("13700009103");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = mineTab(main);
        shadowOf(main).clearNextStartedActivities();
        tab.findViewById(R.id.rl_grzx).performClick();
        assertEquals(InformationActivity.class.getName(), startedClass(main));
    }

    @Test
    public void favouritesWithoutTokenAskForLogin() {
        login("13700009104");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = mineTab(main);
        waitFor(() -> ((TextView) tab.findViewById(R.id.tv_imname)).getText().toString().equals("用户9104"));
        // The token is cleared only after the tab has loaded the user, so the favourites tap
        // itself must be what sends the user to login.
        setPref("token", "");
        shadowOf(main).clearNextStartedActivities();
        tab.findViewById(R.id.tv_collection).performClick();
        assertEquals(SignActivity.class.getName(), startedClass(main));
    }

    @Test
    public void hotlineRowOffersToDial() {
        login("13700009105");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = mineTab(main);
        shadowOf(main).clearNextStartedActivities();
        tab.findViewById(R.id.rl_phone).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's ok button must start ACTION_DIAL, which opens the dialer with a tel: number
        // rather than placing the call.
        dialog.findViewById(R.id.ok).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertTrue(dial.getData().toString().startsWith("tel:"));
    }

    @Test
    public void profileShowsUserAndOpensCardAndPasswordRows() {
        // 13800000000 is expected to be a seeded user with a name, a bound card and a payment
        // password set.
        login("13800000000");
        InformationActivity info = Robolectric.buildActivity(InformationActivity.class).setup().get();
        waitFor(() -> screenText(info).contains("已绑定"));
        String screen = screenText(info);
        // The mobile is masked to its first three and last four digits: 13800000000 shows as
        // 138****0000.
        assertTrue(screen, screen.contains("张三") && screen.contains("138****0000") && screen.contains("可修改"));
        info.findViewById(R.id.rl_yhk).performClick();
        Intent card = shadowOf(info).getNextStartedActivity();
        assertEquals(BankcardActivity.class.getName(), card.getComponent().getClassName());
        // The card row passes the card number, holder and bank on to BankcardActivity as extras.
        assertEquals("6222020200112233445", card.getStringExtra("card"));
        assertEquals("张三", card.getStringExtra("holder"));
        assertEquals("中国工商银行", card.getStringExtra("bank"));
        info.findViewById(R.id.rl_zfmm).performClick();
        assertEquals(PaysettingActivity.class.getName(), startedClass(info));
    }

    private static Dialog nameDialog(InformationActivity info, String name) {
        // On the profile screen tv_collection is the name row that opens the name dialog; the
        // dialog is returned so callers can check whether it closed.
        info.findViewById(R.id.tv_collection).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_name)).setText(name);
        dialog.findViewById(R.id.ok).performClick();
        return dialog;
    }

    @Test
    public void profileChangesName() {
        login("13700009107");
        InformationActivity info = Robolectric.buildActivity(InformationActivity.class).setup().get();
        waitFor(() -> screenText(info).contains("用户9107"));
        Dialog dialog = nameDialog(info, "王五");
        waitFor(() -> screenText(info).contains("王五"));
        assertEquals("王五", server.store.user("13700009107").name);
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void profileRefusesEmptyName() {
        login("13700009108");
        InformationActivity info = Robolectric.buildActivity(InformationActivity.class).setup().get();
        waitFor(() -> screenText(info).contains("用户9108"));
        nameDialog(info, "");
        // An empty name is refused with a toast, and the store keeps the old name.
        assertEquals("名字不为空", ShadowToast.getTextOfLatestToast());
        assertEquals("用户9108", server.store.user("13700009108").name);
    }

    @Test
    public void profileChangesAvatarWithTheCamera() throws Exception {
        login("13700009109");
        // Registers MediaScanner under the media authority for the camera flow.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        InformationActivity info = Robolectric.buildActivity(InformationActivity.class).setup().get();
        waitFor(() -> screenText(info).contains("用户9109"));
        info.findViewById(R.id.im_touxiang).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.rl_photograph).performClick();
        ShadowActivity shadow = shadowOf(info);
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File out = new File(Environment.getExternalStorageDirectory(), "image.jpg"); // where the app asked for it
        out.getParentFile().mkdirs();
        try (FileOutputStream photo = new FileOutputStream(out)) {
            photo.write(new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        }
        // The camera result carries no data. The app then starts a crop on the file it asked the
        // camera to write.
        shadow.receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result carries a 150x150 bitmap in the "data" extra. Once uploaded, the user's
        // face holds a path under /files/.
        shadow.receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.store.user("13700009109").face.contains("/files/"));
    }

    @Test
    public void profileUploadsTheCroppedPictureFromADocumentPicker() {
        login("13700009110");
        // Documents answers for docs.example, so the picked content uri below can be queried.
        Robolectric.setupContentProvider(Documents.class, "docs.example");
        InformationActivity info = Robolectric.buildActivity(InformationActivity.class).setup().get();
        waitFor(() -> screenText(info).contains("用户9110"));
        info.findViewById(R.id.im_touxiang).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.rl_photo).performClick();
        ShadowActivity shadow = shadowOf(info);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        // A content uri whose provider gives a name but no file path; the crop must still start
        // from it.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://docs.example/document/7")));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // Takes the store's first file as the upload; decoding it gives a width of 150, the width
        // of the cropped bitmap.
        byte[] sent = server.store.files.values().iterator().next().data;
        assertEquals(150, BitmapFactory.decodeByteArray(sent, 0, sent.length).getWidth());
    }
}
