/*
 * Wraps the server endpoints used by the client as methods on a singleton that callers reach
 * through getInstance. Each request method fills a key-sorted TreeMap with its parameters and
 * passes the path and that map to buildHeaders. It then calls the matching service method from
 * BaseApi and returns an RxJava Flowable. buildHeaders adds the stored token, device, channel and
 * location values, plus a sign from buildSign: an MD5 over the encoded path and non-null
 * parameters, the timestamp and a fixed constant. Most methods then map the reply, throwing
 * ForestException when ret is not 0 and unwrapping data, and finish with the shared transformer
 * from SchedulerTransformers. Login, registration and profile calls also write the token, uid and
 * user data into Prefs and UserManager, and the public static fields here are read by buildHeaders
 * on every request.
 */
package app.api.user;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import app.rxutil.SchedulerTransformers;
import app.util.AppInfo;
import app.util.CacheHelper;
import app.util.Prefs;
import channel.ChannelUtil;
import com.jalranor.yueke.App;
import com.jalranor.yueke.activity.MainActivity;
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
import com.jalranor.yueke.bean.PhotoInfo;
import com.jalranor.yueke.bean.PublishBean;
import com.jalranor.yueke.bean.PushBean;
import com.jalranor.yueke.bean.RankListBean;
import com.jalranor.yueke.bean.ReportSelectBean;
import com.jalranor.yueke.bean.RequestOrder;
import com.jalranor.yueke.bean.RequsetMicBean;
import com.jalranor.yueke.bean.RequsetMicInfo;
import com.jalranor.yueke.bean.ResponseOrder;
import com.jalranor.yueke.bean.ResultObject;
import com.jalranor.yueke.bean.SingResponseBean;
import com.jalranor.yueke.bean.UpdataDataBean;
import com.jalranor.yueke.bean.UserBalanceBean;
import com.jalranor.yueke.bean.UserCenter;
import com.jalranor.yueke.bean.UserInfo;
import com.jalranor.yueke.bean.UsersBean;
import com.jalranor.yueke.bean.Wallet;
import com.jalranor.yueke.bean.YunInfo;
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
import com.jalranor.yueke.exception.ForestException;
import com.jalranor.yueke.fragment.CityFragment;
import com.jalranor.yueke.message.chat.attachment.SystemMessageAttachment;
import com.umeng.analytics.MobclickAgent;

import com.google.gson.Gson;
import session.UserManager;
import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

/**
 * Request methods read their shared context from the static fields below rather than from instance
 * fields, so every UserApi object builds the same headers for the same inputs.
 */
public class UserApi extends BaseApi {

    /**
     * Set by getInstance; many request methods call instance.getService() instead of this, so they
     * depend on getInstance having already run.
     */
    public static UserApi instance;
    /**
     * City value sent under loginCityNmae by several calls; buildHeaders rewrites an existing
     * loginCityNmae entry with this value, or with an empty string when it is null.
     */
    public static String loginCity = "未知";
    /**
     * Latitude header source; buildHeaders uses it only while CityFragment.locationState is 0 and
     * sends "0" when it is empty.
     */
    public static String latitude = "0";
    /**
     * Longitude counterpart of latitude, read the same way by buildHeaders and also copied into
     * completeRegister's parameters.
     */
    public static String longitude = "0";
    /**
     * Evaluated once at class initialization and then sent as the version header on every request.
     */
    public static String appVersion = AppInfo.getVersionName();
    /**
     * initChannel may replace this value. If it has become empty, buildHeaders resets it to
     * "android" before sending it as both the channel and channelId headers. It is also the label
     * on every analytics event in this class.
     */
    public static String channel = "android";
    /**
     * Captured once at class initialization and sent as the User-Agent header.
     */
    public static String userAgent = AppInfo.getUserAgent();

    public UserApi() {
        // Reads the stored Base64 channel and lets initChannel settle the final value, so each
        // construction can overwrite the shared static channel.
        String encChannel = Prefs.getString2("channel");
        initChannel(encChannel);
    }

    public static UserApi getInstance() {
        // Double-checked creation: the outer check skips the lock once the object exists, and the
        // inner check under the class lock stops two threads that both saw null from each
        // constructing one.
        if (instance == null) {
            synchronized (UserApi.class) {
                if (instance == null) {
                    instance = new UserApi();
                }
            }
        }
        return instance;
    }

    /**
     * Throws a ForestException carrying the result when its ret is not 0.
     */
    public static void checkResult(ResultObject result) {
        if (result.getRet() != 0) {
            throw new ForestException(result);
        }
    }

    /**
     * 退出登录
     */
    public Flowable<ResultObject> logout() {
        // Unlike the other calls here, this one neither checks ret nor applies the shared
        // transformer; it only subscribes on the io scheduler, so a non-zero ret reaches the
        // subscriber as a normal item and no local token or user data is cleared.
        Flowable<ResultObject> observable = instance.getService()
                .logout(buildHeaders("/v2/login/out", null))
                .subscribeOn(Schedulers.io());
        return observable;
    }

