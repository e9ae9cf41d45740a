/*
 * Retrofit interface for WeChat's OAuth token calls. The first call trades a sign-in code for an
 * access token, and the second renews one from a refresh token. Both send their arguments as query
 * parameters.
 */
package mobi.brisatia.mobile.sdk.shared.http;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** WeChat's OAuth endpoints. */
public interface ApiService {
    @GET("sns/oauth2/access_token")
    Call<Result> access_token(@Query("appid") String appId, @Query("secret") String secret,
                              @Query("code") String code, @Query("grant_type") String grantType);

    @GET("sns/oauth2/refresh_token")
    Call<Result> refresh_token(@Query("appid") String appId, @Query("refresh_token") String refreshToken,
                               @Query("grant_type") String grantType);
}
