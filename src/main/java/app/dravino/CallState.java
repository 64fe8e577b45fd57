/*
 * Lists call phases, each declared with an int: video states use even numbers, audio states use
 * odd numbers, and INVALID uses -1.
 */
package app.dravino;

public enum CallState {
    INVALID(-1),
    VIDEO(0),                     // 视频通话中
    OUTGOING_VIDEO_CALLING(2),    // 视频呼叫中
    INCOMING_VIDEO_CALLING(4),   // 视频被呼叫中
    OUTGOING_AUDIO_TO_VIDEO(6),  // 音频切换视频呼叫中
    VIDEO_CONNECTING(8),
    VIDEO_OFF(10),

    AUDIO(1),                      //音频通话中
    OUTGOING_AUDIO_CALLING(3),    //音频呼叫中
    INCOMING_AUDIO_CALLING(5),  //音频被呼叫中
    INCOMING_AUDIO_TO_VIDEO(7),  //音频切换视频呼叫中
    AUDIO_CONNECTING(9),
    ;

    /**
     * The argument is never stored, so the number cannot be read back at runtime.
     */
    CallState(int value) {
    }
}
