// Stand-in for the NetEase AVChat SDK's com.netease.nimlib.sdk.avchat.AVChatStateObserver: media-channel events of a call.
// This stand-in reports onJoinedChannel, onUserJoined, onCallEstablished and onUserLeave; the other callbacks belong to
// media (frames, devices, recording, statistics) that does not exist here. All are no-ops by default.
package com.netease.nimlib.sdk.avchat;

import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatNetworkStats;
import com.netease.nimlib.sdk.avchat.model.AVChatSessionStats;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;
import com.netease.nrtc.sdk.common.VideoFilterParameter;
import com.netease.nrtc.sdk.video.VideoFrame;

import java.util.Map;
import java.util.Set;

public interface AVChatStateObserver {
    /** code 200: this side is in the call's channel */
    default void onJoinedChannel(int code, String audioFile, String videoFile, int elapsed) {
    }

    default void onUserJoined(String account) {
    }

    /** event 0: the user hung up */
    default void onUserLeave(String account, int event) {
    }

    default void onCallEstablished() {
    }

    default void onLeaveChannel() {
    }

    default void onProtocolIncompatible(int status) {
    }

    default void onDisconnectServer(int event) {
    }

    default void onNetworkQuality(String account, int quality, AVChatNetworkStats stats) {
    }

    default void onConnectionTypeChanged(int netType) {
    }

    default void onSessionStats(AVChatSessionStats sessionStats) {
    }

    default void onReportSpeaker(Map<String, Integer> speakers, int mixedEnergy) {
    }

    default void onLiveEvent(int event) {
    }

    default void onTakeSnapshotResult(String account, boolean success, String file) {
    }

    default void onAVRecordingStart(String account, String file) {
    }

    default void onAVRecordingCompletion(String account, String filePath) {
    }

    default void onAudioRecordingStart(String file) {
    }

    default void onAudioRecordingCompletion(String filePath) {
    }

    default void onLowStorageSpaceWarning(long availableSize) {
    }

    default void onAudioMixingEvent(int event) {
    }

    default void onAudioMixingProgressUpdated(long currentPos, long totalDuration) {
    }

    default void onAudioEffectPreload(int effectID, int error) {
    }

    default void onAudioEffectPlayEvent(int effectID, int resultCode) {
    }

    default void onAudioDeviceChanged(int currentDevice, Set<Integer> availableDevices, boolean isMicrophoneAvailable) {
    }

    default void onDeviceEvent(int code, String desc) {
    }

    default void onFirstVideoFrameAvailable(String account) {
    }

    default void onFirstVideoFrameRendered(String account) {
    }

    default void onVideoFpsReported(String account, int fps) {
    }

    default void onVideoFrameResolutionChanged(String account, int width, int height, int rotationDegree) {
    }

    default boolean onVideoFrameFilter(AVChatVideoFrame frame, boolean maybeDualInput) {
        return true;
    }

    default boolean onVideoFrameFilter(VideoFrame videoFrame, VideoFrame[] outFrame, VideoFilterParameter parameter) {
        return false;
    }

    default boolean onAudioFrameFilter(AVChatAudioFrame frame) {
        return true;
    }

    default void onPublishVideoResult(int error) {
    }

    default void onUnpublishVideoResult(int error) {
    }

    default void onRemotePublishVideo(String account, int[] modes) {
    }

    default void onRemoteUnpublishVideo(String account) {
    }

    default void onSubscribeAudioResult(int code) {
    }

    default void onUnsubscribeAudioResult(int code) {
    }

    default void onSubscribeVideoResult(String account, int mode, int code) {
    }

    default void onUnsubscribeVideoResult(String account, int mode, int code) {
    }
}
