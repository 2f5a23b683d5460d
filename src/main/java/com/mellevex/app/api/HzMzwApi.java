/*
 * Declares the Retrofit calls the app makes. The form calls all POST to the same action path and
 * differ only in the Action field, so one endpoint is reached through several methods with
 * different response types. The caller has to pick the method whose return type fits its Action.
 * The other calls use GET query maps, request bodies, a raw RequestBody or a single query
 * parameter. Relative paths resolve against the Retrofit base URL.
 */
package com.mellevex.app.api;

import com.mellevex.app.bean.AppVersion;
import com.mellevex.app.bean.BannerInfo;
import com.mellevex.app.bean.HomeRecommend;
import com.mellevex.app.bean.HomeRecommendResult;
import com.mellevex.app.bean.MemberInfo;
import com.mellevex.app.bean.MessageResult;
import com.mellevex.app.bean.OnLoginBean;
import com.mellevex.app.bean.PatentDetail;
import com.mellevex.app.bean.UserInfo;
import com.mellevex.app.bean.WxAccessToken;
import com.raldevan.base.app.net.BaseResponse;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 接口定义。会员、短信、商城等接口为表单提交到 action，由参数 Action 决定操作；
 * 其余为 JSON 或查询参数接口。返回统一为 {code, msg, data}。
 */
public interface HzMzwApi {

    /* ---------- Action 表单接口 ---------- */

    /** Action=sendMessage；type 11（找回密码）时 data 为该手机号的会员 */
    @FormUrlEncoded
    @POST("action")
    Call<BaseResponse<UserInfo>> sendMessage(@FieldMap Map<String, String> map);

    /** Action=pwdLogin、smsLogin、wechatLogin、bindMobile */
    @FormUrlEncoded
    @POST("action")
    Call<OnLoginBean> login(@FieldMap Map<String, String> map);

    /** Action=changeMobile、changePassword、checkResetCode、resetPassword、leavePhone */
    @FormUrlEncoded
    @POST("action")
    Call<BaseResponse<Object>> submit(@FieldMap Map<String, String> map);

    /** Action=saveMemberInfo */
    @FormUrlEncoded
    @POST("action")
    Call<BaseResponse<MemberInfo>> saveMemberInfo(@FieldMap Map<String, String> map);

    /** Action=brandList、patentList */
    @FormUrlEncoded
    @POST("action")
    Call<BaseResponse<HomeRecommendResult>> mallList(@FieldMap Map<String, String> map);

    /* ---------- 其他接口 ---------- */

    @POST("app/version")
    Call<BaseResponse<AppVersion>> getVersion(@Body Map<String, Object> map);

    @GET("banner/list")
    Call<BaseResponse<List<BannerInfo>>> getBannerTopList(@QueryMap Map<String, String> map);

    /**
     * The unread count arrives as a Double, not an integer type.
     */
    @GET("message/unread")
    Call<BaseResponse<Double>> unReadMsgCount(@QueryMap Map<String, String> map);

    /**
     * Returns a MessageResult wrapper rather than a bare list like searchPatent.
     */
    @GET("message/list")
    Call<BaseResponse<MessageResult>> myMessage(@QueryMap Map<String, String> map);

    /**
     * Sent as a request body, unlike the message list, which uses query parameters.
     */
    @POST("message/read")
    Call<BaseResponse<Object>> batchSetMsgRead(@Body Map<String, String> map);

    @POST("patent/detail")
    Call<BaseResponse<PatentDetail>> getMonitorPatentDetail(@Body Map<String, Object> map);

    /** searchType 0 申请人、1 发明人、2 代理人、3 代理机构 与 searchText；或 keyword 匹配申请号、名称 */
    @GET("patent/search")
    Call<BaseResponse<List<HomeRecommend>>> searchPatent(@QueryMap Map<String, String> map);

    /**
     * Values are Objects so lists can go in the body; AddMonitorPatentActivity puts a one-element
     * ptOrTkIds list there.
     */
    @POST("monitor/add")
    Call<BaseResponse<Object>> addMonitor(@Body Map<String, Object> map);

    @POST("monitor/cancel")
    Call<BaseResponse<Object>> cancelMonitor(@Body Map<String, Object> map);

    /** 一键登录：{"loginToken": 运营商认证的 token, "mz_app_type": "92"} */
    @POST("login/oneClick")
    Call<OnLoginBean> oneClickLogin(@Body RequestBody body);

    /** 微信授权码换取 openid、unionid */
    @GET("wx/access_token")
    Call<BaseResponse<WxAccessToken>> wxAccessToken(@Query("code") String code);
}
