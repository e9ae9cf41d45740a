/*
 * Declares the app's HTTP endpoints as a Retrofit interface. The calls cover quotes and market
 * data, registration and login, orders and IPO subscriptions, account opening, funds, news, chat
 * and user settings. Each method binds one path to query parameters, form fields, multipart parts
 * or a raw body, and returns an RxJava 1 Observable of the response body as an unparsed String,
 * which the caller parses. Many calls carry a session value as a token field or query, and trading
 * calls add a separate tradeToken. Several paths are reached by more than one method, each sending
 * a different set of parameters, so the server sees differently shaped requests at one address.
 */
package com.lorneza.app.core.api;

import rx.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The ALL suppression only hides tool warnings and has no effect at runtime. Retrofit resolves
 * paths with a leading slash against the host root, dropping any path in the base URL, while paths
 * without one, such as quotes/quote/tourist_right, are appended to the base URL's own path. Both
 * forms reach the same place only while the base URL ends at its host, so changing the base URL
 * means checking both kinds.
 */
@SuppressWarnings("ALL")
public interface ApiService {
    /**
     * Takes no arguments and sends no token, so the caller needs no session value to make this
     * request; the response string comes back unparsed.
     */
    @GET("quotes/quote/tourist_right")
    Observable<String> getTouristRight();

    @FormUrlEncoded
    @POST("/user/index/info")
    Observable<String> info(@Field("token") String token
            , @Field("tradeToken") String tradeToken
    );

    /**
     * Width and height go out as query text, so pixel sizes must be turned into strings first;
     * passing "1080" and "1920" yields /app/homePage/startPic?width=1080&height=1920.
     */
    @GET("/app/homePage/startPic")
    Observable<String> startPic(@Query("width") String width
            , @Query("height") String height
    );

    /**
     * Sends only the token, as a query parameter, so it appears in the request URL rather than in
     * a body.
     */
    @GET("/operation/HomePageNew/start_ad")
    Observable<String> startAd(@Query("token") String token);

    /**
     * The one call here that takes a caller-built RequestBody. Its bytes and media type are sent
     * as given, while t and sign ride in the query string. This method neither builds nor checks
     * sign; whatever it covers is computed by the caller before subscribing.
     */
    @POST("raw/log/report/fd/android")
    Observable<String> report(@Query("t") String time
            , @Query("sign") String sign
            , @Body RequestBody reportContent
    );

    /**
     * Plain GET with the token in the query; any upgrade details arrive only in the returned
     * string.
     */
    @GET("/app/version/upgrade")
    Observable<String> upgrade(@Query("token") String token);

    /**
     * 市场总览接口
     *
     * @param token
     * @param exchange
     * @return
     */
    @GET("quotes/market/home")
    Observable<String> marketHome(@Query("token") String token
            , @Query("exchange") String exchange
    );

    /**
     * 市场总览接口
     *
     * @param token
     * @param country
     * @return
     */
    @GET("quotes/quote/up_down_info")
    Observable<String> getQuoteUpDownInfo(@Query("token") String token
            , @Query("country") String country
    );

    /**
     * @param token
     * @return 市场指数
     */
    @GET("/quotes/market/all")
    Observable<String> getStockIndex(@Query("token") String token);

    /**
     * 获取当前时间
     *
     * @param token
     * @return 当前时间
     */
    @GET("/app/date/current")
    Observable<String> nowTime(@Query("token") String token);


    /**
     * 查询用户提示信息
     *
     * @param token
     * @return
     */
    @GET("user/index/notice")
    Observable<String> getUserNotice(@Query("token") String token);

    /**
     * sms post data
     *
     * @param mobile
     * @param region
     * @param captcha   code in sms
     * @return json respond data string
     */
    @FormUrlEncoded
    @POST("/user/register/verifySms")
    Observable<String> verifySms(@Field("mobile") String mobile
            , @Field("region") String region
            , @Field("captcha") String captcha
    );

    /**
     * sms post data
     *
     * @param mobile
     * @param region
     * @param captcha   code in sms
     * @return json respond data string
     */
    @FormUrlEncoded
    @POST("/user/index/verifySms")
    Observable<String> resetVerifySms(@Field("mobile") String mobile
            , @Field("region") String region
            , @Field("captcha") String captcha
    );

    /**
     * Sends the same mobile, region and captcha trio as verifySms, but to the login path and with
     * openid and source added. If openid and source are both null, the body matches what verifySms
     * posts, only to a different address.
     */
    @FormUrlEncoded
    @POST("/user/login/verify_sms")
    Observable<String> doValidateSms(@Field("mobile") String mobile
            , @Field("region") String region
            , @Field("captcha") String captcha
            , @Field("openid") String openid
            , @Field("source") String source
    );


    /**
     * sms post data
     *
     * @param mobile
     * @param region
     * @param imageCode picture code
     * @return json respond data string
     */
    @FormUrlEncoded
    @POST("/user/register/verify")
    Observable<String> registerVerify(@Field("mobile") String mobile
            , @Field("region") String region
            , @Field("image_code") String imageCode
    );

    /**
     * sms post data
     *
     * @param mobile
     * @param region
     * @param imageCode
     * @return
     */
    @FormUrlEncoded
    @POST("/user/index/verify")
    Observable<String> resetVerify(@Field("mobile") String mobile
            , @Field("region") String region
            , @Field("image_code") String imageCode
    );

    /**
     * @param useZh
     * @return
     */
    @FormUrlEncoded
    @POST("/user/register/imageCode")
    Observable<String> imageCode(@Field("useZh") int useZh);

    /**
     * @param useZh
     * @return
     */
    @FormUrlEncoded
    @POST("/user/index/imageCode")
    Observable<String> resetIBImageCode(@Field("useZh") int useZh
            , @Field("token") String token
            , @Field("type") int type
    );

    /**
     * Shares /user/index/imageCode with resetIBImageCode but sends only type. Because type is an
     * int it is always present, and no useZh or token goes with it.
     */
    @FormUrlEncoded
    @POST("/user/index/imageCode")
    Observable<String> resetImageCode(@Field("type") int type);

    /**
     * Posts mobile, region and image_code, the field names registerVerify and resetVerify also
     * use, to the login SMS path. The image code is passed through as typed; nothing here checks
     * it.
     */
    @FormUrlEncoded
    @POST("/user/login/send_sms")
    Observable<String> doRequestSms(@Field("mobile") String mobile
            , @Field("region") String region
            , @Field("image_code") String imageCode
    );

    /**
     * @param mobile
     * @param region
     * @param imageCode
     * @param type      1 mobile 获取验证码。 2 email 获取验证码
     * @return
     */
    @FormUrlEncoded
    @POST("/user/index/verify")
    Observable<String> resetIBVerify(@Field("mobile") String mobile
            , @Field("region") String region
            , @Field("image_code") String imageCode
            , @Field("type") int type
            , @Field("token") String token
    );

    /**
     * sms post data
     *
     * @param mobile
     * @param region
     * @param captcha
     * @return
     */
    @FormUrlEncoded
    @POST("/user/index/verifySms")
    Observable<String> resetIBVerifySms(@Field("mobile") String mobile
            , @Field("region") String region
            , @Field("captcha") String captcha
            , @Field("type") int type
            , @Field("token") String token
    );

    /**
     * register post data
     *
     * @param mobile
     * @param region
     * @param password
     * @param source   1 开户,2 登陆
     * @return
     */
    @FormUrlEncoded
    @POST("/user/register/app")
    Observable<String> register(@Field("mobile") String mobile
            , @Field("region") String region
            , @Field("password") String password
            , @Field("source") String source
    );

    /**
     * login post data
     *
     * @param region
     * @param mobile
     * @param password
     * @param imageCode
     * @return
     */
    @FormUrlEncoded
    @POST("/user/login")
    Observable<String> login(@Field("region") String region
            , @Field("mobile") String mobile
            , @Field("password") String password
            , @Field("image_code") String imageCode
    );


    /**
     * Ties the access_token and openid given by the caller to the session named by token. The Java
     * parameter openId is posted under the lower-case name openid, and accessToken under
     * access_token.
     */
    @FormUrlEncoded
    @POST("/user/wx/bind")
    Observable<String> doWechatBind(@Field("token") String token
            , @Field("access_token") String accessToken
            , @Field("openid") String openId
    );

    /**
     * login post data
     *
     * @param access_token
     * @param openid
     * @return
     */
    @FormUrlEncoded
    @POST("/user/login/wechat")
    Observable<String> doWechatAuthLogin(@Field("access_token") String access_token
            , @Field("openid") String openid
    );

    /**
     * Counterpart of the bind call above: it posts only the token, to the matching unbind path.
     */
    @FormUrlEncoded
    @POST("/user/wx/unbind")
    Observable<String> doWechatUnbind(@Field("token") String token);

    /**
     * 快速登录
     *
     * @param access_token
     * @param source
     * @return
     */
    @FormUrlEncoded
    @POST("user/login/fast_login")
    Observable<String> doQuickLogin(@Field("AccessToken") String access_token, @Field("source") String source);

    /**
     * forget password post data
     * type = 1,手机验证码
     * type = 2,邮箱验证码
     *
     * @param mobile
     * @param region
     * @param password
     * @return
     */
    @FormUrlEncoded
    @POST("/user/index/forgetPwd")
    Observable<String> forgetIBPwd(@Field("mobile") String mobile
            , @Field("region") String region
            , @Field("password") String password
            , @Field("type") int type
            , @Field("token") String token
    );

    /**
     * forget password post data
     *
     * @param mobile
     * @param region
     * @param password
     * @return
     */
    @FormUrlEncoded
    @POST("/user/index/forgetPwd")
    Observable<String> forgetPwd(@Field("mobile") String mobile
            , @Field("region") String region
            , @Field("password") String password
    );

    /**
     * Sends old_pwd and new_pwd exactly as given, beside the token. This is the user password
     * under /user/index, separate from changeTradePwd under /trade/index.
     */
    @FormUrlEncoded
    @POST("/user/index/chgPwd")
    Observable<String> changeUserPwd(@Field("token") String token
            , @Field("old_pwd") String oldPwd
            , @Field("new_pwd") String newPwd
    );

    /**
     * One endpoint edits several kinds of profile data. type selects which one and content carries
     * the new value, both as text; the accepted type values are defined by the server, not here.
     */
    @FormUrlEncoded
    @POST("/user/index/update")
    Observable<String> modifyUserInfo(@Field("token") String token
            , @Field("type") String type
            , @Field("content") String content
    );


