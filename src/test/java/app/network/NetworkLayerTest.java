/*
 * Integration tests for the networking layer against LocalServer, a local HTTP server that serves
 * stubs/server and records the last headers and the hit count for each path. setUp starts it on a
 * free port and points both base-URL properties at it. It also rebuilds the interceptor chain,
 * Retrofit instances and API holders, so each test gets clients for the new port with no cookies,
 * app key or clock offset from earlier tests. tearDown stops the server. Calls are asynchronous:
 * into() turns success or failure into one value, and await() runs the main looper until it
 * arrives.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.bratetia.yst.common.network.resp.DGResponse;
import com.bratetia.yst.model.config.AppConfigEntity;
import com.bratetia.yst.model.version.VersionEntity;
import com.bratetia.yst.webcontainer.appfram.network.DGBridgeResponse;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.HttpCookie;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.adapter.ProgressCall;
import app.download.DownloadUtils;
import app.http.cookie.PersistentCookieStore;
import app.bridge.AppRuntime;
import app.bridge.BridgeConfig;
import app.init.AppContext;
import app.module.base.http.HttpCallback;
import app.network.api.ConfigApiHolder;
import app.network.api.LoginApiHolder;
import app.network.interceptor.AppAuth;
import app.network.interceptor.AppHeaderInterceptor;
import app.network.interceptor.CookieHeaderInterceptor;
import app.network.interceptor.SetCookieInterceptor;
import app.network.interceptor.TimestampRetryInterceptor;
import app.progress.ProgressRequestBody;
import app.util.NetworkUtils;
import app.sdk.web.bridge.handlers.network.ApiService;
import app.sdk.web.bridge.handlers.network.BridgeRequest;
import app.sdk.web.bridge.handlers.network.CookieInterceptor;
import app.sdk.web.bridge.handlers.network.DefaultHttpClient;
import app.sdk.web.bridge.handlers.network.DownloadCallback;
import app.sdk.web.bridge.handlers.network.HeaderInterceptor;
import localserver.LocalServer;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {
    private static final String CONFIG_PATH = "/yqt_back/scg/yst-mpaas/mpaas/loadConfig";
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        // Port 0 lets the server choose a free port, which baseUrl() then reports.
        server = new LocalServer(0, new File("stubs/server"));
        server.start();
        System.setProperty("app.baseUrl", server.baseUrl());
        System.setProperty("web.baseUrl", server.baseUrl());
        // The clients as WQTApplication.initSdks sets them up.
        HttpClientManager clients = HttpClientManager.getInstance();
        // The interceptors live in a shared map that outlives each test, so it is emptied before
        // the three groups are added again.
        clients.interceptorMap.clear();
        clients.clearCookies();
        clients.addNetworkInterceptor(new SetCookieInterceptor(), new CookieHeaderInterceptor());
        clients.addDefaultInterceptor(new HeaderInterceptor(), new CookieInterceptor());
        clients.addInterceptor(new AppHeaderInterceptor(), new TimestampRetryInterceptor());
        // Clearing the Retrofit instances and the cached API services makes them be rebuilt
        // against this test's base URL.
        RetrofitManager.getInstance().setAppRetrofit(null).setWebRetrofit(null);
        AppRuntime.getInstance().init(RuntimeEnvironment.getApplication(), new BridgeConfig.BridgeConfigBuilder().build());
        ConfigApiHolder.services.clear();
        LoginApiHolder.services.clear();
        // These statics are changed by the clock-skew and rejection tests, so they are reset each
        // time.
        AppAuth.timeOffset = 0;
        AppAuth.appKey = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        // Polls for at most 10 seconds. Callbacks arrive through the main looper, so it is idled
        // on each pass; the 5 ms sleep gives the network threads time, and a timeout fails with
        // "no answer".
        long end = System.currentTimeMillis() + 10000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        assertNotNull("no answer", ref.get());
        return ref.get();
    }

    /** Answers with the result on success, or with "code|message|attachments" on failure. */
    private static <T> HttpCallback<T> into(AtomicReference<Object> ref) {
        return new HttpCallback<T>() {
            @Override
            public void onSuccess(T result) {
                ref.set(result);
            }

            @Override
            public void onFailure(int code, String message, Object attachments) {
                ref.set(code + "|" + message + "|" + attachments);
            }
        };
    }

    @Test
    public void configCallCarriesAppHeadersAndJwtAndSendsBackServerCookies() throws Exception {
        AtomicReference<Object> config = new AtomicReference<>();
        RetrofitCalls.enqueueWithCallback(ConfigApiHolder.INSTANCE.getConfigApi().getAppConfig(), into(config));
        DGResponse<AppConfigEntity> result = (DGResponse<AppConfigEntity>) await(config);
        // The server answers 401 unless dg-app-key and the HS256 token signed with the secret hold.
        assertTrue(result.isSuccessful());
        assertEquals(3, result.getData().getTabbarConfig().getBasicTabs().size());
        com.sun.net.httpserver.Headers seen = server.lastHeaders.get(CONFIG_PATH);
        assertEquals("com.example.app", seen.getFirst("DG-App-Id"));
        assertTrue(seen.getFirst("DG-OSVersion").startsWith("Android "));
        // The first call carries no Cookie because setUp cleared the cookie store.
        assertNull(seen.getFirst("Cookie"));

        AtomicReference<Object> version = new AtomicReference<>();
        RetrofitCalls.enqueueWithCallback(ConfigApiHolder.INSTANCE.getConfigApi().getVersion(), into(version));
        assertEquals("1.1.0", ((DGResponse<VersionEntity>) await(version)).getData().getVersion());
        // The config answer set a session cookie, which the network interceptors stored and then
        // attached to this next request.
        String cookie = server.lastHeaders.get("/yqt_back/scg/yst-mpaas/mpaas/loadVersion").getFirst("Cookie");
        assertTrue(cookie, cookie.startsWith("dg_session="));
    }

    @Test
    public void tokenFromASkewedClockIsRetriedWithTheServerTime() throws Exception {
        // Moving the clock back an hour makes the first token fail. The retry interceptor adopts
        // the server's time and sends once more, so the server counts two hits and the offset ends
        // within 2 seconds of zero.
        AppAuth.timeOffset = -3600;
        AtomicReference<Object> config = new AtomicReference<>();
        RetrofitCalls.enqueueWithCallback(ConfigApiHolder.INSTANCE.getConfigApi().getAppConfig(), into(config));
        assertTrue(((DGResponse<?>) await(config)).isSuccessful());
        assertEquals(Integer.valueOf(2), server.hits.get(CONFIG_PATH));
        assertTrue(Math.abs(AppAuth.timeOffset) <= 2);
    }

    @Test
    public void failuresReportHttpStatusOrNetworkCode() throws Exception {
        // An unknown app key gets a 401; into() reports it as status, then the server's message,
        // then the attachments.
        AppAuth.appKey = "unknown";
        AtomicReference<Object> rejected = new AtomicReference<>();
        RetrofitCalls.enqueueWithCallback(ConfigApiHolder.INSTANCE.getConfigApi().getAppConfig(), into(rejected));
        String answer = (String) await(rejected);
        assertTrue(answer, answer.startsWith("401|") && answer.contains("unknown app key"));

        // With the server stopped, the connection failure is reported with code 10005 rather than
        // an HTTP status.
        server.stop();
        AtomicReference<Object> offline = new AtomicReference<>();
        RetrofitCalls.enqueueWithCallback(ConfigApiHolder.INSTANCE.getConfigApi().getVersion(), into(offline));
        assertTrue(((String) await(offline)).startsWith("10005|"));
    }

    @Test
    public void downloadReportsProgressAndWritesTheFile() throws Exception {
        // The list is synchronized because progress may be reported from the download thread while
        // the test thread reads it.
        List<long[]> progress = Collections.synchronizedList(new ArrayList<>());
        AtomicReference<File> done = new AtomicReference<>();
        ProgressCall<File> call = LoginApiHolder.INSTANCE.getService(ApiService.class)
                .download(server.baseUrl() + "files/sample.txt", new HashMap<>());
        call.enqueue(new DownloadCallback("sample.txt") {
            @Override
            public void onProgress(ProgressCall<File> c, long current, long total, boolean finished) {
                progress.add(new long[]{current, total, finished ? 1 : 0});
            }

            @Override
            public void onError(int errorCode, String errorMessage, Map<String, Object> headers, Object error) {
                // Any download error fails the test at once, with its code and message.
                throw new AssertionError(errorCode + " " + errorMessage);
            }

            @Override
            public void onDownloadSuccess(File data, int code, Map<String, Object> headers) {
                done.set(data);
            }
        });
        File file = await(done);
        byte[] expected = Files.readAllBytes(new File("stubs/server/files/sample.txt").toPath());
        assertEquals(new String(expected), new String(Files.readAllBytes(file.toPath())));
        // The last report has current equal to the file's length and finished set; more than two
        // reports shows progress came in several steps.
        long[] last = progress.get(progress.size() - 1);
        assertEquals(expected.length, last[0]);
        assertEquals(1, last[2]);
        assertTrue(progress.size() > 2);
    }

    @Test
    public void bridgeRequestsReachTheServerAndMapFailures() throws Exception {
        // The bridge client answers with a DGBridgeResponse whose data holds the raw JSON body as
        // a string.
        DefaultHttpClient client = new DefaultHttpClient();
        Map<String, Object> user = new HashMap<>();
        user.put("username", "ann");
        user.put("password", "pw");
        List<Integer> errcodes = new ArrayList<>();
        // Register twice, then log in: the second register gets the server's user-exists errcode,
        // while the HTTP status stays 200 every time.
        for (String path : new String[]{"tif/wqt/Register", "tif/wqt/Register", "tif/wqt/Login"}) {
            AtomicReference<Object> answer = new AtomicReference<>();
            client.handleAsync(BridgeRequest.of(server.baseUrl() + path, "POST").setParams(user), into(answer));
            DGBridgeResponse response = (DGBridgeResponse) await(answer);
            assertEquals(200, response.statusCode);
            errcodes.add(new com.google.gson.Gson().fromJson((String) response.data, JsonObject.class).get("errcode").getAsInt());
        }
        assertEquals(List.of(0, LocalServer.ERR_USER_EXISTS, 0), errcodes);
        // Bridge requests carry the app id from the default BridgeConfig, not the one the app
        // client sends.
        assertEquals("YOUR_APP_ID", server.lastHeaders.get("/tif/wqt/Login").getFirst("DG-App-Id"));
        // handleSync returns the response on the calling thread, so no await is needed.
        Object synced = client.handleSync(BridgeRequest.of(server.baseUrl() + "tif/wqt/Login", "POST").setParams(user)).data;
        assertTrue(String.valueOf(synced), ((String) synced).contains("\"errcode\":0"));

        AtomicReference<Object> empty = new AtomicReference<>();
        // An empty URL fails with code 10001.
        client.handleAsync(BridgeRequest.of("", "GET"), into(empty));
        assertTrue(((String) await(empty)).startsWith("10001|"));
        server.stop();
        AtomicReference<Object> offline = new AtomicReference<>();
        client.handleAsync(BridgeRequest.of(server.baseUrl() + "tif/wqt/Login", "POST"), into(offline));
        // With the server stopped, the bridge client reports code 10005 and its fixed
        // connection-error message.
        assertTrue(((String) await(offline)).startsWith("10005|连接异常|"));
    }

    @Test
    public void networkInterceptorsRunOnTheConnection() throws Exception {
        List<Object> connections = new ArrayList<>();
        // Added after setUp's interceptors. In OkHttp only network interceptors see an open
        // connection; an application interceptor would get null here.
        HttpClientManager.getInstance().addNetworkInterceptor(chain -> {
            connections.add(chain.connection());
            return chain.proceed(chain.request());
        });
        HttpClientManager.getInstance().buildWebClient().newCall(new Request.Builder().url(server.baseUrl()).build()).execute().close();
        assertNotNull(connections.get(0));
    }

    @Test
    public void simOperatorCodesNameTheirCarrier() {
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // Each operator code set on the shadow telephony service must map to its carrier name, and
        // a failed check reports the code.
        String[][] carriers = {{"46000", "中国移动"}, {"46001", "中国联通"}, {"46003", "中国电信"}};
        for (String[] carrier : carriers) {
            Shadows.shadowOf(telephony).setSimOperator(carrier[0]);
            assertEquals(carrier[0], carrier[1], NetworkUtils.getOperatorName(RuntimeEnvironment.getApplication()));
        }
    }

    @Test
    public void cookiesOutliveTheStoreAndRemoveAllClearsThem() {
        URI uri = URI.create("http://127.0.0.1/");
        PersistentCookieStore store = new PersistentCookieStore(RuntimeEnvironment.getApplication());
        // PersistentCookieStore keeps cookies in storage shared by every instance, so leftovers
        // are removed first and a new instance reads what another one added.
        store.removeAll();
        store.add(uri, HttpCookie.parse("a=1; Path=/").get(0));
        List<HttpCookie> read = new PersistentCookieStore(RuntimeEnvironment.getApplication()).get(uri);
        assertEquals("a=1", read.get(0).getName() + "=" + read.get(0).getValue());
        store.removeAll();
        // removeAll also clears what later instances read, leaving an empty list for the URI.
        assertTrue(new PersistentCookieStore(RuntimeEnvironment.getApplication()).get(uri).isEmpty());
    }

    @Test
    public void uploadBodyReportsBytesSentUpToDone() throws Exception {
        List<long[]> progress = new ArrayList<>();
        // The wrapper counts bytes as the 20000-byte body is written to the sink and reports
        // current, total and whether writing is finished.
        ProgressRequestBody body = new ProgressRequestBody(RequestBody.create(new byte[20000], null)) {
            @Override
            public void onProgress(long current, long total, boolean finished) {
                progress.add(new long[]{current, total, finished ? 1 : 0});
            }
        };
        Buffer sink = new Buffer();
        body.writeTo(sink);
        assertEquals(20000, sink.size());
        assertEquals(20000, progress.get(progress.size() - 1)[0]);
        assertEquals(1, progress.get(progress.size() - 1)[2]);
        // The first report is not yet finished, while the last one has all 20000 bytes and the
        // finished flag set.
        assertEquals(0, progress.get(0)[2]);
    }

    @Test
    public void fileNameComesFromContentDispositionAsOneSegment() {
        // A quoted, percent-encoded name is decoded, giving "a b.pdf". An encoded slash stays
        // encoded, so the name remains one path segment. With no Content-Disposition header the
        // result is null.
        assertEquals("a b.pdf", DownloadUtils.getFileName(Response.success(ResponseBody.create("", null),
                Headers.of("Content-Disposition", "attachment; filename=\"a%20b.pdf\""))));
        assertEquals("a%2Fb.pdf", DownloadUtils.getFileName(Response.success(ResponseBody.create("", null),
                Headers.of("Content-Disposition", "attachment; filename=a%2Fb.pdf"))));
        assertNull(DownloadUtils.getFileName(Response.success(ResponseBody.create("", null), Headers.of())));
    }
}
