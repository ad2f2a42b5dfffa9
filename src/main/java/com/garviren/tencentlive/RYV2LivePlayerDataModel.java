/*
 * Each hy method hands its integer to the inherited hy lookup, which returns the SDK enum constant
 * at that position, or the first constant when the integer is out of range. The js methods turn
 * SDK objects into fastjson values with JSON.toJSON.
 */
package com.garviren.tencentlive;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.live2.V2TXLiveDef;

import java.util.ArrayList;

/**
 * Turns page script's values into the player SDK's and back. One instance is shared by every
 * player.
 */
public class RYV2LivePlayerDataModel extends RYV2LiveDataModel {

    /**
     * Created when the class loads. Because one instance serves every player, the docPath last
     * given to setPath holds for all of them.
     */
    private static final RYV2LivePlayerDataModel instance = new RYV2LivePlayerDataModel();

    public static RYV2LivePlayerDataModel getInstance() {
        return instance;
    }

    public V2TXLiveDef.V2TXLiveFillMode hyFillMode(int mode) {
        return hy(V2TXLiveDef.V2TXLiveFillMode.class, mode);
    }

    public V2TXLiveDef.V2TXLiveBufferType hyBufferType(int type) {
        return hy(V2TXLiveDef.V2TXLiveBufferType.class, type);
    }

    public V2TXLiveDef.V2TXLivePixelFormat hyPixelFormat(int format) {
        return hy(V2TXLiveDef.V2TXLivePixelFormat.class, format);
    }

    //每个统计字段以其原名放入
    public JSONObject jsPlayerStatistics(V2TXLiveDef.V2TXLivePlayerStatistics statistics) {
        return (JSONObject) JSON.toJSON(statistics);
    }

    //每路流为 {url, width, height, bitrate}
    public JSONArray jsStreamInfoList(ArrayList<V2TXLiveDef.V2TXLiveStreamInfo> streamInfoList) {
        // Each stream becomes one JSONObject, in list order.
        return (JSONArray) JSON.toJSON(streamInfoList);
    }
}
