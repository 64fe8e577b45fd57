/*
 * Declares the backend's HTTP endpoints as a Retrofit interface, so Retrofit generates the
 * implementation and callers obtain an instance from a configured Retrofit object. Each method
 * sends a POST to a path under /v2/ with a header map supplied by the caller, and most send
 * form-encoded fields. Every method except getOssSts returns an RxJava 2 Flowable, which needs an
 * RxJava 2 call adapter registered on the Retrofit builder. getOssSts returns a plain Call
 * instead. No state is kept here: the base URL, converter and adapter come from the Retrofit
 * setup, and the headers and field values come from each caller.
 */
package api2;

import com.jalranor.yueke.bean.ApplyListResponseBean;
import com.jalranor.yueke.bean.AppointmentInfo;
import com.jalranor.yueke.bean.AuthenticateInfo;
import com.jalranor.yueke.bean.BalanceInfo;
import com.jalranor.yueke.bean.CityForestListBean;
import com.jalranor.yueke.bean.GlobalBean;
import com.jalranor.yueke.bean.InviteUrlBean;
import com.jalranor.yueke.bean.MemberPrice;
import com.jalranor.yueke.bean.MicHistoryBean;
import com.jalranor.yueke.bean.MicInfo;
import com.jalranor.yueke.bean.OSSInfo;
import com.jalranor.yueke.bean.PublishBean;
import com.jalranor.yueke.bean.PushBean;
import com.jalranor.yueke.bean.RankListBean;
import com.jalranor.yueke.bean.ReportList;
import com.jalranor.yueke.bean.ReportSelectBean;
import com.jalranor.yueke.bean.RequsetMicBean;
import com.jalranor.yueke.bean.RequsetMicInfo;
import com.jalranor.yueke.bean.ResponseOrder;
import com.jalranor.yueke.bean.ResultArray;
import com.jalranor.yueke.bean.ResultObject;
import com.jalranor.yueke.bean.SingResponseBean;
import com.jalranor.yueke.bean.UpdataDataBean;
import com.jalranor.yueke.bean.UserBalanceBean;
import com.jalranor.yueke.bean.UserCenter;
import com.jalranor.yueke.bean.UserInfo;
import com.jalranor.yueke.bean.UsersBean;
import com.jalranor.yueke.bean.Wallet;
import com.jalranor.yueke.bean.respond.ApplyPhotoBean;
import com.jalranor.yueke.bean.respond.AppointmentRespondBean;
import com.jalranor.yueke.bean.respond.AuthFaceidBean;
import com.jalranor.yueke.bean.respond.AuthenticateCallbackBean;
import com.jalranor.yueke.bean.respond.BannerListBean;
import com.jalranor.yueke.bean.respond.CheckAccountBean;
import com.jalranor.yueke.bean.respond.CheckInviteCodeBean;
import com.jalranor.yueke.bean.respond.CheckPopupBean;
import com.jalranor.yueke.bean.respond.CheckPublishBean;
import com.jalranor.yueke.bean.respond.CheckVipDiscountStatusBean;
import com.jalranor.yueke.bean.respond.CityForestObjectBean;
import com.jalranor.yueke.bean.respond.ContributionBean;
import com.jalranor.yueke.bean.respond.DetailBean;
import com.jalranor.yueke.bean.respond.GiveLikeBean;
import com.jalranor.yueke.bean.respond.InviteFriendCode;
import com.jalranor.yueke.bean.respond.LoginBean;
import com.jalranor.yueke.bean.respond.ReceiveFreeCodeBean;
import com.jalranor.yueke.bean.respond.RegisterBean;
import com.jalranor.yueke.bean.respond.ShareListBean;
import com.jalranor.yueke.bean.respond.ShareProfitListBean;
import com.jalranor.yueke.bean.respond.UploadRealPhotoBean;
import com.jalranor.yueke.bean.respond.UserAlbumBean;
import com.jalranor.yueke.message.chat.attachment.SystemMessageAttachment;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

import io.reactivex.Flowable;

public interface ApiService {

    /**
     * The float amount goes through String.valueOf, so 50f is sent as "50.0" and 0.1f as "0.1".
     * Values of ten million or more switch to exponent form, so 1.0E7f is sent as "1.0E7".
     * withdrawUser and the three order methods send amount the same way.
     */
    @FormUrlEncoded
    @POST("/v2/user/senlinbi-withdraw")
    Flowable<ResultObject> withdrawSenlinbi(@HeaderMap Map<String, String> headers, @Field("amount") float amount);

