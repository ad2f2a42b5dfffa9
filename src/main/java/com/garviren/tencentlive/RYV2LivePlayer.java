/*
 * Wraps one V2TXLivePlayer as a uni-app component and exposes its controls as JS methods. Each
 * method replies through a one-shot callback with either {status:true} or {code,msg}. initPlayer
 * must run first: it sets the SDK licence, optionally checks server authorisation, stores docPath
 * in the data model and creates mPlayer, which nearly every other method dereferences.
 * setLivePlayerListener attaches an observer that turns each SDK event into JSON sent through one
 * kept-alive callback. startPlay builds the render view inside the host layout. showFloatingWindow
 * and hideFloatingWindow move that view into a draggable system overlay and back; a release after
 * a drag slides the overlay to the nearer screen edge.
 */
package com.garviren.tencentlive;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.live2.impl.V2TXLivePlayerImpl;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.rtmp.ui.TXCloudVideoView;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * State lives per component instance, except dataModel, which comes from getInstance and is shared
 * with any other holder of that instance.
 */
public class RYV2LivePlayer extends UniComponent {

    /**
     * Null until initPlayer and again after destroyPlayer. The player methods below call it
     * without a null check.
     */
    private V2TXLivePlayer mPlayer;

    //播放器数据模型
    private RYV2LivePlayerDataModel dataModel;


    /**
     * Root of the inflated v2live_player layout. mContainer is its child that holds remoteView
     * while no overlay is shown.
     */
    private View mLivePlayerLayout;

    private RelativeLayout mContainer;
    /**
     * Container inside the overlay layout. It is set by showFloatingWindow, and while the overlay
     * is up it is remoteView's parent instead of mContainer.
     */
    private RelativeLayout mFloatingContainer;

    /**
     * Render target given to mPlayer. startPlay replaces it, and it has one parent at a time:
     * mContainer or mFloatingContainer.
     */
    private TXCloudVideoView remoteView;

    /**
     * Receives every forwarded player event through invokeAndKeepAlive, so it can fire many times.
     * Observer callbacks return early once removeLivePlayerListener has set it to null.
     */
    private UniJSCallback mLivePlayerListenCallback;
    private V2TXLivePlayerObserver  mLivePlayerListener;

    /**
     * Copied from initPlayer's options and handed to dataModel.setPath.
     */
    private String docPath;

    /**
     * True from showFloatingWindow until hideFloatingWindow. As a boxed Boolean it is null until
     * initPlayer sets it to false.
     */
    private Boolean isFloating;
    /**
     * Set by setLivePlayerListener; onStatisticsUpdate forwards data only when it is true.
     */
    private Boolean isPlayerStatistics;

    //授权
    private Boolean isAuth;

    //浮窗
    private View floatingViewLayout;
    /**
     * Shared by showFloatingWindow, the touch listener, startScroll and calculateHeight. They edit
     * mWindowLayoutParams.x and y in place and then push the change with updateViewLayout.
     */
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWindowLayoutParams;

    /**
     * Returned by the touch listener. It turns true only when a release ends a drag, and that
     * consumes the up event so the click listener does not fire.
     */
    private boolean mIsMove;
    /**
     * Overlay width in pixels, used to place the window flush against the right edge.
     */
    private int mWidth;
    /**
     * Display width in pixels, read when the overlay is shown; the left and right snap sides split
     * at half of it.
     */
    private int mScreenWidth;
    /**
     * Raw screen position at ACTION_DOWN, compared with the release point to tell a drag from a
     * tap.
     */
    private int mStartX;
    private int mStartY;
    private int mStopX;
    private int mStopY;
    /**
     * Position of the previous touch event. Each move adds only the distance since then, so the
     * window follows the finger without drifting.
     */
    private int mTouchStartX;
    private int mTouchStartY;
    private int mTouchCurrentX;
    private int mTouchCurrentY;


