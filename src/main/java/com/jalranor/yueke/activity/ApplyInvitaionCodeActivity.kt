/*
 * Collects a location, channel, WeChat ID and optional recommender for a free invitation-code
 * request and posts it through UserApi.applyFreeCode. The four field values are kept as one JSON
 * string in Prefs under a per-user key. onCreate restores that draft before listeners are bound,
 * and onBackPressed and onSaveInstanceState write it back, so a half-filled form survives leaving
 * the screen. Submission checks the required fields in order and stops at the first empty one with
 * a toast; on success it shows a toast and goes back, which also saves the draft.
 */
package com.jalranor.yueke.activity

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import app.api.user.UserApi
import callback.ResponseCallback
import app.util.Prefs
import app.util.ToastHelper
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.gyf.immersionbar.ImmersionBar
import com.jalranor.yueke.App
import com.jalranor.yueke.R
import com.jalranor.yueke.exception.ForestException
import java.util.TreeMap
import kotlinx.android.synthetic.main.activity_apply_invitaion_code.*
import launcher.Analytics
import net.ApiCallback

class ApplyInvitaionCodeActivity : BaseActivity(), View.OnTouchListener {

    override fun initStatusBar() {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(false)
            .navigationBarEnable(false)
            .init()
    }

    /**
     * The back icon goes through onBackPressed rather than finish so the draft is saved; the three
     * required fields share this activity as their touch listener for analytics.
     */
    private fun bindListeners() {
        iv_image.setOnClickListener {
            onBackPressed()
        }
        btn_submit.setOnClickListener {
            submitApplication()
        }
        et_location.setOnTouchListener(this)
        et_channel.setOnTouchListener(this)
        et_wechat.setOnTouchListener(this)
    }

    private fun restoreInvitation() {
        // The key is per user, e.g. uid 42 gives "saveInvitation42", the same key saveInvitation
        // writes; an empty default skips restoring entirely.
        val saveInvitation = Prefs.getStringOrDefault("saveInvitation${getUid()}", "")
        if (!TextUtils.isEmpty(saveInvitation)) {
            val jsonObject = JSON.parseObject(saveInvitation)
            // Each field is read back from the JSON key saveInvitation wrote for it.
            et_location.text = SpannableStringBuilder(jsonObject.getString("location"))
            et_channel.text = SpannableStringBuilder(jsonObject.getString("channel"))
            et_wechat.text = SpannableStringBuilder(jsonObject.getString("wechat"))
            et_recommend.text = SpannableStringBuilder(jsonObject.getString("recommend"))
        }
    }

    /**
     * Saves blank fields too, so any earlier draft for this uid is fully overwritten.
     */
    private fun saveInvitation() {
        var location = et_location.text.toString().trim()
        var channel = et_channel.text.toString().trim()
        var wechat = et_wechat.text.toString().trim()
        var recommend = et_recommend.text.toString().trim()
        val jsonObject = JSONObject()
        jsonObject["location"] = location
        jsonObject["channel"] = channel
        jsonObject["wechat"] = wechat
        jsonObject["recommend"] = recommend
        Prefs.putString("saveInvitation" + getUid(), jsonObject.toJSONString())
    }

    /**
     * Required fields are checked as location, then channel, then WeChat; recommend is optional
     * and is sent as an empty string when left blank.
     */
    private fun submitApplication() {
        Analytics.trackEvent("邀请码-申请邀请码-提交按钮", 1021)
        var location = et_location.text.toString().trim()
        if (TextUtils.isEmpty(location)) {
            ToastHelper.showBottomToast(this, "请输入${getString(R.string.apply_invitation_code_location_hint)}")
            return
        }

        var channel = et_channel.text.toString().trim()
        if (TextUtils.isEmpty(channel)) {
            ToastHelper.showBottomToast(this, "请输入${getString(R.string.apply_invitation_code_channel)}")
            return
        }

        var wechat = et_wechat.text.toString().trim()
        if (TextUtils.isEmpty(wechat)) {
            ToastHelper.showBottomToast(this, "请输入${getString(R.string.apply_invitation_code_wechat_hint)}")
            return
        }
        Analytics.trackEvent("点击申请邀请码", 3)
        var recommend = et_recommend.text.toString().trim()
        // A TreeMap with the string comparator keeps the parameters in key order; type is sent as
        // "0" on every request.
        val params = TreeMap<String, Any>(StringOrderComparator())
        params["cityName"] = location
        params["chnnelType"] = channel
        params["weixin"] = wechat
        params["recommendUid"] = recommend
        params["type"] = "0"
        val extras: MutableMap<String, Any> = HashMap()
        extras["content"] = "申请邀请码"
        Analytics.trackEvent(this, "invitationCode_click_apply_for", extras)
        // The success toast uses the application context because onBackPressed follows at once and
        // leaves this screen.
        val disposable = UserApi.getInstance().applyFreeCode(params).subscribe(object : ResponseCallback<Any?> {
            override fun onSuccess(data: Any?) {
                ToastHelper.showBottomToast(App.getInstance(), "提交成功!")
                onBackPressed()
            }
        }, object : ApiCallback("/v2/user/apply-free-code") {
            // Shows the server's error message, or a generic failure text when the message is null
            // or empty.
            override fun onError(e: ForestException) {
                val message = e.message
                ToastHelper.showBottomToast(
                    this@ApplyInvitaionCodeActivity,
                    if (TextUtils.isEmpty(message)) "提交失败!" else message!!
                )
            }
        })
        disposables.add(disposable)
    }


    /**
     * The draft is saved before super so the fields still hold their text when they are read.
     */
    override fun onBackPressed() {
        Analytics.trackEvent("邀请码-申请邀请码-提交页", 1025)
        saveInvitation()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply_invitaion_code)
        val activityTitle = findViewById<TextView>(R.id.txt_title)
        activityTitle.text = getString(R.string.apply_invitation_code_title)
        restoreInvitation()
        bindListeners()
    }

    /**
     * The draft goes to Prefs rather than the Bundle, so restoreInvitation reads it on the next
     * onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        saveInvitation()
        super.onSaveInstanceState(outState)
    }

    /**
     * Returning false lets the EditText still take focus and open the keyboard; each field maps to
     * its own event code, 1022 to 1024.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            when (v?.id) {
                R.id.et_location -> {
                    Analytics.trackEvent("邀请码-申请邀请码-提交页", 1022)
                }
                R.id.et_channel -> {
                    Analytics.trackEvent("邀请码-申请邀请码-提交页", 1023)
                }
                R.id.et_wechat -> {
                    Analytics.trackEvent("邀请码-申请邀请码-提交页", 1024)
                }
            }
        }
        return false
    }

    fun getUid(): Long {
        return uidLazy
    }

    /**
     * Read once, on the first getUid call; with no stored uid it is 0, so drafts then share the
     * key "saveInvitation0".
     */
    private val uidLazy: Long by lazy { Prefs.getLong("uid", 0) }


    // Keeps the request parameters sorted by key.
    private class StringOrderComparator : Comparator<String> {
        /**
         * Natural String order, so the keys go chnnelType, cityName, recommendUid, type, weixin
         * ('h' sorts before 'i'); rhs is force-unwrapped.
         */
        override fun compare(lhs: String, rhs: String?): Int {
            return lhs.compareTo(rhs!!)
        }
    }


}
