// Stand-in for the kotlin-android-extensions synthetic view accessors of layout
// activity_invitation_code (the compiler plugin does not run in this build): one property per view
// the activity uses, looked up by id name.
package kotlinx.android.synthetic.main.activity_invitation_code

import android.app.Activity
import android.view.View
import android.widget.EditText

private fun <T : View> Activity.view(name: String): T =
    findViewById<T>(resources.getIdentifier(name, "id", packageName))!!

val Activity.btn_confirm: View get() = view("btn_confirm")
val Activity.et_code: EditText get() = view("et_code")
val Activity.iv_circle: View get() = view("iv_circle")
val Activity.iv_image: View get() = view("iv_image")
val Activity.tv_apple: View get() = view("tv_apple")
val Activity.tv_expense: View get() = view("tv_expense")
val Activity.tv_get: View get() = view("tv_get")
val Activity.tv_open: View get() = view("tv_open")