    /**
     * The ResultArray type argument tells the converter which element class to build, here
     * RankListBean. Changing it changes how the body is parsed, not what is sent.
     */
    @FormUrlEncoded
    @POST("/v2/mic/leaderboard-list")
    Flowable<ResultArray<RankListBean>> getLeaderboard(@HeaderMap Map<String, String> headers, @Field("type") int type);

    /**
     * Both paging values are ints, sent as decimal text such as page=2&pageSize=20. getVisitorList
     * parses into the same CityForestListBean array as getFavoriteList, so one adapter can show
     * either result.
     */
    @FormUrlEncoded
    @POST("/v2/user/user-visitor-list")
    Flowable<ResultArray<CityForestListBean>> getVisitorList(@HeaderMap Map<String, String> headers, @Field("page") int page, @Field("pageSize") int pageSize);

    @FormUrlEncoded
    @POST("/v2/mic/mic-hangup")
    Flowable<ResultObject> hangupMic(@HeaderMap Map<String, String> headers, @Field("uid") int uid, @Field("cid") int cid, @Field("type") int type, @Field("duration") int duration);

    @FormUrlEncoded
    @POST("/v2/mic/user-report")
    Flowable<ResultObject> reportMicUser(@HeaderMap Map<String, String> headers, @Field("mid") int mid, @Field("publishUserUid") int publishUserUid, @Field("contentType") int contentType, @Field("type") int type, @Field("cid") int cid);

    /**
     * The Java parameter commentType is sent under the name comment_type. Renaming the parameter
     * changes nothing on the wire, but editing the annotation value does. score is a String, so
     * the caller decides its text format.
     */
    @FormUrlEncoded
    @POST("/v2/mic/mic-comment")
    Flowable<ResultObject> commentMic(@HeaderMap Map<String, String> headers, @Field("uid") int uid, @Field("cid") int cid, @Field("type") int type, @Field("comment_type") int commentType, @Field("score") String score);

    @FormUrlEncoded
    @POST("/v2/msg/change")
    Flowable<ResultObject> changeMessage(@HeaderMap Map<String, String> headers, @Field("msgId") int msgId, @Field("type") int type, @Field("status") int status, @Field("img") String img);

    /**
     * content is an int code here, while remarks carries the free text.
     */
    @FormUrlEncoded
    @POST("/v2/report/radio-report")
    Flowable<ResultObject> reportRadio(@HeaderMap Map<String, String> headers, @Field("pid") int pid, @Field("content") int content, @Field("remarks") String remarks, @Field("plazaId") int plazaId);

    /**
     * Sends eight fields in one form body. Latitude and longitude travel as Strings, so the caller
     * fixes their precision. A null meetCity or keyword is dropped from the body rather than sent
     * empty.
     */
    @FormUrlEncoded
    @POST("/v2/home/list")
    Flowable<ResultObject<CityForestObjectBean>> getHomeList(@HeaderMap Map<String, String> headers, @Field("page") int page, @Field("gender") int gender, @Field("meetCity") String meetCity, @Field("keyword") String keyword, @Field("type") int type, @Field("latitude") String latitude, @Field("longitude") String longitude, @Field("isOnline") int isOnline);

    @FormUrlEncoded
    @POST("/v2/home/send-contact")
    Flowable<ResultObject> sendContact(@HeaderMap Map<String, String> headers, @Field("uid") int uid, @Field("content") String content);

    /**
     * Parses into GiveLikeBean, the same payload type that likePlaza and removePlazaLike return,
     * so one result handler can serve all three.
     */
    @FormUrlEncoded
    @POST("/v2/plaza/comment")
    Flowable<ResultObject<GiveLikeBean>> commentPlaza(@HeaderMap Map<String, String> headers, @Field("plazaId") int plazaId, @Field("content") String content, @Field("uid") int uid);

    /**
     * createWalletOrder and createAlipayOrder send identical field sets. createWxOrder adds only
     * appid. All three parse into ResponseOrder, so code that consumes an order result works with
     * any of them.
     */
    @FormUrlEncoded
    @POST("/v2/payment/wallet-order")
    Flowable<ResultObject<ResponseOrder>> createWalletOrder(@HeaderMap Map<String, String> headers, @Field("type") int type, @Field("key") String key, @Field("buid") int buid, @Field("photoId") int photoId, @Field("amount") float amount);

