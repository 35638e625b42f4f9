/*
 * Looks up the latest release of the app whose id is AppKeys.FIR_APP_ID and posts the response
 * under "key_fir_app" when it carries an install URL. The work is skipped when the id is empty,
 * and the API client is created on first use and kept in versionApi. doWork returns success right
 * after enqueuing.
 */
package com.bratetia.yst.common.worker;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.bratetia.yst.common.network.resp.FirVersionResp;

import app.module.base.http.HttpCallback;
import app.livedata.LiveDataStore;
import app.core.AppKeys;
import app.network.RetrofitCalls;
import app.network.RetrofitManager;
import app.network.api.FirVersionApi;

public class FirAppVersionWorker extends Worker {

    public FirAppVersionWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        String key = AppKeys.FIR_APP_ID;
        if (TextUtils.isEmpty(key)) {
            // An empty id means no lookup is made.
            return ListenableWorker.Result.success();
        }
        if (versionApi == null) {
            versionApi = RetrofitManager.getInstance().createAppService(FirVersionApi.class);
        }
        // Example: key "abc" requests the path "apps/latest/abc".
        RetrofitCalls.enqueueWithCallback(versionApi.checkFirVersion("apps/latest/" + key), new HttpCallback<FirVersionResp>() {
            @Override
            public void onSuccess(@Nullable FirVersionResp result) {
                // Responses without an install URL are not published.
                if (result != null && !TextUtils.isEmpty(result.getInstallUrl())) {
                    LiveDataStore.getInstance().getLiveData("key_fir_app").postValue(result);
                }
            }

            @Override
            public void onFailure(int code, String message, @Nullable Object attachments) {
                // 不管
            }
        });

        return ListenableWorker.Result.success();
    }

    /**
     * Cached API client, created lazily in doWork.
     */
    public FirVersionApi versionApi;
}