    public RYV2LivePlayer(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    /**
     * Called by the framework to build the host view. It caches mContainer, which startPlay and
     * the floating-window methods rely on.
     */
    @Override
    protected View initComponentHostView(Context context) {
        mLivePlayerLayout = View.inflate(getContext(), R.layout.v2live_player, null);
        mContainer = mLivePlayerLayout.findViewById(R.id.container);
        return mLivePlayerLayout;
    }

    /**
     * Runs off the UI thread. Steps run in order, and a failed check returns early, so the licence
     * and auth state set by earlier steps stay in place even when docPath is missing.
     */
    @UniJSMethod(uiThread = false)
    public void initPlayer(JSONObject options, UniJSCallback callback){
        //权限处理
        checkPermission();

        JSONObject licence;
        // The licence object is required; its url and key go to the SDK-wide licence setter before
        // anything else is configured.
        if(options.containsKey("licence")) {
            licence = options.getJSONObject("licence");
            setLicenceUrl(licence.getString("url"), licence.getString("key"));
        }else{
            callbackParam(callback, "licence参数为必填");
            return;
        }


        // Server authorisation is off unless options.isServerAuth is true.
        Boolean isServerAuth = false;
        if(options.containsKey("isServerAuth")){
            isServerAuth = options.getBooleanValue("isServerAuth");
        }

        // With server auth, key is required. It is sent as pullKey, with the app package name and
        // module "live", to RYLiveUtils.checkAuth at authPath, or at "/app/live/auth" when no
        // authPath is given.
        if(isServerAuth){
            if(!options.containsKey("key")){
                callbackParam(callback, "启用isServerAuth时key参数为必填");
                return;
            }
            String pullKey = options.getString("key");
            String packageName = getContext().getPackageName();

            JSONObject params =  new JSONObject();
            params.put("pullKey", pullKey);
            params.put("packageName", packageName);
            params.put("module", "live");

            String url = "/app/live/auth";
            if(options.containsKey("authPath")){
                url = options.getString("authPath");
            }
            // isAuth gates updatePlayerView, showFloatingWindow and hideFloatingWindow.
            isAuth = RYLiveUtils.getInstance().checkAuth(url, params);
        }else {
            // Without server auth, those gated methods answer with the code 110 message and do
            // nothing else.
            isAuth = false;
        }

        // Taken from getInstance, so setPath below changes what other users of the same instance
        // see.
        dataModel = RYV2LivePlayerDataModel.getInstance();

        isFloating = false;

        if(options.containsKey("docPath")){
            docPath = options.getString("docPath");
            dataModel.setPath(docPath);
        }else{
            callbackParam(callback, "docPath参数为必填");
            return;
        }

        // A new player replaces any earlier one, which is stopped first. Observers and render views
        // set on the old instance are not carried over.
        if(mPlayer != null) mPlayer.stopPlay();
        // The new player has no observer or render view yet; setLivePlayerListener and startPlay
        // attach them.
        mPlayer = new V2TXLivePlayerImpl(getContext());

        callbackSucc(callback);
    }


    /**
     * Needs mPlayer from initPlayer. The callback passed here is kept and reused for every event
     * and for the acknowledgment at the end, so JS must register it as a persistent listener.
     */
    @UniJSMethod(uiThread = false)
    public void setLivePlayerListener(JSONObject options, UniJSCallback callback){
        mLivePlayerListenCallback = callback;

        // Statistics forwarding is opt-in and defaults to false when the key is absent.
        isPlayerStatistics = options.containsKey("isPlayerStatistics")?options.getBooleanValue("isPlayerStatistics"):false;
        // Each override first calls super, then returns if the JS listener has been removed, and
        // otherwise wraps the event as {eventType, ...fields}. Bundle extras are copied key by key
        // into a JSON object.
        mLivePlayerListener = new V2TXLivePlayerObserver() {
            //拉流错误通知回调。当拉流出现错误时，会收到这个通知。
            @Override
            public void onError(V2TXLivePlayer player, int errorCode, String errorMsg, Bundle extraInfo) {
                super.onError(player, errorCode, errorMsg, extraInfo);

                // Events can still arrive after removeLivePlayerListener cleared the callback;
                // this check drops them.
                if(mLivePlayerListenCallback == null)return;
                JSONObject extJson = new JSONObject();
                // Values are put into the JSON object as the Bundle holds them, without
                // conversion.
                for (String key : extraInfo.keySet()){
                    extJson.put(key, extraInfo.get(key));
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("eventType", "onError");
                jsonObject.put("code",errorCode);
                jsonObject.put("msg",errorMsg);
                jsonObject.put("extraInfo",extJson);
                // invokeAndKeepAlive leaves the callback usable for later events, unlike invoke.
                mLivePlayerListenCallback.invokeAndKeepAlive(jsonObject);
            }

            //拉流警告事件通知回调。
            @Override
            public void onWarning(V2TXLivePlayer player, int warningCode, String warningMsg, Bundle extraInfo) {
                super.onWarning(player, warningCode, warningMsg, extraInfo);
                if(mLivePlayerListenCallback == null)return;
                JSONObject extJson = new JSONObject();
                for (String key : extraInfo.keySet()){
                    extJson.put(key, extraInfo.get(key));
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("eventType", "onWarning");
                jsonObject.put("code",warningCode);
                jsonObject.put("msg",warningMsg);
                jsonObject.put("extraInfo",extJson);
                mLivePlayerListenCallback.invokeAndKeepAlive(jsonObject);
            }

            //视频分辨率变化通知回调。播放过程中，如果视频分辨率发生中了变化，会收到这个通知。
            @Override
            public void onVideoResolutionChanged(V2TXLivePlayer player, int width, int height) {
                super.onVideoResolutionChanged(player, width, height);

                if(mLivePlayerListenCallback == null)return;

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("eventType", "onVideoResolutionChanged");
                jsonObject.put("width",width);
                jsonObject.put("height",height);
                mLivePlayerListenCallback.invokeAndKeepAlive(jsonObject);
            }

            //视频连接成功通知回调。
            @Override
            public void onConnected(V2TXLivePlayer player, Bundle extraInfo) {
                super.onConnected(player, extraInfo);
                if(mLivePlayerListenCallback == null)return;
                JSONObject extJson = new JSONObject();
                for (String key : extraInfo.keySet()){
                    extJson.put(key, extraInfo.get(key));
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("eventType", "onConnected");

                jsonObject.put("extraInfo",extJson);
                mLivePlayerListenCallback.invokeAndKeepAlive(jsonObject);
            }

            //视频播放事件通知回调。
            @Override
            public void onVideoPlaying(V2TXLivePlayer player, boolean firstPlay, Bundle extraInfo) {
                super.onVideoPlaying(player, firstPlay, extraInfo);
                if(mLivePlayerListenCallback == null)return;
                JSONObject extJson = new JSONObject();
                for (String key : extraInfo.keySet()){
                    extJson.put(key, extraInfo.get(key));
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("eventType", "onVideoPlaying");
                jsonObject.put("firstPlay", firstPlay);
                jsonObject.put("extraInfo", extJson);
                mLivePlayerListenCallback.invokeAndKeepAlive(jsonObject);
            }

            //音频播放事件通知回调。
            @Override
            public void onAudioPlaying(V2TXLivePlayer player, boolean firstPlay, Bundle extraInfo) {
                super.onAudioPlaying(player, firstPlay, extraInfo);
                if(mLivePlayerListenCallback == null)return;
                JSONObject extJson = new JSONObject();
                for (String key : extraInfo.keySet()){
                    extJson.put(key, extraInfo.get(key));
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("eventType", "onAudioPlaying");
                jsonObject.put("firstPlay", firstPlay);
                jsonObject.put("extraInfo",extJson);
                mLivePlayerListenCallback.invokeAndKeepAlive(jsonObject);
            }


            //视频加载事件通知回调。
            @Override
            public void onVideoLoading(V2TXLivePlayer player, Bundle extraInfo) {
                super.onVideoLoading(player, extraInfo);
                if(mLivePlayerListenCallback == null)return;
                JSONObject extJson = new JSONObject();
                for (String key : extraInfo.keySet()){
                    extJson.put(key, extraInfo.get(key));
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("eventType", "onVideoLoading");
                jsonObject.put("extraInfo", extJson);
                mLivePlayerListenCallback.invokeAndKeepAlive(jsonObject);
            }

            //音频加载事件通知回调。
            @Override
            public void onAudioLoading(V2TXLivePlayer player, Bundle extraInfo) {
                super.onAudioLoading(player, extraInfo);
                if(mLivePlayerListenCallback == null)return;
                JSONObject extJson = new JSONObject();
                for (String key : extraInfo.keySet()){
                    extJson.put(key, extraInfo.get(key));
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("eventType", "onAudioLoading");
                jsonObject.put("extraInfo",extJson);
                mLivePlayerListenCallback.invokeAndKeepAlive(jsonObject);
            }

            //直播流音量大小反馈回调。
            @Override
            public void onPlayoutVolumeUpdate(V2TXLivePlayer player, int volume) {
                super.onPlayoutVolumeUpdate(player, volume);
                if(mLivePlayerListenCallback == null)return;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("eventType", "onPlayoutVolumeUpdate");
                jsonObject.put("volume",volume);
                mLivePlayerListenCallback.invokeAndKeepAlive(jsonObject);
            }

            //播放器统计数据回调。
            @Override
            public void onStatisticsUpdate(V2TXLivePlayer player, V2TXLiveDef.V2TXLivePlayerStatistics statistics) {
                super.onStatisticsUpdate(player, statistics);

                // Checked before the listener test, so statistics are dropped whenever
                // isPlayerStatistics is false, even with a listener present.
                if(!isPlayerStatistics){
                    return;
                }

                if(mLivePlayerListenCallback == null)return;
                // dataModel.jsPlayerStatistics turns the SDK statistics object into JSON for JS.
                JSONObject playerStatistics = dataModel.jsPlayerStatistics(statistics);

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("eventType", "onStatisticsUpdate");
                jsonObject.put("statistics",playerStatistics);
                mLivePlayerListenCallback.invokeAndKeepAlive(jsonObject);
            }

            //截图存储回调。
            @Override
            public void onSnapshotComplete(V2TXLivePlayer player, Bitmap image) {
                super.onSnapshotComplete(player, image);
                if(mLivePlayerListenCallback == null)return;
                // The image field holds whatever path dataModel.jsImage returns for the saved
                // bitmap. With no bitmap, jsImage is not called.
                String path  = "";
                if(image != null) {
                    String randomUUID = UUID.randomUUID().toString();
                    // Each snapshot gets a random UUID name under tencent/livePlayer/snapshot/, so
                    // repeated snapshots do not overwrite each other.
                    String file = "tencent/livePlayer/snapshot/" + randomUUID + ".png";
                    path = dataModel.jsImage(image, file);
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("eventType", "onSnapshotComplete");
                jsonObject.put("image",path);
                mLivePlayerListenCallback.invokeAndKeepAlive(jsonObject);
            }

            //每一帧视频画面回调。
            @Override
            public void onRenderVideoFrame(V2TXLivePlayer player, V2TXLiveDef.V2TXLiveVideoFrame frame) {
                super.onRenderVideoFrame(player, frame);

                // Video frames turned on by enableObserveVideoFrame arrive here, but nothing is
                // sent to JS.
                if(mLivePlayerListenCallback == null)return;
            }

            //返回当前播放的音频数据。
            @Override
            public void onPlayoutAudioFrame(V2TXLivePlayer player, V2TXLiveDef.V2TXLiveAudioFrame frame) {
                super.onPlayoutAudioFrame(player, frame);

                // Audio frames turned on by enableObserveAudioFrame arrive here, but nothing is
                // sent to JS.
                if(mLivePlayerListenCallback == null)return;
            }

            //收到标准 SEI 消息的回调，有方法 enableReceiveSeiMessage 开启后，会收到这个回调。
            @Override
            public void onReceiveSeiMessage(V2TXLivePlayer player, int payloadType, byte[] data) {
                super.onReceiveSeiMessage(player, payloadType, data);

                if(mLivePlayerListenCallback == null)return;

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("eventType", "onReceiveSeiMessage");
                jsonObject.put("payloadType",payloadType);
                // The SEI payload bytes are decoded with the platform default charset.
                jsonObject.put("data",new String(data));
                mLivePlayerListenCallback.invokeAndKeepAlive(jsonObject);
            }

            //切换直播流回调。
            @Override
            public void onStreamSwitched(V2TXLivePlayer player, String videoUrl, int code) {
                super.onStreamSwitched(player, videoUrl, code);
                if(mLivePlayerListenCallback == null)return;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("eventType", "onStreamSwitched");
                jsonObject.put("url",videoUrl);
                jsonObject.put("code",code);
                mLivePlayerListenCallback.invokeAndKeepAlive(jsonObject);
            }
        };

        // Replaces any observer set before. Events that fire before this point are not reported.
        mPlayer.setObserver(mLivePlayerListener);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("status", true);
        // Acknowledges the registration through the same kept-alive callback that later carries
        // events, so the first message JS gets is {status:true} with no eventType.
        mLivePlayerListenCallback.invokeAndKeepAlive(jsonObject);
    }
    /**
     * Clears the JS callback first so that late events are dropped, then detaches the observer
     * from the SDK. mPlayer must exist.
     */
    @UniJSMethod(uiThread = false)
    public void removeLivePlayerListener(JSONObject options, UniJSCallback callback){
        if(mLivePlayerListenCallback != null){
            mLivePlayerListenCallback = null;
        }
        mPlayer.setObserver(null);
        mLivePlayerListener = null;
        callbackSucc(callback);
    }
    /**
     * This stops playback and detaches the observer before it drops references. It does not remove
     * views. dataModel is set to null on this component only; the shared singleton itself is
     * untouched. Any later call other than initPlayer throws.
     */
    @UniJSMethod(uiThread = false)
    public void destroyPlayer(JSONObject options, UniJSCallback callback){
        if(mPlayer != null){
            mPlayer.stopPlay();
            mPlayer.setObserver(null);
        }
        mPlayer = null;
        dataModel = null;
        callbackSucc(callback);
    }
    @UniJSMethod(uiThread = false)
    public void setPlayerRenderRotation(JSONObject options, UniJSCallback callback){
        if(!options.containsKey("rotation")){
            callbackParam(callback, "rotation参数为必填");
            return;
        }
        int rotation = options.getIntValue("rotation");
        V2TXLiveDef.V2TXLiveRotation r = dataModel.hyRenderRotation(rotation);

        int res = mPlayer.setRenderRotation(r);

        if(res == 0){
            callbackSucc(callback);
        }else{
            callbackFail(callback, res, "操作失败");
        }
    }
    @UniJSMethod(uiThread = false)
    public void setRenderFillMode(JSONObject options, UniJSCallback callback){
        if(!options.containsKey("mode")){
            callbackParam(callback, "mode参数为必填");
            return;
        }
        int fill = options.getIntValue("mode");
        V2TXLiveDef.V2TXLiveFillMode fillMode = dataModel.hyFillMode(fill);

        int res = mPlayer.setRenderFillMode(fillMode);

        if(res == 0){
            callbackSucc(callback);
        }else{
            callbackFail(callback, res, "操作失败");
        }
    }

    @UniJSMethod(uiThread = true)
    public void startPlay(JSONObject options, UniJSCallback callback){

        String url;
        JSONObject rectJson;
        if(options.containsKey("url") && options.containsKey("rect")){
            url = options.getString("url");
            rectJson = options.getJSONObject("rect");
        }else{
            callbackParam(callback, "url和rect参数为必填");
            return;
        }

        // For example, x=10 on a 480 dpi screen becomes 30 px.
        int x = dipToPix(rectJson.getIntValue("x"));
        int y = dipToPix(rectJson.getIntValue("y"));
        int w = dipToPix(rectJson.getIntValue("w"));
        int h = dipToPix(rectJson.getIntValue("h"));

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
        // Only left and top margins are set, so x and y place the view and w and h size it.
        layoutParams.setMargins(x, y, 0,0);


        // Each call adds a new TXCloudVideoView in place of the one an earlier call added to
        // mContainer.
        mContainer.removeView(remoteView);
        remoteView = new TXCloudVideoView(getContext());
        mContainer.addView(remoteView, layoutParams);

        // The render view is set before startLivePlay so that the first frames have a surface to
        // draw on.
        mPlayer.setRenderView(remoteView);


        int res = mPlayer.startLivePlay(url);

        if(res == 0){
            callbackSucc(callback);
        }else{
            callbackFail(callback, res, "操作失败");
        }

    }

    /**
     * This runs on the UI thread, because it changes views. Without a prior startPlay, remoteView is
     * null and this throws.
     */
    @UniJSMethod(uiThread = true)
    public void updatePlayerView(JSONObject options, UniJSCallback callback){
        if(!isAuth){
            // Without server authorisation this returns the code 110 message and leaves the view
            // as it is.
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }
        // rect is optional; when given, it replaces the view's layout params with new
        // RelativeLayout params built the same way as in startPlay.
        if(options.containsKey("rect")){
            JSONObject rectJson = options.getJSONObject("rect");
            int x = dipToPix(rectJson.getIntValue("x"));
            int y = dipToPix(rectJson.getIntValue("y"));
            int w = dipToPix(rectJson.getIntValue("w"));
            int h = dipToPix(rectJson.getIntValue("h"));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
            layoutParams.setMargins(x, y, 0,0);
            remoteView.setLayoutParams(layoutParams);
        }

        // isFront defaults to false. When true, remoteView moves to the top of its parent's child
        // order and the container is laid out and redrawn again.
        Boolean isFront = options.containsKey("isFront") ? options.getBooleanValue("isFront"):false;
        if(isFront){
            remoteView.bringToFront();
            mContainer.requestLayout();
            mContainer.invalidate();
        }

        callbackSucc(callback);
    }

    @UniJSMethod(uiThread = false)
    public void stopPlay(JSONObject options, UniJSCallback callback){
        int res = mPlayer.stopPlay();
        if(res == 0){
            callbackSucc(callback);
        }else{
            callbackFail(callback, res, "操作失败");
        }
    }

    @UniJSMethod(uiThread = false)
    public void isPlaying(JSONObject options, UniJSCallback callback){

        int playing = mPlayer.isPlaying();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("status",true);
        jsonObject.put("isPlaying",playing);
        callback.invoke(jsonObject);
    }

    @UniJSMethod(uiThread = false)
    public void pausePlayerAudio(JSONObject options, UniJSCallback callback){

        int res = mPlayer.pauseAudio();

        if(res == 0){
            callbackSucc(callback);
        }else{
            callbackFail(callback, res, "操作失败");
        }

    }

    @UniJSMethod(uiThread = false)
    public void resumePlayerAudio(JSONObject options, UniJSCallback callback){

        int res = mPlayer.resumeAudio();

        if(res == 0){
            callbackSucc(callback);
        }else{
            callbackFail(callback, res, "操作失败");
        }
    }

    @UniJSMethod(uiThread = false)
    public void pausePlayerVideo(JSONObject options, UniJSCallback callback){

        int res = mPlayer.pauseVideo();

        if(res == 0){
            callbackSucc(callback);
        }else{
            callbackFail(callback, res, "操作失败");
        }
    }

    @UniJSMethod(uiThread = false)
    public void resumePlayerVideo(JSONObject options, UniJSCallback callback){
        int res = mPlayer.resumeVideo();
        if(res == 0){
            callbackSucc(callback);
        }else{
            callbackFail(callback, res, "操作失败");
        }
    }

    @UniJSMethod(uiThread = false)
    public void setPlayoutVolume(JSONObject options, UniJSCallback callback){

        int volume;
        if(!options.containsKey("volume")){
            callbackParam(callback, "volume参数为必填");
            return;
        }

        volume = options.getIntValue("volume");

        int res = mPlayer.setPlayoutVolume(volume);
        if(res == 0){
            callbackSucc(callback);
        }else{
            callbackFail(callback, res, "操作失败");
        }
    }

    @UniJSMethod(uiThread = false)
    public void setCacheParams(JSONObject options, UniJSCallback callback){
        int minTime;
        int maxTime;
        if(options.containsKey("minTime") && options.containsKey("maxTime")){
            minTime = options.getIntValue("minTime");
            maxTime = options.getIntValue("maxTime");

            int res = mPlayer.setCacheParams(minTime, maxTime);
            if(res == 0){
                callbackSucc(callback);
            }else{
                callbackFail(callback, res, "操作失败");
            }
        }else{
            callbackParam(callback, "minTime和maxTime参数为必填");
        }
    }

    @UniJSMethod(uiThread = false)
    public void switchStream(JSONObject options, UniJSCallback callback){
        String newUrl;
        if(!options.containsKey("newUrl")){
            callbackParam(callback, "newUrl参数为必填");
            return;
        }
        newUrl = options.getString("newUrl");

        int res = mPlayer.switchStream(newUrl);

        if(res == 0){
            callbackSucc(callback);
        }else{
            callbackFail(callback, res, "操作失败");
        }
    }

    @UniJSMethod(uiThread = false)
    public void getStreamList(JSONObject options, UniJSCallback callback){
        ArrayList<V2TXLiveDef.V2TXLiveStreamInfo> streamList = mPlayer.getStreamList();
        JSONArray streamInfoList = dataModel.jsStreamInfoList(streamList);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("status", true);
        jsonObject.put("streamInfoLis",streamInfoList);
        callback.invoke(jsonObject);
    }


    @UniJSMethod(uiThread = false)
    public void enablePlayerVolumeEvaluation(JSONObject options, UniJSCallback callback){
        int interval;
        if(options.containsKey("interval")){
            interval = options.getIntValue("interval");
        }else{
            callbackParam(callback, "interval参数为必填");
            return;
        }

        int res = mPlayer.enableVolumeEvaluation(interval);

        if(res == 0){
            callbackSucc(callback);
        }else{
            callbackFail(callback, res,  "操作失败");
        }
    }

    @UniJSMethod(uiThread = false)
    public void snapshotPlayer(JSONObject options, UniJSCallback callback){

        int res = mPlayer.snapshot();

        if(res == 0){
            callbackSucc(callback);
        }else{
            callbackFail(callback, res,  "操作失败");
        }
    }

    @UniJSMethod(uiThread = false)
    public void enableObserveVideoFrame(JSONObject options, UniJSCallback callback){
        if(options.containsKey("bufferType") && options.containsKey("pixelFormat")){
            int bufferType = options.getIntValue("bufferType");
            int pixelFormat = options.getIntValue("pixelFormat");
            boolean enable = options.containsKey("enable") ? options.getBooleanValue("enable"):false;
            V2TXLiveDef.V2TXLiveBufferType v2BufferType = dataModel.hyBufferType(bufferType);
            V2TXLiveDef.V2TXLivePixelFormat v2PixelFormat = dataModel.hyPixelFormat(pixelFormat);

            int res = mPlayer.enableObserveVideoFrame(enable, v2PixelFormat, v2BufferType);
            if(res == 0){
                callbackSucc(callback);
            }else{
                callbackFail(callback, res,  "操作失败");
            }
        }else{
            callbackParam(callback, "bufferType和pixelFormat参数为必填");
        }
    }

    @UniJSMethod(uiThread = false)
    public void enableObserveAudioFrame(JSONObject options, UniJSCallback callback){
        boolean enable = options.containsKey("enable") ? options.getBooleanValue("enable"):false;

        int res = mPlayer.enableObserveAudioFrame(enable);
        if(res == 0){
            callbackSucc(callback);
        }else{
            callbackFail(callback, res,  "操作失败");
        }
    }

    @UniJSMethod(uiThread = false)
    public void enableReceiveSeiMessage(JSONObject options, UniJSCallback callback){
        int payloadType;

        if(options.containsKey("payloadType")){
            payloadType = options.getIntValue("payloadType");
        }else{
            callbackParam(callback, "payloadType参数为必填");
            return;
        }
        Boolean enable = options.containsKey("enable") ? options.getBooleanValue("enable"):false;

        int res = mPlayer.enableReceiveSeiMessage(enable, payloadType);
        if(res == 0){
            callbackSucc(callback);
        }else{
            callbackFail(callback, res,"操作失败");
        }
    }

    @UniJSMethod(uiThread = true)
    public void showPlayerDebugView(JSONObject options, UniJSCallback callback){
        Boolean isShow = options.containsKey("isShow") ? options.getBooleanValue("isShow"):false;

        mPlayer.showDebugView(isShow);

        callbackSucc(callback);
    }


    /**
     * Moves remoteView from mContainer into a system overlay window. startPlay must have run
     * first. Calling this twice replaces the first window with a second one.
     */
    @UniJSMethod(uiThread = true)
    public void showFloatingWindow(JSONObject options, UniJSCallback callback){
        // The order of checks matters: authorisation, rect, then overlay permission. None of them
        // change any view, so a failure leaves the current display as it was.
        if(!isAuth){
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if(!options.containsKey("rect")){
            callbackParam(callback, "rect参数为必填");
            return;
        }
        JSONObject rect = options.getJSONObject("rect");
        // x and y become the window's offset from the screen's top-left corner because of the
        // LEFT|TOP gravity below.
        int x = dipToPix(rect.getIntValue("x"));
        int y = dipToPix(rect.getIntValue("y"));
        int w = dipToPix(rect.getIntValue("w"));
        int h = dipToPix(rect.getIntValue("h"));

        // Without the user's permission to draw over other apps, adding the overlay throws.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getContext())){
            callbackFail(callback, "未获得悬浮窗权限");
            return;
        }
        // A window that an earlier call showed is taken down, so remoteView has one parent.
        if(isFloating){
            mFloatingContainer.removeView(remoteView);
            mWindowManager.removeView(floatingViewLayout);
        }
        isFloating = true;

        //获取系统级别的Window管理器
        mWindowManager = (WindowManager)getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        mWindowLayoutParams = new WindowManager.LayoutParams();

        // TYPE_APPLICATION_OVERLAY is required from Android O on. Older releases use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mWindowLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }else{
            mWindowLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        mWindowLayoutParams.gravity = Gravity.LEFT|Gravity.TOP;

        // FLAG_NOT_FOCUSABLE keeps key input with the app behind, and touches outside the overlay
        // also pass through to it.
        mWindowLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // TRANSLUCENT lets transparent parts of the overlay layout show what is underneath.
        mWindowLayoutParams.format = PixelFormat.TRANSLUCENT;
        //初始位置
        mWindowLayoutParams.x = x;
        mWindowLayoutParams.y = y;
        //设置宽高
        mWindowLayoutParams.width = w;
        mWindowLayoutParams.height = h;

        floatingViewLayout = View.inflate(getContext(), R.layout.floating_window, null);

        mFloatingContainer = floatingViewLayout.findViewById(R.id.container);
        // A view that still has a parent cannot be added to another one, so remoteView must leave
        // mContainer before it joins the overlay.
        mContainer.removeView(remoteView);
        mFloatingContainer.addView(remoteView);

        //添加View
        mWindowManager.addView(floatingViewLayout, mWindowLayoutParams);

        // Read once here in pixels; if the display width changes while the overlay is up, snapping
        // still uses the old value.
        mScreenWidth = mWindowManager.getDefaultDisplay().getWidth();
        //浮窗宽度
        mWidth = w;


        floatingViewLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // DOWN records where the gesture starts. MOVE shifts the window by the finger's
                // motion since the last event. UP decides between a tap and a drag and, for a
                // drag, starts the snap animation.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mIsMove = false;
                        mTouchStartX = (int) event.getRawX();
                        mTouchStartY = (int) event.getRawY();
                        mStartX = (int) event.getRawX();
                        mStartY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mTouchCurrentX = (int) event.getRawX();
                        mTouchCurrentY = (int) event.getRawY();

                        if(mWindowManager != null && mFloatingContainer != null){
                            // For example, a finger moving from raw x 100 to 112 adds 12 to the
                            // window's x.
                            mWindowLayoutParams.x += mTouchCurrentX - mTouchStartX;
                            mWindowLayoutParams.y += mTouchCurrentY - mTouchStartY;

                            mWindowManager.updateViewLayout(floatingViewLayout, mWindowLayoutParams);
                        }
                        mTouchStartX = mTouchCurrentX;
                        mTouchStartY = mTouchCurrentY;
                        break;

                    case MotionEvent.ACTION_UP:
                        //抬起的位置
                        mStopX = (int) event.getRawX();
                        mStopY = (int) event.getRawY();

                        // A shift of 5 px or more on either axis counts as a drag. A smaller shift
                        // counts as a tap, leaves mIsMove false, and lets the click listener run.
                        if (Math.abs(mStartX - mStopX) >= 5|| Math.abs(mStartY - mStopY)>=5) {
                            mIsMove = true;

                            if(mFloatingContainer == null)return mIsMove;
                            mWidth = w;
                            // The side is chosen by the last finger position, not the window
                            // position. On a 1080 px screen with a 300 px window, a finger at 700
                            // is past 540, so the window snaps to x=780; a finger at 400 snaps it
                            // to x=0.
                            if(mTouchCurrentX > mScreenWidth / 2){
                                startScroll(mWindowLayoutParams.x, mScreenWidth-mWidth, false);
                            }else{
                                startScroll(mWindowLayoutParams.x, 0, true);
                            }
                            break;
                        }
                }
                // Returning false on DOWN lets the view's own handling see the gesture, which
                // keeps the tap-to-click path working.
                return mIsMove;
            }
        });

        // A tap fires the component event onFloatingTap with detail {type:1} to JS listeners on
        // this component.
        floatingViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> params = new HashMap<>();
                Map<String, Object> detail = new HashMap<>();
                detail.put("type", 1);
                params.put("detail", detail);

                fireEvent("onFloatingTap", params);
            }
        });
        callbackSucc(callback);
    }

    @UniJSMethod(uiThread = true)
    public void hideFloatingWindow(JSONObject options, UniJSCallback callback){
        if(!isAuth){
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        isFloating = false;
        mFloatingContainer.removeView(remoteView);
        mContainer.addView(remoteView);

        mWindowManager.removeView(floatingViewLayout);

        callbackSucc(callback);
    }


    /**
     * Slides the overlay horizontally over 300 ms. Each frame computes x from the animated
     * fraction and start rather than from the animated value, so end only sets the animator's
     * range.
     */
    private void startScroll(int start, int end, boolean isLeft) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(start, end).setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (mWindowManager == null || floatingViewLayout == null) {
                    return;
                }
                if (isLeft) {
                    // Moving left, x falls linearly to 0: start 200 at fraction 0.5 gives 100.
                    mWindowLayoutParams.x = (int) (start * (1 - valueAnimator.getAnimatedFraction()));
                } else {
                    // Moving right, x rises to mScreenWidth - mWidth: start 600, screen 1080,
                    // width 300 gives 690 at fraction 0.5 and 780 at the end.
                    mWindowLayoutParams.x = (int) (start + (mScreenWidth - start - mWidth) * valueAnimator.getAnimatedFraction());
                }
                // Called every frame, so a window dragged off the top or bottom is pulled back
                // into range while it slides.
                calculateHeight();
                mWindowManager.updateViewLayout(floatingViewLayout, mWindowLayoutParams);
            }
        });
        valueAnimator.start();
    }

    /**
     * Clamps the window's y between 0 and screen height minus view height minus status bar height.
     * For example, a 1920 px screen, a 400 px view and a 72 px status bar give a maximum y of
     * 1448.
     */
    private void calculateHeight() {
        if (mWindowManager == null) {
            return;
        }

        int currentViewHeight = floatingViewLayout.getHeight();
        int screenHeight = mWindowManager.getDefaultDisplay().getHeight();

        // The status bar height comes from the framework dimension named status_bar_height in the
        // android package.
        int statusBarHeightResourceId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");

        int statusBarHeight = getContext().getResources().getDimensionPixelSize(statusBarHeightResourceId);
        if (mWindowLayoutParams.y < 0) {
            mWindowLayoutParams.y = 0;

        } else {
            if (mWindowLayoutParams.y > (screenHeight - currentViewHeight - statusBarHeight)) {
                mWindowLayoutParams.y = screenHeight - currentViewHeight - statusBarHeight;
            }
        }
    }


    //========================= base  =============================
    private void setLicenceUrl(String url, String key) {
        TXLiveBase.getInstance().setLicence(getContext(), url, key);
    }


    /**
     * Only Android M and later need runtime grants. It returns false when a request was made, and
     * true when nothing was missing or the release is older.
     */
    private Boolean checkPermission(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> lackedPermission = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                lackedPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (lackedPermission.size() != 0) {
                // getContext() is cast to Activity, so the component must live in an Activity
                // context for the request to be made.
                ActivityCompat.requestPermissions((Activity) getContext(), lackedPermission.toArray(new String[lackedPermission.size()]), 0x1000);
                return false;
            }
        }
        return true;
    }

    /**
     * Turns dp into pixels: value times densityDpi over DENSITY_DEFAULT (160). Integer truncation
     * drops the fraction.
     */
    public int dipToPix(int param){
        // Reads the display metrics on each call. For example, 100 dp at 420 dpi gives 100 * 2.625
        // = 262.5, which truncates to 262 px.
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        int density = metrics.densityDpi;
        return (int) (param * ((float) density / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Parameter errors reply {code,msg} with no status field; the one-argument form uses code 110.
     */
    private void callbackParam(UniJSCallback callback, int code, String msg){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code",code);
        jsonObject.put("msg",msg);
        callback.invoke(jsonObject);
    }
    private void callbackParam(UniJSCallback callback, String msg){
        callbackParam(callback, 110,msg);
    }

    /**
     * Success replies carry only status; JS tells them apart from errors by the missing code
     * field.
     */
    private void callbackSucc(UniJSCallback callback, Boolean status){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("status", status);
        callback.invoke(jsonObject);
    }
    private void callbackSucc(UniJSCallback callback){
        callbackSucc(callback, true);
    }
    /**
     * SDK failures pass the SDK's own code. The one-argument form, used when overlay permission is
     * missing, uses code 911.
     */
    private void callbackFail(UniJSCallback callback, int code, String msg){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code",code);
        jsonObject.put("msg",msg);
        callback.invoke(jsonObject);
    }
    private void callbackFail(UniJSCallback callback, String msg){
        callbackFail(callback, 911,msg);
    }
}
