/*
 * Supplies a do-nothing implementation of the AVChatStateObserver callbacks, so a caller can
 * extend it and override only the events it handles. Every callback body is empty and the class
 * keeps no state. The only method that returns a value, onVideoFrameFilter, returns false.
 */
package app.dravino;

import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.model.AVChatSessionStats;
import com.netease.nrtc.sdk.common.VideoFilterParameter;
import com.netease.nrtc.sdk.video.VideoFrame;

import java.util.Map;
import java.util.Set;

/**
 * Subclasses inherit an empty handler for each callback they leave alone, so adding a listener
 * needs only the overrides that matter to it.
 */
public class AVChatStateAdapter implements AVChatStateObserver {

    @Override
    public void onTakeSnapshotResult(String account, boolean success, String file) {

    }

    @Override
    public void onConnectionTypeChanged(int netType) {

    }

    @Override
    public void onAVRecordingStart(String account, String file) {

    }

    @Override
    public void onAudioRecordingStart(String file) {

    }

    @Override
    public void onLiveEvent(int event) {

    }

    @Override
    public void onReportSpeaker(Map<String, Integer> speakers, int mixedEnergy) {

    }

    @Override
    public void onSessionStats(AVChatSessionStats sessionStats) {

    }

    /**
     * Leaving the channel triggers no cleanup here; any per-call state a subclass builds must be
     * released in its own override.
     */
    @Override
    public void onLeaveChannel() {

    }

    @Override
    public void onProtocolIncompatible(int status) {

    }

    @Override
    public void onDisconnectServer(int event) {

    }

    @Override
    public void onAudioMixingEvent(int event) {

    }

    /**
     * The device set and microphone flag are discarded; a subclass that tracks audio routing must
     * copy them here itself.
     */
    @Override
    public void onAudioDeviceChanged(int currentDevice, Set<Integer> availableDevices, boolean isMicrophoneAvailable) {

    }

    @Override
    public void onAudioEffectPreload(int effectID, int error) {

    }

    @Override
    public void onFirstVideoFrameAvailable(String account) {

    }

    @Override
    public void onFirstVideoFrameRendered(String account) {

    }

    @Override
    public void onVideoFpsReported(String account, int fps) {

    }

    @Override
    public void onDeviceEvent(int code, String desc) {

    }

    @Override
    public void onUnpublishVideoResult(int error) {

    }

    @Override
    public void onPublishVideoResult(int error) {

    }

    @Override
    public void onRemotePublishVideo(String account, int[] modes) {

    }

    @Override
    public void onRemoteUnpublishVideo(String account) {

    }

    @Override
    public void onAudioMixingProgressUpdated(long currentPos, long totalDuration) {

    }

    @Override
    public void onAudioEffectPlayEvent(int effectID, int resultCode) {

    }

    @Override
    public void onSubscribeAudioResult(int code) {

    }

    @Override
    public void onUnsubscribeAudioResult(int code) {

    }

    @Override
    public void onSubscribeVideoResult(String account, int mode, int code) {

    }

    @Override
    public void onUnsubscribeVideoResult(String account, int mode, int code) {

    }

    @Override
    public void onVideoFrameResolutionChanged(String account, int width, int height, int rotationDegree) {

    }

    /**
     * Returns false without reading videoFrame or writing into outFrame. A subclass that wants to
     * alter frames has to override this and fill outFrame itself.
     */
    @Override
    public boolean onVideoFrameFilter(VideoFrame videoFrame, VideoFrame[] outFrame, VideoFilterParameter parameter) {
        return false;
    }
}
