/*
 * Declares the app's HTTP endpoints as a Retrofit service interface. Each method maps to one path
 * and becomes a call that emits its parsed response through an RxJava Flowable. Most calls send a
 * bean, usually one nested in NetAllBean, as the request body, which the registered converter
 * serializes. Most get back an ApiResponse wrapper around the typed payload. The chat token,
 * message send and signed token calls return their own response types instead. Nothing is sent
 * until a caller subscribes, and calls share no state beyond the Retrofit instance's base URL,
 * converters and client.
 */
package com.ixvelio.azy.net;

import com.ixvelio.azy.bean.AboutInfo;
import com.ixvelio.azy.bean.AttachInfo;
import com.ixvelio.azy.bean.BannerItem;
import com.ixvelio.azy.bean.BannerItemNew;
import com.ixvelio.azy.bean.CerInfo;
import com.ixvelio.azy.bean.Company;
import com.ixvelio.azy.bean.DoctorInfo;
import com.ixvelio.azy.bean.DoctorInfoPage;
import com.ixvelio.azy.bean.DoctorItem;
import com.ixvelio.azy.bean.FamilyInfo;
import com.ixvelio.azy.bean.FocusInfo;
import com.ixvelio.azy.bean.GoodsDetail;
import com.ixvelio.azy.bean.GoodsType;
import com.ixvelio.azy.bean.HospitalInfoPage;
import com.ixvelio.azy.bean.HospitalItem;
import com.ixvelio.azy.bean.InfoPage;
import com.ixvelio.azy.bean.InstitutionInfo;
import com.ixvelio.azy.bean.LevelInfo;
import com.ixvelio.azy.bean.MsgInfo;
import com.ixvelio.azy.bean.NetAllBean;
import com.ixvelio.azy.bean.NetBean;
import com.ixvelio.azy.bean.NewsDetailsInfo;
import com.ixvelio.azy.bean.NewsItem;
import com.ixvelio.azy.bean.OfficeInfo;
import com.ixvelio.azy.bean.OrderInfo;
import com.ixvelio.azy.bean.OrderNumber;
import com.ixvelio.azy.bean.PayInfo;
import com.ixvelio.azy.bean.ProtocolInfo;
import com.ixvelio.azy.bean.QuestionInfo;
import com.ixvelio.azy.bean.RegInfo;
import com.ixvelio.azy.bean.ReportInfo;
import com.ixvelio.azy.bean.SampleInfo;
import com.ixvelio.azy.bean.TokenInfo;
import com.ixvelio.azy.bean.VipInfo;
import com.ixvelio.azy.bean.WechatUserInfoModel;
import com.ixvelio.azy.bean.WorkInfo;
import com.ixvelio.azy.bean.shoppingcard.ShoppingInfo;
import com.ixvelio.azy.chat.messages.ChatApiResponse;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Returning Flowable needs an RxJava 2 call adapter on the Retrofit instance, and reading
 * ApiResponse and the bean types needs a matching converter. Without them, a method fails when
 * Retrofit first builds it.
 */
public interface Api {

	/**
	 * Paths start with a slash, so Retrofit resolves them against the host of the base URL and
	 * drops any path segment the base URL carries.
	 */
	@GET("/api/apinews/getbanner")
	Flowable<ApiResponse<List<BannerItem>>> getBanner();

	@POST("/api/Apiyun/recommend_doctor_list")
	Flowable<ApiResponse<List<DoctorItem.DoctorImg>>> getDoctorImg();

	/**
	 * The same NetAllBean.Page request type is also sent by getHospitalInfoPage, so changing its
	 * fields affects both paged listings.
	 */
	@POST("/api/Apiyun/recommend_doctor_list_more")
	Flowable<ApiResponse<DoctorInfoPage>> getDoctorInfoPage(@Body NetAllBean.Page page);

	@POST("/api/Apiyun/recommend_doctor_info")
	Flowable<ApiResponse<List<DoctorInfo>>> doctorInfo(@Body NetAllBean.Doctor doctor);

