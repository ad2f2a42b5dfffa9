// Stands in for Tencent's live SDK: the pusher. It pushes nothing; it checks what it is given and reports to its
// observer what a push would.
package com.tencent.live2.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePusher;
import com.tencent.live2.V2TXLivePusherObserver;
import com.tencent.rtmp.TXLiveBase;

import java.util.regex.Pattern;

public class V2TXLivePusherImpl extends V2TXLiveEngine implements V2TXLivePusher {
    private static final Pattern PUSH_URL = Pattern.compile("^(rtmp|trtc|webrtc)://.+");
    private static final V2TXLivePusherObserver NO_OBSERVER = new V2TXLivePusherObserver() {};

    private final V2TXLiveDef.V2TXLiveMode mode;
    private final TXBeautyManager beautyManager = new TXBeautyManager();
    private final TXAudioEffectManager audioEffectManager = new TXAudioEffectManager();
    private final TXDeviceManager deviceManager = new TXDeviceManager();
    private V2TXLivePusherObserver observer = NO_OBSERVER;
    private V2TXLiveDef.V2TXLiveMirrorType mirrorType;
    private boolean encoderMirror;
    private boolean camera;
    private boolean microphone;
    private Bitmap virtualCamera;
    private boolean screenCapture;
    private boolean systemAudio;
    private boolean customVideoCapture;
    private boolean customAudioCapture;
    private String pushUrl;
    private V2TXLiveDef.V2TXLiveAudioQuality audioQuality;
    private V2TXLiveDef.V2TXLiveVideoEncoderParam videoParam =
            new V2TXLiveDef.V2TXLiveVideoEncoderParam(V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution960x540);
    private Bitmap watermark;
    private V2TXLiveDef.V2TXLiveAudioFrameObserverFormat audioObserverFormat;
    private V2TXLiveDef.V2TXLiveTranscodingConfig transcodingConfig;
    private V2TXLiveDef.V2TXLiveLocalRecordingParams recording;

    public V2TXLivePusherImpl(Context context, V2TXLiveDef.V2TXLiveMode mode) {
        this.mode = mode;
    }

    @Override
    public void setObserver(V2TXLivePusherObserver observer) {
        this.observer = observer == null ? NO_OBSERVER : observer;
    }

    @Override
    public int setRenderMirror(V2TXLiveDef.V2TXLiveMirrorType mirrorType) {
        this.mirrorType = mirrorType;
        return 0;
    }

    @Override
    public int setEncoderMirror(boolean mirror) {
        encoderMirror = mirror;
        return 0;
    }

    @Override
    public int startCamera(boolean frontCamera) {
        camera = true;
        deviceManager.switchCamera(frontCamera);
        // The stub reports the first captured frame before startCamera returns. The SDK's pusher
        // reports it only once the camera delivers a frame.
        observer.onCaptureFirstVideoFrame();
        return 0;
    }

    @Override
    public int stopCamera() {
        camera = false;
        return 0;
    }

    @Override
    public int startMicrophone() {
        microphone = true;
        observer.onCaptureFirstAudioFrame();
        return 0;
    }

    @Override
    public int stopMicrophone() {
        microphone = false;
        return 0;
    }

    @Override
    public int startVirtualCamera(Bitmap image) {
        if (image == null) return -2;
        virtualCamera = image;
        return 0;
    }

    @Override
    public int stopVirtualCamera() {
        virtualCamera = null;
        return 0;
    }

    @Override
    public int startScreenCapture() {
        screenCapture = true;
        observer.onScreenCaptureStarted();
        return 0;
    }

    @Override
    public int stopScreenCapture() {
        screenCapture = false;
        observer.onScreenCaptureStopped(0);
        return 0;
    }

    /**
     * Refuses with -5 while no licence is accepted, a url of another protocol with -2; else reports the connection
     * and the first statistics.
     */
    @Override
    public int startPush(String url) {
        if (!TXLiveBase.getInstance().isLicenceAccepted()) return -5;
        if (url == null || !PUSH_URL.matcher(url).matches()) return -2;
        pushUrl = url;
        // Both status updates and one statistics report reach the observer before startPush
        // returns. The SDK's pusher reports its status as the connection actually goes. It also
        // repeats the statistics while pushing.
        observer.onPushStatusUpdate(V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusConnecting, "connecting", new Bundle());
        observer.onPushStatusUpdate(V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusConnectSuccess, "connected", new Bundle());
        observer.onStatisticsUpdate(statistics());
        return 0;
    }

