/*
 * Looks for a successful response whose JSON body reports TIMESTAMP_INVALID together with a server
 * timestamp. It then stores the clock gap in AppAuth.timeOffset and resends the request once with
 * a new JWT. Retry counts are kept per URL string, and any other outcome clears them. Because
 * reading the body consumes it, a new body holding the same text is attached before the response
 * is returned.
 */
package app.network.interceptor;

import android.text.TextUtils;

import app.util.LogUtils;

import com.bratetia.yst.common.network.resp.DGNetworkCode;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 用于处理jwt token的timestamp问题，避免设备时间可能与服务器不一致
 */
public class TimestampRetryInterceptor implements Interceptor {

    public int maxRetries = 2;

    /**
     * Maps a URL string to the number of retries already made for it.
     */
    public final Map<String, Integer> retryCounts = new ConcurrentHashMap<>(2);

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        String retryKey = request.url().toString();
        if (response.isSuccessful()) {
            ResponseBody body = response.body();
            if (body != null) {
                String bodyStr = body.string();
                if (!TextUtils.isEmpty(bodyStr)) {
                    try {
                        JSONObject jsonObject = new JSONObject(bodyStr);
                        if (jsonObject.optInt("errcode") == DGNetworkCode.TIMESTAMP_INVALID && jsonObject.has("timestamp")) {
                            Integer retryCount = retryCounts.get(retryKey);
                            // Counts carry across separate calls to the same URL, because the
                            // retried response is returned without being checked. With maxRetries
                            // 2, the first two calls that get an invalid reply each retry, and the
                            // third returns its reply and clears the count.
                            if (retryCount == null || retryCount < maxRetries) {
                                retryCounts.put(retryKey, retryCount == null ? 1 : retryCount + 1);
                                long serverTime = jsonObject.optLong("timestamp");
                                // A server time of 1030 and a local time of 1000 give an offset of
                                // 30, so the next token's iat runs 30 seconds ahead of the local
                                // clock.
                                long timeDiff = (serverTime - (System.currentTimeMillis() / 1000L));
                                //设置差值 即:当前app时间 + timeDiff == serverTime
                                AppAuth.timeOffset = timeDiff;
                                String jwtToken = AppAuth.buildJwtToken();
                                request = request.newBuilder()
                                    .removeHeader("dg-app-auth")
                                    .addHeader("dg-app-auth", jwtToken)
                                    .build();
                                return chain.proceed(request);
                            }
                        }
                        retryCounts.remove(retryKey);
                    } catch (Exception e) {
                        LogUtils.logInfo("----->处理timestamp失败:%s", e.getMessage());
                    }
                } else {
                    retryCounts.remove(retryKey);
                }
                // body.string() consumed the original stream, so the text is rewrapped with the
                // same content type. The parse-failure path also ends here.
                return response.newBuilder()
                    .body(ResponseBody.create(bodyStr,body.contentType()))
                    .build();
            }
        }
        retryCounts.remove(retryKey);
        return response;
    }
}