	@GET("/api/apinews/banner_new")
	Flowable<ApiResponse<List<BannerItemNew>>> getBannerNew();

	@POST("/api/Apiyun/app_doctor_info")
	Flowable<ApiResponse<List<DoctorInfo>>> getFollowDoctorInfo(@Body NetAllBean.FollowDoctor followDoctor);

	/**
	 * Returns OrderNumber, the same result type as postShopping and postAttachCard, so these three
	 * submissions share one payload shape.
	 */
	@POST("/api/Apiyun/goods_doctor")
	Flowable<ApiResponse<OrderNumber>> submitFollowDoctorInfo(@Body NetAllBean.SubmitFollowDoctor submitFollowDoctor);

	@POST("/api/Apiyun/institution_list")
	Flowable<ApiResponse<List<HospitalItem.HospitalList>>> getHospitalImg();

	@POST("/api/Apiyun/institution_list_more")
	Flowable<ApiResponse<HospitalInfoPage>> getHospitalInfoPage(@Body NetAllBean.Page page);

	@GET("/api/apinews/getnewstype")
	Flowable<ApiResponse<List<NewsItem>>> getNewsType();

	/**
	 * The page wrapper here is the generic InfoPage parameterised with NewsDetailsInfo, while
	 * doctor and hospital paging use their own page classes.
	 */
	@POST("/api/apinews/news_list_more")
	Flowable<ApiResponse<InfoPage<NewsDetailsInfo>>> getNewsInfoPage(@Body NetAllBean.NewsNetBean newsNetBean);

	//查询绑定成员
	@POST("/api/Apiyun/my_relatives_list")
	Flowable<ApiResponse<List<FamilyInfo>>> getFamily(@Body NetAllBean.User user);

	/**
	 * Like many write calls in this interface, the payload is typed as a list of strings, and that
	 * element type must match what the server returns for parsing to succeed.
	 */
	@POST("/api/Apiyun/my_relatives_add")
	Flowable<ApiResponse<List<String>>> addFamily(@Body NetAllBean.FamilyRel familyRel);
	//注册
    @POST("/api/Apiyun/reg_user")
    Flowable<ApiResponse<RegInfo>> reg(@Body NetAllBean.Reg reg);
    //验证码发送
    @POST("/api/Apiyun/mobile_var_code")
    Flowable<ApiResponse<List<String>>> getTextCode(@Body NetAllBean.TestCode testCode);
    //登录
    @POST("/api/Apiyun/login_user")
    Flowable<ApiResponse<RegInfo>> login(@Body NetAllBean.Login login);
    //我关注的资讯
    @POST("/api/Apiyun/my_focus")
    Flowable<ApiResponse<List<FocusInfo>>> myFocus(@Body NetAllBean.User user);

	/**
	 * delFocus, sendFocus and upCollection all post NetAllBean.Focus, so a field change in that
	 * bean reaches three endpoints.
	 */
	@POST("/api/Apiyun/del_focus")
	Flowable<ApiResponse<List<String>>> delFocus(@Body NetAllBean.Focus json);

	/**
	 * The response element type is nested in NetAllBean, the same container that holds most
	 * request beans.
	 */
	@POST("/api/Apiyun/relatives_list")
	Flowable<ApiResponse<List<NetAllBean.RelList>>> getRelList();

	@POST("/api/Apiyun/my_sample_list")
	Flowable<ApiResponse<List<SampleInfo>>> getSampleList(@Body NetAllBean.SampleInfo sampleInfo);

	@POST("/api/Apiyun/goods_attach")
	Flowable<ApiResponse<List<AttachInfo>>> getAttach(@Body NetAllBean.Attach attach);

	@POST("/api/Apiyun/now_talking")
	Flowable<ApiResponse<NetAllBean.Talking>> talking();

	//反馈信息
	@POST("/api/Apiyun/up_feedback")
	Flowable<ApiResponse<List<String>>> feedback(@Body QuestionInfo json);

