/*
 * Gates entry on an invitation code: the user types one or fetches a free one, the server verifies
 * it, and on success the screen moves to EditInfoActivity and finishes. Each onResume quietly
 * prefetches a free code into inviteCode and shows iv_circle. Tapping tv_get then fills the field
 * from that cache, or fetches when the cache is empty, and presses confirm programmatically.
 * Another path opens MemberCenterActivity for a result; an OK result, or a tap on tv_expense,
 * loads the user center and forwards a VIP user to EditInfoActivity the same way. Each
 * subscription is added to disposables, and ApiCallback subclasses report errors.
 */
package com.jalranor.yueke.activity

import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.Editable
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import app.api.user.UserApi
import callback.ResponseCallback
import app.util.Prefs
import app.util.ToastHelper
import listener.SimpleTextWatcher
import com.gyf.immersionbar.ImmersionBar
import com.jalranor.yueke.App
import com.jalranor.yueke.R
import com.jalranor.yueke.bean.ResultObject
import com.jalranor.yueke.bean.UserCenter
import com.jalranor.yueke.bean.respond.ReceiveFreeCodeBean
import com.jalranor.yueke.exception.ForestException
import java.lang.ref.WeakReference
import kotlinx.android.synthetic.main.activity_invitation_code.*
import launcher.Analytics
import net.ApiCallback

class InvitationCodeActivity : BaseActivity(), View.OnClickListener {
    /**
     * Matched in onActivityResult to recognise the return from MemberCenterActivity.
     */
    private val memberRequestCode = 49
    /**
     * Cached free code from the silent prefetch; it stays empty until a fetch with isShow true
     * succeeds.
     */
    private var inviteCode = ""
    /**
     * Built once in init and reused for every user-center load.
     */
    private val userCenterErrorCallback: ApiCallback
    override fun initStatusBar() {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(false)
            .navigationBarEnable(false)
            .init()
    }

    private fun bindListeners() {
        btn_confirm.setOnClickListener(this)
        tv_apple.setOnClickListener(this)
        tv_get.setOnClickListener(this)
        tv_open.setOnClickListener(this)
        tv_expense.setOnClickListener(this)
        iv_image.setOnClickListener(this)
        et_code.setOnTouchListener(CodeInputTouchListener)
        et_code.addTextChangedListener(CodeLengthWatcher())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for the member request triggers a user-center reload, to check whether
        // VIP status is now active.
        if (resultCode == RESULT_OK && requestCode == memberRequestCode) {
            loadUserCenter(getIntent().getIntExtra("uid", 0))
        }
    }

    override fun onBackPressed() {
        Analytics.trackEvent("邀请码-申请邀请码页面-返回", 1020)
        super.onBackPressed()
    }

    override fun onClick(v: View?) {
        // Views are matched by identity against the synthetic view references.
        if (v === iv_image) {
            onBackPressed()
        } else if (v === btn_confirm) {
            Analytics.trackEvent("填入邀请码", 4)
            Analytics.trackEvent("邀请码-确认", 1016)
            val code = et_code.text.toString().trim()
            if (TextUtils.isEmpty(code)) {
                ToastHelper.showBottomToast(this@InvitationCodeActivity, "请输入邀请码")
                return
            }
            // The loading indicator shown here is dismissed by verifyInviteCode in both its
            // success and error callbacks.
            showLoading(null)
            verifyInviteCode(code)
        } else if (v === tv_apple) {
            Analytics.trackEvent("邀请码-免费申请-点击马上申请", 1017)
            startActivity(Intent(this@InvitationCodeActivity, ApplyInvitaionCodeActivity::class.java))
        } else if (v === tv_get) {
            Analytics.trackEvent("邀请码-免费申请-查收邀请码", 1018)
            receiveFreeCode(false)
        } else if (v === tv_open) {
            Analytics.trackEvent("点击开通会员", 5)
            Analytics.trackEvent("邀请码-开通会员", 1019)
            val i = Intent(this@InvitationCodeActivity, MemberCenterActivity::class.java)
            i.putExtra("eventCode", 6)
            // The result comes back to onActivityResult under memberRequestCode.
            startActivityForResult(i, memberRequestCode)
        } else if (v === tv_expense) {
            // Reloads the user center to recheck VIP status, with the same outcome as a return
            // from the member screen.
            loadUserCenter(Prefs.getLong("uid", 0).toInt())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invitation_code)
        val activityTitle = findViewById<TextView>(R.id.txt_title)
        activityTitle.text = getString(R.string.invitation_code_title)
        // Each creation resets the int stored under the bare uid string to 0; uid 42 gives the key
        // "42".
        Prefs.putInt("" + getUid(), 0)
        Analytics.trackEvent("输入邀请码页", 120)
        bindListeners()
    }

    override fun onResume() {
        super.onResume()
        // Runs every time the screen is shown, including after returning from
        // ApplyInvitaionCodeActivity, so the cache and indicator are refreshed.
        receiveFreeCode(true)
    }