    /**
     * 历史交易查询
     *
     * @param token
     * @param tradeToken
     * @param fromTradeDate
     * @param toTradeDate
     * @param category<br>
     *                       order       订单<br>
     *                       trade       成交<br>
     *                       withdrawal  提现<br>
     *                       deposit     入金<br>
     *                       dividend    股利<br>
     *                       interest    利息<br>
     *                       fx          外汇<br>
     *                       tax         税<br>
     *                       trade_match 成交单<br>
     *                       statement   对账单
     * @param page
     * @param pageSize
     * @return
     */
    @GET("/trade/index/historyOrder")
    Observable<String> historyOrder(@Query("token") String token
            , @Query("tradeToken") String tradeToken
            , @Query("from_trade_date") String fromTradeDate
            , @Query("to_trade_date") String toTradeDate
            , @Query("category") String category
            , @Query("page") int page
            , @Query("page_size") int pageSize
    );

    /**
     * Form POST to the same path that relatedOrder reads with GET. Here the four values travel in
     * the body; there they travel in the query string.
     */
    @FormUrlEncoded
    @POST("/trade/orders/hasPending")
    Observable<String> hasPending(@Field("token") String token
            , @Field("exchange") String exchange
            , @Field("symbol") String symbol
            , @Field("asset_type") String assetType
    );

    /**
     * GET variant of hasPending. token, exchange, symbol and asset_type become query parameters,
     * and Retrofit drops any null one from the URL instead of sending it empty.
     */
    @GET("/trade/orders/hasPending")
    Observable<String> relatedOrder(@Query("token") String token
            , @Query("exchange") String exchange
            , @Query("symbol") String symbol
            , @Query("asset_type") String assetType
    );

    /**
     * Token and country go in the query; the response is the strategy selection for that country
     * as raw text.
     */
    @GET("/quotes/strategy/selection_strategy")
    Observable<String> getFeaturedStrategy(@Query("token") String token, @Query("country") String country);

    /**
     * Same two query parameters as getFeaturedStrategy, read from the strategy selected_list path
     * instead.
     */
    @GET("/quotes/strategy/selected_list")
    Observable<String> getFeaturedBank(@Query("token") String token, @Query("country") String country);

    /**
     * Sends no token. page and sort are ints and so always appear in the query, for example
     * page_num=1&sort=0, while exchange, list_type and sort_type drop out when null.
     */
    @GET("/quotes/quote/selected_list_stock")
    Observable<String> getFeaturedBankStock(@Query("exchange") String exchange, @Query("list_type") String listType,
                                     @Query("sort_type") String sortType, @Query("page_num") int page, @Query("sort") int sort);

    /**
     * 获取预约交易存款页面
     */
    @FormUrlEncoded
    @POST("/trade/ipo/finish_lists")
    Observable<String> ipoFinishList(@Field("token") String token
            , @Field("type") int type);

    /**
     * 获取预约交易配售页面
     */
    @FormUrlEncoded
    @POST("/trade/ipo/detail")
    Observable<String> ipoDetail(@Field("token") String token
            , @Field("ipo_id") String ipoId);

    /**
     * Paged GET in which page, page_size and type are all primitives, so all three are always
     * sent. Asking for page 2 with 20 rows gives page=2&page_size=20 plus the type value.
     */
    @GET("/trade/ipo/orders")
    Observable<String> ipoDetailNew(@Query("token") String token
            , @Query("page") int page
            , @Query("page_size") int pageSize
            , @Query("type") int type);

    /**
     * 获取预约交易列表数据
     */
    @GET("/trade/ipo/lists")
    Observable<String> ipoList(@Query("token") String token);

    /**
     * 获取预约交易 提交后的页面
     */
    @GET("trade/ipo/unlisting")
    Observable<String> ipoSubmittedList(@Query("token") String token);

    /**
     * 资金信息
     *
     * @param token
     * @param tradeToken
     * @param force
     * @return
     */
    @FormUrlEncoded
    @POST("/trade/cash/info")
    Observable<String> cashInfo(@Field("token") String token
            , @Field("tradeToken") String tradeToken
            , @Field("force") int force
    );

    /**
     * 获取单只股票持仓
     *
     * @param token
     * @param tradeToken
     * @param symbol
     * @param exchange
     * @return
     */
    @FormUrlEncoded
    @POST("/trade/index/portfolioSymbol")
    Observable<String> portfolioSymbol(@Field("token") String token
            , @Field("tradeToken") String tradeToken
            , @Field("symbol") String symbol
            , @Field("exchange") String exchange
    );

    /**
     * Same token, tradeToken and int force trio as cashInfo, posted to the portfolio path. An int
     * cannot be null, so force is always sent and callers must choose an explicit value.
     */
    @FormUrlEncoded
    @POST("/trade/index/portfolio")
    Observable<String> portfolio(@Field("token") String token
            , @Field("tradeToken") String tradeToken
            , @Field("force") int force
    );

    /**
     * 获取今日交易
     *
     * @param token
     * @param category order       订单
     *                 trade       成交
     *                 withdrawal  提现
     *                 deposit     入金
     *                 dividend    股利
     *                 interest    利息
     *                 fx          外汇
     *                 tax         税
     * @param force
     * @return
     */
    @GET("/trade/index/todayOrder")
    Observable<String> todayOrder(@Query("token") String token
            , @Query("category") String category
            , @Query("force") String force
    );

    /**
     * 筹码状况数据
     *
     * @param token
     * @param symbol
     * @param exchange
     * @param date
     * @param price
     * @return
     */
    @FormUrlEncoded
    @POST("/quotes/stock/streetVolume")
    Observable<String> streetVolume(@Field("token") String token
            , @Field("symbol") String symbol
            , @Field("exchange") String exchange
            , @Field("date") String date
            , @Field("price") String price
    );

    /**
     * 实时风险说明
     *
     * @param token
     * @param exchange
     * @param symbol
     * @return
     */
    @GET("/quotes/stock/risk")
    Observable<String> stockRisk(@Query("token") String token
            , @Query("exchange") String exchange
            , @Query("symbol") String symbol
    );

    /**
     * 风险提示
     *
     * @param token
     * @param exchange
     * @param symbol
     * @param read     阅读风险标志(可选参数)
     * @return
     */
    @FormUrlEncoded
    @POST("/quotes/stock/setrisk")
    Observable<String> setRisk(@Field("token") String token
            , @Field("exchange") String exchange
            , @Field("symbol") String symbol
            , @Field("read") Integer read
    );

    /**
     * 添加自选
     *
     * @param token
     * @param symbol
     * @param exchange
     * @return
     */
    @FormUrlEncoded
    @POST("/quotes/optional/add")
    Observable<String> optionalAdd(@Field("token") String token
            , @Field("symbol") String symbol
            , @Field("exchange") String exchange
    );

    /**
     * Adds several symbols in one request through a single symbols text field. How the symbols are
     * joined is up to the caller, and the single exchange field applies to the whole call.
     */
    @FormUrlEncoded
    @POST("/quotes/optional/xg_add")
    Observable<String> addMulitSelf(@Field("token") String token, @Field("symbols") String symbols, @Field("exchange") String exchange);

    /**
     * 批量添加自选
     *
     * @param token
     * @param symbol
     * @param top
     * @return
     */
    @FormUrlEncoded
    @POST("/quotes/optional/batchAdd")
    Observable<String> optionalBatchAdd(@Field("token") String token
            , @Field("symbol") String symbol
            , @Field("top") String top
    );

    /**
     * Records one keyword for the token. searchHistoryDel and searchHistory below work on the same
     * history under the search_history paths.
     */
    @FormUrlEncoded
    @POST("/quotes/optional/search_history_add")
    Observable<String> searchHistoryAdd(@Field("token") String token, @Field("keyword") String keyword);

    /**
     * 编辑自选
     *
     * @param token
     * @param symbol
     * @param top
     * @return
     */
    @FormUrlEncoded
    @POST("/quotes/optional/modify")
    Observable<String> optionalEdit(@Field("token") String token
            , @Field("symbol") String symbol
            , @Field("top") String top
    );

    /**
     * 自选删除
     *
     * @param token
     * @param symbol
     * @return
     */
    @FormUrlEncoded
    @POST("/quotes/optional/del")
    Observable<String> optionalDelete(@Field("token") String token
            , @Field("symbol") String symbol
    );

    /**
     * Sends keyword and all together. Either one left null is omitted from the form, so a caller
     * can send just one of them.
     */
    @FormUrlEncoded
    @POST("/quotes/optional/search_history_del")
    Observable<String> searchHistoryDel(@Field("token") String token
            , @Field("keyword") String keyword, @Field("all") String all);

    /**
     * 委托下单检测
     *
     * @param token
     * @param exchange
     * @param symbol
     * @param qty
     * @param openQty
     * @param price
     * @return
     */
    @FormUrlEncoded
    @POST("/trade/index/orderCheck")
    Observable<String> orderCheck(@Field("token") String token
            , @Field("exchange") String exchange
            , @Field("symbol") String symbol
            , @Field("qty") String qty
            , @Field("open_qty") String openQty
            , @Field("price") String price
    );

    /**
     * 添加委托订单
     *
     * @param token
     * @param tradeToken
     * @param exchange
     * @param bs_flag
     * @param symbol
     * @param order_type
     * @param price
     * @param qty
     * @param asset_type
     * @param need_transfer
     * @param extendedTrading
     * @return
     */
    @FormUrlEncoded
    @POST("/trade/index/orderActionAdd")
    Observable<String> addOrder(@Field("token") String token
            , @Field("tradeToken") String tradeToken
            , @Field("exchange") String exchange
            , @Field("bs_flag") String bs_flag
            , @Field("symbol") String symbol
            , @Field("order_type") String order_type
            , @Field("price") String price
            , @Field("qty") String qty
            , @Field("asset_type") String asset_type
            , @Field("need_transfer") String need_transfer
            , @Field("extended_trading") int extendedTrading
    );

    /**
     * 添加止损盈委托
     *
     * @param token
     * @param tradeToken
     * @param exchange
     * @param bsFlag
     * @param symbol
     * @param profitPrice
     * @param loss_price
     * @param stopLimitPrice
     * @param qty
     * @param assetType
     * @param durationType
     * @param order_type
     * @return
     */
    @FormUrlEncoded
    @POST("/trade/orders/pl")
    Observable<String> addStopLossOrder(@Field("token") String token
            , @Field("tradeToken") String tradeToken
            , @Field("exchange") String exchange
            , @Field("bs_flag") String bsFlag
            , @Field("symbol") String symbol
            , @Field("profit_price") String profitPrice
            , @Field("loss_price") String loss_price
            , @Field("stop_limit_price") String stopLimitPrice
            , @Field("qty") String qty
            , @Field("asset_type") String assetType
            , @Field("duration_type") String durationType
            , @Field("order_type") String order_type
    );

    /**
     * Cancels a single order by its number under both the session token and tradeToken. The Java
     * name orderNumber is posted as order_no.
     */
    @FormUrlEncoded
    @POST("/trade/index/orderActionCancel")
    Observable<String> cancelrder(@Field("token") String token
            , @Field("tradeToken") String tradeToken
            , @Field("order_no") String orderNumber
    );

