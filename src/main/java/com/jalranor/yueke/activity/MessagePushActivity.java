/*
 * Loads the user's push-notification settings from the server, shows them as ten switches, and
 * sends each change back after a short pause. onCreate binds the views and calls initSubjects,
 * which creates one subject per switch, each debounced by 800 ms and sending its type code (101 to
 * 110) and status. initSubjects then calls loadPushSettings. On success, PushListCallback calls
 * applyPushList to set the switches, and the switch listeners are attached only after that; on
 * failure they are attached anyway. All subscriptions go into the shared disposables container,
 * which onDestroy disposes.
 */
package com.jalranor.yueke.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.jalranor.yueke.App;
import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.PushBean;
import com.jalranor.yueke.bean.ResultObject;
import com.jalranor.yueke.exception.ForestException;
import com.jalranor.yueke.widget.SwitchItem;

import app.api.user.UserApi;

import app.util.ToastHelper;

import net.ApiCallback;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MessagePushActivity extends BaseActivity {

  /**
   * Left image in the title bar; initView makes it visible, and a click on it goes back through
   * onViewClicked.
   */
  @BindView(R.id.iv_image)
  public ImageView mIvImage;
  @BindView(R.id.txt_title)
  public TextView mTxtTitle;

  /**
   * Each switch's layout id is the key checkedChangeListener switches on. Each switch is tied to
   * one push type code, used both in initSubjects and in applyPushList.
   */
  @BindView(R.id.layout_revenue_alert)
  public SwitchItem mLayoutRevenueAlert;         // 收益提醒
  @BindView(R.id.layout_view_application)
  public SwitchItem mLayoutViewApplication;      // 查看申请
  @BindView(R.id.layout_broadcast)
  public SwitchItem mLayoutBroadcast;            // 广播
  @BindView(R.id.layout_connect_mic)
  public SwitchItem mLayoutConnectMic;           // 连麦提醒
  @BindView(R.id.layout_appraise_notice)
  public SwitchItem mLayoutAppraiseNotice;       // 评价通知

  @BindView(R.id.layout_forest)
  public SwitchItem mLayoutForest;               // 森林推送
  @BindView(R.id.layout_account)
  public SwitchItem mLayoutAccount;              // 账户推送
  @BindView(R.id.layout_like)
  public SwitchItem mLayoutLike;                 // 点赞推送
  @BindView(R.id.layout_comment)
  public SwitchItem mLayoutComment;              // 评论推送
  @BindView(R.id.layout_sign_up)
  public SwitchItem mLayoutSignUp;               // 报名推送

  /**
   * One subject per switch, null until initSubjects runs. checkedChangeListener must not be
   * attached before that, and it isn't: bindSwitchListeners is reached only from the load
   * callbacks started at the end of initSubjects.
   */
  public io.reactivex.subjects.PublishSubject<Boolean> revenueAlertSubject;     // 收益提醒
  public io.reactivex.subjects.PublishSubject<Boolean> viewApplicationSubject;  // 查看申请
  public io.reactivex.subjects.PublishSubject<Boolean> broadcastSubject;        // 广播
  public io.reactivex.subjects.PublishSubject<Boolean> connectMicSubject;       // 连麦提醒
  public io.reactivex.subjects.PublishSubject<Boolean> appraiseNoticeSubject;   // 评价通知
  public io.reactivex.subjects.PublishSubject<Boolean> forestSubject;           // 森林推送
  public io.reactivex.subjects.PublishSubject<Boolean> accountSubject;          // 账户推送
  public io.reactivex.subjects.PublishSubject<Boolean> likeSubject;             // 点赞推送
  public io.reactivex.subjects.PublishSubject<Boolean> commentSubject;          // 评论推送
  public io.reactivex.subjects.PublishSubject<Boolean> signUpSubject;           // 报名推送

  /**
   * Forwards a switch change to that switch's subject, chosen by the layout id it reports; ids not
   * listed are ignored. No request is made here; the debounced subscription makes it.
   */
  public SwitchItem.OnCheckedChangeListener checkedChangeListener =
      new SwitchItem.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(int resId, boolean on) {
          switch (resId) {
            case R.id.layout_revenue_alert:
              revenueAlertSubject.onNext(on);
              break;
            case R.id.layout_view_application:
              viewApplicationSubject.onNext(on);
              break;
            case R.id.layout_broadcast:
              broadcastSubject.onNext(on);
              break;
            case R.id.layout_connect_mic:
              connectMicSubject.onNext(on);
              break;
            case R.id.layout_appraise_notice:
              appraiseNoticeSubject.onNext(on);
              break;
            case R.id.layout_forest:
              forestSubject.onNext(on);
              break;
            case R.id.layout_account:
              accountSubject.onNext(on);
              break;
            case R.id.layout_like:
              likeSubject.onNext(on);
              break;
            case R.id.layout_comment:
              commentSubject.onNext(on);
              break;
            case R.id.layout_sign_up:
              signUpSubject.onNext(on);
              break;
            default:
              break;
          }
        }
      };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_message_push);
    // Binding must come first, because initView and the load callbacks started by initSubjects
    // both use the bound fields.
    ButterKnife.bind(this);
    initView();
    // initSubjects also starts the settings load, so all subjects exist before any switch listener
    // can emit.
    initSubjects();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Disposing drops requests still in flight and any toggle still waiting out its 800 ms window,
    // so such a change is never sent.
    if (disposables != null && !disposables.isDisposed()) {
      disposables.dispose();
    }
  }

  @OnClick({R.id.iv_image, R.id.btn_right})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_image:
        // The left image works as the back button.
        onBackPressed();
        break;
      case R.id.btn_right:
        break;
    }
  }

  @Override
  public void initStatusBar() {
    // Purple status bar with light icons, content kept below the system bars, and the soft
    // keyboard hidden on entry.
    ImmersionBar.with(this)
        .fitsSystemWindows(true)
        .keyboardEnable(true)
        .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        .statusBarColor(R.color.purple_253053)
        .statusBarDarkFont(false)
        .navigationBarEnable(false)
        .init();
  }

  public final void initView() {
    // The title bar is shared layout, so its text and back arrow are set here rather than in XML.
    mTxtTitle.setText("推送设置");
    mIvImage.setVisibility(View.VISIBLE);
  }

  public final void initSubjects() {
    revenueAlertSubject = io.reactivex.subjects.PublishSubject.create();
    viewApplicationSubject = io.reactivex.subjects.PublishSubject.create();
    broadcastSubject = io.reactivex.subjects.PublishSubject.create();
    connectMicSubject = io.reactivex.subjects.PublishSubject.create();
    appraiseNoticeSubject = io.reactivex.subjects.PublishSubject.create();
    forestSubject = io.reactivex.subjects.PublishSubject.create();
    accountSubject = io.reactivex.subjects.PublishSubject.create();
    likeSubject = io.reactivex.subjects.PublishSubject.create();
    commentSubject = io.reactivex.subjects.PublishSubject.create();
    signUpSubject = io.reactivex.subjects.PublishSubject.create();

    // 收益提醒
    io.reactivex.disposables.Disposable disposable1 =
        revenueAlertSubject.throttleWithTimeout(800, TimeUnit.MILLISECONDS)
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe(aBoolean -> {
              // throttleWithTimeout emits only the latest value once 800 ms pass with no newer
              // one. For example, on, off, on within half a second sends a single request with
              // status 1, 800 ms after the last toggle. true maps to 1 and false to 0.
              int status = aBoolean ? 1 : 0;
              // The code 101 must equal the one applyPushList reads for this switch; each
              // following block uses the next code, up to 110.
              updatePushSetting(101, status);
            });

    // 查看申请
    io.reactivex.disposables.Disposable disposable2 =
        viewApplicationSubject.throttleWithTimeout(800, TimeUnit.MILLISECONDS)
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe(aBoolean -> {
              int status = aBoolean ? 1 : 0;
              updatePushSetting(102, status);
            });

    // 广播
    io.reactivex.disposables.Disposable disposable3 =
        broadcastSubject.throttleWithTimeout(800, TimeUnit.MILLISECONDS)
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe(aBoolean -> {
              int status = aBoolean ? 1 : 0;
              updatePushSetting(103, status);
            });

    // 连麦提醒
    io.reactivex.disposables.Disposable disposable4 =
        connectMicSubject.throttleWithTimeout(800, TimeUnit.MILLISECONDS)
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe(aBoolean -> {
              int status = aBoolean ? 1 : 0;
              updatePushSetting(104, status);
            });

    // 评价通知
    io.reactivex.disposables.Disposable disposable5 =
        appraiseNoticeSubject.throttleWithTimeout(800, TimeUnit.MILLISECONDS)
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe(aBoolean -> {
              int status = aBoolean ? 1 : 0;
              updatePushSetting(105, status);
            });

    // 森林推送
    io.reactivex.disposables.Disposable disposable6 =
        forestSubject.throttleWithTimeout(800, TimeUnit.MILLISECONDS)
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe(aBoolean -> {
              int status = aBoolean ? 1 : 0;
              updatePushSetting(106, status);
            });

    // 账户推送
    io.reactivex.disposables.Disposable disposable7 =
        accountSubject.throttleWithTimeout(800, TimeUnit.MILLISECONDS)
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe(aBoolean -> {
              int status = aBoolean ? 1 : 0;
              updatePushSetting(107, status);
            });

    // 点赞推送
    io.reactivex.disposables.Disposable disposable8 =
        likeSubject.throttleWithTimeout(800, TimeUnit.MILLISECONDS)
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe(aBoolean -> {
              int status = aBoolean ? 1 : 0;
              updatePushSetting(108, status);
            });

    // 评论推送
    io.reactivex.disposables.Disposable disposable9 =
        commentSubject.throttleWithTimeout(800, TimeUnit.MILLISECONDS)
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe(aBoolean -> {
              int status = aBoolean ? 1 : 0;
              updatePushSetting(109, status);
            });

    // 报名推送
    io.reactivex.disposables.Disposable disposable10 =
        signUpSubject.throttleWithTimeout(800, TimeUnit.MILLISECONDS)
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe(aBoolean -> {
              int status = aBoolean ? 1 : 0;
              // Sign-up switch, code 110, the last of the ten.
              updatePushSetting(110, status);
            });

    // Collecting all ten subscriptions here lets onDestroy end them together.
    disposables.add(disposable1);
    disposables.add(disposable2);
    disposables.add(disposable3);
    disposables.add(disposable4);
    disposables.add(disposable5);
    disposables.add(disposable6);
    disposables.add(disposable7);
    disposables.add(disposable8);
    disposables.add(disposable9);
    disposables.add(disposable10);

    // 加载推送信息
    loadPushSettings();
  }

  /**
   * Fetches the saved settings while a loading indicator is shown. Either outcome ends with
   * bindSwitchListeners: through applyPushList on success, or directly in onError.
   */
  public final void loadPushSettings() {
    showLoading(null);
    io.reactivex.disposables.Disposable disposable = UserApi.getInstance()
        .getPushList()
        .subscribe(new PushListCallback(this),
            new ApiCallback("/v2/user/push-list") {
              @Override
              public void onError(ForestException e) {
                dismissLoading();
                // Falls back to a fixed message when the error carries an empty or null one.
                String msg = e.getMessage();
                if (TextUtils.isEmpty(msg)) {
                  msg = "读取推送设置失败";
                }
                ToastHelper.showBottomToast(App.getInstance(), msg);
                // Listeners are attached even after a failed load, so the switches still send
                // changes from their layout defaults.
                bindSwitchListeners();
              }
            });
    disposables.add(disposable);
  }

  /**
   * One shared listener serves all ten switches, since it tells them apart by layout id.
   */
  public final void bindSwitchListeners() {
    mLayoutRevenueAlert.setOnCheckedChangeListener(checkedChangeListener);
    mLayoutViewApplication.setOnCheckedChangeListener(checkedChangeListener);
    mLayoutBroadcast.setOnCheckedChangeListener(checkedChangeListener);
    mLayoutConnectMic.setOnCheckedChangeListener(checkedChangeListener);
    mLayoutAppraiseNotice.setOnCheckedChangeListener(checkedChangeListener);
    mLayoutForest.setOnCheckedChangeListener(checkedChangeListener);
    mLayoutAccount.setOnCheckedChangeListener(checkedChangeListener);
    mLayoutLike.setOnCheckedChangeListener(checkedChangeListener);
    mLayoutComment.setOnCheckedChangeListener(checkedChangeListener);
    mLayoutSignUp.setOnCheckedChangeListener(checkedChangeListener);
  }

  /**
   * Sets each switch from the server list. Status 1 means on and any other value off. Unknown type
   * codes are skipped, and a switch whose code is absent keeps its current state. If a code
   * appears twice, the later entry wins.
   */
  public final void applyPushList(List<PushBean> beans) {
    for (PushBean push : beans) {
      switch (push.getType()) {
        case 101: // 收益提醒
          mLayoutRevenueAlert.setChecked(push.getStatus() == 1);
          break;
        case 102: // 查看申请
          mLayoutViewApplication.setChecked(push.getStatus() == 1);
          break;
        case 103: // 广播
          mLayoutBroadcast.setChecked(push.getStatus() == 1);
          break;
        case 104: // 连麦提醒
          mLayoutConnectMic.setChecked(push.getStatus() == 1);
          break;
        case 105: // 评价通知
          mLayoutAppraiseNotice.setChecked(push.getStatus() == 1);
          break;
        case 106: // 森林推送
          mLayoutForest.setChecked(push.getStatus() == 1);
          break;
        case 107: // 账户推送
          mLayoutAccount.setChecked(push.getStatus() == 1);
          break;
        case 108: // 点赞推送
          mLayoutLike.setChecked(push.getStatus() == 1);
          break;
        case 109: // 评论推送
          mLayoutComment.setChecked(push.getStatus() == 1);
          break;
        case 110:
          mLayoutSignUp.setChecked(push.getStatus() == 1);
        default:
          break;
      }
    }
    // Listeners are attached only after every setChecked above, so applying the loaded states
    // happens while no listener is set.
    bindSwitchListeners();
  }

  /**
   * Reached from the debounced subscriptions on the io scheduler. The outcome appears only as a
   * toast: SetResultCallback on a reply, or a fixed failure text on error. The switch itself is
   * left as the user set it.
   */
  public final void updatePushSetting(int type, int status) {
    io.reactivex.disposables.Disposable disposable = UserApi.getInstance()
        .setPushStatus(type, status)
        .subscribe(new SetResultCallback(this),
            new ApiCallback("/v2/user/push-set") {
              @Override
              public void onError(ForestException e) {
                ToastHelper.showBottomToast(App.getInstance(), "设置失败");
              }
            });
    disposables.add(disposable);
  }

  /**
   * Holds the activity weakly, so a pending request does not keep a closed screen alive; if the
   * activity is gone, the list is dropped.
   */
  public static class PushListCallback implements io.reactivex.functions.Consumer<List<PushBean>> {
    public WeakReference<MessagePushActivity> activityRef;

    public PushListCallback(MessagePushActivity activity) {
      activityRef = new WeakReference<>(activity);
    }

    @Override
    public void accept(List<PushBean> beans) {
      if (activityRef == null || activityRef.get() == null) {
        return;
      }
      MessagePushActivity activity = activityRef.get();
      activity.applyPushList(beans);
      // The indicator is dismissed only after the switches and listeners are in place.
      activity.dismissLoading();
    }
  }

  /**
   * Reports the outcome of one setting change. The weak reference only decides whether to toast;
   * the toast itself uses the application context.
   */
  public static class SetResultCallback implements io.reactivex.functions.Consumer<ResultObject> {
    public WeakReference<MessagePushActivity> activityRef;

    public SetResultCallback(MessagePushActivity activity) {
      activityRef = new WeakReference<>(activity);
    }

    @Override
    public void accept(ResultObject result) {
      if (activityRef == null || activityRef.get() == null) {
        return;
      }
      // A ret of 0 shows success; any other value shows failure.
      ToastHelper.showBottomToast(App.getInstance(), "设置" +
          (result.getRet() == 0 ? "成功" : "失败"));
    }
  }
}
