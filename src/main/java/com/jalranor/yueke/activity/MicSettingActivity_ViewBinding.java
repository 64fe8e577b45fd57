/*
 * Connects MicSettingActivity's view fields to the views of an inflated layout and later releases
 * them. The constructor looks up each view by ID under source and casts it to the field's type, so
 * source must already contain the activity's layout. unbind clears the same fields and may run
 * only once; a second call throws.
 */
package com.jalranor.yueke.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;
import com.jalranor.yueke.widget.PhoneCode;
import com.jalranor.yueke.widget.SwitchView;
import com.jalranor.yueke.widget.VoicePlayViewThree;

public class MicSettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are active; set to null by unbind to mark them as cleared.
   */
  private MicSettingActivity target;

  public MicSettingActivity_ViewBinding(MicSettingActivity target, View source) {
    this.target = target;

    // Each lookup requires a view with this ID and type under source; the quoted field name is
    // used in the error message when it is missing or of another type.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.btnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btnRight'", TextView.class);
    target.etMicIntroduction = Utils.findRequiredViewAsType(source, R.id.et_mic_introduction, "field 'etMicIntroduction'", EditText.class);
    target.ivMicRecorde = Utils.findRequiredViewAsType(source, R.id.iv_mic_recorde, "field 'ivMicRecorde'", ImageView.class);
    target.tvMicRecorde = Utils.findRequiredViewAsType(source, R.id.tv_mic_recorde, "field 'tvMicRecorde'", TextView.class);
    target.llMicRecorde = Utils.findRequiredViewAsType(source, R.id.ll_mic_recorde, "field 'llMicRecorde'", LinearLayout.class);
    target.vpvMicVoice = Utils.findRequiredViewAsType(source, R.id.vpv_mic_voice, "field 'vpvMicVoice'", VoicePlayViewThree.class);
    target.llMicVoice = Utils.findRequiredViewAsType(source, R.id.ll_mic_voice, "field 'llMicVoice'", LinearLayout.class);
    target.svMicHide = Utils.findRequiredViewAsType(source, R.id.sv_mic_hide, "field 'svMicHide'", SwitchView.class);
    target.tvMicSure = Utils.findRequiredViewAsType(source, R.id.tv_mic_sure, "field 'tvMicSure'", TextView.class);
    target.tvMicAgreement = Utils.findRequiredViewAsType(source, R.id.tv_mic_agreement, "field 'tvMicAgreement'", TextView.class);
    target.rlHide = Utils.findRequiredViewAsType(source, R.id.rl_hide, "field 'rlHide'", RelativeLayout.class);
    target.ivMicRecording = Utils.findRequiredViewAsType(source, R.id.iv_mic_recording, "field 'ivMicRecording'", ImageView.class);
    target.rlMicRecording = Utils.findRequiredViewAsType(source, R.id.rl_mic_recording, "field 'rlMicRecording'", RelativeLayout.class);
    target.tvMicRecording = Utils.findRequiredViewAsType(source, R.id.tv_mic_recording, "field 'tvMicRecording'", TextView.class);
    target.ivMicVoice = Utils.findRequiredViewAsType(source, R.id.iv_mic_voice, "field 'ivMicVoice'", ImageView.class);
    target.pcPrice = Utils.findRequiredViewAsType(source, R.id.pc_price, "field 'pcPrice'", PhoneCode.class);
  }

  @Override
  public void unbind() {
    MicSettingActivity target = this.target;
    // Repeated unbind calls fail here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before its fields so this binding no longer holds the
    // activity.
    this.target = null;

    // Nulling each field drops the activity's references to the views.
    target.ivImage = null;
    target.txtTitle = null;
    target.btnRight = null;
    target.etMicIntroduction = null;
    target.ivMicRecorde = null;
    target.tvMicRecorde = null;
    target.llMicRecorde = null;
    target.vpvMicVoice = null;
    target.llMicVoice = null;
    target.svMicHide = null;
    target.tvMicSure = null;
    target.tvMicAgreement = null;
    target.rlHide = null;
    target.ivMicRecording = null;
    target.rlMicRecording = null;
    target.tvMicRecording = null;
    target.ivMicVoice = null;
    target.pcPrice = null;
  }
}
