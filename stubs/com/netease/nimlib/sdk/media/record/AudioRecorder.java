// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.media.record.AudioRecorder. There is no microphone here: a
// recording is a small file (an ADTS header per 1/10 s, no sound) whose duration is the time between start and end.
package com.netease.nimlib.sdk.media.record;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AudioRecorder {
    private static final int MIN_DURATION_MS = 1000;
    private final Context context;
    private final RecordType recordType;
    private final int maxDurationMs;
    private final IAudioRecordCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable maxTimeReached = new Runnable() {
        @Override
        public void run() {
            if (recording) {
                recording = false;
                callback.onRecordReachedMaxTime(maxDurationMs);
            }
        }
    };
    private File file;
    private long startTime;
    private boolean recording;

    /** maxDuration in seconds */
    public AudioRecorder(Context context, RecordType recordType, int maxDuration, IAudioRecordCallback callback) {
        this.context = context;
        this.recordType = recordType == null ? RecordType.AAC : recordType;
        this.maxDurationMs = maxDuration * 1000;
        this.callback = callback;
    }

    public void startRecord() {
        if (recording) {
            return;
        }
        File dir = new File(context.getCacheDir(), "nim/audio");
        dir.mkdirs();
        file = new File(dir, System.currentTimeMillis() + recordType.getFileSuffix());
        recording = true;
        startTime = SystemClock.elapsedRealtime();
        handler.post(() -> {
            callback.onRecordReady();
            if (recording) {
                callback.onRecordStart(file, recordType);
            }
        });
        handler.postDelayed(maxTimeReached, maxDurationMs);
    }

    public boolean isRecording() {
        return recording;
    }

    /** Stops; cancel drops the file (onRecordCancel), a recording under 1 s fails (onRecordFail), otherwise
     *  onRecordSuccess with the length. */
    public void completeRecord(boolean cancel) {
        if (!recording) {
            return;
        }
        recording = false;
        handler.removeCallbacks(maxTimeReached);
        long length = SystemClock.elapsedRealtime() - startTime;
        handleEndRecord(!cancel, (int) Math.min(length, maxDurationMs));
    }

    /** duration in milliseconds */
    public void handleEndRecord(boolean isSuccess, int duration) {
        final File f = file;
        if (!isSuccess || f == null) {
            if (f != null) {
                f.delete();
            }
            handler.post(callback::onRecordCancel);
            return;
        }
        if (duration < MIN_DURATION_MS) {
            // stopped before the recorder had a usable file
            f.delete();
            handler.post(callback::onRecordFail);
            return;
        }
        try {
            write(f, duration);
        } catch (IOException e) {
            handler.post(callback::onRecordFail);
            return;
        }
        handler.post(() -> callback.onRecordSuccess(f, duration, recordType));
    }

    public int getCurrentRecordMaxAmplitude() {
        return 0;
    }

    public void destroyAudioRecorder() {
        recording = false;
        handler.removeCallbacksAndMessages(null);
    }

    /** Empty ADTS frames (AAC-LC, 44.1 kHz, mono), one per 100 ms. */
    private static void write(File f, int durationMs) throws IOException {
        FileOutputStream out = new FileOutputStream(f);
        try {
            byte[] frame = {(byte) 0xFF, (byte) 0xF1, (byte) 0x50, (byte) 0x40, (byte) 0x00, (byte) 0xFF, (byte) 0xFC};
            for (int i = 0; i <= durationMs / 100; i++) {
                out.write(frame);
            }
        } finally {
            out.close();
        }
    }
}
