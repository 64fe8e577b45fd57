// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.media.record.IAudioRecordCallback: AudioRecorder events (main thread).
package com.netease.nimlib.sdk.media.record;

import java.io.File;

public interface IAudioRecordCallback {
    void onRecordReady();

    void onRecordStart(File audioFile, RecordType recordType);

    /** audioLength in milliseconds */
    void onRecordSuccess(File audioFile, long audioLength, RecordType recordType);

    void onRecordFail();

    void onRecordCancel();

    /** maxTime in milliseconds; the recording has stopped, handleEndRecord(true, maxTime) keeps it. */
    void onRecordReachedMaxTime(int maxTime);
}
