/*
 * Declares a GET version check whose full URL the caller passes on each call.
 */
package app.network.api;

import com.bratetia.yst.common.network.resp.FirVersionResp;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface FirVersionApi {
    /**
     * 检查版本
     */
    @GET
    Call<FirVersionResp> checkFirVersion(@Url String url);
}
