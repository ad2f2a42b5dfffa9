// Stands in for Tencent's live SDK: a player, which plays one stream into a view.
package com.tencent.live2;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;

public interface V2TXLivePlayer {
    void setObserver(V2TXLivePlayerObserver observer);
    int setRenderView(TXCloudVideoView view);
    int setRenderRotation(V2TXLiveDef.V2TXLiveRotation rotation);
    int setRenderFillMode(V2TXLiveDef.V2TXLiveFillMode mode);
    int startLivePlay(String url);
    int stopPlay();
    int isPlaying();
    int pauseAudio();
    int resumeAudio();
    int pauseVideo();
    int resumeVideo();
    int setPlayoutVolume(int volume);
    int setCacheParams(float minTime, float maxTime);
    int switchStream(String newUrl);
    ArrayList<V2TXLiveDef.V2TXLiveStreamInfo> getStreamList();
    int enableVolumeEvaluation(int intervalMs);
    int snapshot();
    int enableObserveVideoFrame(boolean enable, V2TXLiveDef.V2TXLivePixelFormat pixelFormat, V2TXLiveDef.V2TXLiveBufferType bufferType);
    int enableObserveAudioFrame(boolean enable);
    int enableReceiveSeiMessage(boolean enable, int payloadType);
    void showDebugView(boolean isShow);
}