    /**
     * 出入金记录信息查询
     *
     * @param token
     * @param tradeToken
     * @param from_trade_date
     * @param type
     * @return
     */
    @GET("/trade/index/cashIo")
    Observable<String> cashIo(@Query("token") String token
            , @Query("tradeToken") String tradeToken
            , @Query("from_trade_date") String from_trade_date
            , @Query("type") String type
    );

    /**
     * 下载对帐单信息查询
     *
     * @param token
     * @param tradeToken
     * @param from_trade_date
     * @param to_trade_date
     * @param type
     * @return
     */
    @GET("/trade/index/statements")
    Observable<String> checksInfo(@Query("token") String token
            , @Query("tradeToken") String tradeToken
            , @Query("from_trade_date") String from_trade_date
            , @Query("to_trade_date") String to_trade_date
            , @Query("type") String type
    );


    /**
     * 取消出金
     *
     * @param token
     * @param tradeToken
     * @param tranId
     */
    @FormUrlEncoded
    @POST("/trade/cash/cancel")
    Observable<String> doCancelWithdraw(@Field("token") String token
            , @Field("tradeToken") String tradeToken
            , @Field("tran_id") String tranId
    );

    /**
     * 变更交易密码
     *
     * @param token
     * @param tradeToken
     * @param oldPwd
     * @param newPwd
     * @return
     */
    @FormUrlEncoded
    @POST("/trade/index/chgPwd")
    Observable<String> changeTradePwd(@Field("token") String token
            , @Field("tradeToken") String tradeToken
            , @Field("old_pwd") String oldPwd
            , @Field("new_pwd") String newPwd
    );

    /**
     * Posts the token and id_card, the same field name validateIDCard uses, to the
     * trading-password reset path.
     */
    @FormUrlEncoded
    @POST("/trade/index/resetPwd")
    Observable<String> resetTradePwd(@Field("token") String token
            , @Field("id_card") String idCard
    );

    /**
     * 初始化交易密码
     *
     * @param token
     * @param pwd
     * @return
     */
    @FormUrlEncoded
    @POST("/trade/index/initialPwd")
    Observable<String> setTradePwd(@Field("token") String token
            , @Field("password") String pwd
    );

    /**
     * 货币兑换记录
     *
     * @param token
     * @param fromTradeDate
     * @param toTradeDate
     * @return
     */
    @FormUrlEncoded
    @POST("/trade/cash/exchangeIo")
    Observable<String> exchangeIo(@Field("token") String token
            , @Field("from_trade_date") String fromTradeDate
            , @Field("to_trade_date") String toTradeDate
    );

    /**
     * 货币兑换
     *
     * @param token
     * @param tradeToken
     * @param fromCcy
     * @param toCcy
     * @param amount
     * @return
     */
    @FormUrlEncoded
    @POST("/trade/cash/exchange")
    Observable<String> exchange(@Field("token") String token
            , @Field("tradeToken") String tradeToken
            , @Field("from_ccy") String fromCcy
            , @Field("to_ccy") String toCcy
            , @Field("amount") double amount
    );

    /**
     * 获取HK开户进度
     *
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST("/user/index/get_open_progress")
    Observable<String> requestAccountProgress(@Field("token") String token);

    /**
     * 修改身份证信息
     *
     * @param token
     * @param options key value
     * @return
     */
    @FormUrlEncoded
    @POST("OpenAccount/edit_idcard_info")
    Observable<String> finishCardVerify(@Field("token") String token
            , @FieldMap Map<String, String> options
    );

    /**
     * Shares /user/index/validateIDCard with validateIDCardHK. This form leaves out random_code.
     */
    @FormUrlEncoded
    @POST("/user/index/validateIDCard")
    Observable<String> validateIDCard(@Field("token") String token
            , @Field("id_card") String idCard
    );

    /**
     * Same path and fields as validateIDCard plus random_code. Passing null for randomCode makes
     * it send exactly what validateIDCard sends.
     */
    @FormUrlEncoded
    @POST("/user/index/validateIDCard")
    Observable<String> validateIDCardHK(@Field("token") String token
            , @Field("id_card") String idCard
            , @Field("random_code") String randomCode
    );

    /**
     * Registers a push registration id and platform type under the session. The Java name tokenFd
     * is posted as token and registrationId as register_id; loginOut later posts the same
     * register_id and platformType pair.
     */
    @FormUrlEncoded
    @POST("/user/message/bind")
    Observable<String> bind(@Field("token") String tokenFd
            , @Field("register_id") String registrationId
            , @Field("platformType") String platformType
    );

    /**
     * Sends no token: only msg_id, register_id and a sign value that the caller must compute.
     */
    @FormUrlEncoded
    @POST("/user/message/pushCallBack")
    Observable<String> feedbackPush(@Field("msg_id") String msgId
            , @Field("register_id") String registrationId
            , @Field("sign") String sign
    );

    /**
     * Form POST carrying only the token; the area status comes back as raw text.
     */
    @FormUrlEncoded
    @POST("/app/area/query")
    Observable<String> getAreaStatus(@Field("token") String token);

    /**
     * 获取股票详情信息
     *
     * @param token
     * @param symbol
     * @param type
     * @return
     */
    @GET("/quotes/stock/base_detail")
    Observable<String> getStockBaseDetail(@Query("token") String token
            , @Query("symbol") String symbol
            , @Query("type") String type);

    /**
     * 获取大盘基本信息
     * 获取港股或美股基本信息
     * 获取沪A或深A基本信息,0为沪市，1为深市
     */
    @GET("/quotes/stock/base_info2")
    Observable<String> getStockBaseInfo(@Query("token") String token
            , @Query("symbol") String symbol);

    /**
     * 分红财务
     */
    @GET("quotes/stock/dividends")
    Observable<String> stockDividends(@Query("symbol") String symbol
            , @Query("market") String market);

    /**
     * 季度财报/年度财报
     */
    @GET("quotes/stock/fundamental")
    Observable<String> stockFundamental(@Query("symbol") String symbol
            , @Query("market") String market);


    /**
     * @param token
     * @param symbol   股票代码
     * @param exchange
     * @return
     */
    @GET("quotes/stock/detail")
    Observable<String> stockDetail(@Query("token") String token
            , @Query("symbol") String symbol
            , @Query("exchange") String exchange
    );

    /**
     * 股票特征码
     *
     * @param token
     * @param symbol
     * @return
     */
    @GET("quotes/stock/get_info")
    Observable<String> stockInfos(@Query("token") String token
            , @Query("symbol") String symbol
    );

    /**
     * 上传身份证图片
     *
     * @param token
     * @param type
     * @param file
     * @return
     */
    @Multipart
    @POST("OpenAccount/upload_idcard")
    Observable<String> uploadIdCard(@Part("token") RequestBody token
            , @Part("type") RequestBody type
            , @Part MultipartBody.Part file
    );

    /**
     * 完成身份证步骤
     *
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST("OpenAccount/finish_idcard")
    Observable<String> finishIDCard(@Field("token") String token);

    /**
     * 保存风险信息
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("OpenAccount/finish_risk")
    Observable<String> finishRiskStep(@FieldMap Map<String, String> params);

    /**
     * 提交用户相关信息
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/OpenAccount/finish_userinfo")
    Observable<String> commitUserInfo(@Field("token") String token
            , @Field("last_name") String lastName
            , @Field("first_name") String firstName
            , @Field("residence_address_options") String residenceAddressOptions
            , @Field("residence_address") String residenceAddress
            , @Field("residency_options") String residencyOptions
            , @Field("other_residency") String otherResidency
            , @Field("education_level") String educationLevel
            , @Field("marriage_status") String marriageStatus
            , @Field("email") String email
            , @Field("contact_address_options") String contactAddressOptions
            , @Field("contact_address") String contactAddress
            , @Field("service_start_time") String serviceStartTime
            , @Field("service_end_time") String serviceEndTime
    );

    /**
     * 投资经验资料上传
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("OpenAccount/finish_experience")
    Observable<String> submitExperience(@FieldMap Map<String, String> params);

    /**
     * 交易签名上传
     *
     * @param token
     */
    @FormUrlEncoded
    @POST("OpenAccount/finish_signature")
    Observable<String> finishSignature(@Field("token") String token);

    /**
     * 提交工作信息
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/OpenAccount/finish_work")
    Observable<String> commitWorkStatus(@FieldMap Map<String, String> params);

    /**
     * 上传签名
     *
     * @param token
     * @param file
     * @return
     */
    @Multipart
    @POST("OpenAccount/upload_signature")
    Observable<String> signatureUpload(@Part("token") RequestBody token
            , @Part MultipartBody.Part file
    );

    /**
     * 上传视频文件
     *
     * @param token
     * @param file
     * @return
     */
    @Multipart
    @POST("/OpenAccount/upload_video")
    Observable<String> uploadVideo(@Part("token") RequestBody token
            , @Part MultipartBody.Part file
    );

    /**
     * 获取见证短信验证码
     *
     * @param token
     * @param broker
     * @param imageCode
     * @return
     */
    @FormUrlEncoded
    @POST("/OpenAccount/witness_sms")
    Observable<String> getWitnessSms(@Field("token") String token
            , @Field("broker") String broker
            , @Field("image_code") String imageCode
    );

    /**
     * @return
     */
    @FormUrlEncoded
    @POST("/OpenAccount/witness_info")
    Observable<String> getWitnessInfo(@Field("token") String token
            , @Field("broker") String broker
    );

    /**
     * 获取证件信息
     *
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST("/OpenAccount/idcard_info")
    Observable<String> getOpenAccountIdcardInfo(@Field("token") String token);

    /**
     * 开户单步
     *
     * @param module
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST("OpenAccount/info")
    Observable<String> getOpenAccountSingleStep(
            @Query("module") String module
            , @Field("token") String token
    );

    /**
     * 开户第一步
     */
    @FormUrlEncoded
    @POST("OpenAccount/finish_finance")
    Observable<String> finishFinance(@FieldMap Map<String, String> params);

    /**
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST("OpenAccount/info?module=signature")
    Observable<String> getSignatureImg(
            @Field("token") String token
    );

    /**
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST("OpenAccount/status")
    Observable<String> getOpenAccountStatus(@Field("token") String token);

    @Deprecated
    @FormUrlEncoded
    @POST("/user/index/get_account_list")
    Observable<String> openAccountList(@Field("token") String token);

    /**
     * 获取新闻列表
     *
     * @param p
     * @return
     */
    @GET("/app/notice")
    Observable<String> getReportNewsList(
            @Query("p") String p);

    /**
     * 获取交易消息列表
     *
     * @param token
     * @return
     */
    @GET("/user/index/notice_list")
    Observable<String> getTradeNoticeList(@Query("token") String token);


    /**
     * 交割单接口
     *
     * @param token
     * @param symbol
     * @return
     */
    @FormUrlEncoded
    @POST("trade/orders/lists")
    Observable<String> stockDeals(@Field("token") String token
            , @Field("symbol") String symbol
            , @Field("exchange") String exchange
    );