    /**
     * Same fields as createWalletOrder plus appid. A null appid is omitted from the body rather
     * than sent empty.
     */
    @FormUrlEncoded
    @POST("/v2/payment/wx-order")
    Flowable<ResultObject<ResponseOrder>> createWxOrder(@HeaderMap Map<String, String> headers, @Field("type") int type, @Field("key") String key, @Field("buid") int buid, @Field("photoId") int photoId, @Field("amount") float amount, @Field("appid") String appid);

    /**
     * meetDate and meetTime are ints and are sent as plain decimal text. A null img or meetCity is
     * omitted rather than sent empty.
     */
    @FormUrlEncoded
    @POST("/v2/plaza/publish")
    Flowable<ResultObject<PublishBean>> publishPlaza(@HeaderMap Map<String, String> headers, @Field("type") int type, @Field("meetCity") String meetCity, @Field("meetDate") int meetDate, @Field("meetTime") int meetTime, @Field("content") String content, @Field("img") String img, @Field("commentStatus") int commentStatus, @Field("genderStatus") int genderStatus);

    /**
     * Form encoding percent-escapes reserved characters, so a password such as "a&b=c" is sent as
     * a%26b%3Dc and arrives intact. Callers must not pre-encode the values, or they would be
     * escaped twice.
     */
    @FormUrlEncoded
    @POST("/v2/user/change-passwd")
    Flowable<ResultObject> changePassword(@HeaderMap Map<String, String> headers, @Field("passwdType") int passwdType, @Field("oldPasswd") String oldPasswd, @Field("newPasswd") String newPasswd, @Field("checkNewPasswd") String checkNewPasswd);

    /**
     * This endpoint takes a long uid, while most other uid fields here are int; a value such as
     * 3000000000 fits only the long form. checkUserAccount posts to a different path but parses
     * into the same CheckAccountBean.
     */
    @FormUrlEncoded
    @POST("/v2/plaza/check-account")
    Flowable<ResultObject<CheckAccountBean>> checkAccount(@HeaderMap Map<String, String> headers, @Field("uid") long uid);

    /**
     * getVipDetail, getPayDetail and getDetail all parse into DetailBean. The pay variant also
     * sends orderId, and getDetail sends only an int uid.
     */
    @FormUrlEncoded
    @POST("/v2/home/detail-vip-look")
    Flowable<ResultObject<DetailBean>> getVipDetail(@HeaderMap Map<String, String> headers, @Field("uid") long uid, @Field("type") int type);

    @FormUrlEncoded
    @POST("/v2/home/detail-pay-look")
    Flowable<ResultObject<DetailBean>> getPayDetail(@HeaderMap Map<String, String> headers, @Field("uid") long uid, @Field("type") int type, @Field("orderId") String orderId);

    @FormUrlEncoded
    @POST("/v2/user/user-appraise")
    Flowable<ResultObject> appraiseUser(@HeaderMap Map<String, String> headers, @Field("uid") long uid, @Field("content") String content);

    /**
     * The payload is typed as Object, so the converter builds a generic value and callers can rely
     * only on the wrapper's own fields. applyFreeCode and verifyFreeCode use the same shape.
     */
    @FormUrlEncoded
    @POST("/v2/user/account-log-out")
    Flowable<ResultObject<Object>> logOutAccount(@HeaderMap Map<String, String> headers, @Field("page") String page);

    @FormUrlEncoded
    @POST("/v2/delay/accompany-chat")
    Flowable<ResultObject> joinAccompanyChat(@HeaderMap Map<String, String> headers, @Field("login_city") String loginCity, @Field("gender") int gender);

    @FormUrlEncoded
    @POST("/v2/user/alipay-account")
    Flowable<ResultObject> bindAlipayAccount(@HeaderMap Map<String, String> headers, @Field("account") String account, @Field("accountName") String accountName);

    @FormUrlEncoded
    @POST("/v2/plaza/dynamic")
    Flowable<ResultObject<PublishBean>> publishDynamic(@HeaderMap Map<String, String> headers, @Field("content") String content, @Field("img") String img, @Field("commentStatus") int commentStatus, @Field("genderStatus") int genderStatus);

    /**
     * resetPassword and bindMobile both pair mobile with smsCode, which the caller has to obtain
     * beforehand through one of the SMS-sending endpoints.
     */
    @FormUrlEncoded
    @POST("/v2/login/reset-pwd")
    Flowable<ResultObject> resetPassword(@HeaderMap Map<String, String> headers, @Field("mobile") String mobile, @Field("smsCode") String smsCode, @Field("passwd") String passwd);

