package app.network.api;

import com.bratetia.yst.common.network.resp.DGResponse;
import com.bratetia.yst.model.config.AppConfigEntity;
import com.bratetia.yst.model.version.VersionEntity;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * 用于获取可配参数的Api
 */
public interface ConfigApi {

    ///yqt_back/scg/yst-mpaas/mpaas/loadConfig
    @GET("yqt_back/scg/yst-mpaas/mpaas/loadConfig")
    Call<DGResponse<AppConfigEntity>> getAppConfig();

    ///yqt_back/scg/yst-mpaas/mpaas/loadVersion
    @GET("yqt_back/scg/yst-mpaas/mpaas/loadVersion")
    Call<DGResponse<VersionEntity>> getVersion();

}
