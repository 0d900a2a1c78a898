/*
 * Drives the review screen end to end under Robolectric and checks what the server's store
 * records. The first test reaches the screen from a row on the orders tab; the others build it
 * straight from an intent. Each test fills in stars and text, attaches a photo through pickPhoto
 * and presses send. pickPhoto goes through the "+" tile, the popup and the album picker, and it
 * writes the photo bytes to a real file so the upload has content. Each test makes its own order,
 * so the stored comment can be found by that order's id.
 */
package com.priletor.android.yjq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.priletor.android.yjq.activity.EvaluateActivity;
import com.priletor.android.yjq.activity.EvaluationlistActivity;
import com.priletor.android.yjq.toolkit.RatingBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Base64;

import cn.finalteam.galleryfinal.PhotoPickActivity;
import server.Store;
import server.StubServer;

/** Writing a review (EvaluateActivity from the 待评价 page): stars, text, a photo from the album, upload, send. */
public class ReviewTest extends AppTest {
    /**
     * The bytes written as the picked photo. The first test compares them with what the stored
     * picture URL serves, so the upload has to carry them through unchanged.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8/5+hHgAHggJ/PchI7wAAAABJRU5ErkJggg==");

    @Test
    public void reviewWithAlbumPhotoIsStoredAndOrderLeavesToReview() throws Exception {
        // The returned order id is the key used later to find this test's stored comment and order
        // status.
        String id = OrdersTest.order("13700008201", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment[] pages = OrdersTest.ordersTab(main);
        OrdersTest.select(main, 2);
        // The page at index 2 fills its rows asynchronously, so the row is looked up only after it
        // appears.
        waitFor(() -> OrdersTest.row(pages[2], id) != null);
        OrdersTest.row(pages[2], id).findViewById(R.id.wancehng).performClick();
        // The row's button starts EvaluateActivity for a result. The captured intent is used to
        // build the screen, so it gets the same extras, and it is kept so the result can be handed
        // back to main later.
        IntentForResult start = shadowOf(main).getNextStartedActivityForResult();
        EvaluateActivity review = Robolectric.buildActivity(EvaluateActivity.class, start.intent).setup().get();

        pickPhoto(review);

        ((RatingBar) review.findViewById(R.id.starBar1)).setStar(4.5f);
        ((EditText) review.findViewById(R.id.et_feed)).setText("面很筋道");
        review.findViewById(R.id.btn_feed).performClick();
        // Sending first uploads the photo and then posts the review, so the test waits for the
        // screen to close rather than for one reply.
        waitFor(review::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());

        Store.Comment comment = server.store.comments.stream().filter(c -> c.orderId.equals(id)).findFirst().get();
        assertEquals(4.5, comment.score, 0);
        assertEquals("面很筋道", comment.content);
        assertEquals(1, comment.pics.size());
        try (InputStream in = new URL(comment.pics.get(0)).openStream()) {
            assertArrayEquals(PNG, in.readAllBytes()); // the picUrl serves the uploaded photo
        }
        // A stored review moves the order to status 2. The refusal test checks that it stays at 1.
        assertEquals(2, server.store.order(id).status);
        // Robolectric does not pass results between activities by itself. Passing on the review's
        // result code and intent is what makes the orders page reload and drop the row.
        shadowOf(main).receiveResult(start.intent, shadowOf(review).getResultCode(), shadowOf(review).getResultIntent());
        waitFor(() -> OrdersTest.row(pages[2], id) == null);
        // Listing the new text under merchant 1001 shows that the comment is tied to the order's
        // shop.
        EvaluationlistActivity reviews = Robolectric.buildActivity(EvaluationlistActivity.class,
                new Intent(main, EvaluationlistActivity.class).putExtra("MerchantId", "1001")).setup().get();
        waitFor(() -> screenText(reviews).contains("面很筋道")); // the shop's reviews list it
    }

    @Test
    public void reviewWithoutStarsOrTextIsRefused() throws Exception {
        String id = OrdersTest.order("13700008202", true);
        // Supplies the screen's extras directly instead of going through the orders page; the face
        // extra is left empty.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluateActivity.class)
                .putExtra("orderNum", id).putExtra("face", "").putExtra("merchantName", "老北京炸酱面馆");
        EvaluateActivity review = Robolectric.buildActivity(EvaluateActivity.class, intent).setup().get();
        ((EditText) review.findViewById(R.id.et_feed)).setText("面很筋道");
        ((RatingBar) review.findViewById(R.id.starBar1)).setStar(0);
        review.findViewById(R.id.btn_feed).performClick();
        assertEquals("请给商铺评分", ShadowToast.getTextOfLatestToast());
        ((RatingBar) review.findViewById(R.id.starBar1)).setStar(5);
        ((EditText) review.findViewById(R.id.et_feed)).setText(" ");
        review.findViewById(R.id.btn_feed).performClick();
        assertEquals("内容不为空", ShadowToast.getTextOfLatestToast());
        // Neither refusal closes the screen or changes the order's status.
        assertTrue(!review.isFinishing() && server.store.order(id).status == 1);
    }

    @Test
    public void reviewSentAgainAfterTheNetworkDroppedIsStoredWithItsPhoto() throws Exception {
        String id = OrdersTest.order("13700008203", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluateActivity.class)
                .putExtra("orderNum", id).putExtra("face", "").putExtra("merchantName", "老北京炸酱面馆");
        EvaluateActivity review = Robolectric.buildActivity(EvaluateActivity.class, intent).setup().get();
        pickPhoto(review);
        ((EditText) review.findViewById(R.id.et_feed)).setText("面很筋道");
        review.findViewById(R.id.btn_feed).performClick();
        // Polls for up to 500 × 20 ms = 10 s until the photo lands in store.files. The order is
        // read before the stop because a new server starts with its own store.
        for (int i = 0; i < 500 && server.store.files.isEmpty(); i++) {
            Thread.sleep(20); // the photo is up; its answer waits for the main thread
        }
        Store.Order order = server.store.order(id);
        server.stop(); // the connection drops before the review itself is sent
        waitFor(() -> ShadowToast.showedToast("评价失败"));

        // The new server on the same port has a fresh store, so the order is added back and the
        // user logs in again before resending.
        server = StubServer.start(8080); // back online
        server.store.orders.add(order);
        login("13700008203");
        review.findViewById(R.id.btn_feed).performClick();
        waitFor(review::isFinishing);
        Store.Comment comment = server.store.comments.stream().filter(c -> c.orderId.equals(id)).findFirst().get();
        // One picture on the resent review shows that the photo survived the failed first attempt.
        assertEquals(1, comment.pics.size());
    }

    /** The "+" tile → 从相册选择 → the system picker answers with one picture. */
    static void pickPhoto(EvaluateActivity review) throws Exception {
        GridView grid = (GridView) review.findViewById(R.id.nsgv_photos);
        // With no photo picked yet, the first tile is the "+" tile; the count checked at the end
        // confirms this.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.piv_img).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.rl_photo).performClick();
        // Choosing the album entry starts PhotoPickActivity, which is built from that started
        // intent.
        PhotoPickActivity pick = Robolectric.buildActivity(PhotoPickActivity.class,
                shadowOf(review).getNextStartedActivity()).setup().get();
        IntentForResult picker = shadowOf(pick).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // The picker's answer must point at a real file, so the bytes go into the activity's cache
        // dir and are returned as a file Uri with RESULT_OK.
        File photo = new File(review.getCacheDir(), "noodles.png");
        Files.write(photo.toPath(), PNG);
        shadowOf(pick).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(2, grid.getAdapter().getCount()); // the photo and the "+" tile
    }
}