    /**
     * 获取消息设置页面用户可以设置的类型
     *
     * @param token
     * @return
     */
    @GET("quotes/AlarmRule/lists")
    Observable<String> alarmRuleList(@Query("token") String token);

    /**
     * Same path and same token query as alarmRuleList, so the two methods send identical requests.
     */
    @GET("quotes/AlarmRule/lists")
    Observable<String> doMessageSettingList(@Query("token") String token);

    /**
     * 保存用户设置项
     *
     * @param token
     * @param optional
     * @param min5_increase_2
     * @param min5_decline_2
     * @return
     */
    @FormUrlEncoded
    @POST("quotes/AlarmRule/edit")
    Observable<String> editAlarmRuleList(@Field("token") String token
            , @Field("optional") String optional
            , @Field("min5_increase_2") String min5_increase_2
            , @Field("min5_decline_2") String min5_decline_2
            , @Field("finance_release") String finance_release
    );

    /**
     * Shares quotes/AlarmRule/edit with editAlarmRuleList but posts a different field set; only
     * finance_release is common to both. Null values are left out, so the body carries just the
     * settings the caller supplies.
     */
    @FormUrlEncoded
    @POST("quotes/AlarmRule/edit")
    Observable<String> doMessageSettingEdit(@Field("token") String token
            , @Field("finance_release") String finance_release
            , @Field("reminder") String reminder
            , @Field("order_status") String order_status
            , @Field("risk_control") String risk_control
            , @Field("capital_account") String capital_account
            , @Field("future_position") String future_position
            , @Field("news") String news
            , @Field("trade_star") String trade_star
            , @Field("im") String im
    );

    /**
     * 获取预警消息
     *
     * @param token
     * @return
     */
    @GET("/quotes/AlarmRule/records")
    Observable<String> getStareMessageList(@Query("token") String token);

    /**
     * 获取用户设置数据
     *
     * @return
     */
    @GET("/quotes/optional/user_target_get")
    Observable<String> getUserSet(@Query("token") String token);

    /**
     * 设置用户个性化数据
     *
     * @param token
     * @param target
     * @description 类型 (can_buy: 可买, can_sell: 可卖, now: 最新,buy: 买价, sell: 卖价, deal: 成交价,
     * high: 最高, low: 最低, cost: 成本价, price: 涨跌, percentage: 涨跌幅, opth: 开盘,
     * opti: 持仓, opti_percent: 持仓占比, market_val: 市值, session_high: 盘高,
     * session_low: 盘低, before_price:盘前)
     */
    @FormUrlEncoded
    @POST("quotes/optional/user_set")
    Observable<String> setUserStockIndicators(@Field("token") String token
            , @Field("target") String target);

    /**
     * 设置用户个性化数据
     *
     * @param token
     * @param k_line_graph
     */
    @FormUrlEncoded
    @POST("/quotes/optional/user_set")
    Observable<String> userSet(@Field("token") String token
            , @Field("k_line_graph") String k_line_graph);

    /**
     * Overloads userSet with five chart settings in place of k_line_graph; both versions post to
     * /quotes/optional/user_set. Null arguments drop out, so a caller can send only the settings
     * it means to change.
     */
    @FormUrlEncoded
    @POST("/quotes/optional/user_set")
    Observable<String> userSet(@Field("token") String token
            , @Field("deal_trade") String dealTradeParam
            , @Field("order_record") String orderRecordParam
            , @Field("now_price_line") String nowPriceLine
            , @Field("cost_price_line") String costPriceLine
            , @Field("k_line_gap") String kLineGap
    );

    /**
     * GET with token, symbol and exchange in the query string; the list comes back unparsed.
     */
    @GET("quotes/stock/comexList")
    Observable<String> getComexGoldList(@Query("token") String token
            , @Query("symbol") String symbol
            , @Query("exchange") String exchange);

    /**
     * Sends only date and no token. The date format is whatever text the caller passes.
     */
    @GET("/quotes/stock/calendar")
    Observable<String> calendarInfo(@Query("date") String date);

    /**
     * Looks up products related to one stock, identified by symbol plus exchange, with the token
     * in the query.
     */
    @GET("quotes/stock/relate_product")
    Observable<String> getStockRelateList(@Query("token") String token
            , @Query("symbol") String symbol
            , @Query("exchange") String exchange);

    /**
     * The int id is always sent, for example id=0, alongside the token, symbol and exchange that
     * pick the stock.
     */
    @GET("/stock/article/lists")
    Observable<String> getStockArticles(@Query("token") String token
            , @Query("symbol") String symbol
            , @Query("exchange") String exchange
            , @Query("id") int id);

    @FormUrlEncoded
    @POST("stock/article/detail")
    Observable<String> stockArticleDetail(@FieldMap Map<String, Object> params);

    /**
     * stock_info and img_list are single text fields, so any image list or stock data must be
     * serialized by the caller into one string each.
     */
    @FormUrlEncoded
    @POST("/stock/article/add_article")
    Observable<String> addStockArticle(@Field("token") String token
            , @Field("content") String content
            , @Field("symbol") String symbol
            , @Field("exchange") String exchange
            , @Field("stock_info") String stockInfo
            , @Field("img_list") String imgList);

    /**
     * Map-to-form call with the same no-null rule as stockArticleDetail; page and article keys are
     * whatever the caller puts in the map.
     */
    @FormUrlEncoded
    @POST("stock/article/comment_list")
    Observable<String> stockArticleCommentList(@FieldMap Map<String, Object> params);

