// Stands in for Tencent's live SDK: what a pusher and a player share. There is no camera, encoder or network here:
// a call keeps what it is given and returns 0.
package com.tencent.live2.impl;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.tencent.live2.V2TXLiveDef;
import com.tencent.rtmp.ui.TXCloudVideoView;

abstract class V2TXLiveEngine {
    TXCloudVideoView renderView;
    V2TXLiveDef.V2TXLiveRotation rotation;
    boolean audioPaused;
    boolean videoPaused;
    boolean debugView;
    int volumeIntervalMs;

    public int setRenderView(TXCloudVideoView view) {
        renderView = view;
        return 0;
    }

    public int setRenderRotation(V2TXLiveDef.V2TXLiveRotation rotation) {
        this.rotation = rotation;
        return 0;
    }

    public int pauseAudio() {
        audioPaused = true;
        return 0;
    }

    public int resumeAudio() {
        audioPaused = false;
        return 0;
    }

    public int pauseVideo() {
        videoPaused = true;
        return 0;
    }

    public int resumeVideo() {
        videoPaused = false;
        return 0;
    }

    public int enableVolumeEvaluation(int intervalMs) {
        volumeIntervalMs = intervalMs;
        return 0;
    }

    public void showDebugView(boolean isShow) {
        debugView = isShow;
    }

    /** The render view's size from its layout params, since nothing is laid out off screen; 0 by 0 without a view. */
    int[] renderSize() {
        ViewGroup.LayoutParams params = renderView == null ? null : renderView.getLayoutParams();
        return params == null ? new int[]{0, 0} : new int[]{params.width, params.height};
    }

    /** What a snapshot catches: a blank picture of the render view's size, or null when there is nothing to catch. */
    Bitmap capture() {
        int[] size = renderSize();
        return size[0] > 0 && size[1] > 0 ? Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888) : null;
    }
}
