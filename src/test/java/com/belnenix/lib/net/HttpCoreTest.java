/*
 * Robolectric tests of HttpCore against a MockWebServer. Each test queues a canned answer and
 * sends a request built through HttpCore.Builder with a Recorder as callback. It then checks what
 * the server received, waits in Recorder.await for onFinish, and checks which callback fired with
 * what. The cases cover query building from objects and maps, form posts, multipart upload with
 * and without compression, mapping an HTTP error status, and the cache of successful answers,
 * which is separate for different parameters.
 */
package com.belnenix.lib.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.belnenix.lib.base.WebResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpCoreTest {
    /**
     * Code 1 marks success, msg and data fill WebResult and Result, and only such an answer is
     * eligible for the cache.
     */
    private static final String OK = "{\"code\":1,\"msg\":\"ok\",\"data\":\"d\"}";

    /**
     * As a rule the server starts before and shuts down after each test, so request counts never
     * carry over between tests.
     */
    @Rule
    public final MockWebServer server = new MockWebServer();
    /**
     * The temporary folder and the PNG written into it are deleted after each test.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /**
     * data lets the tests see a body field beyond code and msg.
     */
    public static class Result extends WebResult {
        String data;
    }

    /**
     * The private fields are expected to become the parameters name=tom and age=3, in this order,
     * as the form test checks.
     */
    public static class User {
        private String name = "tom";
        private int age = 3;

        public String getName() {
            return name;
        }

        public int getAge() {
            return age;
        }
    }

    /** Records the callbacks; await() idles the main looper until onFinish. */
    static class Recorder implements ResponseCallBack<Result> {
        /**
         * A count of one, released by onFinish.
         */
        final CountDownLatch finished = new CountDownLatch(1);
        Result response, cached;
        int errorType;
        Throwable error;

        public void onResponse(Result r) { response = r; }

        public void onCache(Result r) { cached = r; }

        /**
         * For an HTTP error status, type carries the status code, as the 500 test shows.
         */
        public void onError(int type, Throwable t) { errorType = type; error = t; }

        public void onFinish() { finished.countDown(); }

        /**
         * Runs for at most 10 s. Each round idles the main looper so posted callbacks run, then
         * waits 20 ms on the latch. The final assert fails the test if onFinish never came, and
         * the Recorder is returned for chaining.
         */
        Recorder await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (finished.getCount() > 0 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                finished.await(20, TimeUnit.MILLISECONDS);
            }
            assertEquals("onFinish not called", 0, finished.getCount());
            return this;
        }
    }

    /**
     * server.url keeps any query in path, so "/api/get?a=1" reaches HttpCore with its query.
     */
    private HttpCore.Builder builder(String path, Recorder recorder) {
        return new HttpCore.Builder(RuntimeEnvironment.getApplication())
                .setUrl(server.url(path).toString()).setCallBack(recorder);
    }

    /** A real 40x20 PNG under "file". */
    private HashMap<String, String> photo() throws Exception {
        // ImageIO writes real PNG bytes, so the upload sends an actual image and the compressing
        // path has something it can decode.
        File file = folder.newFile("photo.png");
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", file);
        HashMap<String, String> files = new HashMap<>();
        files.put("file", file.getPath());
        return files;
    }

    private static HashMap<String, Object> map(String k, Object v) {
        HashMap<String, Object> m = new HashMap<>();
        m.put(k, v);
        return m;
    }

    @Test
    public void getSendsObjectFieldsAsQueryToTheConfiguredUrl() throws Exception {
        server.enqueue(new MockResponse().setBody(OK));
        Recorder r = new Recorder();
        builder("/api/get", r).setParams(new User()).build(new OkHttpClient(), true).get(Result.class);

        RecordedRequest req = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("GET", req.getMethod());
        assertEquals("/api/get", req.getRequestUrl().encodedPath());
        assertEquals("tom", req.getRequestUrl().queryParameter("name"));
        assertEquals("3", req.getRequestUrl().queryParameter("age"));
        assertEquals("d", r.await().response.data);
    }

    @Test
    public void getAppendsMapParamsToAUrlWithQuery() throws Exception {
        server.enqueue(new MockResponse().setBody(OK));
        Recorder r = new Recorder();
        // The URL's own query a=1 must survive alongside the map's city, and queryParameter
        // decodes the Chinese value back for comparison.
        builder("/api/get?a=1", r).setParams(map("city", "北京")).build(new OkHttpClient(), true).get(Result.class);

        RecordedRequest req = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("1", req.getRequestUrl().queryParameter("a"));
        assertEquals("北京", req.getRequestUrl().queryParameter("city"));
        assertEquals(1, r.await().response.getCode());
    }

    @Test
    public void postSendsObjectFieldsAsForm() throws Exception {
        server.enqueue(new MockResponse().setBody(OK));
        Recorder r = new Recorder();
        builder("/api/post", r).setParams(new User()).build(new OkHttpClient(), true).post(Result.class);

        RecordedRequest req = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", req.getMethod());
        assertEquals("name=tom&age=3", req.getBody().readUtf8());
        assertEquals("ok", r.await().response.getMsg());
    }

    @Test
    public void postSendsMapAsForm() throws Exception {
        server.enqueue(new MockResponse().setBody(OK));
        Recorder r = new Recorder();
        HashMap<String, Object> params = map("token", "t 1");
        // The null city must be left out of the body, and the space in "t 1" arrives as %20.
        params.put("city", null);
        builder("/api/post", r).setParams(params).build(new OkHttpClient(), true).post(Result.class);

        assertEquals("token=t%201", server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
        assertEquals(1, r.await().response.getCode());
    }

    @Test
    public void uploadSendsFilesAndParamsAsMultipart() throws Exception {
        server.enqueue(new MockResponse().setBody(OK));
        Recorder r = new Recorder();
        builder("/api/upload", r).setParams(map("uid", "7")).setFiles(photo())
                .build(new OkHttpClient(), true).upload(Result.class);

        RecordedRequest req = server.takeRequest(5, TimeUnit.SECONDS);
        String body = req.getBody().readUtf8();
        // The file part keeps its file name and a PNG content type, and the PNG chunk name IHDR in
        // the body shows the raw file bytes were sent.
        assertTrue(req.getHeader("Content-Type"), req.getHeader("Content-Type").startsWith("multipart/form-data"));
        assertTrue(body, body.contains("name=\"file\"; filename=\"photo"));
        // The plain part's value 7 stands alone between CRLFs.
        assertTrue(body, body.contains("name=\"uid\"") && body.contains("\r\n7\r\n"));
        assertTrue(body, body.contains("Content-Type: image/png") && body.contains("IHDR"));
        assertEquals(1, r.await().response.getCode());
    }

    @Test
    public void uploadWithCompressSendsASmallJpegAndDeletesIt() throws Exception {
        server.enqueue(new MockResponse().setBody(OK));
        Recorder r = new Recorder();
        builder("/api/upload", r).setFiles(photo()).setCompress(true)
                .build(new OkHttpClient(), true).upload(Result.class);

        String body = server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8();
        // The file name matches ImageUtil's temp-file prefix and suffix, showing the compressed
        // JPEG was sent instead of photo.png.
        Matcher m = Pattern.compile("filename=\"(img_[^\"]*\\.jpg)\"").matcher(body);
        assertTrue(body, m.find());
        r.await();
        // createTempFile uses java.io.tmpdir by default, so after onFinish the sent JPEG must be
        // gone from there.
        assertFalse(new File(System.getProperty("java.io.tmpdir"), m.group(1)).exists());
    }

    @Test
    public void httpErrorArrivesAsResponseExceptionWithItsCode() throws Exception {
        // A 500 status with no body.
        server.enqueue(new MockResponse().setResponseCode(500));
        Recorder r = new Recorder();
        builder("/api/post", r).setParams(map("k", "v")).build(new OkHttpClient(), true).post(Result.class);

        r.await();
        assertEquals(500, r.errorType);
        // The error type equals the status, the Throwable is a ResponseException carrying the same
        // code, and onResponse is never called.
        assertEquals(500, ((ResponseException) r.error).getCode());
        assertNull(r.response);
    }

    @Test
    public void successfulAnswerComesBackFromCacheForTheSameParamsOnly() throws Exception {
        server.enqueue(new MockResponse().setBody(OK));
        Recorder first = new Recorder();
        // First call: nothing cached yet, so the answer comes from the server through onResponse.
        builder("/api/list", first).setEnableCache(true).build(new OkHttpClient(), true).get(Result.class);
        assertEquals("d", first.await().response.data);

        Recorder second = new Recorder();
        // Same URL and no parameters, so the answer must come only through onCache, marked as
        // cache, with the server still at one request.
        builder("/api/list", second).setEnableCache(true).build(new OkHttpClient(), true).get(Result.class);
        second.await();
        assertEquals("d", second.cached.data);
        assertTrue(second.cached.isCache());
        assertNull(second.response);
        assertEquals(1, server.getRequestCount());

        // A different answer is queued; the new city parameter must miss the cache, reach the
        // server and return "e" with no onCache call.
        server.enqueue(new MockResponse().setBody(OK.replace("\"d\"", "\"e\"")));
        Recorder other = new Recorder();
        builder("/api/list", other).setParams(map("city", "上海")).setEnableCache(true)
                .build(new OkHttpClient(), true).get(Result.class);
        assertEquals("e", other.await().response.data);
        assertNull(other.cached);
    }
}