	//添加关注
	@POST("/api/Apiyun/up_focus")
	Flowable<ApiResponse<List<String>>> sendFocus(@Body NetAllBean.Focus json);

	//新闻搜索
	@POST("/api/apisearch/index")
	Flowable<ApiResponse<List<NewsDetailsInfo>>> getNewsSearch(@Body NetAllBean.SearchNetBean searchNetBean);

    @POST("/api/Apiyun/user_upgrade")
    Flowable<ApiResponse<List<String>>> cerLoad(@Body CerInfo cerInfo);

    @POST("/api/Apiyun/user_level_list")
    Flowable<ApiResponse<List<LevelInfo>>> getlevelList(@Body NetAllBean.User user);

    @POST("/api/Apiyun/occupation_list")
    Flowable<ApiResponse<List<WorkInfo>>> getWorkRel();

    @POST("/api/Apiyun/my_qrcode")
    Flowable<ApiResponse<VipInfo>> getVip(@Body NetAllBean.User user);

    /**
     * The body is parsed straight into TokenInfo with no ApiResponse wrapper, so the converter
     * must match its top-level fields.
     */
    @POST("/api/Apirongcloud/getToken")
    Flowable<TokenInfo> getChatToken(@Body NetAllBean.ChatUser user);

    @POST("/api/apichat/user_info_by_id")
    Flowable<ApiResponse<NetAllBean.ChatInfo>> getChatIndo(@Body NetAllBean.User user);

    /**
     * Like getChatToken, this call skips the ApiResponse wrapper and parses the body directly as
     * MsgInfo.
     */
    @POST("/api/Apirongcloud/sendmsg")
    Flowable<MsgInfo> sendmsg(@Body NetAllBean.ChatMsg chatMsg);

    @POST("/api/Apiyun/about_us")
    Flowable<ApiResponse<AboutInfo>> aboutUs();

    @POST("/api/Apiyun/goods_cart_up")
    Flowable<ApiResponse<OrderNumber>> postShopping(@Body NetAllBean.ShoppingCard shoppingCard);