    @Override
    public int stopPush() {
        pushUrl = null;
        observer.onPushStatusUpdate(V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusDisconnected, "disconnected", new Bundle());
        return 0;
    }

    @Override
    public int isPushing() {
        return pushUrl == null ? 0 : 1;
    }

    @Override
    public int setAudioQuality(V2TXLiveDef.V2TXLiveAudioQuality quality) {
        audioQuality = quality;
        return 0;
    }

    @Override
    public int setVideoQuality(V2TXLiveDef.V2TXLiveVideoEncoderParam param) {
        videoParam = param;
        return 0;
    }

    /** The encoder's picture: the resolution, turned upright in portrait mode, at the frame rate and bitrate set. */
    private V2TXLiveDef.V2TXLivePusherStatistics statistics() {
        V2TXLiveDef.V2TXLivePusherStatistics statistics = new V2TXLiveDef.V2TXLivePusherStatistics();
        boolean portrait = videoParam.videoResolutionMode == V2TXLiveDef.V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModePortrait;
        statistics.width = portrait ? videoParam.videoResolution.height : videoParam.videoResolution.width;
        statistics.height = portrait ? videoParam.videoResolution.width : videoParam.videoResolution.height;
        statistics.fps = videoParam.videoFps;
        statistics.videoBitrate = videoParam.videoBitrate;
        return statistics;
    }

    @Override
    public int snapshot() {
        // The stub hands over a blank bitmap of the render view's size, or null. The SDK's pusher
        // hands over a picture of the captured video.
        observer.onSnapshotComplete(capture());
        return 0;
    }

    @Override
    public int setWatermark(Bitmap image, float x, float y, float scale) {
        // The stub ignores x, y and scale. The SDK's pusher uses them to place and size the
        // watermark on the picture.
        watermark = image;
        return 0;
    }

    @Override
    public int enableCustomVideoCapture(boolean enable) {
        customVideoCapture = enable;
        return 0;
    }

    @Override
    public int enableCustomAudioCapture(boolean enable) {
        customAudioCapture = enable;
        return 0;
    }

    @Override
    public int enableAudioProcessObserver(boolean enable, V2TXLiveDef.V2TXLiveAudioFrameObserverFormat format) {
        audioObserverFormat = enable ? format : null;
        return 0;
    }

    /** Only SEI payload types 5 and 242 can be sent. */
    @Override
    public int sendSeiMessage(int payloadType, byte[] data) {
        return payloadType == 5 || payloadType == 242 ? 0 : -2;
    }

    @Override
    public int startSystemAudioLoopback() {
        systemAudio = true;
        return 0;
    }

    @Override
    public int stopSystemAudioLoopback() {
        systemAudio = false;
        return 0;
    }

    @Override
    public int setMixTranscodingConfig(V2TXLiveDef.V2TXLiveTranscodingConfig config) {
        transcodingConfig = config;
        // The stub reports success with code 0 for any config, null included. The SDK's pusher
        // reports the result of applying the mix.
        observer.onSetMixTranscodingConfig(0, "");
        return 0;
    }

    @Override
    public int startLocalRecording(V2TXLiveDef.V2TXLiveLocalRecordingParams params) {
        recording = params;
        observer.onLocalRecordBegin(0, params.filePath);
        return 0;
    }

    @Override
    public void stopLocalRecording() {
        if (recording == null) return;
        observer.onLocalRecordComplete(0, recording.filePath);
        recording = null;
    }

    @Override
    public TXBeautyManager getBeautyManager() {
        return beautyManager;
    }

    @Override
    public TXAudioEffectManager getAudioEffectManager() {
        return audioEffectManager;
    }

    @Override
    public TXDeviceManager getDeviceManager() {
        return deviceManager;
    }
}
