// Stands in for Tencent's live SDK: a pusher, which captures and pushes one stream.
package com.tencent.live2;

import android.graphics.Bitmap;

import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

public interface V2TXLivePusher {
    void setObserver(V2TXLivePusherObserver observer);
    int setRenderView(TXCloudVideoView view);
    int setRenderMirror(V2TXLiveDef.V2TXLiveMirrorType mirrorType);
    int setEncoderMirror(boolean mirror);
    int setRenderRotation(V2TXLiveDef.V2TXLiveRotation rotation);
    int startCamera(boolean frontCamera);
    int stopCamera();
    int startMicrophone();
    int stopMicrophone();
    int startVirtualCamera(Bitmap image);
    int stopVirtualCamera();
    int startScreenCapture();
    int stopScreenCapture();
    int pauseAudio();
    int resumeAudio();
    int pauseVideo();
    int resumeVideo();
    int startPush(String url);
    int stopPush();
    int isPushing();
    int setAudioQuality(V2TXLiveDef.V2TXLiveAudioQuality quality);
    int setVideoQuality(V2TXLiveDef.V2TXLiveVideoEncoderParam param);
    int snapshot();
    int setWatermark(Bitmap image, float x, float y, float scale);
    int enableVolumeEvaluation(int intervalMs);
    int enableCustomVideoCapture(boolean enable);
    int enableCustomAudioCapture(boolean enable);
    int enableAudioProcessObserver(boolean enable, V2TXLiveDef.V2TXLiveAudioFrameObserverFormat format);
    int sendSeiMessage(int payloadType, byte[] data);
    int startSystemAudioLoopback();
    int stopSystemAudioLoopback();
    void showDebugView(boolean isShow);
    int setMixTranscodingConfig(V2TXLiveDef.V2TXLiveTranscodingConfig config);
    int startLocalRecording(V2TXLiveDef.V2TXLiveLocalRecordingParams params);
    void stopLocalRecording();
    TXBeautyManager getBeautyManager();
    TXAudioEffectManager getAudioEffectManager();
    TXDeviceManager getDeviceManager();
}
