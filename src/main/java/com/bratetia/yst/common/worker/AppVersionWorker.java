/*
 * Asks the config API for version information in the background and publishes the result under
 * "key_app_version". A successful response with data posts the VersionEntity; error code 21006
 * instead clears the locally saved version keys and posts null so observers drop the outdated
 * information. Other error codes and network failures are ignored, and doWork reports success as
 * soon as the request is enqueued.
 */
package com.bratetia.yst.common.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.bratetia.yst.common.network.resp.DGResponse;
import com.bratetia.yst.model.version.VersionEntity;

import app.module.base.http.HttpCallback;
import app.init.AppContext;
import app.livedata.LiveDataStore;
import app.util.LogUtils;
import app.network.RetrofitCalls;
import app.network.api.ConfigApiHolder;

public class AppVersionWorker extends Worker {

    public AppVersionWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        LogUtils.logDebug("----->doWork AppVersionWorker");
        RetrofitCalls.enqueueWithCallback(
                ConfigApiHolder.INSTANCE.getConfigApi().getVersion(),
                new HttpCallback<DGResponse<VersionEntity>>() {
                    @Override
                    public void onSuccess(@Nullable DGResponse<VersionEntity> result) {
                        // A null response is ignored without touching stored data.
                        if (result == null) {
                            return;
                        }
                        if (result.isSuccessful() && result.getData() != null) {
                            LiveDataStore.getInstance()
                                    .getLiveData("key_app_version")
                                    .postValue(result.getData());
                        } else {
                            // errCode=21006时，去掉本地保存的旧版本信息
                            if (result.errCode == 21006) {
                                // All three version keys are removed together, so no stored
                                // version info or tip counters remain.
                                AppContext.getInstance()
                                        .getStore()
                                        .remove(
                                                "app_version_info",
                                                "app_version_tip_count",
                                                "app_version_tip_time");
                                // Posting null tells observers that no newer version exists.
                                LiveDataStore.getInstance().getLiveData("key_app_version").postValue(null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String message, @Nullable Object attachments) {
                        // 不管
                    }
                });

        // Returned before the response arrives, independent of its outcome.
        return Result.success();
    }
}