    /**
     * Map-to-form post of a new comment. A null value anywhere in the map fails before any request
     * is sent.
     */
    @FormUrlEncoded
    @POST("stock/article/add_comment")
    Observable<String> addComment(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("stock/article/comment_like")
    Observable<String> commentLike(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("stock/article/doLike")
    Observable<String> doLike(@FieldMap Map<String, Object> params);

    /**
     * Fixed-field form of doLike. It posts token and article_id only, with articleId sent under
     * the snake_case name.
     */
    @FormUrlEncoded
    @POST("stock/article/doLike")
    Observable<String> doLikeStockArticle(@Field("token") String token
            , @Field("article_id") String articleId);

    /**
     * Token-only GET for the market emotional indicators; the result is raw text.
     */
    @GET("quotes/stock/emotional_indicators")
    Observable<String> getEmotionalIndicators(@Query("token") String token);

    /**
     * GET under /api/activity_stock with token, symbol and exchange in the query.
     */
    @GET("/api/activity_stock/simple_detail")
    Observable<String> getStockAi(@Query("token") String token,
                           @Query("symbol") String symbol,
                           @Query("exchange") String exchange);

    /**
     * Form POST with only the token. It shares the stock path prefix with marketPercent, which
     * also takes only the token.
     */
    @FormUrlEncoded
    @POST("/quotes/stock/historyMarketPercent")
    Observable<String> historyMarketPercent(@Field("token") String token);

    /**
     * Posts a large filter form. Most filters are text bounds paired as _gt and _lt, plus page and
     * page_size as ints that are always sent. Any bound left null is omitted, so filtering on
     * delta alone with "0.3" and "0.7" yields a body of token, delta_gt, delta_lt, page, page_size
     * and whatever other values are non-null. SortType and SortDirect are capitalized unlike the
     * snake_case fields, and names must match the server exactly.
     */
    @FormUrlEncoded
    @POST("/quotes/stock/derivativeList")
    Observable<String> derivativeList(@Field("token") String token, @Field("symbol") String symbol, @Field("exchange") String exchange, @Field("cp") String cp,
                               @Field("issuer") String issuer, @Field("SortType") String SortType, @Field("SortDirect") String SortDirect,
                               @Field("end_date_gt") String end_date_gt, @Field("end_date_lt") String end_date_lt, @Field("page") int page,
                               @Field("page_size") int pageSize, @Field("status") String status,
                               @Field("price_with_in_price") String price_with_in_price
            , @Field("strike_prc_gt") String strike_prc_gt, @Field("strike_prc_lt") String strike_prc_lt, @Field("type_click_gt") String type_click_gt
            , @Field("type_click_lt") String type_click_lt, @Field("street_good_spro_gt") String street_good_spro_gt, @Field("street_good_spro_lt") String street_good_spro_lt
            , @Field("num_wts_gt") String num_wts_gt, @Field("num_wts_lt") String num_wts_lt, @Field("pre_mium_gt") String pre_mium_gt, @Field("pre_mium_lt") String pre_mium_lt
            , @Field("imp_volt_gt") String imp_volt_gt, @Field("imp_volt_lt") String imp_volt_lt, @Field("delta_gt") String delta_gt, @Field("delta_lt") String delta_lt,
                               @Field("prot_prc_gt") String prot_prc_gt, @Field("prot_prc_lt") String prot_prc_lt, @Field("from_back_price_gt") String from_back_price_gt, @Field("from_back_price_lt") String from_back_price_lt,
                               @Field("effective_lever_age_gt") String effective_lever_age_gt, @Field("effective_lever_age_lt") String effective_lever_age_lt, @Field("wnt_ratio_gt") String wnt_ratio_gt, @Field("wnt_ratio_lt") String wnt_ratio_lt,
                               @Field("leve_rage_ratio_gt") String leve_rage_ratio_gt, @Field("leve_rage_ratio_lt") String leve_rage_ratio_lt);

    /**
     * 市场情绪指标
     */
    @FormUrlEncoded
    @POST("/quotes/stock/marketPercent")
    Observable<String> marketPercent(@Field("token") String token);

    /**
     * Form POST with only the token; any publisher list comes back as raw text.
     */
    @FormUrlEncoded
    @POST("/quotes/stock/wlPublisher")
    Observable<String> wlPublisher(@Field("token") String token);

    /**
     * 衍生品成交量排名
     */
    @FormUrlEncoded
    @POST("/quotes/stock/derivativeAmount")
    Observable<String> derivativeAmount(@Field("token") String token
            , @Field("SortDirect") String SortDirect
            , @Field("SortType") String SortType
            , @Query("page") int page
            , @Query("page_size") int pageSize
    );

    /**
     * derivative_risk is an int and so always posted; item is text and can be left out by passing
     * null.
     */
    @FormUrlEncoded
    @POST("/user/index/derivativeRisk")
    Observable<String> derivativeRisk(@Field("token") String token
            , @Field("derivative_risk") int derivativeRisk
            , @Field("item") String item
    );

    /**
     * GET taking only the token, for the derivative teaching video list.
     */
    @GET("/quotes/stock/derivativeTeach")
    Observable<String> getDerivativeVideos(@Query("token") String token
    );

    /**
     * Token-only form POST to the derivative amount top list.
     */
    @FormUrlEncoded
    @POST("/quotes/stock/topDerivativeAmount")
    Observable<String> topDerivativeAmount(@Field("token") String token);

    /**
     * Posts sms_code and random_code exactly as given, beside the token.
     */
    @FormUrlEncoded
    @POST("/trade/index/client2ndAuth")
    Observable<String> client2ndAuth(@Field("token") String token
            , @Field("sms_code") String smsCode
            , @Field("random_code") String randomCode);

    /**
     * Like derivativeAmount, it mixes body and URL: the sort fields are form fields, while page
     * and page_size ride on the query, for example ?page=1&page_size=20. It sends no token.
     */
    @FormUrlEncoded
    @POST("/quotes/stock/derivativeSort")
    Observable<String> derivativeSort(@Field("SortDirect") String SortDirect
            , @Field("SortType") String SortType
            , @Query("page") int page
            , @Query("page_size") int pageSize);

    /**
     * 停牌警告
     */
    @GET("/quotes/stock/closewarning")
    Observable<String> closeWarning(@Query("exchange") String exchange
            , @Query("symbol") String symbol
    );

    /**
     * GET with the token in the query.
     */
    @GET("/user/login/reboot")
    Observable<String> reboot(@Query("token") String token);

    /**
     * GET taking only the token; it reads from the /api/HomePageNew prefix.
     */
    @GET("/api/HomePageNew/blue_ad")
    Observable<String> doRequestAdvertise(@Query("token") String token);

    /**
     * Same shape as doRequestAdvertise, reading the other advert path under /api/HomePageNew.
     */
    @GET("/api/HomePageNew/yellow_ad")
    Observable<String> yellowAd(@Query("token") String token);

    /**
     * Sends token and type as query text; a null type is dropped from the URL.
     */
    @GET("app/notice/close")
    Observable<String> getNoticeClose(@Query("token") String token
            , @Query("type") String type);

    /**
     * saxo 登录
     *
     * @param token
     * @param password
     * @return
     */
    @FormUrlEncoded
    @POST("/trade/index/clientAuth")
    Observable<String> tradeLogin(@Field("token") String token
            , @Field("password") String password);

    /**
     * 获取 证券列表关键字
     *
     * @param token
     * @param keyWord
     * @param isSearchIndex 是否搜索指数
     * @return
     */
    @FormUrlEncoded
    @POST("/quotes/stock/search")
    Observable<String> search(@Field("token") String token
            , @Field("keyword") String keyWord
            , @Field("enable_index") String isSearchIndex
            , @Field("search_derivative") String searchDerivative
    );

    /**
     * Sibling of search, posting to search_all. It takes a type field instead of enable_index and
     * search_derivative.
     */
    @FormUrlEncoded
    @POST("/quotes/stock/search_all")
    Observable<String> searchMultiple(@Field("token") String token
            , @Field("keyword") String keyWord
            , @Field("type") String type
    );

    /**
     * Reads the history that searchHistoryAdd and searchHistoryDel change.
     */
    @GET("/quotes/optional/search_history_list")
    Observable<String> searchHistory(@Query("token") String token);

    /**
     * Takes no parameters and sends no token.
     */
    @GET("/quotes/stock/search_copy_writing")
    Observable<String> searchTips();

    /**
     * 登出账户
     *
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST("/user/index/logout")
    Observable<String> loginOut(@Field("token") String token
            , @Field("register_id") String register_id
            , @Field("platformType") String platformType);

    /**
     * 期货列表
     *
     * @param token
     * @param symbol
     * @return
     */
    @GET("/quotes/stock/contract")
    Observable<String> getFuInfo(@Query("token") String token
            , @Query("symbol") String symbol
            , @Query("exchange") String exchange
    );

    /**
     * 获取财务数据
     *
     * @param token
     * @param symbol
     * @return
     */
    @GET("/quotes/stock/finance3")
    Observable<String> getFinance(@Query("token") String token
            , @Query("symbol") String symbol
            , @Query("exchange") String exchange
    );

    @FormUrlEncoded()
    @POST("/trade/index/orderActionUpdate")
    Observable<String> updateOrder(@Field("token") String token
            , @Field("tradeToken") String tradeToken
            , @Field("order_no") String orderNo
            , @Field("qty") String qty
            , @Field("price") String price
    );

    /**
     * 沪深板块概念
     */
    @GET("quotes/quote/listBoard")
    Observable<String> marketListBoard(@Query("token") String token
            , @Query("country") String country
            , @Query("board_id") String boardId
    );

    /**
     * 沪深板块概念
     */
    @GET("quotes/quote/listBoardStock")
    Observable<String> marketListBoardStock(@Query("token") String token
            , @Query("country") String country
            , @Query("board_id") String boardId
    );

    /**
     * 沪深板块概念 明细
     */
    @GET("quotes/quote/listBoardDetail")
    Observable<String> marketListBoardDetail(@Query("token") String token
            , @Query("country") String country
            , @Query("board_id") String boardId
            , @Query("page") int page
            , @Query("page_size") int pageSize
            , @Query("sort_type") int sortType
    );

    /**
     * 沪深板块成分股
     */
    @GET("quotes/quote/listBoardStockDetail")
    Observable<String> marketListBoardStockDetail(@Query("token") String token
            , @Query("country") String country
            , @Query("board_id") String boardId
            , @Query("page") int page
            , @Query("page_size") int pageSize
            , @Query("sort_type") int sortType
            , @Query("sort_field") String sortField
    );

    /**
     * The int id is always present; sign must be computed by the caller, since nothing here
     * derives it.
     */
    @GET("webcast/getFdlUrl")
    Observable<String> getFdShortVideoUrl(@Query("id") int id
            , @Query("sign") String sign
    );

    /**
     * Sends only mstar_id, with no token.
     */
    @GET("/quotes/stock/ETFAllocation")
    Observable<String> getEtfAllocation(@Query("mstar_id") String mstarId);

    /**
     * Overloaded below by a no-argument getFundDetail on the same path. This one adds token and
     * product_cd as query parameters.
     */
    @GET("fund/detail")
    Observable<String> getFundDetail(@Query("token") String token
            , @Query("product_cd") String product_cd);


    /**
     * GET by exchange and symbol alone, without a token.
     */
    @GET("/quotes/stock/ETFBaseInfo")
    Observable<String> getEtfBaseInfo(@Query("exchange") String exchange
            , @Query("symbol") String symbol
    );

    /*基金券商*/
    @GET("fund/detail")
    Observable<String> getFundDetail();

    /**
     * Token-only GET for the hot stock list.
     */
    @GET("/api/HotStock/stocks")
    Observable<String> hotStock(@Query("token") String token);

    /**
     * Sends only a text id and no token.
     */
    @GET("news/mobile/videoUrl")
    Observable<String> doClickVideoResp(@Query("id") String id);

    /**
     * Two parameters both map to referer, so Retrofit appends the name twice in order, as
     * ...&referer=a&referer=b. If one is null only the other is sent, and if both are null referer
     * is absent. No token is sent.
     */
    @GET("/ct_news/ct_news_click_log/add")
    Observable<String> logNewsClick(
            @Query("market") String market
            , @Query("symbol") String symbol
            , @Query("url") String url
            , @Query("referer") String referer
            , @Query("referer") String referer2
            , @Query("frtype") String frtype
            , @Query("format") String format
    );

    /**
     * Token-only GET on the api/tradeStar prefix.
     */
    @GET("api/tradeStar/indexV4")
    Observable<String> getTradeStarIndex(@Query("token") String token);

    /**
     * Token-only GET returning the channel list as raw text.
     */
    @GET("api/trade_star/channel_list")
    Observable<String> getChannels(@Query("token") String token);

    /**
     * channel_id is an int and is always sent with the token.
     */
    @GET("api/trade_star/channel_teams")
    Observable<String> getChannelTeams(@Query("token") String token,
                                @Query("channel_id") int channelId);

    /**
     * The Java name startId is sent as id. page and page_size are ints and always present, for
     * example page=1&page_size=10, while a null startId drops id from the URL.
     */
    @GET("api/tradeStar/viewpointListV2")
    Observable<String> getGetViewPointList(@Query("token") String token,
                                    @Query("id") String startId,
                                    @Query("page") int page,
                                    @Query("page_size") int size);

    /**
     * GET carrying only the token.
     */
    @GET("api/trade_star/barrage")
    Observable<String> getBarrageInfo(@Query("token") String token
    );

    /**
     * Token-only GET on the tradeStar recommend path.
     */
    @GET("api/tradeStar/recommend_team")
    Observable<String> getRecommendTeams(@Query("token") String token);

    /**
     * Token-only GET for the teams tied to this session.
     */
    @GET("api/tradeStar/team_me")
    Observable<String> getMyTeams(@Query("token") String token);

    /**
     * Counterpart of cancelSubscribe. Both post token and the int team_id, which is always sent.
     */
    @FormUrlEncoded
    @POST("api/trade_star/subscribe/add")
    Observable<String> addSubscribe(@Field("token") String token, @Field("team_id") int teamId);

    /**
     * Mirrors addSubscribe with the same two fields, posted to the cancel path.
     */
    @FormUrlEncoded
    @POST("api/trade_star/subscribe/cancel")
    Observable<String> cancelSubscribe(@Field("token") String token, @Field("team_id") int teamId);

    /**
     * Posts token and a text id to the audioRead path.
     */
    @FormUrlEncoded
    @POST("api/tradeStar/audioRead")
    Observable<String> audioRead(@Field("token") String token, @Field("id") String id);

    /**
     * The Java parameter id is sent as channel_ids in one text field, so several ids must be
     * joined by the caller.
     */
    @FormUrlEncoded
    @POST("api/trade_star/channel/edit")
    Observable<String> editChannel(@Field("token") String token, @Field("channel_ids") String id);

    /**
     * 首页资讯接口
     *
     * @param page
     * @param pageSize
     * @return
     */
    @GET("/api/Article/recommendList")
    Observable<String> getNewInsider(@Query("page") int page,
                              @Query("page_size") int pageSize);


    /**
     * The calls under /kf/chat identify the user by ukey rather than a token. This one posts one
     * message's content with its from, category and channel values.
     */
    @FormUrlEncoded
    @POST("/kf/chat/index")
    Observable<String> chatSend(@Field("ukey") String ukey
            , @Field("service_uid") String service_uid
            , @Field("from") String from
            , @Field("content") String content
            , @Field("category") String category
            , @Field("channel") String channel
    );

    /**
     * Posts just ukey and service_uid.
     */
    @FormUrlEncoded
    @POST("/kf/chat/swipe")
    Observable<String> chatSwipe(@Field("ukey") String ukey, @Field("service_uid") String service_uid);

    /**
     * msg_id and limit_num are query text; leaving msg_id null drops it from the URL.
     */
    @GET("/kf/chat/history")
    Observable<String> chatHistory(@Query("ukey") String ukey
            , @Query("service_uid") String service_uid
            , @Query("msg_id") String msg_id
            , @Query("limit_num") String limit_num
    );

    /**
     * Posts info, version and phone as given; nothing here gathers or formats them.
     */
    @FormUrlEncoded
    @POST("/kf/chat/log")
    Observable<String> chatLog(@Field("ukey") String ukey
            , @Field("info") String info
            , @Field("version") String version
            , @Field("phone") String phone
    );

    @Multipart
    @POST("/kf/chat/upload")
    Observable<String> chatUpload(@Part("ukey") RequestBody ukey
            , @Part("uid") RequestBody uid
            , @Part("service_uid") RequestBody service_uid
            , @Part("from") RequestBody from
            , @Part("category") RequestBody category
            , @Part MultipartBody.Part file
    );

    /**
     * Queries /zbs/user/userInfo rather than the /kf/chat prefix, by ukey and agent.
     */
    @GET("/zbs/user/userInfo")
    Observable<String> chatUserInfo(@Query("ukey") String ukey
            , @Query("agent") String agent
    );

    /**
     * Identifies the reader by uid rather than ukey, together with the service_uid and the msg_id
     * to mark.
     */
    @FormUrlEncoded
    @POST("/kf/chat/markRead")
    Observable<String> markMessageRead(@Field("uid") String uid
            , @Field("service_uid") String service_uid
            , @Field("msg_id") String msg_id
    );

    /**
     * category_id is an int and always sent; symbol and exchange may be null, and no token is
     * sent.
     */
    @GET("zbs/AdvertisePosition/getAdsNewV2")
    Observable<String> getStockAdvertisementInfoNew(@Query("category_id") int category_id
            , @Query("symbol") String symbol
            , @Query("exchange") String exchange
    );

    /**
     * Sends every value, including both tokens, in the query string of a GET. tradeId and
     * tradeDate go out as trade_id and trade_date.
     */
    @GET("fund/pr_cancel")
    Observable<String> getFundCancel(@Query("token") String token
            , @Query("tradeToken") String tradeToken
            , @Query("product_cd") String product_cd
            , @Query("trade_id") String tradeId
            , @Query("trade_date") String tradeDate
    );

    /**
     * Combines a fixed token field with a map of extra fields. A map key named token would add a
     * second token field to the body, and a null map value throws before sending.
     */
    @FormUrlEncoded
    @POST("api/video/getShortVideo")
    Observable<String> getShortVideo(@Field("token") String token
            , @FieldMap Map<String, Object> params
    );

    /**
     * timestamp is a long sent as its decimal digits, for example timestamp=12345, and is always
     * present; ver may be left null.
     */
    @GET("api/glh/lives")
    Observable<String> requestQuickEvent(@Query("ver") String ver,
                                  @Query("timestamp") long timestamp);


    /**
     * page is text but page_size is an int, so page can be omitted with null while page_size is
     * always sent.
     */
    @GET("api/attention/newsList")
    Observable<String> requestNewsList(@Query("cat_id") String catId,
                                @Query("id") String id,
                                @Query("page") String page,
                                @Query("page_size") int page_size);


    /**
     * Same page and page_size split as requestNewsList, without the id parameter.
     */
    @GET("api/attention/videoList")
    Observable<String> requestVideoList(@Query("cat_id") String catId,
                                 @Query("page") String page,
                                 @Query("page_size") int page_size);


    /**
     * Token-only GET under api/attention.
     */
    @GET("api/attention/leadNews")
    Observable<String> requestTopNews(@Query("token") String token);


    /**
     * Token-only GET under api/attention.
     */
    @GET("api/attention/operationIndex")
    Observable<String> requestOperationAndFuncs(@Query("token") String token);

    /**
     * Token-only GET for the official category list.
     */
    @GET("api/attention/officialCat")
    Observable<String> requestOfficialList(@Query("token") String token);


    /**
     * Token-only GET to the officialClearMsg path.
     */
    @GET("api/attention/officialClearMsg")
    Observable<String> requestClearMsgCount(@Query("token") String token);


    /**
     * page is text and page_size an int; id and cat_id drop out of the URL when null.
     */
    @GET("api/attention/articleListV2")
    Observable<String> requestArticleList(@Query("token") String token,
                                   @Query("id") String id,
                                   @Query("page") String page,
                                   @Query("page_size") int page_size,
                                   @Query("cat_id") String cat_id);

    /**
     * Token-only GET to the sponsor lists path.
     */
    @GET("quotes/sponsor/lists")
    Observable<String> requestSponsorRankList(@Query("token") String token);

    /**
     * Sends token and name as query text to the sponsor detail path.
     */
    @GET("quotes/sponsor/detail")
    Observable<String> requestSponsorList(@Query("token") String token, @Query("name") String name);

    /**
     * Form POST carrying only the token.
     */
    @FormUrlEncoded
    @POST("quotes/stock/tab")
    Observable<String> requestQuoteTabs(@Field("token") String token);

    /**
     * Takes no parameters and sends no token.
     */
    @GET("quotes/quote/stockList")
    Observable<String> requestStockTabList();

    /**
     * saxo 页面的 消息
     *
     * @param token
     * @return
     */
    @GET("/message/lists")
    Observable<String> getSaxoMessageList(@Query("token") String token);

    /**
     * 批量设置saxo消息已读
     *
     * @param token
     * @param message_ids
     * @return
     */
    @FormUrlEncoded
    @POST("/message/read")
    Observable<String> readSaxoMessageList(@Field("token") String token
            , @Field("message_ids") String message_ids);

    /**
     * 获取行情的消息列表
     *
     * @param token
     * @param page
     * @return
     */
    @GET("/quotes/reminder/message")
    Observable<String> getQuoteMessageList(@Query("token") String token
            , @Query("p") String page);

    /**
     * 股票
     *
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST("/quotes/quote/list_total")
    Observable<String> getListTotal(@Field("token") String token
            , @Field("list_type") String list_type
            , @Field("exchange") String exchange
            , @Field("sort_type") String sort_type
    );

    /**
     * 股票
     *
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST("/quotes/quote/market_total")
    Observable<String> getMarketTotal(@Field("token") String token);

    /**
     * Token-only GET to /app/index/getIpInfo.
     */
    @GET("/app/index/getIpInfo")
    Observable<String> getIpInfo(@Query("token") String token);

    /**
     * Form POST carrying only the token.
     */
    @FormUrlEncoded
    @POST("/saxo/passwordreset")
    Observable<String> requestSaxoPasswordEmail(@Field("token") String token);

    /**
     * Token-only GET; the maintenance notice comes back as raw text.
     */
    @GET("app/maintain/notice")
    Observable<String> getMaintenance(@Query("token") String token);

    /**
     * GET with the token in the query string, despite the submit path name.
     */
    @GET("open/submit")
    Observable<String> openFundAccount(@Query("token") String token);

    /**
     * force is text here, unlike the int force of cashInfo and portfolio, so passing null omits it
     * entirely.
     */
    @GET("fund/portfolio")
    Observable<String> getFundProfit(@Query("token") String token
            , @Query("force") String force);


    /**
     * 基金购买
     *
     * @param token
     * @return
     */
    @GET("fund/purchase")
    Observable<String> getFundPurchase(@Query("token") String token
            , @Query("tradeToken") String tradeToken
            , @Query("market_cd") String marketCd
            , @Query("pl_cd") String plCd
            , @Query("product_id") String productId
            , @Query("product_cd") String productCd
            , @Query("entrust_amt") String entrustAmt
    );

    /**
     * 基金赎回
     *
     * @param token
     * @return
     */
    @GET("fund/redemption")
    Observable<String> getFundRedemption(@Query("token") String token
            , @Query("tradeToken") String tradeToken
            , @Query("market_cd") String marketCd
            , @Query("pl_cd") String plCd
            , @Query("product_id") String productId
            , @Query("product_cd") String productCd
            , @Query("entrust_qty") String entrustQty
    );

    /**
     * 基金交易记录（成交）
     *
     * @param token
     * @return
     */
    @GET("fund/trade_detail")
    Observable<String> getFundTradeDetail(@Query("token") String token
            , @Query("trade_id") String trade_id
    );

    /**
     * 基金委托
     *
     * @param token
     * @return
     */
    @GET("fund/entrust")
    Observable<String> getFundEntrust(@Query("token") String token
            , @Query("date_from") String dateFrom
            , @Query("date_to") String dateTo
    );

    /**
     * 基金收益净值
     *
     * @param token
     * @return
     */
    @GET("fund/income_mv")
    Observable<String> getFundIncome(@Query("token") String token
            , @Query("date_from") String dateFrom
            , @Query("date_to") String dateTo
    );

    /**
     * 基金账号信息
     *
     * @param token
     * @return
     */
    @GET("trade/cash_info")
    Observable<String> getFundCashInfo(@Query("token") String token);

    /**
     * 基金利率数据
     *
     * @param token
     * @return
     */
    @GET("fund/interest_rate")
    Observable<String> getFundInterestRate(@Query("token") String token
            , @Query("product_cd") String productCd
            , @Query("date_from") String dateFrom
            , @Query("date_to") String dateTo
    );

    /**
     * 基金节假日
     *
     * @param token
     * @return
     */
    @GET("fund/market_holiday")
    Observable<String> getMarketHoliday(@Query("token") String token
            , @Query("date_from") String dateFrom
            , @Query("date_to") String dateTo
    );

    /**
     * 帐户设置
     *
     * @param token
     * @return
     */
    @GET("user/index/my_config_list")
    Observable<String> doMyConfigList(@Query("token") String token);

    /**
     * Shares /quotes/strategy/handle with editStrategy. deleteStrategy sends only token, method
     * and id, and the method value tells the server which action to run.
     */
    @FormUrlEncoded
    @POST("/quotes/strategy/handle")
    Observable<String> deleteStrategy(@Field("token") String token
            , @Field("method") String method
            , @Field("id") String id
    );

    /**
     * Posts a strategy's name and its full set of condition fields beside method and id. Every
     * field is text, so null conditions are left out of the body and only the ones the caller
     * fills in are sent.
     */
    @FormUrlEncoded
    @POST("/quotes/strategy/handle")
    Observable<String> editStrategy(@Field("token") String token
            , @Field("method") String method
            , @Field("id") String id
            , @Field("strategy_name") String strategy_name
            , @Field("exchange") String exchange
            , @Field("price") String price
            , @Field("up_and_down") String up_and_down
            , @Field("volume") String volume
            , @Field("turnover") String turnover
            , @Field("turnover_rate") String turnover_rate
            , @Field("total_val") String total_val
            , @Field("sjllf") String sjllf
            , @Field("sxlttm") String sxlttm
            , @Field("persharettm") String persharettm
            , @Field("bvpslf") String bvpslf
            , @Field("main_funds") String main_funds
            , @Field("sectorcode") String sectorcode
            , @Field("pe_ttm") String pe_ttm
            , @Field("pe_static") String pe_static
            , @Field("dividend") String dividend
            , @Field("dividend_rate") String dividend_rate
            , @Field("net_profit_ttm") String net_profit_ttm
            , @Field("income_ttm") String income_ttm
            , @Field("net_profit_compare") String net_profit_compare
            , @Field("income_compare") String income_compare
            , @Field("net_interest_rate") String net_interest_rate
            , @Field("asset_liability_ratio") String asset_liability_ratio
            , @Field("roe") String roe
            , @Field("ma") String ma
            , @Field("macd") String macd
            , @Field("kdj") String kdj
            , @Field("boll") String boll
            , @Field("k_line") String k_line
    );

    /**
     * Posts the same condition fields as editStrategy, without token, id or strategy_name, plus
     * paging and sorting. sortType, sortDirection and currentPage use camelCase names, and
     * currentPage is text, for example "1".
     */
    @FormUrlEncoded
    @POST("/quotes/strategy/select_list")
    Observable<String> getStrategyResult(@Field("sortType") String sortType
            , @Field("sortDirection") String sortDirection
            , @Field("currentPage") String currentPage
            , @Field("exchange") String exchange
            , @Field("price") String price
            , @Field("up_and_down") String up_and_down
            , @Field("volume") String volume
            , @Field("turnover") String turnover
            , @Field("turnover_rate") String turnover_rate
            , @Field("total_val") String total_val
            , @Field("sjllf") String sjllf
            , @Field("sxlttm") String sxlttm
            , @Field("persharettm") String persharettm
            , @Field("bvpslf") String bvpslf
            , @Field("main_funds") String main_funds
            , @Field("sectorcode") String sectorcode
            , @Field("pe_ttm") String pe_ttm
            , @Field("pe_static") String pe_static
            , @Field("dividend") String dividend
            , @Field("dividend_rate") String dividend_rate
            , @Field("net_profit_ttm") String net_profit_ttm
            , @Field("income_ttm") String income_ttm
            , @Field("net_profit_compare") String net_profit_compare
            , @Field("income_compare") String income_compare
            , @Field("net_interest_rate") String net_interest_rate
            , @Field("asset_liability_ratio") String asset_liability_ratio
            , @Field("roe") String roe
            , @Field("ma") String ma
            , @Field("macd") String macd
            , @Field("kdj") String kdj
            , @Field("boll") String boll
            , @Field("k_line") String k_line
            , @Field("get_field") String getField);

    /**
     * Same condition fields as getStrategyResult without sortType, sortDirection, currentPage or
     * get_field, posted to select_num rather than select_list.
     */
    @FormUrlEncoded
    @POST("/quotes/strategy/select_num")
    Observable<String> getStrategyResultNum(@Field("exchange") String exchange
            , @Field("price") String price
            , @Field("up_and_down") String up_and_down
            , @Field("volume") String volume
            , @Field("turnover") String turnover
            , @Field("turnover_rate") String turnover_rate
            , @Field("total_val") String total_val
            , @Field("sjllf") String sjllf
            , @Field("sxlttm") String sxlttm
            , @Field("persharettm") String persharettm
            , @Field("bvpslf") String bvpslf
            , @Field("main_funds") String main_funds
            , @Field("sectorcode") String sectorcode
            , @Field("pe_ttm") String pe_ttm
            , @Field("pe_static") String pe_static
            , @Field("dividend") String dividend
            , @Field("dividend_rate") String dividend_rate
            , @Field("net_profit_ttm") String net_profit_ttm
            , @Field("income_ttm") String income_ttm
            , @Field("net_profit_compare") String net_profit_compare
            , @Field("income_compare") String income_compare
            , @Field("net_interest_rate") String net_interest_rate
            , @Field("asset_liability_ratio") String asset_liability_ratio
            , @Field("roe") String roe
            , @Field("ma") String ma
            , @Field("macd") String macd
            , @Field("kdj") String kdj
            , @Field("boll") String boll
            , @Field("k_line") String k_line);

    /**
     * saxo 交易设置账户信息：资金账户信息
     *
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST("trade/index/cashInfo")
    Observable<String> fetchSaxoAccountCashInfo(@Field("token") String token);

    /**
     * This path begins /App/ with a capital A, while accountUpgrade uses /app/. URL paths are
     * case-sensitive, so the two are distinct exactly as written.
     */
    @FormUrlEncoded
    @POST("/App/AccountUpgrade/hsgt")
    Observable<String> accountHSGTUpgrade(@Field("token") String token);

    /**
     * Form POST carrying only the token.
     */
    @FormUrlEncoded
    @POST("/app/account_upgrade")
    Observable<String> accountUpgrade(@Field("token") String token);

    /**
     * Map-to-form comment post; keys become field names, and a null key or value throws before
     * sending.
     */
    @FormUrlEncoded
    @POST("api/attention/article_comment")
    Observable<String> addNewsComment(@FieldMap Map<String, Object> params);

    /**
     * Multipart upload with the token as a named text part and the file as a self-named
     * MultipartBody.Part, the same shape as signatureUpload.
     */
    @Multipart
    @POST("trade/index/risk_right_apply")
    Observable<String> applyForHighRiskTrade(@Part("token") RequestBody token
            , @Part MultipartBody.Part file
    );

    /**
     * status is an int and always posted. queryHSGTAuth reads the matching state from
     * /trade/index/hsgt_status.
     */
    @FormUrlEncoded
    @POST("/trade/index/hsgtAuthorize")
    Observable<String> authoriseHSGT(@Field("token") String token, @Field("status") int status);

    /**
     * Sends token, type and code as query text.
     */
    @GET("quotes/stock/boardstocks")
    Observable<String> boardStockList(@Query("token") String token
            , @Query("type") String type
            , @Query("code") String code
    );

    /**
     * Unlike cancelrder, which names one order_no, this posts asset_type, exchange and symbol; any
     * of them left null drops out of the form.
     */
    @FormUrlEncoded
    @POST("/trade/orders/cancel")
    Observable<String> cancelAllOrder(@Field("token") String token
            , @Field("tradeToken") String tradeToken
            , @Field("asset_type") String assetType
            , @Field("exchange") String exchange
            , @Field("symbol") String symbol
    );

    /**
     * Every field, including any token, comes from the map. A null key or value throws
     * IllegalArgumentException before the request is built.
     */
    @FormUrlEncoded
    @POST("user/login/notify")
    Observable<String> channelNotify(@FieldMap Map<String, String> params);

    /**
     * Sends token and event_id as query text.
     */
    @GET("quotes/user/if_handle")
    Observable<String> checkHandledEvent(@Query("token") String token, @Query("event_id") String eventId);

    /**
     * The id names one device. getTradeDevice posts to the sibling device_list path.
     */
    @FormUrlEncoded
    @POST("/trade/index/device_delete")
    Observable<String> deleteTradeDevice(@Field("token") String token, @Field("id") String id);

    /**
     * A GET with the token in the query.
     */
    @GET("user/index/privacy_agree")
    Observable<String> doAgreePrivacy(@Query("token") String token);

    /**
     * Posts token, article_id and article_type; a null article_type drops out of the form.
     */
    @FormUrlEncoded
    @POST("api/attention/articleLike")
    Observable<String> doLikeArticle(@Field("token") String token
            , @Field("article_id") String articleId
            , @Field("article_type") String articleType
    );

    /**
     * Token-only GET to the tradeStar agree_disclaimer path.
     */
    @GET("api/tradeStar/agree_disclaimer")
    Observable<String> doMakeAgreement(@Query("token") String token);

    /**
     * Token-only form POST under /trade/ipo.
     */
    @FormUrlEncoded
    @POST("/trade/ipo/notices")
    Observable<String> doRequestIPOTradeNotice(@Field("token") String token);

    /**
     * symbol comes before token in the Java signature. Each field is named, so parameter order
     * does not change the body.
     */
    @FormUrlEncoded
    @POST("/trade/ipo/orderDetail")
    Observable<String> doRequestIPOTradingResult(@Field("symbol") String symbol, @Field("token") String token);

    /**
     * Token-only GET to the IPO popup path.
     */
    @GET("/trade/ipo/popup")
    Observable<String> doRequestWinningItems(@Query("token") String token);

    /**
     * Sends no token: only article_id and article_type.
     */
    @FormUrlEncoded
    @POST("api/attention/forwardNumbers")
    Observable<String> doShareArticle(@Field("article_id") String articleId, @Field("article_type") String articleType);

    /**
     * Token-only form POST under api/operation.
     */
    @FormUrlEncoded
    @POST("api/operation/ipo_v4")
    Observable<String> fetchIpoOperationData(@Field("token") String token);

    /**
     * General multipart upload of one file part plus the token as a text part.
     */
    @Multipart
    @POST("/app/file/upload")
    Observable<String> fileUpload(@Part("token") RequestBody token
            , @Part MultipartBody.Part file
    );

    /**
     * Token-only form POST that opens fingerprint use; fingerprintShutDown posts the same field to
     * the close path.
     */
    @FormUrlEncoded
    @POST("/trade/finger/open")
    Observable<String> fingerprintAuth(@Field("token") String token);

    /**
     * Posts the session token together with the separate finger_token.
     */
    @FormUrlEncoded
    @POST("/trade/finger/login")
    Observable<String> fingerprintLogin(@Field("token") String token, @Field("finger_token") String fingerToken);

    /**
     * Token-only form POST to the close path that pairs with fingerprintAuth.
     */
    @FormUrlEncoded
    @POST("/trade/finger/close")
    Observable<String> fingerprintShutDown(@Field("token") String token);

    /**
     * Form POST of a date range. The api/account/totalEquity call in getTotalEquity takes the same
     * range by GET, with an extra type.
     */
    @FormUrlEncoded
    @POST("account/totalEquity")
    Observable<String> getAccountEquity(@Field("token") String token
            , @Field("from_date") String fromDate
            , @Field("to_date") String toDate
    );

    /**
     * Token-only form POST; getProfitLoss reads a similarly named path under api/account by GET.
     */
    @FormUrlEncoded
    @POST("account/profitLoss")
    Observable<String> getAccountProfitLoss(@Field("token") String token);

    /**
     * Posts token and a from/to date range as text.
     */
    @FormUrlEncoded
    @POST("account/profitRate")
    Observable<String> getAccountProfitRate(@Field("token") String token
            , @Field("from_date") String fromDate
            , @Field("to_date") String toDate
    );

    /**
     * Posts token and type as text to account/stockList.
     */
    @FormUrlEncoded
    @POST("account/stockList")
    Observable<String> getAccountStockList(@Field("token") String token, @Field("type") String type);

    /**
     * Token and country as query text.
     */
    @GET("/quotes/strategy/select_home1")
    Observable<String> getBankHome(@Query("token") String token, @Query("country") String country);

    /**
     * Token-only GET under /trade/ipo.
     */
    @GET("/trade/ipo/freeAgreement")
    Observable<String> getFreeAgreement(@Query("token") String token);

    /**
     * Sends token, code and type as query text.
     */
    @GET("/quotes/strategy/hot_board_detail")
    Observable<String> getHotBoarDetail(@Query("token") String token
            , @Query("code") String code
            , @Query("type") String type
    );

    /**
     * num is text, so a count must be converted by the caller, for example "10".
     */
    @GET("/quotes/strategy/hot_board_list")
    Observable<String> getHotBoardList(@Query("token") String token
            , @Query("country") String country
            , @Query("num") String num
    );

    /**
     * Sends token and type as query text.
     */
    @GET("quotes/stock/getHsgDetail")
    Observable<String> getHsgDetail(@Query("token") String token, @Query("type") String type);

    /**
     * Like getHsgDetail with an added date, passed as text in whatever format the caller chooses.
     */
    @GET("quotes/stock/getHsgStock")
    Observable<String> getHsgStock(@Query("token") String token
            , @Query("type") String type
            , @Query("date") String date
    );

    /**
     * Token-only GET under api/account.
     */
    @GET("api/account/ipoReport")
    Observable<String> getIPOReport(@Query("token") String token);

    /**
     * Sends token and symbol as query text.
     */
    @GET("/trade/ipo/coupons")
    Observable<String> getIpoCoupons(@Query("token") String token, @Query("symbol") String symbol);

    /**
     * page and page_size are ints and always present, for example page=1&page_size=20.
     */
    @GET("/user/msg/lists")
    Observable<String> getMegList(@Query("token") String token
            , @Query("page") int page
            , @Query("page_size") int pageSize
    );

    /**
     * Token-only GET to /user/msg/top_lists.
     */
    @GET("/user/msg/top_lists")
    Observable<String> getMessageInfo(@Query("token") String token);

    /**
     * month is text in whatever format the caller passes.
     */
    @GET("api/account/monthReport")
    Observable<String> getMonthReport(@Query("token") String token, @Query("month") String month);

    /**
     * Token-only GET; the form-posted counterpart is getAccountProfitLoss.
     */
    @GET("api/account/profitLoss")
    Observable<String> getProfitLoss(@Query("token") String token);

    /**
     * Adds a type query beside the token and date range that getAccountProfitRate posts as form
     * fields.
     */
    @GET("api/account/profitRate")
    Observable<String> getProfitRate(@Query("token") String token
            , @Query("from_date") String fromDate
            , @Query("to_date") String toDate
            , @Query("type") String type
    );

    /**
     * Takes no parameters and sends no token.
     */
    @GET("user/login/get_region_list")
    Observable<String> getRegionList();

    /**
     * Token and country as query text.
     */
    @GET("/quotes/strategy/select_board_list")
    Observable<String> getSelectBoardList(@Query("token") String token, @Query("country") String country);

    /**
     * page and page_size are ints and always sent with the token.
     */
    @GET("/app/StartPic/pop_ad")
    Observable<String> getStartPicListNew(@Query("token") String token
            , @Query("page") int page
            , @Query("page_size") int pageSize
    );

    /**
     * page and page_size are text here, not ints, so either can be omitted by passing null.
     */
    @GET("/quotes/stock/announcement")
    Observable<String> getStockAnnouncement(@Query("token") String token
            , @Query("market") String market
            , @Query("symbol") String symbol
            , @Query("page") String page
            , @Query("page_size") String pageSize
    );

    /**
     * Sends token, market and symbol as query text.
     */
    @GET("/quotes/stock/capitalAnalysis")
    Observable<String> getStockCapitalAnalysis(@Query("token") String token
            , @Query("market") String market
            , @Query("symbol") String symbol
    );

    /**
     * Token-only GET to account/stock_history.
     */
    @GET("account/stock_history")
    Observable<String> getStockCard(@Query("token") String token);

    /**
     * Sends no token. All five values are query text, and a null one is dropped from the URL.
     */
    @GET("/api/StockNews/news")
    Observable<String> getStockNews(@Query("market") String market
            , @Query("symbol") String symbol
            , @Query("page") String page
            , @Query("num") String num
            , @Query("fr") String fr
    );

    /**
     * Same token, symbol and exchange query as getStockAi, under the valuation_analysis path.
     */
    @GET("/api/activity_stock/valuation_analysis")
    Observable<String> getStockValuationAnalysis(@Query("token") String token
            , @Query("symbol") String symbol
            , @Query("exchange") String exchange
    );

    /**
     * Token and country as query text.
     */
    @GET("/quotes/strategy/select_home2")
    Observable<String> getStrategyHome(@Query("token") String token, @Query("country") String country);

    /**
     * Token-only form POST.
     */
    @FormUrlEncoded
    @POST("/quotes/strategy/list")
    Observable<String> getStrategyList(@Field("token") String token);

    /**
     * Same date range as getAccountEquity plus type, sent by GET to the api/account path.
     */
    @GET("api/account/totalEquity")
    Observable<String> getTotalEquity(@Query("token") String token
            , @Query("from_date") String fromDate
            , @Query("to_date") String toDate
            , @Query("type") String type
    );

    /**
     * Token-only form POST; deleteTradeDevice posts ids to the sibling device_delete path.
     */
    @FormUrlEncoded
    @POST("/trade/index/device_list")
    Observable<String> getTradeDevice(@Field("token") String token);

    /**
     * Token-only GET to app/setting.
     */
    @GET("app/setting/get_trade_setting")
    Observable<String> getTradeSetting(@Query("token") String token);

    /**
     * year is an int and always sent, for example year=2000 as digits.
     */
    @GET("api/account/yearReport")
    Observable<String> getYearReport(@Query("token") String token, @Query("year") int year);

    /**
     * Token-only GET.
     */
    @GET("/user/index/help_center_list")
    Observable<String> helpInfo(@Query("token") String token);

    /**
     * Sends ukey and sourceId as query text under /live-api.
     */
    @GET("/live-api/room/login")
    Observable<String> imUserInfo(@Query("ukey") String ukey, @Query("sourceId") String sourceId);

    /**
     * Sends ukey and sessionId as query text under /live-api.
     */
    @GET("/live-api/room/queryMsg")
    Observable<String> imUserQueryMsg(@Query("ukey") String ukey, @Query("sessionId") String sessionId);

    /**
     * qty and is_free are ints and always posted. loan_ratio is a double converted to text, so
     * with the default conversion 0.9 goes out as "0.9" and 1 as "1.0". voucher_id and pattern
     * drop out when null.
     */
    @FormUrlEncoded
    @POST("/trade/ipo/add")
    Observable<String> ipoAdd(@Field("token") String token
            , @Field("tradeToken") String tradeToken
            , @Field("exchange") String exchange
            , @Field("symbol") String symbol
            , @Field("qty") int qty
            , @Field("loan_ratio") double loanRatio
            , @Field("pattern") String pattern
            , @Field("is_free") int isFree
            , @Field("voucher_id") String voucherId
    );

    /**
     * Posts token, tradeToken, exchange and symbol to /trade/ipo/cancel.
     */
    @FormUrlEncoded
    @POST("/trade/ipo/cancel")
    Observable<String> ipoCancel(@Field("token") String token
            , @Field("tradeToken") String tradeToken
            , @Field("exchange") String exchange
            , @Field("symbol") String symbol
    );

    /**
     * Same four fields as ipoCancel, posted to interCancel.
     */
    @FormUrlEncoded
    @POST("/trade/ipo/interCancel")
    Observable<String> ipoInterCancel(@Field("token") String token
            , @Field("tradeToken") String tradeToken
            , @Field("exchange") String exchange
            , @Field("symbol") String symbol
    );

    /**
     * page and page_size are ints and always present.
     */
    @GET("/trade/ipo/interOrders")
    Observable<String> ipoInterOrders(@Query("token") String token
            , @Query("page") int page
            , @Query("page_size") int pageSize
    );

    /**
     * Same fields as ipoAdd without pattern, posted to modify. qty, loan_ratio and is_free are
     * always present since they are primitives.
     */
    @FormUrlEncoded
    @POST("/trade/ipo/modify")
    Observable<String> ipoModify(@Field("token") String token
            , @Field("tradeToken") String tradeToken
            , @Field("exchange") String exchange
            , @Field("symbol") String symbol
            , @Field("qty") int qty
            , @Field("loan_ratio") double loanRatio
            , @Field("is_free") int isFree
            , @Field("voucher_id") String voucherId
    );

    /**
     * Token-only GET to quotes/stock/getAhlist.
     */
    @GET("quotes/stock/getAhlist")
    Observable<String> marketAHList(@Query("token") String token);

    /**
     * Sends token and market as query text.
     */
    @GET("api/operation/marketFuncPositionV2")
    Observable<String> marketFuncPosition(@Query("token") String token, @Query("market") String market);

    @GET("quotes/quote/listBoardStockDetail")
    Observable<String> marketListBoardStockDetail(@QueryMap Map<String, Object> params);

    /**
     * Token-only GET to /quotes/stock/notice.
     */
    @GET("/quotes/stock/notice")
    Observable<String> marqueeQuoteNotice(@Query("token") String token);

    /**
     * Sends token and exchange as query text.
     */
    @GET("/quotes/optional/lists")
    Observable<String> optionalList(@Query("token") String token, @Query("exchange") String exchange);

    /**
     * Looks up one order by order_no with the session token in the query.
     */
    @GET("/trade/index/orderDetail")
    Observable<String> orderDetail(@Query("token") String token, @Query("order_no") String orderNo);

    /**
     * Token-only form POST; authoriseHSGT writes the state this reads.
     */
    @FormUrlEncoded
    @POST("/trade/index/hsgt_status")
    Observable<String> queryHSGTAuth(@Field("token") String token);

    /**
     * Token-only form POST to user/index/account_list.
     */
    @FormUrlEncoded
    @POST("user/index/account_list")
    Observable<String> requestTradeAccountList(@Field("token") String token);

    /**
     * Token-only form POST to /trade/index/resend.
     */
    @FormUrlEncoded
    @POST("/trade/index/resend")
    Observable<String> resendSMS(@Field("token") String token);

    /**
     * The two dates come before token in the Java signature. Each field is named, so this order
     * does not affect the body.
     */
    @FormUrlEncoded
    @POST("/trade/index/devidend_report")
    Observable<String> saxoDividendReport(@Field("from_trade_date") String fromTradeDate
            , @Field("to_trade_date") String toTradeDate
            , @Field("token") String token
    );

    /**
     * page and page_size are ints and always sent; type and select are text and may be omitted
     * with null.
     */
    @GET("quotes/select/lists")
    Observable<String> selectList(@Query("token") String token
            , @Query("type") String type
            , @Query("select") String select
            , @Query("page") int page
            , @Query("page_size") int pageSize
    );

    /**
     * Map-to-form chat post; every key becomes a field, and a null value throws before sending.
     */
    @FormUrlEncoded
    @POST("kf/chat/sendByRobot")
    Observable<String> sendByRobot(@FieldMap Map<String, Object> params);

    /**
     * duration is text, so the caller converts any number itself, for example "30".
     */
    @FormUrlEncoded
    @POST("app/index/setExpiredTime")
    Observable<String> setUserExpiredTime(@Field("token") String token, @Field("duration") String duration);

}