    /**
     * updateAvatar and updateUser post to the same /v2/user/update path. This method sends four
     * fixed fields and parses the reply into LoginBean, while updateUser sends a caller-built map
     * and parses into RegisterBean. Choose the method by the fields and result type needed.
     */
    @FormUrlEncoded
    @POST("/v2/user/update")
    Flowable<ResultObject<LoginBean>> updateAvatar(@HeaderMap Map<String, String> headers, @Field("avatar") String avatar, @Field("blurAvatar") String blurAvatar, @Field("avatarRequestId") String avatarRequestId, @Field("blurAvatarRequestId") String blurAvatarRequestId);

    @FormUrlEncoded
    @POST("/v2/report/user-report")
    Flowable<ResultObject> reportUser(@HeaderMap Map<String, String> headers, @FieldMap Map<String, Object> params);

    /**
     * Declaring a TreeMap makes the fields go out sorted by key, so {uid=1, code=x} is sent as
     * code=x&uid=1. reportBehavior and authenticateCallback require the same sorted map.
     */
    @FormUrlEncoded
    @POST("/v2/user/apply-free-code")
    Flowable<ResultObject<Object>> applyFreeCode(@HeaderMap Map<String, String> headers, @FieldMap TreeMap<String, Object> params);

    @POST("/v2/code/contribution")
    Flowable<ResultObject<ContributionBean>> getContribution(@HeaderMap Map<String, String> headers);

    @FormUrlEncoded
    @POST("/v2/user/user-withdraw")
    Flowable<ResultObject> withdrawUser(@HeaderMap Map<String, String> headers, @Field("amount") float amount);

    @FormUrlEncoded
    @POST("/v2/home/detail")
    Flowable<ResultObject<DetailBean>> getDetail(@HeaderMap Map<String, String> headers, @Field("uid") int uid);

    @FormUrlEncoded
    @POST("/v2/mic/get-accid")
    Flowable<ResultObject<RequsetMicInfo>> getMicAccid(@HeaderMap Map<String, String> headers, @Field("uid") int uid, @Field("mid") int mid);

    @FormUrlEncoded
    @POST("/v2/plaza/plaza-list")
    Flowable<ResultObject<AppointmentRespondBean>> getPlazaList(@HeaderMap Map<String, String> headers, @Field("page") int page, @Field("gender") int gender, @Field("meetCity") String meetCity, @Field("order") int order);

    @FormUrlEncoded
    @POST("/v2/home/detail-apply")
    Flowable<ResultObject> applyDetailPhoto(@HeaderMap Map<String, String> headers, @Field("uid") int uid, @Field("img") String img);

    /**
     * channelid is sent as text and micPrice as an int. The reply parses into RequsetMicBean.
     */
    @FormUrlEncoded
    @POST("/v2/mic/connect-mic")
    Flowable<ResultObject<RequsetMicBean>> connectMic(@HeaderMap Map<String, String> headers, @Field("mid") int mid, @Field("channelid") String channelid, @Field("micPrice") int micPrice);

    @FormUrlEncoded
    @POST("/v2/payment/alipay-order")
    Flowable<ResultObject<ResponseOrder>> createAlipayOrder(@HeaderMap Map<String, String> headers, @Field("type") int type, @Field("key") String key, @Field("buid") int buid, @Field("photoId") int photoId, @Field("amount") float amount);

    /**
     * Parses into a ResultObject whose payload is a List of String, the same shape that
     * getSystemLabels uses.
     */
    @FormUrlEncoded
    @POST("/v2/user/user-appraise-list")
    Flowable<ResultObject<List<String>>> getAppraiseList(@HeaderMap Map<String, String> headers, @Field("uid") long uid);

    @FormUrlEncoded
    @POST("/v2/banner/list")
    Flowable<ResultObject<BannerListBean>> getBannerList(@HeaderMap Map<String, String> headers, @Field("u") String u);

    @FormUrlEncoded
    @POST("/v2/user/bind-mobile")
    Flowable<ResultObject> bindMobile(@HeaderMap Map<String, String> headers, @Field("mobile") String mobile, @Field("smsCode") String smsCode);

    @FormUrlEncoded
    @POST("/v2/code/agent")
    Flowable<ResultObject> applyAgent(@HeaderMap Map<String, String> headers, @Field("phone") String phone, @Field("name") String name, @Field("remarks") String remarks);

