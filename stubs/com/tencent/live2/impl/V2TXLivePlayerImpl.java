// Stands in for Tencent's live SDK: the player. It plays nothing; it checks what it is given and reports to its
// observer what playing would.
package com.tencent.live2.impl;

import android.content.Context;
import android.os.Bundle;

import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.rtmp.TXLiveBase;

import java.util.ArrayList;

public class V2TXLivePlayerImpl extends V2TXLiveEngine implements V2TXLivePlayer {
    private static final V2TXLivePlayerObserver NO_OBSERVER = new V2TXLivePlayerObserver() {};

    private V2TXLivePlayerObserver observer = NO_OBSERVER;
    private V2TXLiveDef.V2TXLiveFillMode fillMode;
    /** The stream playing, null when stopped. */
    private String url;
    private int playoutVolume = 100;
    private float cacheMinTime;
    private float cacheMaxTime;
    private boolean observeVideoFrame;
    private boolean observeAudioFrame;
    private int seiPayloadType = -1;

    public V2TXLivePlayerImpl(Context context) {
    }

    @Override
    public void setObserver(V2TXLivePlayerObserver observer) {
        this.observer = observer == null ? NO_OBSERVER : observer;
    }

    @Override
    public int setRenderFillMode(V2TXLiveDef.V2TXLiveFillMode mode) {
        fillMode = mode;
        return 0;
    }

    /**
     * Refuses with -5 while no licence is accepted, a url with no scheme with -2; else reports the connection, the
     * first picture and statistics.
     */
    @Override
    public int startLivePlay(String url) {
        if (!TXLiveBase.getInstance().isLicenceAccepted()) return -5;
        if (url == null || !url.contains("://")) return -2;
        this.url = url;
        // The stub reports the connection and the first picture before startLivePlay returns. It
        // sends a single statistics report sized from the render view. The SDK's player reports
        // these later, once the stream connects and its frames arrive, and repeats the statistics
        // while it plays.
        observer.onConnected(this, new Bundle());
        observer.onVideoPlaying(this, true, new Bundle());
        int[] size = renderSize();
        V2TXLiveDef.V2TXLivePlayerStatistics statistics = new V2TXLiveDef.V2TXLivePlayerStatistics();
        statistics.width = size[0];
        statistics.height = size[1];
        observer.onStatisticsUpdate(this, statistics);
        return 0;
    }

    @Override
    public int stopPlay() {
        url = null;
        return 0;
    }

    @Override
    public int isPlaying() {
        return url == null ? 0 : 1;
    }

    @Override
    public int setPlayoutVolume(int volume) {
        playoutVolume = volume;
        return 0;
    }

    @Override
    public int setCacheParams(float minTime, float maxTime) {
        if (minTime > maxTime) return -2;
        cacheMinTime = minTime;
        cacheMaxTime = maxTime;
        return 0;
    }

    @Override
    public int switchStream(String newUrl) {
        url = newUrl;
        observer.onStreamSwitched(this, newUrl, 0);
        return 0;
    }

    @Override
    public ArrayList<V2TXLiveDef.V2TXLiveStreamInfo> getStreamList() {
        ArrayList<V2TXLiveDef.V2TXLiveStreamInfo> list = new ArrayList<>();
        if (url == null) return list;
        int[] size = renderSize();
        V2TXLiveDef.V2TXLiveStreamInfo info = new V2TXLiveDef.V2TXLiveStreamInfo();
        info.url = url;
        info.width = size[0];
        info.height = size[1];
        list.add(info);
        return list;
    }

    @Override
    public int snapshot() {
        // The stub hands over a blank bitmap of the render view's size, or null, before returning.
        // The SDK's player hands over a picture of the video it is showing.
        observer.onSnapshotComplete(this, capture());
        return 0;
    }

    @Override
    public int enableObserveVideoFrame(boolean enable, V2TXLiveDef.V2TXLivePixelFormat pixelFormat, V2TXLiveDef.V2TXLiveBufferType bufferType) {
        observeVideoFrame = enable;
        return 0;
    }

    @Override
    public int enableObserveAudioFrame(boolean enable) {
        observeAudioFrame = enable;
        return 0;
    }

    @Override
    public int enableReceiveSeiMessage(boolean enable, int payloadType) {
        seiPayloadType = enable ? payloadType : -1;
        return 0;
    }
}