    /**
     * shoppingCardFind and orderListFind both read ShoppingInfo, so both depend on the same
     * payload shape.
     */
    @POST("/api/Apiyun/goods_cart_find")
    Flowable<ApiResponse<ShoppingInfo>> shoppingCardFind(@Body NetAllBean.ShoppingCardFind shoppingCardFind);

@POST("/api/apiyun/order_info")
Flowable<ApiResponse<ShoppingInfo>> orderListFind(@Body NetAllBean.OrderListFind orderListFind);

@POST("/api/Apiyun/goods_cart_del")
Flowable<ApiResponse<List<String>>> delCart(@Body NetAllBean.DelCart delCart);

/**
 * updateSearch posts the same NetAllBean.SearchResult type that getSearch returns, so a fetched
 * result has the right type to be sent back.
 */
@POST("/api/Apiyun/goods_cart_update")
Flowable<ApiResponse<List<String>>> updateSearch(@Body NetAllBean.SearchResult searchResult);

@POST("/api/Apiyun/cart_goods_info")
Flowable<ApiResponse<NetAllBean.SearchResult>> getSearch(@Body NetAllBean.Search search);

@POST("/api/Apiyun/goods_cart_attach_up")
Flowable<ApiResponse<OrderNumber>> postAttachCard(@Body NetAllBean.AttachCard attachCard);

@POST("/api/Apiyun/up_sample_express")
Flowable<ApiResponse<List<WorkInfo>>> submitExpress(@Body NetAllBean.SubmitExpress submitExpress);

/**
 * submitOrder and orderPay both return PayInfo.
 */
@POST("/api/Apiyun/app_order_up")
Flowable<ApiResponse<PayInfo>> submitOrder(@Body NetAllBean.SubmitOrder submitOrder);

@POST("/api/Apiyun/goodstype")
Flowable<ApiResponse<List<GoodsType>>> getGoods();

@POST("/api/Apiyun/goodstype_more")
Flowable<ApiResponse<List<GoodsType>>> getGoodsMore();

/**
 * The request here is the top-level NetBean rather than a NetAllBean nested class.
 */
@POST("/api/Apiyun/goodssontype")
Flowable<ApiResponse<List<GoodsDetail>>> getGoodsDetail(@Body NetBean netBean);

@POST("/api/Apiyun/goods_info")
Flowable<ApiResponse<GoodsDetail>> getGoodsInfo(@Body NetAllBean.GoodsInfoBean goodsInfoBean);

@POST("/api/Apiyun/my_relatives_del")
Flowable<ApiResponse<List<String>>> delFamily(@Body NetAllBean.FamilyDel familyDel);

@POST("/api/Apiyun/institution_all_list")
Flowable<ApiResponse<List<InstitutionInfo>>> getInstitutionList(@Body NetAllBean.User user);

@POST("/api/Apiyun/express_list")
Flowable<ApiResponse<List<Company>>> getCompany();

@POST("/api/Apiyun/informed_consent")
Flowable<ApiResponse<ProtocolInfo>> getInfoText(@Body NetAllBean.InfoText infoText);

@POST("/api/Apiyun/institution_offices_list")
Flowable<ApiResponse<List<OfficeInfo>>> getofficesList(@Body NetAllBean.Office office);

@POST("/api/Apiyun/up_collection")
Flowable<ApiResponse<List<String>>> upCollection(@Body NetAllBean.Focus focus);

@POST("/api/Apiyun/my_collection")
Flowable<ApiResponse<List<NewsDetailsInfo>>> getMyCollection(@Body NetAllBean.Collection collection);

@POST("/api/apinews/news_praise")
Flowable<ApiResponse<List<NewsDetailsInfo>>> clickPraise(@Body NetAllBean.Praise praise);

/**
 * getReportList and getServiceList both send NetAllBean.User, and they differ only in path and
 * payload type.
 */
@POST("/api/Apiyun/my_report_list")
Flowable<ApiResponse<List<ReportInfo>>> getReportList(@Body NetAllBean.User report);

@POST("/api/Apiyun/my_service_list")
Flowable<ApiResponse<List<OrderInfo>>> getServiceList(@Body NetAllBean.User report);

/**
 * getWxUserInfo sends WechatUserInfoModel as its body, while getWxUserInfo2 returns that same
 * model as its payload.
 */
@POST("/api/apichat/reg_userinfo")
Flowable<ApiResponse<NetAllBean.WxUser>> getWxUserInfo(@Body WechatUserInfoModel userInfo);

@POST("/api/apichat/app_getopenid")
Flowable<ApiResponse<NetAllBean.WxToken>> getWxToken(@Body NetAllBean.WxTokenParams userInfo);

@POST("/api/apichat/app_reg_userinfo")
Flowable<ApiResponse<WechatUserInfoModel>> getWxUserInfo2(@Body NetAllBean.WxTokenParams2 userInfo);

@POST("/api/Apiyun/my_order_list")
Flowable<ApiResponse<List<OrderInfo>>> getOrderList(@Body NetAllBean.OrderInfo orderInfo);

@POST("/api/Apiyun/app_order_list_pay")
Flowable<ApiResponse<PayInfo>> orderPay(@Body NetAllBean.OrderPay orderPay);

@FormUrlEncoded
@POST("/user/getToken.json")
Flowable<ChatApiResponse<String>> getToken(@FieldMap Map<String, String> map, @Header("App-Key") String app_Key, @Header("Nonce") String Nonce, @Header("Timestamp") String Timestamp, @Header("Signature") String Signature);

/**
 * A List of MultipartBody.Part takes no part name, because each part carries its own headers, and
 * Retrofit adds the parts in list order. An empty list fails when the request is built, because
 * OkHttp requires at least one part.
 */
@Multipart
        @POST("/api/Apiyun/imgfileup")
    Flowable<ApiResponse<List<String>>> upLoad(@Part List<MultipartBody.Part> partList);
}