    /**
     * The fields come entirely from the caller's map, so which keys are sent is decided at the
     * call site.
     */
    @FormUrlEncoded
    @POST("/v2/mic/mic-list")
    Flowable<ResultObject<SingResponseBean>> getMicList(@HeaderMap Map<String, String> headers, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/v2/behavior/behavior")
    Flowable<ResultObject> reportBehavior(@HeaderMap Map<String, String> headers, @FieldMap TreeMap<String, Object> params);

    @POST("/v2/user/member-price")
    Flowable<ResultObject<MemberPrice>> getMemberPrice(@HeaderMap Map<String, String> headers);

    @FormUrlEncoded
    @POST("/v2/plaza/del")
    Flowable<ResultObject> deletePlaza(@HeaderMap Map<String, String> headers, @Field("plazaId") int plazaId);

    @FormUrlEncoded
    @POST("/v2/home/apply-photo")
    Flowable<ResultObject<ApplyPhotoBean>> applyPhoto(@HeaderMap Map<String, String> headers, @Field("uid") int uid, @Field("photoId") int photoId);

    @FormUrlEncoded
    @POST("/v2/plaza/apply")
    Flowable<ResultObject> applyPlaza(@HeaderMap Map<String, String> headers, @Field("plazaId") int plazaId, @Field("img") String img);

    @FormUrlEncoded
    @POST("/v2/user/check-account")
    Flowable<ResultObject<CheckAccountBean>> checkUserAccount(@HeaderMap Map<String, String> headers, @Field("uid") long uid);

    /**
     * sendLoginSms, sendRegisterSms, sendLoginCode and sendSms each send only the mobile field.
     * They differ only in path, so the caller picks the flow by choosing the method.
     */
    @FormUrlEncoded
    @POST("/v2/login/send-sms")
    Flowable<ResultObject> sendLoginSms(@HeaderMap Map<String, String> headers, @Field("mobile") String mobile);

    /**
     * Shares its path with updateAvatar but parses into RegisterBean. The map must contain no null
     * values.
     */
    @FormUrlEncoded
    @POST("/v2/user/update")
    Flowable<ResultObject<RegisterBean>> updateUser(@HeaderMap Map<String, String> headers, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/v2/authenticate/authenticate-callback")
    Flowable<ResultObject<AuthenticateCallbackBean>> authenticateCallback(@HeaderMap Map<String, String> headers, @FieldMap TreeMap<String, Object> params);

    /**
     * Returns the list as a ResultArray of UserInfo. addBlack and removeBlack change the list one
     * int uid at a time.
     */
    @POST("/v2/user/black-list")
    Flowable<ResultArray<UserInfo>> getBlackList(@HeaderMap Map<String, String> headers);

    @FormUrlEncoded
    @POST("/v2/plaza/apply-stop")
    Flowable<ResultObject> stopPlazaApply(@HeaderMap Map<String, String> headers, @Field("plazaId") int plazaId);

    @FormUrlEncoded
    @POST("/v2/user/trigger-popup")
    Flowable<ResultObject<CheckPopupBean>> triggerPopup(@HeaderMap Map<String, String> headers, @Field("type") int type, @Field("isCheck") int isCheck);

    @FormUrlEncoded
    @POST("/v2/code/check-code")
    Flowable<ResultObject<CheckInviteCodeBean>> checkInviteCode(@HeaderMap Map<String, String> headers, @Field("code") String code);

    /**
     * The registration fields come from a caller-built map. registerMobile parses into the same
     * RegisterBean as completeRegistration and updateUser.
     */
    @FormUrlEncoded
    @POST("/v2/register/mobile")
    Flowable<ResultObject<RegisterBean>> registerMobile(@HeaderMap Map<String, String> headers, @FieldMap Map<String, Object> params);

    @POST("/v2/mic/user-balance")
    Flowable<ResultObject<BalanceInfo>> getMicBalance(@HeaderMap Map<String, String> headers);

    @FormUrlEncoded
    @POST("/v2/user/favorite-del")
    Flowable<ResultObject> removeFavorite(@HeaderMap Map<String, String> headers, @Field("uid") int uid);

    @FormUrlEncoded
    @POST("/v2/plaza/comment-set")
    Flowable<ResultObject> setPlazaComment(@HeaderMap Map<String, String> headers, @Field("plazaId") int plazaId, @Field("type") int type);

    @FormUrlEncoded
    @POST("/v2/register/send-sms")
    Flowable<ResultObject> sendRegisterSms(@HeaderMap Map<String, String> headers, @Field("mobile") String mobile);

    /**
     * loginWeibo, loginQq, loginSms, loginWeixin and checkLogin all take a caller-built field map
     * and parse into LoginBean. Only the path differs, so one login-success handler can follow any
     * of them.
     */
    @FormUrlEncoded
    @POST("/v2/login/weibo")
    Flowable<ResultObject<LoginBean>> loginWeibo(@HeaderMap Map<String, String> headers, @FieldMap Map<String, Object> params);

    @POST("/v2/user/balance")
    Flowable<ResultObject<UserBalanceBean>> getBalance(@HeaderMap Map<String, String> headers);

    @FormUrlEncoded
    @POST("/v2/plaza/apply-list")
    Flowable<ResultArray<ApplyListResponseBean>> getPlazaApplyList(@HeaderMap Map<String, String> headers, @Field("plazaId") int plazaId);

    @FormUrlEncoded
    @POST("/v2/user/push-set")
    Flowable<ResultObject> setPushConfig(@HeaderMap Map<String, String> headers, @Field("type") int type, @Field("status") int status);

    @FormUrlEncoded
    @POST("/v2/mic/initiate-mic")
    Flowable<ResultObject<MicInfo>> initiateMic(@HeaderMap Map<String, String> headers, @Field("accid") String accid);

    @FormUrlEncoded
    @POST("/v2/user/privacy")
    Flowable<ResultObject> updatePrivacy(@HeaderMap Map<String, String> headers, @FieldMap Map<String, Object> params);

    @POST("/v2/code/invite-url")
    Flowable<ResultObject<InviteUrlBean>> getInviteUrl(@HeaderMap Map<String, String> headers);

    @FormUrlEncoded
    @POST("/v2/mic/mic-shutdown")
    Flowable<ResultObject> shutdownMic(@HeaderMap Map<String, String> headers, @Field("mid") int mid);

    /**
     * Pages with page and limit, whereas getVisitorList names its page size pageSize. The field
     * names must match each endpoint exactly.
     */
    @FormUrlEncoded
    @POST("/v2/code/invite-list")
    Flowable<ResultArray<CheckInviteCodeBean>> getInviteList(@HeaderMap Map<String, String> headers, @Field("page") int page, @Field("limit") int limit);

    @FormUrlEncoded
    @POST("/v2/authenticate/get-auth-faceid")
    Flowable<ResultObject<AuthFaceidBean>> getAuthFaceId(@HeaderMap Map<String, String> headers, @Field("page") String page);

    @FormUrlEncoded
    @POST("/v2/login/qq")
    Flowable<ResultObject<LoginBean>> loginQq(@HeaderMap Map<String, String> headers, @FieldMap Map<String, Object> params);

    @POST("/v2/mic/history-info")
    Flowable<ResultObject<MicHistoryBean>> getMicHistory(@HeaderMap Map<String, String> headers);

    @FormUrlEncoded
    @POST("/v2/share/share-profit-list")
    Flowable<ResultObject<ShareProfitListBean>> getShareProfitList(@HeaderMap Map<String, String> headers, @Field("page") int page);

    /**
     * The elements are parsed straight into the chat attachment class SystemMessageAttachment, so
     * that class has to stay compatible with the converter's field mapping.
     */
    @FormUrlEncoded
    @POST("/v2/msg/list")
    Flowable<ResultArray<SystemMessageAttachment>> getMessageList(@HeaderMap Map<String, String> headers, @Field("type") int type, @Field("page") int page);

    @FormUrlEncoded
    @POST("/v2/user/verify-free-code")
    Flowable<ResultObject<Object>> verifyFreeCode(@HeaderMap Map<String, String> headers, @Field("inviteCode") String inviteCode);

    @FormUrlEncoded
    @POST("/v2/login/sms")
    Flowable<ResultObject<LoginBean>> loginSms(@HeaderMap Map<String, String> headers, @FieldMap Map<String, Object> params);

    @POST("/v2/user/push-list")
    Flowable<ResultArray<PushBean>> getPushList(@HeaderMap Map<String, String> headers);

    @FormUrlEncoded
    @POST("/v2/plaza/detail")
    Flowable<ResultObject<AppointmentInfo>> getPlazaDetail(@HeaderMap Map<String, String> headers, @Field("plazaId") int plazaId);

    @FormUrlEncoded
    @POST("/v2/plaza/comment-del")
    Flowable<ResultObject> deletePlazaComment(@HeaderMap Map<String, String> headers, @Field("plazaId") int plazaId, @Field("commentId") int commentId);

    @FormUrlEncoded
    @POST("/v2/user/receive-free-code")
    Flowable<ResultObject<ReceiveFreeCodeBean>> receiveFreeCode(@HeaderMap Map<String, String> headers, @Field("inviteCode") String inviteCode);

    @FormUrlEncoded
    @POST("/v2/mic/publish-mic")
    Flowable<ResultObject> publishMic(@HeaderMap Map<String, String> headers, @FieldMap Map<String, Object> params);

    @POST("/v2/code/invite-info")
    Flowable<ResultObject<CheckInviteCodeBean>> getInviteInfo(@HeaderMap Map<String, String> headers);

    @FormUrlEncoded
    @POST("/v2/user/black-del")
    Flowable<ResultObject> removeBlack(@HeaderMap Map<String, String> headers, @Field("uid") int uid);

    @FormUrlEncoded
    @POST("/v2/user/photo-sort")
    Flowable<ResultObject> sortPhotos(@HeaderMap Map<String, String> headers, @Field("sort") String sort);

    @FormUrlEncoded
    @POST("/v2/user/check-login")
    Flowable<ResultObject<LoginBean>> checkLogin(@HeaderMap Map<String, String> headers, @FieldMap Map<String, Object> params);

    @POST("/v2/code/invite-friend")
    Flowable<ResultObject<InviteFriendCode>> getInviteFriend(@HeaderMap Map<String, String> headers);

    @FormUrlEncoded
    @POST("/v2/user/photo-del")
    Flowable<ResultObject> deletePhoto(@HeaderMap Map<String, String> headers, @Field("pid") int pid);

    /**
     * activateGlobal sends imei and activateBehavior sends uuid, each as a single text field.
     */
    @FormUrlEncoded
    @POST("/v2/global/active")
    Flowable<ResultObject> activateGlobal(@HeaderMap Map<String, String> headers, @Field("imei") String imei);

    @FormUrlEncoded
    @POST("/v2/login/weixin")
    Flowable<ResultObject<LoginBean>> loginWeixin(@HeaderMap Map<String, String> headers, @FieldMap Map<String, Object> params);

    @POST("/v2/home/get-chat-users")
    Flowable<ResultObject<UsersBean>> getChatUsers(@HeaderMap Map<String, String> headers);

    /**
     * Unlike the other methods, this one is not wrapped in ResultObject or ResultArray. The
     * converter maps the whole response body onto ReportList.
     */
    @FormUrlEncoded
    @POST("/v2/report/report-list")
    Flowable<ReportList> getReportList(@HeaderMap Map<String, String> headers, @Field("type") int type);

    @FormUrlEncoded
    @POST("/v2/user/album")
    Flowable<ResultObject<UserAlbumBean>> getUserAlbum(@HeaderMap Map<String, String> headers, @Field("content") String content);

    @FormUrlEncoded
    @POST("/v2/user/photo-set")
    Flowable<ResultObject> setPhotos(@HeaderMap Map<String, String> headers, @FieldMap Map<String, Object> params);

    @POST("/v2/user/center")
    Flowable<ResultObject<UserCenter>> getUserCenter(@HeaderMap Map<String, String> headers);

    @FormUrlEncoded
    @POST("/v2/user/system-label")
    Flowable<ResultObject<List<String>>> getSystemLabels(@HeaderMap Map<String, String> headers, @Field("gender") int gender);

    @FormUrlEncoded
    @POST("/v2/user/upload-real-photo")
    Flowable<ResultObject<UploadRealPhotoBean>> uploadRealPhoto(@HeaderMap Map<String, String> headers, @Field("content") String content);

    @FormUrlEncoded
    @POST("/v2/user/complete")
    Flowable<ResultObject<RegisterBean>> completeRegistration(@HeaderMap Map<String, String> headers, @FieldMap Map<String, Object> params);

    @POST("/v2/user/clear-fire-look")
    Flowable<ResultObject> clearFireLook(@HeaderMap Map<String, String> headers);

    /**
     * The int type is sent as decimal text and selects what the server returns in the Wallet
     * payload.
     */
    @FormUrlEncoded
    @POST("/v2/user/wallet")
    Flowable<ResultObject<Wallet>> getWallet(@HeaderMap Map<String, String> headers, @Field("type") int type);

    @FormUrlEncoded
    @POST("/v2/version/version-update")
    Flowable<ResultObject<UpdataDataBean>> checkVersionUpdate(@HeaderMap Map<String, String> headers, @Field("page") String page);

    @POST("/v2/login/out")
    Flowable<ResultObject> logout(@HeaderMap Map<String, String> headers);

    @FormUrlEncoded
    @POST("/v2/plaza/like")
    Flowable<ResultObject<GiveLikeBean>> likePlaza(@HeaderMap Map<String, String> headers, @Field("plazaId") int plazaId);

    @FormUrlEncoded
    @POST("/v2/plaza/user-dynamic")
    Flowable<ResultObject<CheckPublishBean>> getUserDynamic(@HeaderMap Map<String, String> headers, @Field("content") String content);

    @POST("/v2/mic/report-list")
    Flowable<ResultObject<ReportSelectBean>> getMicReportList(@HeaderMap Map<String, String> headers);

    @FormUrlEncoded
    @POST("/v2/user/black")
    Flowable<ResultObject> addBlack(@HeaderMap Map<String, String> headers, @Field("uid") int uid);

    @FormUrlEncoded
    @POST("/v2/plaza/user-publish")
    Flowable<ResultObject<CheckPublishBean>> getUserPublish(@HeaderMap Map<String, String> headers, @Field("content") String content);

    /**
     * Returns a Call rather than a Flowable, so nothing is sent until the caller runs execute(),
     * which blocks, or enqueue(), which reports to a callback. A Call instance can run only once;
     * clone() gives a fresh one for a retry.
     */
    @POST("/v2/user/oss-getsts")
    Call<ResultObject<OSSInfo>> getOssSts(@HeaderMap Map<String, String> headers);

    /**
     * Pages by page alone and parses into a ResultArray of AppointmentInfo, the same element type
     * that getPlazaDetail returns as a single object.
     */
    @FormUrlEncoded
    @POST("/v2/user/plaza-all-list")
    Flowable<ResultArray<AppointmentInfo>> getPlazaAllList(@HeaderMap Map<String, String> headers, @Field("page") int page);

    @FormUrlEncoded
    @POST("/v2/login/send-login-code")
    Flowable<ResultObject> sendLoginCode(@HeaderMap Map<String, String> headers, @Field("mobile") String mobile);

    @POST("/v2/global/index")
    Flowable<ResultObject<GlobalBean>> getGlobalIndex(@HeaderMap Map<String, String> headers);

    @FormUrlEncoded
    @POST("/v2/plaza/remove-like")
    Flowable<ResultObject<GiveLikeBean>> removePlazaLike(@HeaderMap Map<String, String> headers, @Field("plazaId") int plazaId);

    @FormUrlEncoded
    @POST("/v2/user/check-vip-discount-status")
    Flowable<ResultObject<CheckVipDiscountStatusBean>> checkVipDiscountStatus(@HeaderMap Map<String, String> headers, @Field("content") String content);

    /**
     * addFavorite and removeFavorite each take an int uid and change the list that this method
     * returns.
     */
    @POST("/v2/user/favorite-list")
    Flowable<ResultArray<CityForestListBean>> getFavoriteList(@HeaderMap Map<String, String> headers);

    /**
     * The list sits inside a ResultObject instead of a ResultArray, so callers read it from the
     * object payload.
     */
    @FormUrlEncoded
    @POST("/v2/share/share-list")
    Flowable<ResultObject<List<ShareListBean>>> getShareList(@HeaderMap Map<String, String> headers, @Field("page") int page);

    /**
     * Binding a code returns a LoginBean, the same type the login endpoints return, so its result
     * can go through the login-result handling.
     */
    @FormUrlEncoded
    @POST("/v2/code/binding-code")
    Flowable<ResultObject<LoginBean>> bindInviteCode(@HeaderMap Map<String, String> headers, @Field("code") String code);

    @FormUrlEncoded
    @POST("/v2/user/favorite")
    Flowable<ResultObject> addFavorite(@HeaderMap Map<String, String> headers, @Field("uid") int uid);

    @FormUrlEncoded
    @POST("/v2/behavior/activation")
    Flowable<ResultObject> activateBehavior(@HeaderMap Map<String, String> headers, @Field("uuid") String uuid);

    /**
     * Takes no fields and sends an empty POST body. The details are parsed into AuthenticateInfo.
     */
    @POST("/v2/authenticate/authenticate-details")
    Flowable<ResultObject<AuthenticateInfo>> getAuthenticateDetails(@HeaderMap Map<String, String> headers);

    @FormUrlEncoded
    @POST("/v2/user/send-sms")
    Flowable<ResultObject> sendSms(@HeaderMap Map<String, String> headers, @Field("mobile") String mobile);
}