    public Flowable<UserCenter> getUserCenter() {
        // A successful reply updates the cache first. User info is saved when present, and the
        // photo list goes to savePhotos with true as its second argument. Each part is skipped
        // when null, but a null data object throws NullPointerException and fails the stream.
        Flowable<UserCenter> observable = getService()
                .getUserCenter(buildHeaders("/v2/user/center", null))
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    UserCenter uc = result.getData();
                    UserInfo user = uc.getUserInfo();
                    if (user != null) {
                        UserManager.getInstance().saveUserInfo(user);
                    }
                    List<PhotoInfo> photoList = uc.getPhotoList();
                    if (photoList != null) {
                        UserManager.getInstance().savePhotos(photoList, true);
                    }
                    return uc;
                })
                .compose(SchedulerTransformers.ioToMainTransformer());

        return observable;

    }

    /**
     * Location-aware variant: forwards with loc true, so coordinates come from the static fields
     * and may be written back into the map before signing.
     */
    public final HashMap<String, String> buildHeaders(String uriPath, TreeMap<String, Object> map) {
        return buildHeaders(uriPath, map, true);
    }

    public Flowable<ResultObject> activateDevice(String uuid) {
        // The device id is signed under the key imei and is also the call's own argument.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("imei", uuid);
        // delay holds only the successful reply for 1.5 seconds, so the ret check and any
        // ForestException come that much later, while transport errors pass straight through.
        Flowable<ResultObject> observable = instance.getService()
                .activateGlobal(buildHeaders("/v2/global/active", map), uuid)
                .delay(1500, TimeUnit.MILLISECONDS)
                .doOnNext((Consumer<ResultObject>) result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;
    }

    public Flowable<Boolean> checkLogin() {
        return checkLogin(0);
    }


    //登陆校验接口，flag 在checkLogin()传0
    public Flowable<Boolean> checkLogin(int flag) {

        // This map is both signed and sent as the body. Before the request goes out, buildHeaders
        // replaces its loginCityNmae value with the current loginCity, or with an empty string if
        // that is null.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("loginCityNmae", loginCity);
        map.put("flag", flag);
        Flowable<Boolean> observable = instance.getService()
                .checkLogin(buildHeaders("/v2/user/check-login", map), map)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    // A null data object throws NullPointerException here and ends the stream with
                    // an error.
                    LoginBean loginBean = result.getData();
                    String token = loginBean.getToken();
                    // An empty token is ignored, so the previously stored token stays in use.
                    if (!TextUtils.isEmpty(token)) {
                        Prefs.put("token", token);
                    }
                    // user_info
                    UserInfo userInfo = loginBean.getUserInfo();
                    UserInfo oldInfo = UserManager.getInstance().getUserInfo();
                    // Whenever the cached user has a non-null tag, it overwrites the tag in the
                    // server's reply, so a refresh never clears or changes a locally held tag.
                    if (userInfo != null && oldInfo != null && oldInfo.getTag() != null) {
                        userInfo.setTag(oldInfo.getTag());
                    }
                    if (userInfo != null) {
                        UserManager.getInstance().saveUserInfo(userInfo);
                    }

                    // yun_info
                    YunInfo yunInfo = loginBean.getYunInfo();
                    // Yun info is stored only when it has a non-empty accid. Its uid is copied
                    // from the user info when that exists; otherwise it keeps the uid it arrived
                    // with.
                    if (yunInfo != null && !TextUtils.isEmpty(yunInfo.getAccid())) {
                        if (userInfo != null) {
                            yunInfo.setUid(userInfo.getUid());
                        }
                        UserManager.getInstance().saveYunInfo(yunInfo);
                    }
                    // Emits true on every successful reply; failures arrive as errors, never as
                    // false.
                    return true;
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;
    }

    /**
     * Returns an empty string for null or empty input and also when decoding throws, so a corrupt
     * value looks the same as a missing one. The decoded bytes become text in the platform default
     * charset.
     */
    public final String decodeBase64(String base64Str) {
        if (TextUtils.isEmpty(base64Str)) return "";
        try {
            return new String(Base64.decode(base64Str.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 麦中关闭麦位
     */
    public Flowable<ResultObject> shutdownMic(int mid) {
        // Returns the whole ResultObject after the ret check, so callers get the envelope rather
        // than only its data.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("mid", mid);
        Flowable<ResultObject> observable = instance.getService()
                .shutdownMic(buildHeaders("/v2/mic/mic-shutdown", map), mid)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result;
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;
    }

    /**
     * 发送下划短信登录验证码
     */
    public Flowable<ResultObject> sendLoginSms(String mobile) {
        // Unlike the other code-sending calls, this one has no delay, so a ret failure surfaces as
        // soon as the reply arrives.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("mobile", mobile);
        Flowable<ResultObject> observable = instance.getService()
                .sendLoginSms(buildHeaders("/v2/login/send-sms", map), mobile)
                .doOnNext((Consumer<ResultObject>) result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;
    }

    /**
     * 发送下划登录验证码
     */
    public Flowable<ResultObject> sendLoginCode(String mobile) {
        // Same shape as sendLoginSms, but it posts to the login-code path and holds the reply 1.5
        // seconds before the ret check.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("mobile", mobile);
        Flowable<ResultObject> observable = instance.getService()
                .sendLoginCode(buildHeaders("/v2/login/send-login-code", map), mobile)
                .delay(1500, TimeUnit.MILLISECONDS)
                .doOnNext((Consumer<ResultObject>) result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;
    }

    /**
     * 发送下划注册验证码
     */
    public Flowable<ResultObject> sendRegisterSms(String mobile) {
        // Register variant: mobile is the only signed parameter, and the reply is held 1.5 seconds
        // before being checked.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("mobile", mobile);
        Flowable<ResultObject> observable = instance.getService()
                .sendRegisterSms(buildHeaders("/v2/register/send-sms", map), mobile)
                .delay(1500, TimeUnit.MILLISECONDS)
                .doOnNext((Consumer<ResultObject>) result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;
    }

    /**
     * 发送用户短信验证码
     */
    public Flowable<ResultObject> sendUserSms(String mobile) {
        // Goes to the service's sendSms at the user path. As with the other delayed senders, the
        // throw inside doOnNext turns a non-zero ret into onError.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("mobile", mobile);
        Flowable<ResultObject> observable = instance.getService()
                .sendSms(buildHeaders("/v2/user/send-sms", map), mobile)
                .delay(1500, TimeUnit.MILLISECONDS)
                .doOnNext((Consumer<ResultObject>) result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;
    }

    public void initChannel(String encChannel) {
        // The decoded stored channel takes priority. If it is empty, the value ChannelUtil gives
        // for the app is used. If both are empty, channel keeps its current value, which is
        // "android" on a fresh class.
        String decChannel = decodeBase64(encChannel);
        if (TextUtils.isEmpty(decChannel)) {
            String gdtChannel = ChannelUtil.getChannel(App.getInstance());
            if (!TextUtils.isEmpty(gdtChannel)) {
                channel = gdtChannel;
            }
        } else {
            channel = decChannel;
        }
    }

    /**
     * 获取排行榜
     */
    public Flowable<List<RankListBean>> getLeaderboard(int type) {
        // type is the only signed parameter and the only argument passed to the service.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("type", type);
        Flowable<List<RankListBean>> observable = getService()
                .getLeaderboard(buildHeaders("/v2/mic/leaderboard-list", map), type)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    // RxJava 2 does not let map return null, so a successful reply whose data is
                    // null ends this stream with NullPointerException instead of an item; the same
                    // holds for the other data-unwrapping calls in this class.
                    return result.getData();
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;
    }

    public Flowable<List<String>> getSystemLabels(int gender) {

        // gender is the only signed parameter and the call's only argument; the label list comes
        // back from data.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("gender", gender);
        Flowable<List<String>> observable = instance.getService()
                .getSystemLabels(buildHeaders("/v2/user/system-label", map), gender)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .compose(SchedulerTransformers.ioToMainTransformer());

        return observable;
    }

    /**
     * 广场帖子点赞
     */
    public Flowable<ResultObject<GiveLikeBean>> likePlaza(int plazaId) {
        // No ret check and no unwrapping: the caller receives the full ResultObject and must
        // inspect ret itself.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("plazaId", plazaId);
        return instance.getService()
                .likePlaza(buildHeaders("/v2/plaza/like", map), plazaId)
                .compose(SchedulerTransformers.ioToMainTransformer());
    }

    /**
     * 获取VIP价格
     */
    public Flowable<MemberPrice> getMemberPrice() {
        // Sends no parameters, so the sign covers only the path followed by "&".
        Flowable<MemberPrice> observable = instance.getService()
                .getMemberPrice(buildHeaders("/v2/user/member-price", null))
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .compose(SchedulerTransformers.ioToMainTransformer());

        return observable;
    }

    public Flowable<MicHistoryBean> getMicHistory() {
        // Parameterless like getMemberPrice, but it calls this object's service rather than the
        // singleton's.
        Flowable<MicHistoryBean> observable = getService()
                .getMicHistory(buildHeaders("/v2/mic/history-info", null))
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .compose(SchedulerTransformers.ioToMainTransformer());

        return observable;
    }

    /**
     * 广场 取消点赞
     */
    public Flowable<ResultObject<GiveLikeBean>> removePlazaLike(int plazaId) {
        // Mirror of likePlaza with the same unchecked ResultObject reply, so ret handling again
        // falls to the caller.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("plazaId", plazaId);
        return instance.getService()
                .removePlazaLike(buildHeaders("/v2/plaza/remove-like", map), plazaId)
                .compose(SchedulerTransformers.ioToMainTransformer());
    }

    public Flowable<ReportSelectBean> getReportList() {
        // Reads the mic report choices through getMicReportList; the typed report list at another
        // path comes from getReportListByType.
        Flowable<ReportSelectBean> observable = getService()
                .getMicReportList(buildHeaders("/v2/mic/report-list", null))
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .compose(SchedulerTransformers.ioToMainTransformer());

        return observable;
    }


    /**
     * Builds a new header map per request. The token is read from Prefs each time, so a token
     * saved by a login call is used by the very next request.
     */
    public final HashMap<String, String> buildHeaders(String uriPath, TreeMap<String, Object> map, boolean loc) {
        // One timestamp feeds both the timestamp header and the sign, so the two always match.
        long timestamp = System.currentTimeMillis();
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "token " + Prefs.getString2("token"));
        headers.put("User-Agent", userAgent);
        // With loc true, coordinates come from the static fields. They are sent only while
        // CityFragment.locationState is 0; any other state sends "0" for both.
        if (loc) {
            if (CityFragment.locationState == 0) {
                headers.put("longitude", TextUtils.isEmpty(longitude) ? "0" : longitude);
                headers.put("latitude", TextUtils.isEmpty(latitude) ? "0" : latitude);
            } else {
                headers.put("longitude", "0");
                headers.put("latitude", "0");
            }
            // Rewrites the caller's map, which is also the signed map and often the request body,
            // but only when it already holds both keys. For example, publishMic's "0" entries
            // become the current longitude and latitude when locationState is 0.
            if (map != null && map.containsKey("longitude") && map.containsKey("latitude")) {
                map.put("longitude", headers.get("longitude"));
                map.put("latitude", headers.get("latitude"));

            }
            // Only the key loginCityNmae is refreshed; smsLogin's loginCityName and
            // sendAccompanyChat's login_city keep whatever the caller put in.
            if (map != null && map.containsKey("loginCityNmae")) {
                map.put("loginCityNmae", loginCity == null ? "" : loginCity);
            }
        } else {
            // With loc false, the coordinate headers are copied from the map. Its values must then
            // be Strings or the casts throw ClassCastException, and a null map leaves both
            // coordinate headers unset.
            if (map != null) {
                headers.put("longitude", (String) map.get("longitude"));
                headers.put("latitude", (String) map.get("latitude"));
            }
        }
        headers.put("version", appVersion);
        headers.put("union", "CF000001");
        // An empty channel is reset to "android" here, which also changes the shared static field
        // used by later analytics events.
        if (TextUtils.isEmpty(channel)) {
            channel = "android";
        }
        headers.put("channel", channel);
        headers.put("channelId", channel);
        headers.put("phoneType", Build.MODEL);
        headers.put("timestamp", String.valueOf(timestamp));
        // The unique header is filled from CacheHelper.getCacheSize for the app instance.
        headers.put("unique", CacheHelper.getCacheSize(App.getInstance()));
        headers.put("idfa", "0");
        // shareId is read from MainActivity's static field on every request, so a later change
        // shows up in the next call.
        headers.put("shareId", MainActivity.shareUid);

        // Signing comes last so it covers the map after the coordinate and city rewrites above;
        // signing earlier would cover values different from the ones sent.
        String sign = buildSign(uriPath, map, timestamp);
        headers.put("sign", sign);

        return headers;
    }

    /**
     * 黑名单删除
     */
    public Flowable<ResultObject> blackDelete(int uid) {
        // doOnNext only checks ret; on success subscribers receive the unchanged ResultObject.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("uid", uid);
        Flowable<ResultObject> observable = getService()
                .removeBlack(buildHeaders("/v2/user/black-del", map), uid)
                .doOnNext((Consumer<ResultObject>) result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;
    }



    /**
     * 获取推送消息列表
     */
    public Flowable<List<PushBean>> getPushList() {
        // Parameterless list request; the push list in data becomes the single emitted item.
        Flowable<List<PushBean>> observable = instance.getService()
                .getPushList(buildHeaders("/v2/user/push-list", null))
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;
    }

    /**
     * 免费领取邀请码
     */
    public Flowable<ReceiveFreeCodeBean> receiveFreeCode() {
        // The signed map holds inviteCode as an empty string to match the empty argument, so
        // before encoding the signed text ends in "&inviteCode=" with no value.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("inviteCode", "");
        Flowable<ReceiveFreeCodeBean> observable = instance.getService()
                .receiveFreeCode(buildHeaders("/v2/user/receive-free-code", map), "")
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;
    }


    public Flowable<UserInfo> weiboLogin(String code, String openId, String inviteCode, int type) {
        // inviteCode and type are signed and sent only together, and only when inviteCode is
        // non-empty; otherwise type is dropped.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("code", code);
        map.put("openId", openId);
        map.put("loginCityNmae", loginCity);
        if (!TextUtils.isEmpty(inviteCode)) {
            map.put("inviteCode", inviteCode);
            map.put("type", type);
        }
        // The analytics event fires when this method runs, before anyone subscribes, so it counts
        // calls rather than successful logins.
        MobclickAgent.onEvent(App.getInstance(), "10003", channel);
        Flowable<UserInfo> observable = instance.getService()
                .loginWeibo(buildHeaders("/v2/login/weibo", map), map)
                .delay(1500, TimeUnit.MILLISECONDS)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }

                    LoginBean loginBean = result.getData();
                    // The token is stored without the emptiness check that checkLogin applies, so
                    // whatever the reply carries replaces the saved token.
                    Prefs.put("token", loginBean.getToken());

                    UserInfo user = loginBean.getUserInfo();
                    YunInfo yun = loginBean.getYunInfo();
                    // Both user and yun info must be present; a missing one throws
                    // NullPointerException, which ends the stream after the token has already been
                    // saved.
                    yun.setUid(user.getUid());

                    Prefs.put("uid", user.getUid());
                    UserManager.getInstance().saveUserInfo(user);

                    UserManager.getInstance().saveYunInfo(yun);
                    // Photos from the login reply go to savePhotos with false, as in the qq and
                    // weixin flows.
                    UserManager.getInstance().savePhotos(loginBean.getPhotoInfos(), false);
                    return user;
                })
                .compose(SchedulerTransformers.ioToMainTransformer());

        return observable;
    }

    /**
     * 检测更新
     */
    public Flowable<UpdataDataBean> getVersionUpdate() {
        // Signs page as an empty string and sends an empty argument, so the signed text ends with
        // "&page=" before encoding.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("page", "");
        Flowable<UpdataDataBean> observable = instance.getService()
                .checkVersionUpdate(buildHeaders("/v2/version/version-update", map), "")
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;
    }

    /**
     * 检测邀请码
     */
    public Flowable<CheckInviteCodeBean> checkInviteCode(String code) {
        // The invite code is signed under the key code and also passed as the call's argument.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("code", code);
        Flowable<CheckInviteCodeBean> observable = instance.getService()
                .checkInviteCode(buildHeaders("/v2/code/check-code", map), code)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;
    }

    /**
     * 申请终止参与
     */
    public Flowable<ResultObject> applyStopPlaza(int plazaId) {
        // No ret check; the caller inspects the returned ResultObject.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("plazaId", plazaId);
        Flowable<ResultObject> observable = instance.getService()
                .stopPlazaApply(buildHeaders("/v2/plaza/apply-stop", map), plazaId)
                .compose(SchedulerTransformers.ioToMainTransformer());

        return observable;
    }

    /**
     * 获取安卓启动所需要的信息
     */
    public Flowable<GlobalBean> getGlobalIndex() {
        // Each successful reply overwrites the stored startup values in Prefs before the bean is
        // emitted.
        Flowable<GlobalBean> observable = getService()
                .getGlobalIndex(buildHeaders("/v2/global/index", null))
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    GlobalBean globalBean = result.getData();
                    // Link values are stored exactly as received, so a null or empty field in the
                    // reply replaces the earlier stored value.
                    Prefs.put("url", globalBean.getUrl());
                    Prefs.put("urlPact", globalBean.getUrlPact());
                    Prefs.put("urlPolicy", globalBean.getUrlPolicy());
                    Prefs.put("urlMic", globalBean.getUrlMic());
                    Prefs.put("urlInvite", globalBean.getUrlInvite());
                    Prefs.put("ossImageUrl", globalBean.getOssImageUrl());
                    Prefs.put("micSwitch", globalBean.getMicSwitch());
                    Prefs.put("destroySwitch", globalBean.getDestroySwitch());
                    Prefs.put("onlineShow", globalBean.getOnlineButton());
                    Prefs.put("vsersionName", globalBean.getVsersionName());
                    // OSS endpoint and bucket are updated only when the reply carries ossSts;
                    // otherwise the earlier stored values remain.
                    GlobalBean.OssStsBean ossStsBean = globalBean.getOssSts();
                    if (ossStsBean != null) {
                        Prefs.put("endPoint", ossStsBean.getEndPoint());
                        Prefs.put("bucket", ossStsBean.getBucket());
                    }
                    List<GlobalBean.YunXinService> yunXinService = globalBean.getYunXinService();
                    // Only the first service entry is kept; an empty or missing list leaves
                    // serviceId and serviceTitle unchanged.
                    if (yunXinService != null && !yunXinService.isEmpty()) {
                        Prefs.put("serviceId", yunXinService.get(0).getAccid());
                        Prefs.put("serviceTitle", yunXinService.get(0).getTitle());
                    }

                    // The upgrade object is stored as JSON text; Gson writes the text null when it
                    // is missing.
                    Prefs.put("upgrade", new Gson().toJson(globalBean.getUpgrade()));


                    return globalBean;
                })
                .retry(2, throwable -> {
                    return true;
                })
                .timeout(3, TimeUnit.SECONDS)
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;
    }

    /**
     * 获取邀请好友信息
     */
    public Flowable<InviteFriendCode> getInviteFriendCode() {
        // Parameterless; the invite-friend data object is emitted as is.
        Flowable<InviteFriendCode> observable = instance.getService()
                .getInviteFriend(buildHeaders("/v2/code/invite-friend", null))
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;
    }

    /**
     * 获取邀请奖励信息
     */
    public Flowable<CheckInviteCodeBean> getInviteInfo() {
        // Emits a CheckInviteCodeBean, the same type checkInviteCode yields, but read from the
        // invite-info path with no parameters.
        Flowable<CheckInviteCodeBean> observable = instance.getService()
                .getInviteInfo(buildHeaders("/v2/code/invite-info", null))
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;
    }


    /**
     * 获取邀请奖励链接
     */
    public Flowable<InviteUrlBean> getInviteUrl() {
        // Parameterless; only the path and "&" are signed.
        Flowable<InviteUrlBean> observable = instance.getService()
                .getInviteUrl(buildHeaders("/v2/code/invite-url", null))
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;
    }

    /**
     * 获取首页详情页
     */
    public Flowable<DetailBean> getHomeDetail(int uid) {
        // uid is signed as an int, while getDetailVipLook and getDetailPayLook sign a long; both
        // print the same digits.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("uid", uid);
        Flowable<DetailBean> observable = getService()
                .getDetail(buildHeaders("/v2/home/detail", map), uid)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .compose(SchedulerTransformers.ioToMainTransformer());

        return observable;
    }

    /**
     * 删除照片
     */
    public Flowable<ResultObject> deletePhoto(int pid) {
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("pid", pid);
        // The local photo cache is updated only after the server answers with ret 0, so a failed
        // delete leaves the cached photo in place.
        Flowable<ResultObject> observable = instance.getService()
                .deletePhoto(buildHeaders("/v2/user/photo-del", map), pid)
                .doOnNext((Consumer<ResultObject>) result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    UserManager.getInstance().removePhoto(pid);
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;
    }

    /**
     * 关注列表
     */
    public Flowable<List<CityForestListBean>> getFavoriteList() {
        // On a non-zero ret, the thread running the mapping sleeps two seconds before throwing, so
        // the error reaches the subscriber at least two seconds after the reply. An interrupt
        // during the sleep surfaces as InterruptedException instead of ForestException.
        Flowable<List<CityForestListBean>> observable = getService()
                .getFavoriteList(buildHeaders("/v2/user/favorite-list", null))
                .map(result -> {
                    if (result.getRet() != 0) {
                        Thread.sleep(2000);
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .compose(SchedulerTransformers.ioToMainTransformer());

        return observable;
    }


    /**
     * 	设置推送
     */
    public Flowable<ResultObject> setPushStatus(int type, int status) {
        // Keys sort as status then type, so setPushStatus(2, 1) signs
        // "/v2/user/push-set&status=1&type=2" before encoding.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("type", type);
        map.put("status", status);
        Flowable<ResultObject> observable = instance.getService()
                .setPushConfig(buildHeaders("/v2/user/push-set", map), type, status)
                .doOnNext((Consumer<ResultObject>) result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;
    }

    /**
     * 取消关注
     */
    public Flowable<ResultObject> deleteFavorite(int uid) {
        // uid is the only signed parameter; success passes the ResultObject through unchanged.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("uid", uid);
        Flowable<ResultObject> observable = getService()
                .removeFavorite(buildHeaders("/v2/user/favorite-del", map), uid)
                .doOnNext((Consumer<ResultObject>) result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;
    }

    /**
     * 广场 约会列表
     */
    public Flowable<List<AppointmentInfo>> getPlazaAllList(int page) {
        // page is signed and passed; the list in data is emitted as is.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("page", page);
        Flowable<List<AppointmentInfo>> observable = getService()
                .getPlazaAllList(buildHeaders("/v2/user/plaza-all-list", map), page)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .compose(SchedulerTransformers.ioToMainTransformer());


        return observable;
    }

    /**
     * 获取用户余额
     */
    public Flowable<BalanceInfo> getUserBalance() {
        // Reads the mic balance path; getBalance is the separate call to /v2/user/balance.
        Flowable<BalanceInfo> observable = instance.getService()
                .getMicBalance(buildHeaders("/v2/mic/user-balance", null))
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;
    }

    /**
     * 黑名单列表
     */
    public Flowable<List<UserInfo>> getBlackList() {

        // Same two-second sleep before the ForestException as getFavoriteList when ret is not 0.
        Flowable<List<UserInfo>> observable = getService()
                .getBlackList(buildHeaders("/v2/user/black-list", null))
                .map(result -> {
                    if (result.getRet() != 0) {
                        Thread.sleep(2000);
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;

    }

    public Flowable<List<String>> getReportListByType(int type) {
        // Builds the ForestException from ret and msg rather than from the whole result, unlike
        // the other calls here.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("type", type);
        Flowable<List<String>> observable = getService()
                .getReportList(buildHeaders("/v2/report/report-list", map), type)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result.getRet(), result.getMsg());
                    }
                    return result.getData();
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;
    }

    public Flowable<LoginBean> smsLogin(String mobile, String code) {
        // The city goes under loginCityName, which buildHeaders does not refresh, so the value
        // sent is loginCity as it stood when this method ran.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("mobile", mobile);
        map.put("code", code);
        map.put("loginCityName", loginCity);
        // Fires at call time, like the event in weiboLogin.
        MobclickAgent.onEvent(App.getInstance(), "10000", channel);
        Flowable<LoginBean> observable = instance.getService()
                .loginSms(buildHeaders("/v2/login/sms", map), map)
                .delay(1500, TimeUnit.MILLISECONDS)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    LoginBean loginBean = result.getData();
                    Prefs.put("token", loginBean.getToken());
                    UserInfo user = loginBean.getUserInfo();
                    // A reply with ret 0 but no user info becomes a ForestException carrying that
                    // result, and by then the token has already been stored.
                    if (user == null) {
                        throw new ForestException(result);
                    }
                    YunInfo yun = loginBean.getYunInfo();
                    // Once user info exists, yun info is assumed present; a null one throws
                    // NullPointerException.
                    yun.setUid(user.getUid());

                    Prefs.put("uid", user.getUid());
                    UserManager.getInstance().saveUserInfo(user);

                    UserManager.getInstance().saveYunInfo(yun);
                    // Unlike the other login flows, this one passes true to savePhotos.
                    UserManager.getInstance().savePhotos(loginBean.getPhotoInfos(), true);
                    return loginBean;
                })
                .compose(SchedulerTransformers.ioToMainTransformer());

        return observable;
    }

    /**
     * 删除广场帖子
     */
    public Flowable<ResultObject> deletePlaza(int plazaId) {
        // The whole ResultObject is returned after the ret check.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("plazaId", plazaId);
        Flowable<ResultObject> observable = getService()
                .deletePlaza(buildHeaders("/v2/plaza/del", map), plazaId)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result;
                })
                .compose(SchedulerTransformers.ioToMainTransformer());

        return observable;
    }


    /**
     * 获取报名列表
     */
    public Flowable<List<ApplyListResponseBean>> getApplyList(int plazaId) {
        // plazaId is the only signed parameter; the applicant list from data is emitted.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("plazaId", plazaId);
        Flowable<List<ApplyListResponseBean>> observable = getService()
                .getPlazaApplyList(buildHeaders("/v2/plaza/apply-list", map), plazaId)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;
    }

    /**
     * 获取ossToken
     */
    public ResultObject<OSSInfo> getOssSts() throws IOException {
        // This call is synchronous. execute blocks the calling thread and throws IOException on
        // transport failure, so it must not run on the main thread. body() is null for a non-2xx
        // status, and ret is not checked here.
        return getService()
                .getOssSts(buildHeaders("/v2/user/oss-getsts", null))
                .execute()
                .body();
    }

    public Flowable<ShareProfitListBean> getShareProfitList(int page) {
        // page is signed and passed; the data object is emitted.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("page", page);
        Flowable<ShareProfitListBean> observable = instance.getService()
                .getShareProfitList(buildHeaders("/v2/share/share-profit-list", map), page)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;
    }

    public Flowable<UserInfo> bindInviteCode(String content) {
        // Signed under the key code. data is cast to LoginBean and only its user info is emitted;
        // unlike the login calls, nothing is saved locally.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("code", content);
        Flowable<UserInfo> observable = instance.getService()
                .bindInviteCode(buildHeaders("/v2/code/binding-code", map), content)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    // A data object of another type throws ClassCastException here and fails the
                    // stream.
                    UserInfo userInfo = ((LoginBean) result.getData()).getUserInfo();
                    return userInfo;
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;
    }

    public Flowable<List<ShareListBean>> getShareList(int page) {
        // page is signed and passed; the share list from data is emitted.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("page", page);
        Flowable<List<ShareListBean>> observable = instance.getService()
                .getShareList(buildHeaders("/v2/share/share-list", map), page)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;
    }

    public Flowable<ContributionBean> getContribution() {
        // Parameterless; the contribution data is emitted.
        Flowable<ContributionBean> observable = getService()
                .getContribution(buildHeaders("/v2/code/contribution", null))
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;
    }

    public Flowable<UploadRealPhotoBean> uploadRealPhoto(String content) {
        // The content string is signed and passed as the only parameter.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("content", content);
        Flowable<UploadRealPhotoBean> observable = instance.getService()
                .uploadRealPhoto(buildHeaders("/v2/user/upload-real-photo", map), content)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;
    }

    public Flowable<List<CityForestListBean>> getVisitorList(int page, int pageSize) {
        // Keys sort as page then pageSize, so page 2 with pageSize 20 signs the path followed by
        // "&page=2&pageSize=20".
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("page", page);
        map.put("pageSize", pageSize);
        Flowable<List<CityForestListBean>> observable = instance.getService()
                .getVisitorList(buildHeaders("/v2/user/user-visitor-list", map), page, pageSize)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .compose(SchedulerTransformers.ioToMainTransformer());

        return observable;
    }

    public Flowable<AuthenticateInfo> getAuthenticateDetails() {
        // Parameterless; the authentication details from data are emitted.
        Flowable<AuthenticateInfo> observable = instance.getService()
                .getAuthenticateDetails(buildHeaders("/v2/authenticate/authenticate-details", null))
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .compose(SchedulerTransformers.ioToMainTransformer());

        return observable;
    }


    public Flowable<MicInfo> initiateMic(String accid) {
        // accid is the only signed parameter; the mic info from data is emitted.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("accid", accid);
        Flowable<MicInfo> observable = getService()
                .initiateMic(buildHeaders("/v2/mic/initiate-mic", map), accid)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .compose(SchedulerTransformers.ioToMainTransformer());

        return observable;
    }

    public Flowable<ResultObject> clearFireLook() {
        // Parameterless; doOnNext only turns a non-zero ret into an error.
        Flowable<ResultObject> observable = getService()
                .clearFireLook(buildHeaders("/v2/user/clear-fire-look", null))
                .doOnNext((Consumer<ResultObject>) result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;
    }

    //获取相册
    public Flowable<List<PhotoInfo>> getAlbum(String content) {
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("content", content);
        Flowable<List<PhotoInfo>> observable = instance.getService()
                .getUserAlbum(buildHeaders("/v2/user/album", map), content)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    // data is cast to UserAlbumBean, and its photo list is saved with false before
                    // being emitted, even when that list is null.
                    List<PhotoInfo> photoList = ((UserAlbumBean) result.getData()).getPhotoList();
                    UserManager.getInstance().savePhotos(photoList, false);
                    return photoList;
                })
                .compose(SchedulerTransformers.ioToMainTransformer());

        return observable;
    }

    /**
     * 广场-约详情
     */
    public Flowable<AppointmentInfo> getPlazaDetail(int plazaId) {
        // plazaId is the only signed parameter; the appointment detail is emitted.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("plazaId", plazaId);
        Flowable<AppointmentInfo> observable = getService()
                .getPlazaDetail(buildHeaders("/v2/plaza/detail", map), plazaId)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;
    }

    public Flowable<AuthFaceidBean> getAuthFaceid() {
        // Signs the key page with an empty value, matching the empty argument passed to
        // getAuthFaceId.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("page", "");
        Flowable<AuthFaceidBean> observable = getService()
                .getAuthFaceId(buildHeaders("/v2/authenticate/get-auth-faceid", map), "")
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;
    }

    public Flowable<ResultObject> resetPassword(String mobile, String smsCode, String passwd) {
        // All three fields are signed; the sorted order is mobile, passwd, smsCode.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("mobile", mobile);
        map.put("smsCode", smsCode);
        map.put("passwd", passwd);
        // Fires at call time, whether or not the reset succeeds.
        MobclickAgent.onEvent(App.getInstance(), "10004", channel);
        Flowable<ResultObject> observable = instance.getService()
                .resetPassword(buildHeaders("/v2/login/reset-pwd", map), mobile, smsCode, passwd)
                .doOnNext((Consumer<ResultObject>) result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;
    }


    public Flowable<List<SystemMessageAttachment>> getMessageList(int type, int page) {
        // Sorted order puts page before type in the sign.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("type", type);
        map.put("page", page);
        Flowable<List<SystemMessageAttachment>> observable = instance.getService()
                .getMessageList(buildHeaders("/v2/msg/list", map), type, page)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .compose(SchedulerTransformers.ioToMainTransformer());

        return observable;

    }

    /**
     * 邀请列表
     */
    public Flowable<List<UserInfo>> getInviteList(int page, int limit) {
        // page and limit are both signed, in the order limit, page.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("page", page);
        map.put("limit", limit);
        Flowable<List<UserInfo>> observable = instance.getService()
                .getInviteList(buildHeaders("/v2/code/invite-list", map), page, limit)
                .map(result -> {
                    if (result.getRet() != 0) {
                        // Sleeps two seconds on the mapping thread before the ForestException, as
                        // getFavoriteList does.
                        Thread.sleep(2000);
                        throw new ForestException(result);
                    }
                    // Each entry's user info is copied into a new list, keeping the server's
                    // order, and a null entry user is added as null; a null or empty data list
                    // becomes an empty list instead of an error.
                    List<CheckInviteCodeBean> data = result.getData();
                    if (data != null && !data.isEmpty()) {
                        List<UserInfo> res = new ArrayList<>(data.size());
                        for (CheckInviteCodeBean bean : data) {
                            res.add(bean.getUserInfo());
                        }
                        return res;
                    }
                    return new ArrayList<UserInfo>();
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;
    }


    /**
     * 获取个人钱包余额 /user/balance
     */
    public Flowable<UserBalanceBean> getBalance() {
        // Signed with an empty map, which buildSign treats like null by appending only "&" to the
        // path.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        Flowable<UserBalanceBean> observable = instance.getService()
                .getBalance(buildHeaders("/v2/user/balance", map))
                .compose(SchedulerTransformers.ioToMainTransformer())
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;
    }

    /**
     * 照片排序
     */
    public Flowable<ResultObject> sortPhotos(String sort) {
        // sort is sent and signed as a single string in whatever format the caller builds.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("sort", sort);
        Flowable<ResultObject> observable = instance.getService()
                .sortPhotos(buildHeaders("/v2/user/photo-sort", map), sort)
                .doOnNext((Consumer<ResultObject>) result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;
    }

    public Flowable<CheckVipDiscountStatusBean> checkVipDiscountStatus() {
        // Signs content as an empty string to match the empty argument; the discount status from
        // data is emitted.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("content", "");
        Flowable<CheckVipDiscountStatusBean> observable = instance.getService()
                .checkVipDiscountStatus(buildHeaders("/v2/user/check-vip-discount-status", map), "")
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    CheckVipDiscountStatusBean data = result.getData();

                    return data;
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;

    }

    public Flowable<Wallet> getWallet(int type) {
        // type is the only signed parameter; the wallet from data is emitted.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("type", type);
        Flowable<Wallet> observable = instance.getService()
                .getWallet(buildHeaders("/v2/user/wallet", map), type)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;
    }

    public Flowable<UserInfo> completeRegister(TreeMap<String, Object> params) {
        // This writes into the caller's params map. Coordinates and city are added here, and
        // buildHeaders may then set the coordinates to "0" when locationState is not 0 and the
        // city to an empty string when loginCity is null, so the caller sees a changed map
        // afterwards.
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("loginCityNmae", loginCity);
        // Fires at call time, before the registration result is known.
        MobclickAgent.onEvent(App.getInstance(), "10009", channel);
        Flowable<UserInfo> observable = getService()
                .completeRegistration(buildHeaders("/v2/user/complete", params), params)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    RegisterBean registerBean = result.getData();
                    UserInfo userInfo = registerBean.getUserInfo();
                    // A reply without user info still succeeds, emitting a fresh empty UserInfo
                    // and saving nothing. When user info exists, yun info is assumed present and
                    // gets the user's uid.
                    if (userInfo != null) {
                        UserManager.getInstance().saveUserInfo(userInfo);
                        YunInfo yunInfo = registerBean.getYunInfo();
                        yunInfo.setUid(userInfo.getUid());
                        UserManager.getInstance().saveYunInfo(yunInfo);
                        return userInfo;
                    }
                    return new UserInfo();
                })
                .compose(SchedulerTransformers.ioToMainTransformer());

        return observable;
    }

    /**
     * 注销
     */
    public Flowable<Object> accountLogOut() {
        // Only calls the server; the local token and user data are left untouched here.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("page", "");
        Flowable<Object> observable = instance.getService()
                .logOutAccount(buildHeaders("/v2/user/account-log-out", map), "")
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;
    }

    /**
     * 触发弹窗
     */

    public Flowable<CheckPopupBean> triggerPopup() {
        // type and isCheck are fixed at 1, both in the signed map and in the call.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("type", 1);
        map.put("isCheck", 1);

        Flowable<CheckPopupBean> observable = instance.getService()
                .triggerPopup(buildHeaders("/v2/user/trigger-popup", map), 1, 1)
                .compose(SchedulerTransformers.ioToMainTransformer())
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;

    }


    /**
     * 客户端获取麦序accid
     */
    public Flowable<RequsetMicInfo> getMicAccid(int uid, int mid) {
        // Keys sort as mid then uid in the sign.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("uid", uid);
        map.put("mid", mid);
        Flowable<RequsetMicInfo> observable = getService()
                .getMicAccid(buildHeaders("/v2/mic/get-accid", map), uid, mid)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .compose(SchedulerTransformers.ioToMainTransformer());

        return observable;
    }

    /**
     * 使用免费码
     */
    public Flowable<ResultObject> verifyFreeCode(String inviteCode) {
        // The code is signed under inviteCode; the whole ResultObject is returned after the ret
        // check.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("inviteCode", inviteCode);
        Flowable<ResultObject> observable = instance.getService()
                .verifyFreeCode(buildHeaders("/v2/user/verify-free-code", map), inviteCode)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result;
                })
                .compose(SchedulerTransformers.ioToMainTransformer());

        return observable;
    }

    //用户信息变化上传
    public Flowable<RegisterBean> updateUser(String avatar, String blurAvatar, String age, String nickname,
                                        String profession, String meetCity, String weixin, String qq,
                                        String height, String weight, String signature, String tag, String avatarRequestId, String blurAvatarRequestId) {
        // All fields go through buildUpdateParams, which sets longitude and latitude to "0".
        // Because both keys are present, buildHeaders then overwrites them with the header
        // coordinates before signing.
        TreeMap<String, Object> map = buildUpdateParams(avatar, blurAvatar, age, nickname, profession, meetCity, weixin, qq,
                height, weight, signature, tag, avatarRequestId, blurAvatarRequestId);
        // Fires at call time, whether or not the update succeeds.
        MobclickAgent.onEvent(App.getInstance(), "10011", channel);
        Flowable<RegisterBean> observable = getService()
                .updateUser(buildHeaders("/v2/user/update", map), map)
                .map(registerBeanResultObject -> {
                    // Success needs both ret 0 and user info in data; a ret 0 reply without user
                    // info also ends in a ForestException carrying that result.
                    if (registerBeanResultObject.getRet() == 0) {
                        UserInfo userInfo = ((RegisterBean) registerBeanResultObject.getData()).getUserInfo();
                        if (userInfo != null) {
                            UserManager.getInstance().saveUserInfo(userInfo);
                            return registerBeanResultObject.getData();
                        }
                    }
                    throw new ForestException(registerBeanResultObject);
                })
                .compose(SchedulerTransformers.ioToMainTransformer());

        return observable;
    }


    public Flowable<CheckPublishBean> getUserPublish(int type) {
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("content", "");
        Flowable<CheckPublishBean> observable = null;
        // type 0 reads the publish path, and any other value reads the dynamic path; both sign
        // content as an empty string.
        if (type == 0) {
            observable = instance.getService()
                    .getUserPublish(buildHeaders("/v2/plaza/user-publish", map), "")
                    .map(result -> {
                        if (result.getRet() != 0) {
                            throw new ForestException(result);
                        }
                        CheckPublishBean data = result.getData();
                        return data;
                    })
                    .compose(SchedulerTransformers.ioToMainTransformer());
        } else {
            observable = instance.getService()
                    .getUserDynamic(buildHeaders("/v2/plaza/user-dynamic", map), "")
                    .map(result -> {
                        if (result.getRet() != 0) {
                            throw new ForestException(result);
                        }
                        return result.getData();
                    })
                    .compose(SchedulerTransformers.ioToMainTransformer());
        }
        return observable;
    }

    public void reportBehavior(TreeMap<String, Object> map) {
        // Fire-and-forget: subscribe() with no callbacks drops the reply, and any error goes to
        // RxJava's global error handler. loc is false, so the coordinate headers are taken from
        // the map's longitude and latitude entries, which must be Strings.
        instance.getService()
                .reportBehavior(buildHeaders("/v2/behavior/behavior", map, false), map)
                .compose(SchedulerTransformers.ioToMainTransformer())
                .subscribe();
    }

    public Flowable<BannerListBean> getBannerList() {
        // Signs the key u with an empty value to match the empty argument.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("u", "");
        Flowable<BannerListBean> observable = instance.getService()
                .getBannerList(buildHeaders("/v2/banner/list", map), "")
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;
    }

    public Flowable<UsersBean> getChatUsers() {
        // The empty params map signs the same as no map: the path plus "&".
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        Flowable<UsersBean> observable = instance.getService().getChatUsers(buildHeaders("/v2/home/get-chat-users", params))
                .compose(SchedulerTransformers.ioToMainTransformer())
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    UsersBean data = result.getData();

                    return data;
                })
                .compose(SchedulerTransformers.ioToMainTransformer());

        return observable;

    }

    public Flowable<ResultObject<GiveLikeBean>> addComment(int plazaId, String content, int uid) {
        // Keys sort as content, plazaId, uid, so addComment(3, "hi", 9) signs
        // "/v2/plaza/comment&content=hi&plazaId=3&uid=9" before encoding. The reply's ret is not
        // checked.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("plazaId", plazaId);
        map.put("content", content);
        map.put("uid", uid);
        return instance.getService().commentPlaza(buildHeaders("/v2/plaza/comment", map), plazaId, content, uid).compose(SchedulerTransformers.ioToMainTransformer());
    }

    public Flowable<ResultObject> addFavorite(int uid) {
        // doOnNext only turns a non-zero ret into an error; the ResultObject passes through
        // unchanged.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("uid", uid);
        Flowable<ResultObject> observable = getService()
                .addFavorite(buildHeaders("/v2/user/favorite", map), uid)
                .doOnNext((Consumer<ResultObject>) result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;
    }

    // 签名：路径与非空参数拼接后编码，加上时间戳和密钥取 MD5
    public final String buildSign(String uri, TreeMap<String, Object> params, long timestamp) {
        // Worked example: the path /v2/mic/mic-shutdown with mid 5 builds
        // "/v2/mic/mic-shutdown&mid=5", which Uri.encode turns into
        // "%2Fv2%2Fmic%2Fmic-shutdown%26mid%3D5" before the timestamp is appended.
        try {
            StringBuilder builder = new StringBuilder(uri);
            // A null map and an empty map both give the path plus "&", so they sign identically.
            if (params == null || params.isEmpty()) {
                builder.append("&");
            } else {
                for (Map.Entry<String, Object> e : params.entrySet()) {
                    // Null values are skipped, so a key mapped to null signs exactly like an
                    // absent key. Keys come out in String.compareTo order, so "page" sorts before
                    // "pageSize" and uppercase letters before lowercase.
                    if (e.getValue() != null) {
                        builder.append("&");
                        builder.append(e.getKey());
                        builder.append("=");
                        // Values are appended through their toString, so an int 5, a long 5 and a
                        // String "5" all sign as 5, while a float 10 signs as 10.0.
                        builder.append(e.getValue());
                    }
                }
            }

            // Uri.encode leaves letters, digits and _-!.~'()* as they are and percent-encodes
            // everything else as UTF-8. The replace calls then encode the five punctuation marks
            // from that set, so only letters, digits, _, -, . and ~ stay literal.
            String encode = Uri.encode(builder.toString()).replace("!", "%21")
                    .replace("'", "%27")
                    .replace("(", "%28")
                    .replace(")", "%29")
                    .replace("*", "%2A");
            // The timestamp and the constant are appended after encoding, so they are not encoded
            // themselves.
            encode += timestamp;
            encode += "YOUR_SIGN_SECRET";
            // This local variable named instance hides the singleton field for the rest of the
            // method.
            MessageDigest instance = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, which matters only for the appended
            // constant, since the encoded path and the timestamp are ASCII.
            byte[] digest = instance.digest(encode.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 255 turns the signed byte into 0 to 255, so -1 becomes ff, and a single
                // digit such as a is padded to 0a, giving 32 lowercase hex characters in all.
                String token = Integer.toHexString(b & 255);
                if (token.length() == 1) {
                    token = "0" + token;
                }
                sb.append(token);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // When MD5 is unavailable the method returns null, and buildHeaders puts that null in
            // as the sign header.
            e.printStackTrace();
            return null;
        }
    }

    public Flowable<ResultObject> setCommentType(int plazaId, int type) {
        // Keys sort as plazaId then type; the reply is returned unchecked.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("plazaId", plazaId);
        map.put("type", type);
        return instance.getService().setPlazaComment(buildHeaders("/v2/plaza/comment-set", map), plazaId, type).compose(SchedulerTransformers.ioToMainTransformer());
    }

    public Flowable<ResultObject> deleteComment(int plazaId, int commentId) {
        // commentId sorts before plazaId in the sign; the reply is returned unchecked.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("plazaId", plazaId);
        map.put("commentId", commentId);
        return instance.getService().deletePlazaComment(buildHeaders("/v2/plaza/comment-del", map), plazaId, commentId).compose(SchedulerTransformers.ioToMainTransformer());
    }

    public Flowable<ResultObject> sendContact(int uid, String content) {
        // Keys sort as content then uid; the whole ResultObject is returned after the ret check.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("uid", uid);
        map.put("content", content);
        Flowable<ResultObject> observable = instance.getService()
                .sendContact(buildHeaders("/v2/home/send-contact", map), uid, content)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result;
                })
                .compose(SchedulerTransformers.ioToMainTransformer());

        return observable;

    }

    public Flowable<ResultObject> addBlacklist(int uid) {
        // doOnNext only turns a non-zero ret into an error; the ResultObject passes through
        // unchanged.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("uid", uid);
        Flowable<ResultObject> observable = getService()
                .addBlack(buildHeaders("/v2/user/black", map), uid)
                .doOnNext((Consumer<ResultObject>) result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;
    }

    /**
     * 创建买豆订单
     */
    public Flowable<ResponseOrder> createWalletOrder(RequestOrder order) {
        // The five order getters feed both the signed map and the call arguments. The sign lists
        // them as amount, buid, key, photoId, type, and any getter returning null drops that key
        // from the sign.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("type", order.getType());
        map.put("key", order.getKey());
        map.put("buid", order.getBuid());
        map.put("photoId", order.getPhotoId());
        map.put("amount", order.getAmount());
        return instance.getService()
                .createWalletOrder(buildHeaders("/v2/payment/wallet-order", map), order.getType(), order.getKey(), order.getBuid(),
                        order.getPhotoId(), order.getAmount())
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
    }

    public Flowable<UserInfo> registerMobile(String mobile, String smsCode, String passwd, String inviteCode, int type) {
        // inviteCode and type are included only when inviteCode is non-empty, as in the social
        // login calls.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("mobile", mobile);
        map.put("smsCode", smsCode);
        map.put("passwd", passwd);
        if (!TextUtils.isEmpty(inviteCode)) {
            map.put("inviteCode", inviteCode);
            map.put("type", type);
        }

        // Fires at call time, before registration succeeds or fails.
        MobclickAgent.onEvent(App.getInstance(), "10005", channel);
        Flowable<UserInfo> observable = instance.getService()
                .registerMobile(buildHeaders("/v2/register/mobile", map), map)
                .delay(1500, TimeUnit.MILLISECONDS)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    RegisterBean registerBean = result.getData();
                    // Only the token, uid and user info are stored; no yun info or photos are
                    // saved here, and a missing user throws NullPointerException after the token
                    // is written.
                    Prefs.put("token", registerBean.getToken());
                    UserInfo user = registerBean.getUserInfo();
                    Prefs.put("uid", user.getUid());
                    UserManager.getInstance().saveUserInfo(user);
                    return user;
                })
                .compose(SchedulerTransformers.ioToMainTransformer());

        return observable;
    }

    public Flowable<UserInfo> bindMobile(String mobile, String smsCode) {
        // Both fields are signed in the order mobile, smsCode and are sent as separate arguments.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("mobile", mobile);
        map.put("smsCode", smsCode);
        Flowable<UserInfo> observable = instance.getService()
                .bindMobile(buildHeaders("/v2/user/bind-mobile", map), mobile, smsCode)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    // The cached user is looked up by the stored uid, defaulting to 0, and its
                    // account is set to the new mobile; if the lookup returns null, setAccount
                    // throws NullPointerException.
                    long cacheUid = Prefs.getLong2("uid", 0L);
                    UserInfo user = UserManager.getInstance().getUserInfo(cacheUid);
                    user.setAccount(mobile);
                    UserManager.getInstance().saveUserInfo(user);
                    return user;
                })
                .compose(SchedulerTransformers.ioToMainTransformer());

        return observable;
    }

    /**
     * 微信登录
     */
    public Flowable<LoginBean> weixinLogin(String code, String inviteCode, int type) {
        // appid is a fixed value carried in the signed body map alongside code and city.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("code", code);
        map.put("inviteCode", code);
        map.put("appid", "YOUR_WX_APP_ID");
        map.put("loginCityNmae", loginCity);
        // A non-empty inviteCode replaces the inviteCode entry and adds type.
        if (!TextUtils.isEmpty(inviteCode)) {
            map.put("inviteCode", inviteCode);
            map.put("type", type);
        }
        // Fires at call time, before the login result is known.
        MobclickAgent.onEvent(App.getInstance(), "10001", channel);
        Flowable<LoginBean> observable = instance.getService()
                .loginWeixin(buildHeaders("/v2/login/weixin", map), map)
                .delay(1500, TimeUnit.MILLISECONDS)
                .map(result -> {
            if (result.getRet() != 0) {
                throw new ForestException(result);
            }
            LoginBean loginBean = result.getData();
            // The token is stored unchecked; user and yun info must both be present, or
            // NullPointerException follows after the token is saved.
            Prefs.put("token", loginBean.getToken());

            UserInfo user = loginBean.getUserInfo();
            YunInfo yun = loginBean.getYunInfo();
            yun.setUid(user.getUid());

            Prefs.put("uid", user.getUid());
            UserManager.getInstance().saveUserInfo(user);

            UserManager.getInstance().saveYunInfo(yun);
            // Photos are saved with false, and the whole LoginBean is emitted, unlike weiboLogin
            // and qqLogin, which emit only the user.
            UserManager.getInstance().savePhotos(loginBean.getPhotoInfos(), false);
            return loginBean;
        })
                .compose(SchedulerTransformers.ioToMainTransformer());

        return observable;
    }

    /**
     * 提现
     */
    public Flowable<ResultObject> withdraw(float amount) {
        // amount is a float, so it signs through Float.toString: 10f signs as "amount=10.0".
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("amount", amount);
        Flowable<ResultObject> observable = instance.getService()
                .withdrawUser(buildHeaders("/v2/user/user-withdraw", map), amount)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result;
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;
    }

    /**
     * 麦中举报
     */
    public Flowable<ResultObject> reportMic(int mid, int publishUserUid, int contentType, int type, int cid) {
        // Keys sort as cid, contentType, mid, publishUserUid, type in the sign.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("mid", mid);
        map.put("publishUserUid", publishUserUid);
        map.put("contentType", contentType);
        map.put("type", type);
        map.put("cid", cid);
        Flowable<ResultObject> observable = instance.getService()
                .reportMicUser(buildHeaders("/v2/mic/user-report", map), mid, publishUserUid, contentType, type, cid)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result;
                })
                .compose(SchedulerTransformers.ioToMainTransformer());

        return observable;
    }

    /**
     * QQ登录
     */
    public Flowable<UserInfo> qqLogin(String code, String openId, String inviteCode, int type) {
        // Same shape as weiboLogin: invite fields are added only when inviteCode is non-empty, and
        // the map is both signed and sent.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("code", code);
        map.put("openId", openId);
        map.put("loginCityNmae", loginCity);
        if (!TextUtils.isEmpty(inviteCode)) {
            map.put("inviteCode", inviteCode);
            map.put("type", type);
        }
        // Fires at call time, before the login result is known.
        MobclickAgent.onEvent(App.getInstance(), "10002", channel);
        Flowable<UserInfo> observable = instance.getService()
                .loginQq(buildHeaders("/v2/login/qq", map), map)
                .delay(1500, TimeUnit.MILLISECONDS)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    LoginBean loginBean = result.getData();

                    Prefs.put("token", loginBean.getToken());
                    UserInfo user = loginBean.getUserInfo();
                    YunInfo yun = loginBean.getYunInfo();
                    // Yun info and user info must both be present; otherwise NullPointerException
                    // follows after the token is saved.
                    yun.setUid(user.getUid());

                    Prefs.put("uid", user.getUid());
                    UserManager.getInstance().saveUserInfo(user);
                    UserManager.getInstance().saveYunInfo(yun);
                    UserManager.getInstance().savePhotos(loginBean.getPhotoInfos(), false);
                    return user;
                })
                .compose(SchedulerTransformers.ioToMainTransformer());

        return observable;
    }

    public Flowable<ResultObject> setPhoto(int pid, int type, int fire) {
        // type and fire are sent only when they are 0 or 1, so any other value leaves that key
        // out: setPhoto(7, -1, 1) sends and signs only fire=1 and pid=7.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("pid", pid);
        if (type == 0 || type == 1) {
            map.put("type", type);
        }
        if (fire == 0 || fire == 1) {
            map.put("fire", fire);
        }
        Flowable<ResultObject> observable = instance.getService()
                .setPhotos(buildHeaders("/v2/user/photo-set", map), map)
                .doOnNext((Consumer<ResultObject>) result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;
    }


    public final TreeMap<String, Object> buildUpdateParams(String avatar, String blurAvatar, String age, String nickname,
                                                           String profession, String meetCity, String weixin, String qq,
                                                           String height, String weight, String signature, String tag, String avatarRequestId, String blurAvatarRequestId) {
        // Required fields are always put, even when null, and buildSign then skips the null ones;
        // optional profile fields and request ids are added only when non-null.
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("avatar", avatar);
        params.put("blurAvatar", blurAvatar);
        params.put("age", age);
        params.put("nickname", nickname);
        if (profession != null) params.put("profession", profession);
        if (meetCity != null) params.put("meetCity", meetCity);
        if (weixin != null) params.put("weixin", weixin);
        if (qq != null) params.put("qq", qq);
        if (height != null) params.put("height", height);
        if (weight != null) params.put("weight", weight);
        params.put("signature", signature);
        // Both coordinate keys are put so that buildHeaders, which rewrites them only when both
        // exist, replaces them with the header coordinates.
        params.put("longitude", "0");
        params.put("latitude", "0");
        // Having this key lets buildHeaders refresh it with the current loginCity.
        params.put("loginCityNmae", loginCity);
        params.put("tag", tag);
        if (avatarRequestId != null) params.put("avatarRequestId", avatarRequestId);
        if (blurAvatarRequestId != null) {
            params.put("blurAvatarRequestId", blurAvatarRequestId);
        }
        return params;
    }

    /**
     * app申请查看原图
     */
    public Flowable<ResultObject> applyDetail(int theOtherSideUid, String img) {
        // The other side's uid is signed under uid, together with img.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("uid", theOtherSideUid);
        map.put("img", img);
        Flowable<ResultObject> observable = getService()
                .applyDetailPhoto(buildHeaders("/v2/home/detail-apply", map), theOtherSideUid, img)
                .doOnNext((Consumer<ResultObject>) result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;
    }

    /**
     * 广场举报
     */
    public Flowable<ResultObject> reportRadio(int type, int other_user_id, String content, int plazaId) {
        // The signed keys are pid, content, remarks and plazaId, filled from type, other_user_id,
        // content and plazaId in that order; the service receives the same four values as
        // arguments.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("pid", type);
        map.put("content", other_user_id);
        map.put("remarks", content);
        map.put("plazaId", plazaId);

        Flowable<ResultObject> observable = instance.getService()
                .reportRadio(buildHeaders("/v2/report/radio-report", map), type, other_user_id, content, plazaId)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result;
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;
    }


    /**
     * 	修改用户头像
     */
    public Flowable<UserInfo> updateUserInfo(String avatar, String blurAvatar, String avatarRequestId, String blurAvatarRequestId) {
        // Posts to the same update path as updateUser, but with only the four avatar fields; null
        // request ids stay in the map and are left out of the sign.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("avatar", avatar);
        map.put("blurAvatar", blurAvatar);
        map.put("avatarRequestId", avatarRequestId);
        map.put("blurAvatarRequestId", blurAvatarRequestId);
        Flowable<UserInfo> observable = getService()
                .updateAvatar(buildHeaders("/v2/user/update", map), avatar, blurAvatar, avatarRequestId, blurAvatarRequestId)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    // data is cast to LoginBean, and its user info is saved and emitted.
                    UserInfo user = ((LoginBean) result.getData()).getUserInfo();

                    UserManager.getInstance().saveUserInfo(user);
                    return user;
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;
    }

    public Flowable<AuthenticateCallbackBean> authenticateCallback(TreeMap<String, Object> params) {
        // A copy is signed with userImageString removed, while the original params, still holding
        // it, are sent. buildHeaders may rewrite the copy's coordinates or city, which the sent
        // map then does not reflect.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.putAll(params);
        map.remove("userImageString");
        Flowable<AuthenticateCallbackBean> observable = instance.getService()
                .authenticateCallback(buildHeaders("/v2/authenticate/authenticate-callback", map), params)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }

                    return result.getData();
                })
                .compose(SchedulerTransformers.ioToMainTransformer());

        return observable;

    }

    /**
     * 激活后上传安卓唯一标示 uuid
     */
    public void reportActivation(String uuid) {
        // Fire-and-forget like reportBehavior, but with loc true; uuid is the only signed
        // parameter.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("uuid", uuid);
        instance.getService()
                .activateBehavior(buildHeaders("/v2/behavior/activation", map), uuid)
                .compose(SchedulerTransformers.ioToMainTransformer())
                .subscribe();
    }

    //广场约会列表
    public Flowable<AppointmentRespondBean> getPlazaList(int page, int gender, String meetCity, int order) {
        // A null meetCity is left out of the sign but still passed as an argument.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("page", page);
        map.put("gender", gender);
        map.put("meetCity", meetCity);
        map.put("order", order);
        Flowable<AppointmentRespondBean> observable = getService()
                .getPlazaList(buildHeaders("/v2/plaza/plaza-list", map), page, gender, meetCity, order)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;
    }


    public Flowable<List<String>> getAppraiseList(long theOtherSideId) {
        // uid is a long here, which signs the same digits as an int would.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("uid", theOtherSideId);
        Flowable<List<String>> observable = instance.getService()
                .getAppraiseList(buildHeaders("/v2/user/user-appraise-list", map), theOtherSideId)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;
    }

    public Flowable<ResultObject> addAppraise(long theOtherSideId, String content) {
        // Keys sort as content then uid; the reply is returned unchecked.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("uid", theOtherSideId);
        map.put("content", content);

        Flowable<ResultObject> observable = instance.getService()
                .appraiseUser(buildHeaders("/v2/user/user-appraise", map), theOtherSideId, content)
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;
    }

    /**
     * 发布约会
     */
    public Flowable<PublishBean> publishPlaza(int type, String meetCity, int meetDate, int meetTime, String content,
                                         String img, int commentStatus, int genderStatus) {
        // All eight parameters are signed, ordered commentStatus, content, genderStatus, img,
        // meetCity, meetDate, meetTime, type.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("type", type);
        map.put("meetCity", meetCity);
        map.put("meetDate", meetDate);
        map.put("meetTime", meetTime);
        map.put("content", content);
        map.put("img", img);
        map.put("commentStatus", commentStatus);
        map.put("genderStatus", genderStatus);
        Flowable<PublishBean> observable = instance.getService()
                .publishPlaza(buildHeaders("/v2/plaza/publish", map), type, meetCity, meetDate, meetTime, content, img,
                        commentStatus, genderStatus)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .compose(SchedulerTransformers.ioToMainTransformer());

        return observable;
    }

    /**
     * 参与申请
     */
    public Flowable<ResultObject> applyPlaza(int plazaId, String img) {
        // Keys sort as img then plazaId; the reply is returned unchecked.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("plazaId", plazaId);
        map.put("img", img);
        Flowable<ResultObject> observable = instance.getService()
                .applyPlaza(buildHeaders("/v2/plaza/apply", map), plazaId, img)
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;
    }

    /**
     * 创建微信订单
     */
    public Flowable<ResponseOrder> createWxOrder(RequestOrder order, String appid) {
        // Same order fields as createWalletOrder plus appid, which sorts first in the sign.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("type", order.getType());
        map.put("key", order.getKey());
        map.put("buid", order.getBuid());
        map.put("photoId", order.getPhotoId());
        map.put("amount", order.getAmount());
        map.put("appid", appid);
        return instance.getService()
                .createWxOrder(buildHeaders("/v2/payment/wx-order", map), order.getType(), order.getKey(), order.getBuid(),
                        order.getPhotoId(), order.getAmount(), appid)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
    }

    /**
     * 创建支付宝订单
     */
    public Flowable<ResponseOrder> createAlipayOrder(RequestOrder order) {
        // Same five order fields and sign as createWalletOrder, posted to the alipay-order path.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("type", order.getType());
        map.put("key", order.getKey());
        map.put("buid", order.getBuid());
        map.put("photoId", order.getPhotoId());
        map.put("amount", order.getAmount());

        return instance.getService()
                .createAlipayOrder(buildHeaders("/v2/payment/alipay-order", map), order.getType(), order.getKey(), order.getBuid(),
                        order.getPhotoId(), order.getAmount())
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .compose(SchedulerTransformers.ioToMainTransformer());

    }

    /**
     * 隐私设置
     */
    public Flowable<ResultObject> updatePrivacy(int privacyStatus, int money, int locationStatus, int accountStatus,
                                           int videoVerifyStatus) {
        // Each status is sent only within its accepted range, and money only when privacyStatus is
        // 2: updatePrivacy(2, 50, -1, 1, -1) sends accountStatus=1, money=50, privacyStatus=2.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        if (privacyStatus == 1 || privacyStatus == 2 || privacyStatus == 3 || privacyStatus == 4) {
            map.put("privacyStatus", privacyStatus);
            if(privacyStatus == 2){
                map.put("money",money);
            }
        }
        if (locationStatus == 0 || locationStatus == 1) {
            map.put("locationStatus", locationStatus);
        }
        if (accountStatus == 0 || accountStatus == 1) {
            map.put("accountStatus", accountStatus);
        }
        if (videoVerifyStatus == 0 || videoVerifyStatus == 1) {
            map.put("videoVerifyStatus", videoVerifyStatus);
        }

        Flowable<ResultObject> observable = getService()
                .updatePrivacy(buildHeaders("/v2/user/privacy", map), map)
                .doOnNext((Consumer<ResultObject>) result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                })
                .compose(SchedulerTransformers.ioToMainTransformer());

        return observable;
    }

    /**
     * 修改密码
     */
    public Flowable<ResultObject> changePassword(int passwdType, String smsCode, String passwd, String confirmPasswd) {
        // The sign orders the four keys as checkNewPasswd, newPasswd, oldPasswd, passwdType.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("passwdType", passwdType);
        map.put("oldPasswd", smsCode);
        map.put("newPasswd", passwd);
        map.put("checkNewPasswd", confirmPasswd);

        // Fires at call time, whether or not the change succeeds.
        MobclickAgent.onEvent(App.getInstance(), "10010", channel);
        Flowable<ResultObject> observable = getService()
                .changePassword(buildHeaders("/v2/user/change-passwd", map), passwdType, smsCode, passwd, confirmPasswd)
                .doOnNext((Consumer<ResultObject>) result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;
    }

    /**
     * 森林币体现
     */
    public Flowable<ResultObject> senlinbiWithdraw(float amount) {
        // amount signs through Float.toString, so 5f signs as 5.0; the whole ResultObject is
        // returned after the ret check.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("amount", amount);

        return instance.getService()
                .withdrawSenlinbi(buildHeaders("/v2/user/senlinbi-withdraw", map), amount)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result;
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
    }

    public Flowable<CityForestObjectBean> getHomeList(int page, int gender, String meetCity, String keyword, int type,
                                                 String latitude, String longitude, int isOnline) {
        // The coordinates come from the parameters, which hide the static fields of the same
        // names. buildHeaders runs with loc false, so they are copied into the headers as given
        // and CityFragment.locationState is ignored.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("page", page);
        map.put("gender", gender);
        map.put("meetCity", meetCity);
        map.put("keyword", keyword);
        map.put("type", type);
        map.put("isOnline", isOnline);
        map.put("latitude", latitude);
        map.put("longitude", longitude);

        Flowable<CityForestObjectBean> observable = getService()
                .getHomeList(buildHeaders("/v2/home/list", map, false), page, gender, meetCity, keyword, type,
                        latitude, longitude, isOnline)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;

    }

    /**
     * 首页详情页点亮眼睛
     */
    public Flowable<DetailBean> getDetailVipLook(long uid, int type) {
        // Both uid and type are signed, and the reply is held 1.5 seconds before the ret check.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("uid", uid);
        map.put("type", type);
        Flowable<DetailBean> observable = getService()
                .getVipDetail(buildHeaders("/v2/home/detail-vip-look", map), uid, type)
                .delay(1500, TimeUnit.MILLISECONDS)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;
    }

    public Flowable<DetailBean> getDetailPayLook(long uid, int type, String id) {
        // id is signed under orderId; as in getDetailVipLook, the reply is delayed 1.5 seconds.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("uid", uid);
        map.put("type", type);
        map.put("orderId", id);
        Flowable<DetailBean> observable = getService()
                .getPayDetail(buildHeaders("/v2/home/detail-pay-look", map), uid, type, id)
                .delay(1500, TimeUnit.MILLISECONDS)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;
    }


    public Flowable<SingResponseBean> getMicList(int page, int gender, int openStatus) {
        // openStatus is signed and sent under the key type, and this map is the request body.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("page", page);
        map.put("gender", gender);
        map.put("type", openStatus);
        Flowable<SingResponseBean> observable = getService()
                .getMicList(buildHeaders("/v2/mic/mic-list", map), map)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;
    }


    //绑定支付宝
    public Flowable<ResultObject> bindAlipayAccount(String account, String accountName) {
        // Keys sort as account then accountName; doOnNext only checks ret.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("account", account);
        map.put("accountName", accountName);

        Flowable<ResultObject> observable = instance.getService()
                .bindAlipayAccount(buildHeaders("/v2/user/alipay-account", map), account, accountName)
                .doOnNext((Consumer<ResultObject>) result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;
    }

    //发布麦中
    public Flowable<ResultObject> publishMic(String intro, int price, int status, String path, int duration) {
        // The "0" coordinates are rewritten by buildHeaders with the header values because both
        // keys are present; the map is then sent as the body.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("micIntroduction", intro);
        map.put("micPrice", price);
        map.put("privacyType", status);
        map.put("voicePath", path);
        map.put("longitude", "0");
        map.put("latitude", "0");
        map.put("voiceDuration", duration);

        Flowable<ResultObject> observable = instance.getService()
                .publishMic(buildHeaders("/v2/mic/publish-mic", map), map)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result;
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;
    }


    /**
     * 提交代理申请
     */
    public Flowable<ResultObject> submitAgent(String wx, String name, String sex) {
        // The signed keys phone, name and remarks carry wx, name and sex respectively, matching
        // the order of the call's arguments.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("phone", wx);
        map.put("name", name);
        map.put("remarks", sex);

        Flowable<ResultObject> observable = instance.getService()
                .applyAgent(buildHeaders("/v2/code/agent", map), wx, name, sex)
                .doOnNext((Consumer<ResultObject>) result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;
    }


    public Flowable<ResultObject> changeMessage(int msgId, int type, int status, String img) {
        // A null img is left out of the sign but still passed; the reply is returned unchecked.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("msgId", msgId);
        map.put("type", type);
        map.put("status", status);
        map.put("img", img);

        return instance.getService()
                .changeMessage(buildHeaders("/v2/msg/change", map), msgId, type, status, img)
                .compose(SchedulerTransformers.ioToMainTransformer());
    }

    //连麦接口
    public Flowable<RequsetMicBean> connectMic(int mid, String channelid, int reward) {
        // reward is signed under micPrice; the connect data from data is emitted.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("mid", mid);
        map.put("channelid", channelid);
        map.put("micPrice", reward);

        Flowable<RequsetMicBean> observable = getService()
                .connectMic(buildHeaders("/v2/mic/connect-mic", map), mid, channelid, reward)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .compose(SchedulerTransformers.ioToMainTransformer());

        return observable;

    }

    public Flowable<ResultObject> hangupMic(int uid, int cid, int type, int duration) {
        // The sign orders cid, duration, type, uid; the whole ResultObject is returned after the
        // ret check.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("uid", uid);
        map.put("cid", cid);
        map.put("type", type);
        map.put("duration", duration);

        return getService()
                .hangupMic(buildHeaders("/v2/mic/mic-hangup", map), uid, cid, type, duration)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result;
                })
                .compose(SchedulerTransformers.ioToMainTransformer());

    }


    /**
     * 足迹申请看eye接口
     */
    public Flowable<PhotoInfo> applyPhoto(int uid, int photoId) {
        // data is cast to ApplyPhotoBean, and only its photo info is emitted; a null photo info
        // fails the stream under RxJava's no-null rule.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("uid", uid);
        map.put("photoId", photoId);

        return getService()
                .applyPhoto(buildHeaders("/v2/home/apply-photo", map), uid, photoId)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    ApplyPhotoBean data = (ApplyPhotoBean) result.getData();
                    return data.getPhotoInfo();
                })
                .compose(SchedulerTransformers.ioToMainTransformer());

    }

    /**
     * 举报接口
     */
    public Flowable<ResultObject> reportUser(int pid, int content, String remarks, String imagePaths) {
        // remarks and imgList are added only when non-empty, and the same map is signed and sent
        // as the body.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("pid", pid);
        map.put("content", content);
        if (!TextUtils.isEmpty(remarks)) {
            map.put("remarks", remarks);
        }
        if (!TextUtils.isEmpty(imagePaths)) {
            map.put("imgList", imagePaths);
        }
        Flowable<ResultObject> observable = instance.getService().reportUser(buildHeaders("/v2/report/user-report", map), map)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result;
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;
    }

    //麦中评价
    public Flowable<ResultObject> commentMic(int uid, int cid, int type, int comment_type, String score) {
        // The sign orders cid, comment_type, score, type, uid.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("uid", uid);
        map.put("cid", cid);
        map.put("type", type);
        map.put("comment_type", comment_type);
        map.put("score", score);

        return getService()
                .commentMic(buildHeaders("/v2/mic/mic-comment", map), uid, cid, type, comment_type, score)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result;
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
    }


    public Flowable<Object> applyFreeCode(TreeMap<String, Object> map) {
        // The caller's map is signed and sent as the body, so buildHeaders may rewrite its
        // coordinates and city in place.
        Flowable<Object> observable = instance.getService().applyFreeCode(buildHeaders("/v2/user/apply-free-code", map), map)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;
    }

    public Flowable<CheckAccountBean> checkAccountStatus(String uriPath, long uid) {
        // In both branches the caller's uriPath is the signed path, so the sign follows whatever
        // string was passed in.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("uid", uid);
        Flowable<CheckAccountBean> observable = null;
        // "/v2/user/check-account" posts there; any other path (the plaza screens pass
        // "/v2/plaza/check-account") posts to /v2/plaza/check-account.
        if ("/v2/user/check-account".equals(uriPath)) {
            observable = instance.getService()
                    .checkUserAccount(buildHeaders(uriPath, map), uid)
                    .map(result -> {
                        if (result.getRet() != 0) {
                            throw new ForestException(result);
                        }
                        return result.getData();
                    })
                    .compose(SchedulerTransformers.ioToMainTransformer());
        } else {
            observable = instance.getService()
                    .checkAccount(buildHeaders(uriPath, map), uid)
                    .map(result -> {
                        if (result.getRet() != 0) {
                            throw new ForestException(result);
                        }
                        return result.getData();
                    })
                    .compose(SchedulerTransformers.ioToMainTransformer());
        }
        return observable;
    }

    /**
     * 发布动态
     */
    public Flowable<PublishBean> publishDynamic(String content, String img, int comment, int gender) {
        // The sign orders commentStatus, content, genderStatus, img; the publish result from data
        // is emitted.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("content", content);
        map.put("img", img);
        map.put("commentStatus", comment);
        map.put("genderStatus", gender);

        Flowable<PublishBean> observable = instance.getService()
                .publishDynamic(buildHeaders("/v2/plaza/dynamic", map), content, img, comment, gender)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .compose(SchedulerTransformers.ioToMainTransformer());
        return observable;
    }

    public void sendAccompanyChat(int gender) {
        // The city is signed under login_city, which buildHeaders does not refresh. Like
        // reportBehavior, the request is fire-and-forget, and errors go to RxJava's global
        // handler.
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("login_city", UserApi.loginCity);
        params.put("gender", gender);
        instance.getService().joinAccompanyChat(buildHeaders("/v2/delay/accompany-chat", params),loginCity ,gender )
                .compose(SchedulerTransformers.ioToMainTransformer())
                .subscribe();
    }
}
