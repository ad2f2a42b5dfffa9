/*
 * Most methods pass their integer to the inherited hy lookup, so page script's numbers follow each
 * SDK enum's declaration order, and any value outside that order gives the first constant. Beauty
 * style is a plain integer kept within its own range. The js methods turn push status and
 * statistics back into page script's values.
 */
package com.garviren.tencentlive;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.live2.V2TXLiveDef;

/**
 * Turns page script's values into the pusher SDK's and back. One instance is shared by every
 * pusher.
 */
public class RYV2LivePusherDataModel extends RYV2LiveDataModel {

    /**
     * Built when the class loads and shared by every pusher, so a setPath call made for one pusher
     * sets docPath for all of them.
     */
    private static final RYV2LivePusherDataModel instance = new RYV2LivePusherDataModel();

    public static RYV2LivePusherDataModel getInstance() {
        return instance;
    }

    public V2TXLiveDef.V2TXLiveMode hyLiveMode(int mode) {
        return hy(V2TXLiveDef.V2TXLiveMode.class, mode);
    }

    /**
     * With three mirror constants, 2 gives V2TXLiveMirrorTypeDisable, while 3 falls back to
     * V2TXLiveMirrorTypeAuto, the first constant.
     */
    public V2TXLiveDef.V2TXLiveMirrorType hyMirrorType(int type) {
        return hy(V2TXLiveDef.V2TXLiveMirrorType.class, type);
    }

    public V2TXLiveDef.V2TXLiveAudioQuality hyAudioQuality(int quality) {
        return hy(V2TXLiveDef.V2TXLiveAudioQuality.class, quality);
    }

    public V2TXLiveDef.V2TXLiveVideoResolution hyVideoResolution(int resolution) {
        return hy(V2TXLiveDef.V2TXLiveVideoResolution.class, resolution);
    }

    public V2TXLiveDef.V2TXLiveVideoResolutionMode hyVideoResolutionMode(int mode) {
        return hy(V2TXLiveDef.V2TXLiveVideoResolutionMode.class, mode);
    }

    public V2TXLiveDef.V2TXLiveAudioFrameOperationMode hyAudioFrameOperationMode(int mode) {
        return hy(V2TXLiveDef.V2TXLiveAudioFrameOperationMode.class, mode);
    }

    public V2TXLiveDef.V2TXLiveMixInputType hyMixInputType(int type) {
        return hy(V2TXLiveDef.V2TXLiveMixInputType.class, type);
    }

    public V2TXLiveDef.V2TXLiveRecordMode hyRecordMode(int mode) {
        return hy(V2TXLiveDef.V2TXLiveRecordMode.class, mode);
    }

    //美颜风格：0 光滑，1 自然，2 P图；超出范围为 0
    public int hyBeautyStyle(int style) {
        // Bounds are checked here instead of through hy: 2 stays 2, while 3 or -1 becomes 0.
        return style >= 0 && style <= 2 ? style : 0;
    }

    public TXDeviceManager.TXSystemVolumeType hyDeviceSystemVolumeType(int type) {
        return hy(TXDeviceManager.TXSystemVolumeType.class, type);
    }

    public TXDeviceManager.TXAudioRoute hyDeviceAudioRoute(int route) {
        return hy(TXDeviceManager.TXAudioRoute.class, route);
    }

    public TXAudioEffectManager.TXVoiceReverbType hyVoiceReverbType(int type) {
        return hy(TXAudioEffectManager.TXVoiceReverbType.class, type);
    }

    public TXAudioEffectManager.TXVoiceChangerType hyVoiceChangeType(int type) {
        return hy(TXAudioEffectManager.TXVoiceChangerType.class, type);
    }

    //推流状态在枚举中的位置：0 断开 到 3 重连中
    public int jsPushStatus(V2TXLiveDef.V2TXLivePushStatus status) {
        // This is the inverse of hy: it gives the status's position in its enum, so a hy lookup of
        // the result returns the same constant. A null status throws NullPointerException.
        return status.ordinal();
    }

    //每个统计字段以其原名放入
    public JSONObject jsPusherStatistics(V2TXLiveDef.V2TXLivePusherStatistics statistics) {
        return (JSONObject) JSON.toJSON(statistics);
    }
}