    /**
     * With isShow true it always fetches, caches the code and keeps errors silent. With isShow
     * false it uses the cached code if there is one, otherwise fetches and toasts errors. Either
     * way it fills et_code and calls confirm's click, which runs the same empty check and
     * verification as a manual tap. For example, if the prefetch cached "ABC", tapping tv_get
     * fills "ABC" and verifies it without fetching a code again.
     */
    fun receiveFreeCode(isShow: Boolean) {
        if (isShow || TextUtils.isEmpty(inviteCode)) {
            val disposable = UserApi.getInstance().receiveFreeCode().subscribe(
                object : ResponseCallback<ReceiveFreeCodeBean> {
                    override fun onSuccess(data: ReceiveFreeCodeBean) {
                        if (isShow) {
                            // The visible iv_circle marks that a free code is waiting to be
                            // collected.
                            iv_circle!!.visibility = View.VISIBLE
                            inviteCode = data.inviteCode
                        } else {
                            et_code.text = SpannableStringBuilder(data.inviteCode)
                            btn_confirm.callOnClick()
                        }
                    }
                },
                object : ApiCallback("/v2/user/receive-free-code") {
                    override fun onError(e: ForestException) {
                        if (!isShow) {
                            val message = e.message
                            ToastHelper.showBottomToast(
                                this@InvitationCodeActivity,
                                if (TextUtils.isEmpty(message)) "查收验证码失败!" else message!!
                            )
                        }
                    }
                })
            disposables.add(disposable)
        } else {
            et_code.text = SpannableStringBuilder(inviteCode)
            btn_confirm.callOnClick()
        }
    }

    private fun verifyInviteCode(code: String) {
        val disposable = UserApi.getInstance().verifyFreeCode(code).subscribe(object :
            ResponseCallback<ResultObject<Any>?> {
            override fun onSuccess(data: ResultObject<Any>?) {
                dismissLoading()
                // Removes the application draft that ApplyInvitaionCodeActivity saved for this
                // uid, because a code has now been accepted.
                Prefs.removeKey("saveInvitation" + getUid())
                val editInfoActivity = Intent(this@InvitationCodeActivity, EditInfoActivity::class.java)
                editInfoActivity.putExtra("gender", 0)
                editInfoActivity.putExtra("isUpdateInfo", false)
                startActivity(editInfoActivity)
                // Finishing keeps the back button from returning to the code screen after the user
                // moves on.
                finish()
            }
        }, object : ApiCallback("/v2/user/verify-free-code") {
            override fun onError(e: ForestException) {
                dismissLoading()
                val message = e.message
                ToastHelper.showBottomToast(
                    this@InvitationCodeActivity,
                    if (TextUtils.isEmpty(message)) "查收验证码失败!" else message!!
                )
            }
        })
        disposables.add(disposable)
    }

    private fun loadUserCenter(uid: Int) {
        showLoading("加载中...")
        // The success callback holds the activity only weakly, while the shared error callback
        // dismisses loading and shows a toast.
        val disposable = UserApi.getInstance().userCenter.subscribe(UserCenterCallback(this), userCenterErrorCallback)
        disposables.add(disposable)
    }

    /**
     * Only isVip == 1 counts as a member; a null response, a null userInfo or any other value
     * falls through to the "still opening, retry" toast.
     */
    fun handleUserCenter(userCenterBean: UserCenter?) {
        if (userCenterBean != null) {
            val uInfo = userCenterBean.userInfo
            if (uInfo != null && uInfo.isVip == 1) {
                ToastHelper.showBottomToast(this, getString(R.string.member_pay_success_title))
                val intent = Intent(this, EditInfoActivity::class.java)
                intent.putExtra("gender", 0)
                intent.putExtra("isUpdateInfo", false)
                startActivity(intent)
                finish()
                return
            }
        }
        ToastHelper.showBottomToast(this, "会员开通中，请稍后重试！")
    }

    fun getUid(): Long {
        return uidLazy
    }

    private val uidLazy: Long by lazy { Prefs.getLong("uid", 0) }


    /**
     * A single shared object; returning false lets the EditText still handle the touch normally.
     */
    private object CodeInputTouchListener : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_DOWN) {
                Analytics.trackEvent("邀请码-他人邀请码输入框", 1014)
            }
            return false
        }

    }


    /**
     * Fires on every change while the text is 16 or more characters long, so typing 18 characters
     * sends the event three times, at 16, 17 and 18.
     */
    class CodeLengthWatcher : SimpleTextWatcher() {
        override fun afterTextChanged(text: Editable?) {
            if (text.toString().length >= 16) {
                Analytics.trackEvent("邀请码-他人邀请码输入框输入", 1015)
            }
        }
    }


    /**
     * Holds the activity weakly, so a response that arrives after the activity has been collected
     * is dropped.
     */
    class UserCenterCallback(activity: InvitationCodeActivity) : ResponseCallback<UserCenter?> {
        private val activityRef: WeakReference<InvitationCodeActivity>
        override fun onSuccess(data: UserCenter?) {
            val activity = activityRef.get()
            if (activity != null) {
                // The response is handled before loading is dismissed, so the VIP toast and
                // navigation come first.
                activity.handleUserCenter(data)
                activity.dismissLoading()
            }
        }

        init {
            activityRef = WeakReference<InvitationCodeActivity>(activity)
        }
    }

    /**
     * Runs at construction; the anonymous callback is bound to this activity, and it shows its
     * toast through the application instance.
     */
    init {
        userCenterErrorCallback = object : ApiCallback("/v2/user/center") {
            override fun onError(e: ForestException) {
                dismissLoading()
                val message = e.message
                ToastHelper.showBottomToast(
                    App.getInstance(),
                    if (TextUtils.isEmpty(message)) "获取用户信息失败，请重试" else message!!
                )
            }
        }
    }
}
