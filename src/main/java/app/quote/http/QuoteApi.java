/*
 * Retrofit endpoints for quote and K-line data. Both are GET requests to the same path,
 * distinguished by the servicetype query and, for K-lines, a period.
 */
package app.quote.http;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface QuoteApi {

    /**
     * market, inst and limit are marked encoded, so callers must pass them already URL-encoded.
     */
    @GET("/v2/http")
    Call<ResponseBody> fetchQuote(@Query(value = "market", encoded = true) String market, @Query(value = "inst", encoded = true) String inst, @Query("servicetype") String servicetype
            , @Query("starttime") String starttime, @Query("endtime") String endtime, @Query(value = "limit", encoded = true) String limit);

    @GET("/v2/http")
    Call<ResponseBody> fetchKLine(@Query(value = "market", encoded = true) String market, @Query(value = "inst", encoded = true) String inst, @Query("servicetype") String servicetype
            , @Query("period") String period, @Query("starttime") String starttime, @Query("endtime") String endtime, @Query(value = "limit", encoded = true) String limit);

}
