// Stand-in for the kotlin-android-extensions synthetic view accessors of layout
// activity_apply_invitaion_code (the compiler plugin does not run in this build): one property per
// view the activity uses, looked up by id name.
package kotlinx.android.synthetic.main.activity_apply_invitaion_code

import android.app.Activity
import android.view.View
import android.widget.EditText

private fun <T : View> Activity.view(name: String): T =
    findViewById<T>(resources.getIdentifier(name, "id", packageName))!!

val Activity.btn_submit: View get() = view("btn_submit")
val Activity.et_channel: EditText get() = view("et_channel")
val Activity.et_location: EditText get() = view("et_location")
val Activity.et_recommend: EditText get() = view("et_recommend")
val Activity.et_wechat: EditText get() = view("et_wechat")
val Activity.iv_image: View get() = view("iv_image")
