/*
 * Exposes a camera live-streaming pusher to uni-app JavaScript as a native component. Each
 * @UniJSMethod reads a fastjson option and checks its required keys. It turns numeric codes into
 * SDK enums through RYV2LivePusherDataModel, calls V2TXLivePusher or one of its beauty,
 * audio-effect and device managers, and answers through a UniJSCallback. initPusher must run
 * first, because it creates mPusher, the three managers, dataModel and isAuth, which later calls
 * dereference; destroyPusher drops them again. Pusher and music events reach JavaScript through
 * long-lived callbacks that the registered observers read at event time. The preview view lives in
 * the component's layout and can be moved into a draggable system overlay window and back.
 */
package com.garviren.tencentlive;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePusher;
import com.tencent.live2.V2TXLivePusherObserver;
import com.tencent.live2.impl.V2TXLivePusherImpl;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.rtmp.ui.TXCloudVideoView;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Methods marked uiThread = true are the ones that add, remove or lay out views. The others run
 * off the UI thread and touch only SDK objects and callbacks.
 */
public class RYV2LivePusher extends UniComponent {
    /**
     * Null until initPusher and null again after destroyPusher. Methods other than those two call
     * it without a null check, so initPusher has to have built a pusher first.
     */
    private V2TXLivePusher mPusher;
    /**
     * JS callback that the pusher observer reads at each event. While it is null, every handler
     * returns without sending anything, which is how removeLivePusherListener silences events.
     */
    private UniJSCallback mLivePusherListenCallback;
    /**
     * Observer attached to the current mPusher by setLivePusherListener; it is kept only so
     * removeLivePusherListener can drop the reference.
     */
    private V2TXLivePusherObserver mLivePusherListener;
    /**
     * Shared singleton from RYV2LivePusherDataModel.getInstance(). It converts JS numbers to SDK
     * enums and SDK results back to JSON.
     */
    private RYV2LivePusherDataModel dataModel;
    /**
     * Set by initPusher: the result of the server check when isServerAuth is true, otherwise
     * false. The beauty, audio-effect, music, floating-window and updatePusherView methods refuse
     * with code 110 while it is false.
     */
    private Boolean isAuth;
    /**
     * Taken from the pusher created in initPusher, replaced by each later initPusher and nulled by
     * destroyPusher.
     */
    private TXBeautyManager beautyManager;
    /**
     * Same lifetime as beautyManager; it carries ear monitor, voice effects and background music.
     */
    private TXAudioEffectManager audioEffectManager;
    /**
     * Same lifetime as beautyManager; it is used for camera switching, zoom, focus, torch, volume
     * type and audio route.
     */
    private TXDeviceManager deviceManager;
    /**
     * Read only by onStatisticsUpdate; setLivePusherListener resets it to false on every call
     * unless the option asks for statistics.
     */
    private Boolean isPusherStatistics;
    /**
     * A single callback shared by every music observer that setMusicListener creates, whatever id
     * the observer was registered for.
     */
    private UniJSCallback mMusicListenCallback;
    /**
     * Callback read by the preload observer at each event; removePreloadMusicListener nulls it.
     */
    private UniJSCallback mPreloadMusicListenCallback;
    private TXAudioEffectManager.TXMusicPlayObserver mMusicListener;
    private TXAudioEffectManager.TXMusicPreloadObserver mPreloadMusicListener;
    /**
     * Container inside the inflated host layout; it holds the preview whenever the preview is not
     * floating.
     */
    private RelativeLayout mContainer;
    /**
     * Preview view the pusher renders into. startCamera recreates it, and it moves between
     * mContainer and mFloatingContainer.
     */
    private TXCloudVideoView mLocalView;
    /**
     * Root view returned to the framework as this component's host view.
     */
    private View mLivePusherRTCLayout;

    /*---------悬浮窗定义变量 start-------*/
    private WindowManager mWindowManager;
    /**
     * Container inside the overlay layout; it receives the preview while the floating window is
     * shown.
     */
    private RelativeLayout mFloatingContainer;
    /**
     * mStartX and mStartY hold the raw screen position of ACTION_DOWN. ACTION_UP compares them
     * with mStopX and mStopY to tell a drag from a tap.
     */
    private int mStartX;
    private int mStartY;
    /**
     * Raw screen position of ACTION_UP; it is used only for the 5-pixel drag threshold.
     */
    private int mStopX;
    private int mStopY;
    /**
     * Raw position of the previous touch event. Each ACTION_MOVE shifts the window by the distance
     * from it, then overwrites it with the current position.
     */
    private int mTouchStartX;
    private int mTouchStartY;
    /**
     * Position of the latest ACTION_MOVE. Its X after release decides which screen edge the window
     * snaps to.
     */
    private int mTouchCurrentX;
    private int mTouchCurrentY;
    /**
     * True once a release is judged a drag; onTouch returns it, which decides whether the click
     * listener still fires.
     */
    private boolean mIsMove;
    /**
     * Root of the overlay window; it is added to and removed from mWindowManager as a whole.
     */
    private View floatingViewLayout;
    /**
     * One params object that dragging, the snap animation and calculateHeight all change in place
     * before each updateViewLayout.
     */
    private WindowManager.LayoutParams mWindowLayoutParams;
    /**
     * Display width in pixels, read once when the window is shown; the right-edge snap target is
     * derived from it.
     */
    private int mScreenWidth;
    /**
     * Overlay width in pixels, so the right-edge x target is mScreenWidth minus mWidth.
     */
    private int mWidth;
    /**
     * True while the overlay is attached; showFloatingWindow uses it to take down a previous
     * window first.
     */
    private Boolean isFloating;
    /*---------悬浮窗定义变量 end-------*/

    private String docPath;

    /**
     * The constructor builds nothing itself. Views come from initComponentHostView and the pusher
     * from initPusher.
     */
    public RYV2LivePusher(UniSDKInstance uniSDKInstance, AbsVContainer root, AbsComponentData basicComponentData) {
        super(uniSDKInstance, root, basicComponentData);
    }


    /**
     * Called by the uni-app framework to build the host view. It keeps the inner container so
     * startCamera and hideFloatingWindow can place the preview there.
     */
    @Override
    protected View initComponentHostView(@NonNull Context context) {
        mLivePusherRTCLayout = View.inflate(getContext(), R.layout.v2live_pusher, null);
        mContainer = mLivePusherRTCLayout.findViewById(R.id.container);
        return mLivePusherRTCLayout;
    }

    /**
     * 初始化推流器
     *
     * @param option   创建推流器对象所需参数
     * @param callback 创建推流器对象回调
     */
    @UniJSMethod(uiThread = false)
    public void initPusher(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        // Requests any missing camera, microphone and storage permissions. Its return value is
        // ignored, so initialisation goes on while the system dialog may still be open.
        checkPermission();
        // Option keys are read directly, so a non-null option is expected. A missing licence is
        // answered with code 110 before anything else is set.
        if (!option.containsKey("licence")) {
            callbackParam(callback, "licence参数为必填");
            return;
        }
        JSONObject licenceObject = option.getJSONObject("licence");
        String url = licenceObject.getString("url");
        String key = licenceObject.getString("key");
        // The licence goes to the process-wide TXLiveBase before any pusher is built below.
        setLicenceUrl(url, key);
        Boolean isServerAuth = false;
        // Absent isServerAuth counts as false, so isAuth also ends up false and the gated methods
        // refuse.
        if (option.containsKey("isServerAuth")) isServerAuth = option.getBooleanValue("isServerAuth");
        if (isServerAuth) {
            // This top-level key is separate from licence.key. It is sent as pushKey together with
            // this app's package name and the fixed module name.
            if (!option.containsKey("key")) {
                callbackParam(callback, "启用isServerAuth时key参数为必填");
                return;
            }
            String pushKey = option.getString("key");
            String packageName = this.getContext().getPackageName();
            JSONObject params = new JSONObject();
            params.put("pushKey", pushKey);
            params.put("packageName", packageName);
            params.put("module", "live");
            isAuth = RYLiveUtils.getInstance().checkAuth("/app/live/auth", params);  // 验证秘钥是否正确
        } else {
            isAuth = false;
        }
        // The data model is a singleton, so docPath and the enum mappings are shared by every
        // component instance.
        dataModel = RYV2LivePusherDataModel.getInstance();
        this.isFloating = false;
        // A missing docPath stops the call here. The licence and isAuth are already set by then,
        // but no new pusher is created.
        if (!option.containsKey("docPath")) {
            callbackParam(callback, "docPath参数为必填");
            return;
        }
        docPath = option.getString("docPath");
        dataModel.setPath(docPath);
        int liveMode = 0;
        // Absent liveMode means 0, and hyLiveMode maps the number to the SDK's mode enum.
        if (option.containsKey("liveMode")) liveMode = option.getIntValue("liveMode");
        V2TXLiveDef.V2TXLiveMode v2liveMode = dataModel.hyLiveMode(liveMode);
        // A pusher from an earlier init is stopped before it is replaced.
        if (mPusher != null) {
            mPusher.stopPush();
            mPusher.stopCamera();
            mPusher.stopMicrophone();
        }
        // The managers below belong to this new pusher, so they are fetched again on each init
        // instead of being kept from a previous one.
        mPusher = new V2TXLivePusherImpl(getContext(), v2liveMode);
        beautyManager = mPusher.getBeautyManager();
        audioEffectManager = mPusher.getAudioEffectManager();
        deviceManager = mPusher.getDeviceManager();
        // The reply is {status:true}; it says nothing of the server check, whose result only shows
        // up later when gated methods refuse.
        callbackSucc(callback);
    }

    /**
     * 推流器监听函数
     *
     * @param option   option.isPusherStatistics 是否监听网络信息，默认为false（可以不传）
     * @param callback 创建推流器监听函数 {eventType, msg, extraInfo, status, statistics }
     */
    @UniJSMethod(uiThread = false)
    public void setLivePusherListener(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        // Stored before the observer is built. Handlers read this field at event time rather than
        // the parameter, so clearing the field stops delivery without unregistering the observer.
        mLivePusherListenCallback = callback;
        isPusherStatistics = false;
        if (option.containsKey("isPusherStatistics"))
            isPusherStatistics = option.getBooleanValue("isPusherStatistics");
        // Each handler calls super first, then returns if no JS callback is set, and otherwise
        // sends one JSON object tagged with eventType through invokeAndKeepAlive, which keeps the
        // JS callback usable for later events.
        mLivePusherListener = new V2TXLivePusherObserver() {
            @Override
            public void onError(int code, String msg, Bundle extraInfo) {
                super.onError(code, msg, extraInfo);
                if (mLivePusherListenCallback == null) return;
                JSONObject paramObj = new JSONObject();
                // Bundle values are copied key by key into a JSON object, so a Bundle holding a=1
                // arrives in JS as extraInfo {"a":1}.
                for (String key : extraInfo.keySet()) paramObj.put(key, extraInfo.get(key));
                JSONObject param = new JSONObject();
                param.put("eventType", "onError");
                param.put("code", code);
                param.put("msg", msg);
                param.put("extraInfo", paramObj);
                mLivePusherListenCallback.invokeAndKeepAlive(param);
            }

            @Override
            public void onWarning(int code, String msg, Bundle extraInfo) {
                super.onWarning(code, msg, extraInfo);
                if (mLivePusherListenCallback == null) return;
                JSONObject paramObj = new JSONObject();
                for (String key : extraInfo.keySet()) paramObj.put(key, extraInfo.get(key));
                JSONObject param = new JSONObject();
                param.put("eventType", "onWarning");
                param.put("code", code);
                param.put("msg", msg);
                param.put("extraInfo", paramObj);
                mLivePusherListenCallback.invokeAndKeepAlive(param);
            }

            @Override
            public void onCaptureFirstAudioFrame() {
                super.onCaptureFirstAudioFrame();
                if (mLivePusherListenCallback == null) return;
                JSONObject param = new JSONObject();
                param.put("eventType", "onCaptureFirstAudioFrame");
                mLivePusherListenCallback.invokeAndKeepAlive(param);
            }

            @Override
            public void onMicrophoneVolumeUpdate(int volume) {
                super.onMicrophoneVolumeUpdate(volume);
                if (mLivePusherListenCallback == null) return;
                JSONObject param = new JSONObject();
                param.put("eventType", "onMicrophoneVolumeUpdate");
                param.put("volume", volume);
                mLivePusherListenCallback.invokeAndKeepAlive(param);
            }

            @Override
            public void onPushStatusUpdate(V2TXLiveDef.V2TXLivePushStatus status, String msg, Bundle extraInfo) {
                super.onPushStatusUpdate(status, msg, extraInfo);
                if (mLivePusherListenCallback == null) return;
                JSONObject paramObj = new JSONObject();
                for (String key : extraInfo.keySet()) paramObj.put(key, extraInfo.get(key));
                // jsPushStatus converts the SDK status enum to a number, so JS receives an int
                // rather than the enum name.
                int computedStatus = dataModel.jsPushStatus(status);
                JSONObject param = new JSONObject();
                param.put("eventType", "onPushStatusUpdate");
                param.put("status", computedStatus);
                param.put("msg", msg);
                param.put("extraInfo", paramObj);
                mLivePusherListenCallback.invokeAndKeepAlive(param);
            }

            @Override
            public void onStatisticsUpdate(V2TXLiveDef.V2TXLivePusherStatistics statistics) {
                super.onStatisticsUpdate(statistics);
                // Statistics are forwarded only when setLivePusherListener was called with
                // isPusherStatistics true; otherwise they are dropped even while a callback is
                // set.
                if (!isPusherStatistics) return;
                if (mLivePusherListenCallback == null) return;
                JSONObject statisticsObj = dataModel.jsPusherStatistics(statistics);
                JSONObject param = new JSONObject();
                param.put("eventType", "onStatisticsUpdate");
                param.put("statistics", statisticsObj);
                mLivePusherListenCallback.invokeAndKeepAlive(param);
            }

            @Override
            public void onSnapshotComplete(Bitmap image) {
                super.onSnapshotComplete(image);
                if (mLivePusherListenCallback == null) return;
                // A null image yields an empty path. Otherwise jsImage stores the bitmap under a
                // relative name made unique per snapshot by a random UUID, and JS receives the
                // path it returns.
                String path = "";
                if (null != image) {
                    String fileName = "tencent/livePusher/snapshot/" + UUID.randomUUID().toString() + ".png";
                    path = dataModel.jsImage(image, fileName);
                }
                JSONObject param = new JSONObject();
                param.put("eventType", "onSnapshotComplete");
                param.put("image", path);
                mLivePusherListenCallback.invokeAndKeepAlive(param);
            }

            @Override
            public int onProcessVideoFrame(V2TXLiveDef.V2TXLiveVideoFrame srcFrame, V2TXLiveDef.V2TXLiveVideoFrame dstFrame) {
                // Delegates to the base implementation and sends no JS event.
                return super.onProcessVideoFrame(srcFrame, dstFrame);
            }

            @Override
            public void onGLContextCreated() {
                super.onGLContextCreated();
                if (mLivePusherListenCallback == null) return;
                JSONObject param = new JSONObject();
                param.put("eventType", "onGLContextCreated");
                mLivePusherListenCallback.invokeAndKeepAlive(param);
            }

            @Override
            public void onProcessAudioFrame(V2TXLiveDef.V2TXLiveAudioFrame frame) {
                // Audio frames enabled by enableAudioProcessObserver arrive here, but nothing is
                // forwarded to JS.
                super.onProcessAudioFrame(frame);
                if (mLivePusherListenCallback == null) return;
            }

            @Override
            public void onGLContextDestroyed() {
                super.onGLContextDestroyed();
                if (mLivePusherListenCallback == null) return;
                JSONObject param = new JSONObject();
                param.put("eventType", "onGLContextDestroyed");
                mLivePusherListenCallback.invokeAndKeepAlive(param);
            }

            @Override
            public void onSetMixTranscodingConfig(int code, String msg) {
                super.onSetMixTranscodingConfig(code, msg);
                if (mLivePusherListenCallback == null) return;
                JSONObject param = new JSONObject();
                param.put("eventType", "onSetMixTranscodingConfig");
                param.put("code", code);
                param.put("msg", msg);
                mLivePusherListenCallback.invokeAndKeepAlive(param);
            }

            @Override
            public void onScreenCaptureStarted() {
                super.onScreenCaptureStarted();
                if (mLivePusherListenCallback == null) return;
                JSONObject param = new JSONObject();
                param.put("eventType", "onScreenCaptureStarted");
                mLivePusherListenCallback.invokeAndKeepAlive(param);
            }

            @Override
            public void onScreenCaptureStopped(int reason) {
                super.onScreenCaptureStopped(reason);
                if (mLivePusherListenCallback == null) return;
                JSONObject param = new JSONObject();
                param.put("eventType", "onScreenCaptureStopped");
                param.put("reason", reason);
                mLivePusherListenCallback.invokeAndKeepAlive(param);
            }

            @Override
            public void onCaptureFirstVideoFrame() {
                super.onCaptureFirstVideoFrame();
                if (mLivePusherListenCallback == null) return;
                JSONObject param = new JSONObject();
                param.put("eventType", "onCaptureFirstVideoFrame");
                mLivePusherListenCallback.invokeAndKeepAlive(param);
            }

            @Override
            public void onLocalRecordBegin(int errCode, String storagePath) {
                super.onLocalRecordBegin(errCode, storagePath);
                if (mLivePusherListenCallback == null) return;
                JSONObject param = new JSONObject();
                param.put("eventType", "onLocalRecordBegin");
                param.put("errCode", errCode);
                param.put("storagePath", storagePath);
                mLivePusherListenCallback.invokeAndKeepAlive(param);
            }

            @Override
            public void onLocalRecording(long durationMs, String storagePath) {
                super.onLocalRecording(durationMs, storagePath);
                if (mLivePusherListenCallback == null) return;
                JSONObject param = new JSONObject();
                param.put("eventType", "onLocalRecording");
                param.put("durationMs", durationMs);
                param.put("storagePath", storagePath);
                mLivePusherListenCallback.invokeAndKeepAlive(param);
            }

            @Override
            public void onLocalRecordComplete(int errCode, String storagePath) {
                super.onLocalRecordComplete(errCode, storagePath);
                if (mLivePusherListenCallback == null) return;
                JSONObject param = new JSONObject();
                param.put("eventType", "onLocalRecordComplete");
                param.put("errCode", errCode);
                param.put("storagePath", storagePath);
                mLivePusherListenCallback.invokeAndKeepAlive(param);
            }
        };
        // The observer is attached only to the current mPusher. A later initPusher builds a new
        // pusher without it, so the listener has to be set again after re-init.
        mPusher.setObserver(mLivePusherListener);
        // Acknowledgement on the same kept-alive callback. Its payload has status true and no
        // eventType, which lets JS tell it apart from events.
        JSONObject param = new JSONObject();
        param.put("status", true);
        mLivePusherListenCallback.invokeAndKeepAlive(param);
    }

    /**
     * 销毁推流器监听
     *
     * @param option   option
     * @param callback 销毁推流器监听回调
     */
    @UniJSMethod(uiThread = false)
    public void removeLivePusherListener(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        // Clearing the callback first makes any event already in flight return early in its
        // handler.
        if (mLivePusherListenCallback != null) mLivePusherListenCallback = null;
        mPusher.setObserver(null);
        mLivePusherListener = null;
        callbackSucc(callback);
    }

    /**
     * 销毁推流器
     *
     * @param option   option
     * @param callback destroyPusher
     */
    @UniJSMethod(uiThread = false)
    public void destroyPusher(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        // The push, camera and microphone are stopped and the observer detached before the pusher
        // is dropped.
        if (mPusher != null) {
            mPusher.stopPush();
            mPusher.stopCamera();
            mPusher.stopMicrophone();
            mPusher.setObserver(null);
        }
        // The managers came from the dropped pusher and are cleared with it; any call that needs
        // them requires a new initPusher.
        mPusher = null;
        beautyManager = null;
        audioEffectManager = null;
        deviceManager = null;
        callbackSucc(callback);
    }

    /**
     * 设置推流本地镜像
     *
     * @param option   option.mirrorType 镜像类型（可以不传，默认为0）
     * @param callback setRenderMirror
     */
    @UniJSMethod(uiThread = false)
    public void setRenderMirror(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        // Absent mirrorType means 0, mapped to an SDK enum by hyMirrorType. A non-zero SDK return
        // is passed to JS as code with the generic message, the pattern the single-call methods
        // below share.
        int mirrorType = 0;
        if (option.containsKey("mirrorType")) mirrorType = option.getIntValue("mirrorType");
        V2TXLiveDef.V2TXLiveMirrorType v2MirrorType = dataModel.hyMirrorType(mirrorType);
        int result = mPusher.setRenderMirror(v2MirrorType);
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback, result, "操作失败");
        }
    }

    /**
     * 设置推流端编码镜像
     *
     * @param option   option.isMirror 是否为镜像，（可以不传，默认为false）
     * @param callback setEncoderMirror
     */
    @UniJSMethod(uiThread = false)
    public void setEncoderMirror(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        Boolean isMirror = false;
        // Absent isMirror counts as false; only the encoded stream setting is touched, not the
        // local render mirror set above.
        if (option.containsKey("isMirror")) isMirror = option.getBooleanValue("isMirror");
        int result = mPusher.setEncoderMirror(isMirror);
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback, result, "操作失败");
        }
    }

    /**
     * 设置本地预览顺时针旋转角度
     *
     * @param option   option.rotation 顺时针旋转角度 (Number)（必填）
     * @param callback setPusherRenderRotation
     */
    @UniJSMethod(uiThread = false)
    public void setPusherRenderRotation(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        if (!option.containsKey("rotation")) {
            callbackParam(callback, "rotation参数为必填");
            return;
        }
        // Degrees arrive as a plain int, and hyRenderRotation converts them to the SDK rotation
        // enum before the call.
        int rotation = option.getIntValue("rotation");
        V2TXLiveDef.V2TXLiveRotation v2LiveRotation = dataModel.hyRenderRotation(rotation);
        int result = mPusher.setRenderRotation(v2LiveRotation);
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback, result, "操作失败");
        }
    }

    /**
     * 打开摄像头
     *
     * @param option   option.rect  view dom的坐标对象{x, y, w, h}，option.isFront 是否前置摄像头
     * @param callback startCamera
     */
    @UniJSMethod(uiThread = true)
    public void startCamera(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        // A missing rect is reported through callbackFail, so its code is 911 rather than the 110
        // that other required-key checks use.
        if (!option.containsKey("rect")) {
            callbackFail(callback, "rect参数为必填");
            return;
        }
        JSONObject rect = option.getJSONObject("rect");
        // The rect is in dip and each value is converted to pixels. For example,
        // {x:10,y:20,w:180,h:320} on a 480 dpi screen gives margins 30 and 60 and a 540 by 960
        // view.
        int left = dipToPix(rect.getIntValue("x"));
        int top = dipToPix(rect.getIntValue("y"));
        int width = dipToPix(rect.getIntValue("w"));
        int height = dipToPix(rect.getIntValue("h"));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        // The position is expressed as left and top margins inside the RelativeLayout container.
        layoutParams.setMargins(left, top, 0, 0);
        // A new preview view is created on each call and added in place of the one an earlier call
        // added.
        mContainer.removeView(mLocalView);
        mLocalView = new TXCloudVideoView(getContext());
        mContainer.addView(mLocalView, layoutParams);
        // Binding happens before the camera is opened. If it fails, the camera is never started
        // and the new, empty view stays in the container.
        int result = mPusher.setRenderView(mLocalView);
        if (result != 0) {
            callbackFail(callback, result, "操作失败");
            return;
        }
        // Unlike switchCamera and updatePusherView, a missing isFront here defaults to true.
        Boolean isFront = true;
        if (option.containsKey("isFront")) isFront = option.getBooleanValue("isFront");
        result = mPusher.startCamera(isFront);
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback, result, "操作失败");
        }
    }

    /**
     * 改变坐标
     *
     * @param option   option.rect  view dom的坐标对象{x, y, w, h}
     * @param callback updatePusherView
     */
    @UniJSMethod(uiThread = true)
    public void updatePusherView(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        // Gated by isAuth. It expects the preview that startCamera created, since it changes that
        // view in place.
        if (!this.isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }
        // The rect is optional. When given, it replaces the preview's layout params with new
        // dip-converted margins and size, using the same conversion as startCamera.
        if (option.containsKey("rect")) {
            JSONObject rect = option.getJSONObject("rect");
            int left = dipToPix(rect.getIntValue("x"));
            int top = dipToPix(rect.getIntValue("y"));
            int width = dipToPix(rect.getIntValue("w"));
            int height = dipToPix(rect.getIntValue("h"));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
            layoutParams.setMargins(left, top, 0, 0);
            mLocalView.setLayoutParams(layoutParams);
        }
        // Here isFront is about stacking: true raises the preview above its siblings in
        // mContainer, and false leaves the order unchanged. It does not switch cameras.
        Boolean isFront = false;
        if (option.containsKey("isFront")) isFront = option.getBooleanValue("isFront");
        if (isFront) {
            mLocalView.bringToFront();
            // bringToFront only reorders children, so the container is laid out and redrawn to
            // show the new order.
            mContainer.requestLayout();
            mContainer.invalidate();
        }
        callbackSucc(callback);
    }

    /**
     * 关闭摄像头
     *
     * @param option   option
     * @param callback stopCamera
     */
    @UniJSMethod(uiThread = true)
    public void stopCamera(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        // The preview is detached and released only when the SDK stops the camera successfully; on
        // failure it stays in the container.
        int result = mPusher.stopCamera();
        if (result == 0) {
            mContainer.removeView(mLocalView);
            // The released view is not reused, because the next startCamera builds a fresh
            // TXCloudVideoView.
            mLocalView.onDestroy();
            callbackSucc(callback);
        } else {
            callbackFail(callback, result, "操作失败");
        }
    }

    /**
     * 打开麦克风
     *
     * @param option   option
     * @param callback startMicrophone
     */
    @UniJSMethod(uiThread = false)
    public void startMicrophone(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        int result = mPusher.startMicrophone();
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback, result, "操作失败");
        }
    }

    /**
     * 关闭麦克风
     *
     * @param option   option
     * @param callback stopMicrophone
     */
    @UniJSMethod(uiThread = false)
    public void stopMicrophone(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        int result = mPusher.stopMicrophone();
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback, result, "操作失败");
        }
    }

    /**
     * 启动虚拟摄像头功能（编码和发送指定图片）
     *
     * @param option   option.img 图片路径
     * @param callback startVirtualCamera
     */
    @UniJSMethod(uiThread = false)
    public void startVirtualCamera(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        if (!option.containsKey("img")) {
            callbackFail(callback, "img参数为必填");
            return;
        }
        String img = option.getString("img");
        // decodeFile returns null when the file cannot be read or decoded. That null goes to the
        // SDK as is, and its return code decides the reply.
        Bitmap bitmap = BitmapFactory.decodeFile(img);
        int result = mPusher.startVirtualCamera(bitmap);
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback, result, "操作失败");
        }
    }

    /**
     * 停止推流端虚拟摄像头
     *
     * @param option   option
     * @param callback stopVirtualCamera
     */
    @UniJSMethod(uiThread = false)
    public void stopVirtualCamera(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        int result = mPusher.stopVirtualCamera();
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback, result, "操作失败");
        }
    }

    /**
     * 启动屏幕采集
     *
     * @param option   option
     * @param callback startScreenCapture
     */
    @UniJSMethod(uiThread = false)
    public void startScreenCapture(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        // The started and stopped events are forwarded by the pusher listener as
        // onScreenCaptureStarted and onScreenCaptureStopped.
        int result = mPusher.startScreenCapture();
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback, result, "操作失败");
        }
    }

    /**
     * 停止屏幕采集
     *
     * @param option   option
     * @param callback stopScreenCapture
     */
    @UniJSMethod(uiThread = false)
    public void stopScreenCapture(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        int result = mPusher.stopScreenCapture();
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback, result, "操作失败");
        }
    }

    /**
     * 暂停推流音频
     *
     * @param option   option
     * @param callback pausePusherAudio
     */
    @UniJSMethod(uiThread = false)
    public void pausePusherAudio(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        int result = mPusher.pauseAudio();
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback, result, "操作失败");
        }
    }

    /**
     * 恢复推流音频
     *
     * @param option   option
     * @param callback resumePusherAudio
     */
    @UniJSMethod(uiThread = false)
    public void resumePusherAudio(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        int result = mPusher.resumeAudio();
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback, result, "操作失败");
        }
    }

    /**
     * 暂停推流视频
     *
     * @param option   option
     * @param callback pausePusherVideo
     */
    @UniJSMethod(uiThread = false)
    public void pausePusherVideo(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        int result = mPusher.pauseVideo();
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback, result, "操作失败");
        }
    }

    /**
     * 恢复推流视频
     *
     * @param option   option
     * @param callback resumePusherVideo
     */
    @UniJSMethod(uiThread = false)
    public void resumePusherVideo(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        int result = mPusher.resumeVideo();
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback, result, "操作失败");
        }
    }

    /**
     * 开始推流
     *
     * @param option   option.url 推流地址
     * @param callback startPush
     */
    @UniJSMethod(uiThread = false)
    public void startPush(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        if (!option.containsKey("url")) {
            callbackParam(callback, "url参数为必填");
            return;
        }
        String url = option.getString("url");
        // A missing url was already answered with code 110. From here on, the SDK's return code
        // decides the reply.
        int result = mPusher.startPush(url);
        if (result == 0) {
            callbackSucc(callback);
        } else {
            String message = "操作失败";
            // The codes -2, -5 and -3 get specific messages and any other non-zero code gets the
            // generic one. For example, a return of -5 replies {code:-5} with the licence message.
            if (-2 == result) {
                message = "url不合法";
            } else if (-5 == result) {
                message = "licence不合法, 鉴权失败";
            } else if (-3 == result) {
                message = "不支持同一设备上同时推拉同一个 StreamId";
            }
            callbackFail(callback, result, message);
        }
    }

    /**
     * 停止推流
     *
     * @param option   option
     * @param callback stopPush
     */
    @UniJSMethod(uiThread = false)
    public void stopPush(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        int result = mPusher.stopPush();
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback, result, "操作失败");
        }
    }

    /**
     * 当前推流状态
     *
     * @param option
     * @param callback isPushing 推流状态
     */
    @UniJSMethod(uiThread = false)
    public void isPushing(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        // The SDK's int is sent unchanged as isPushing next to status true; this method has no
        // failure reply.
        int result = mPusher.isPushing();
        JSONObject param = new JSONObject();
        param.put("status", true);
        param.put("isPushing", result);
        callback.invoke(param);
    }

    /**
     * 设置推流音频编码质量
     *
     * @param option   option.quality 音频质量
     * @param callback setAudioQuality
     */
    @UniJSMethod(uiThread = false)
    public void setAudioQuality(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        if (!option.containsKey("quality")) {
            callbackParam(callback, "quality参数为必填");
            return;
        }
        int quality = option.getIntValue("quality");
        // The quality number is converted by hyAudioQuality; quality is required and is checked
        // before dataModel is touched.
        V2TXLiveDef.V2TXLiveAudioQuality v2AudioQuality = dataModel.hyAudioQuality(quality);
        int result = mPusher.setAudioQuality(v2AudioQuality);
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback, result, "操作失败");
        }
    }

    /**
     * 设置视频编码参数
     *
     * @param option   option.videoResolution 分辨率，option.videoBitrate 视频码率
     * @param callback setVideoQuality
     */
    @UniJSMethod(uiThread = false)
    public void setVideoQuality(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        // Both keys are checked together, so a single missing key still reports the combined
        // message with code 110.
        if (!option.containsKey("videoResolution") || !option.containsKey("videoBitrate")) {
            callbackParam(callback, "videoResolution和videoBitrate参数为必填");
            return;
        }
        int videoResolution = option.getIntValue("videoResolution");
        // The resolution code goes through hyVideoResolution, while videoBitrate is passed through
        // untouched.
        V2TXLiveDef.V2TXLiveVideoResolution v2VideoResolution = dataModel.hyVideoResolution(videoResolution);
        int videoBitrate = option.getIntValue("videoBitrate");
        int videoResolutionMode = 0;
        if (option.containsKey("videoResolutionMode"))
            videoResolutionMode = option.getIntValue("videoResolutionMode");
        V2TXLiveDef.V2TXLiveVideoResolutionMode v2VideoResolutionMode = dataModel.hyVideoResolutionMode(videoResolutionMode);
        // Optional values default to 15 fps, resolution mode 0 and a minimum bitrate of 0. So
        // {videoResolution:r, videoBitrate:1200} encodes at 15 fps with no floor.
        int videoFps = 15;
        if (option.containsKey("videoFps")) videoFps = option.getIntValue("videoFps");
        int minVideoBitrate = 0;
        if (option.containsKey("minVideoBitrate"))
            minVideoBitrate = option.getIntValue("minVideoBitrate");
        // The resolution goes to the constructor; the fields assigned after it override whatever
        // the constructor set for them.
        V2TXLiveDef.V2TXLiveVideoEncoderParam videoEncoderParam = new V2TXLiveDef.V2TXLiveVideoEncoderParam(v2VideoResolution);
        videoEncoderParam.videoResolutionMode = v2VideoResolutionMode;
        videoEncoderParam.videoFps = videoFps;
        videoEncoderParam.videoBitrate = videoBitrate;
        videoEncoderParam.minVideoBitrate = minVideoBitrate;
        int result = mPusher.setVideoQuality(videoEncoderParam);
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback, result, "操作失败");
        }
    }

    /**
     * 设置推流快照
     *
     * @param option   option
     * @param callback snapshot
     */
    @UniJSMethod(uiThread = false)
    public void snapshotPusher(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        // A zero result only means the request was accepted. The picture arrives later as an
        // onSnapshotComplete event, which is dropped unless a pusher listener callback is set.
        int result = mPusher.snapshot();
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback, result, "操作失败");
        }
    }

    /**
     * 设置推流水印
     *
     * @param option   option.img option.x option.y option.scale 图片路径/水印x坐标/水印y坐标/图片相对于画面宽度的缩放比例
     * @param callback setWatermark
     */
    @UniJSMethod(uiThread = false)
    public void setWatermark(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        // All four keys are required even though the message names three. x, y and scale are read
        // as floats and passed on unchanged.
        if (!option.containsKey("img") || !option.containsKey("x") || !option.containsKey("y")
                || !option.containsKey("scale")) {
            callbackParam(callback, "img、x和y参数为必填");
            return;
        }
        String img = option.getString("img");
        Bitmap bitmap = BitmapFactory.decodeFile(img);
        float x = option.getFloatValue("x");
        float y = option.getFloatValue("y");
        float xscale = option.getFloatValue("scale");
        int result = mPusher.setWatermark(bitmap, x, y, xscale);
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback, result, "操作失败");
        }
    }

    /**
     * 监听推流音量变化
     *
     * @param option   option.interval 监听间隔
     * @param callback enablePusherVolumeEvaluation
     */
    @UniJSMethod(uiThread = false)
    public void enablePusherVolumeEvaluation(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        if (!option.containsKey("interval")) {
            callbackParam(callback, "interval参数为必填");
            return;
        }
        int interval = option.getIntValue("interval");
        // Readings come back through the listener's onMicrophoneVolumeUpdate event, not through
        // this callback.
        int result = mPusher.enableVolumeEvaluation(interval);
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback, result, "操作失败");
        }
    }

    /**
     * 设置推流自定义视频采集
     *
     * @param option   option.enable 是否设置推流自定义视频采集
     * @param callback enableCustomVideoCapture
     */
    @UniJSMethod(uiThread = false)
    public void enableCustomVideoCapture(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        boolean enable = false;
        // Absent enable counts as false, so a call without options turns custom capture off.
        if (option.containsKey("enable")) enable = option.getBooleanValue("enable");
        int result = mPusher.enableCustomVideoCapture(enable);
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback, result, "操作失败");
        }
    }

    /**
     * 设置推流自定义音频采集
     *
     * @param option   option.enable 是否设置推流自定义音频采集
     * @param callback enableCustomAudioCapture
     */
    @UniJSMethod(uiThread = false)
    public void enableCustomAudioCapture(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        boolean enable = false;
        if (option.containsKey("enable")) enable = option.getBooleanValue("enable");
        int result = mPusher.enableCustomAudioCapture(enable);
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback, result, "操作失败");
        }
    }

    /**
     * 监听推流音频回调开关
     *
     * @param option   option.format.mode; option.format.channel; option.format.sampleRate; option.format.samplesPerCall; option.enable
     * @param callback enableAudioProcessObserver
     */
    @UniJSMethod(uiThread = false)
    public void enableAudioProcessObserver(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        if (!option.containsKey("format")) {
            callbackParam(callback, "format参数为必填");
            return;
        }
        JSONObject format = option.getJSONObject("format");
        if (!format.containsKey("mode")) {
            callbackParam(callback, "format的mode参数为必填");
            return;
        }
        // mode is the only required key inside format; hyAudioFrameOperationMode maps it to the
        // SDK enum.
        int mode = format.getIntValue("mode");
        V2TXLiveDef.V2TXLiveAudioFrameOperationMode v2Mode = dataModel.hyAudioFrameOperationMode(mode);
        // The defaults are mono, 48000 Hz and 480 samples per call, which is 480 / 48000 = 10 ms
        // of audio per callback.
        int channel = 1;
        if (format.containsKey("channel")) channel = format.getIntValue("channel");
        int sampleRate = 48000;
        if (format.containsKey("sampleRate")) sampleRate = format.getIntValue("sampleRate");
        int samplesPerCall = 480;
        if (format.containsKey("samplesPerCall"))
            samplesPerCall = format.getIntValue("samplesPerCall");
        boolean enable = false;
        if (option.containsKey("enable")) enable = option.getBooleanValue("enable");
        V2TXLiveDef.V2TXLiveAudioFrameObserverFormat v2Format = new V2TXLiveDef.V2TXLiveAudioFrameObserverFormat();
        v2Format.mode = v2Mode;
        v2Format.channel = channel;
        v2Format.sampleRate = sampleRate;
        v2Format.samplesPerCall = samplesPerCall;
        // Frames enabled here are delivered to the observer's onProcessAudioFrame.
        int result = mPusher.enableAudioProcessObserver(enable, v2Format);
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback, result, "操作失败");
        }
    }

    /**
     * 发送 SEI 消息
     *
     * @param option   option.payloadType sei载荷类型 option.msg 消息内容
     * @param callback sendSeiMessage
     */
    @UniJSMethod(uiThread = false)
    public void sendSeiMessage(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        if (!option.containsKey("payloadType") || !option.containsKey("msg")) {
            callbackParam(callback, "payloadType和msg参数为必填");
            return;
        }
        int payloadType = option.getIntValue("payloadType");
        String message = option.getString("msg");
        byte[] data = null;
        try {
            // The message is sent as UTF-8 bytes, so "ab" becomes 2 bytes and one CJK character
            // becomes 3. payloadType is passed as given.
            data = message.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        int result = mPusher.sendSeiMessage(payloadType, data);
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback, result, "操作失败");
        }
    }

    /**
     * 启动系统声音采集
     *
     * @param option   option
     * @param callback startSystemAudioLoopback
     */
    @UniJSMethod(uiThread = false)
    public void startSystemAudioLoopback(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        int result = mPusher.startSystemAudioLoopback();
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback, result, "操作失败");
        }
    }

    /**
     * 停止系统声音采集
     *
     * @param option   option
     * @param callback stopSystemAudioLoopback
     */
    @UniJSMethod(uiThread = false)
    public void stopSystemAudioLoopback(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        int result = mPusher.stopSystemAudioLoopback();
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback, result, "操作失败");
        }
    }

    /**
     * 显示推流调试信息
     *
     * @param option   option.enable 是否开启调试信息，默认（false）可以不传
     * @param callback showPusherDebugView
     */
    @UniJSMethod(uiThread = false)
    public void showPusherDebugView(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        boolean enable = false;
        if (option.containsKey("enable")) enable = option.getBooleanValue("enable");
        // The SDK call returns nothing that is checked, so the reply is always success.
        mPusher.showDebugView(enable);
        callbackSucc(callback);
    }

    /**
     * 设置云端转码参数（单路转码）
     *
     * @param option   option.mixStreamList
     * @param callback setMixTranscodingConfig
     */
    @UniJSMethod(uiThread = false)
    public void setMixTranscodingConfig(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        // An empty option clears mixing by passing null. This check comes first, so {} succeeds
        // while a non-empty option without mixStreamList is rejected.
        if (option.size() == 0) {
            mPusher.setMixTranscodingConfig(null);
            callbackSucc(callback);
            return;
        }
        if (!option.containsKey("mixStreamList")) {
            callbackParam(callback, "mixStreamList参数为必填");
            return;
        }
        V2TXLiveDef.V2TXLiveTranscodingConfig transcodingConfig = new V2TXLiveDef.V2TXLiveTranscodingConfig();
        // Each output setting has a default: 360x640 video, bitrate 0, 15 fps, GOP 2, black
        // background, 48000 Hz audio at 64 and one channel. Any key present overrides its default.
        transcodingConfig.videoWidth = 360;
        if (option.containsKey("videoWidth")) transcodingConfig.videoWidth = option.getIntValue("videoWidth");
        transcodingConfig.videoHeight = 640;
        if (option.containsKey("videoHeight")) transcodingConfig.videoHeight = option.getIntValue("videoHeight");
        transcodingConfig.videoBitrate = 0;
        if (option.containsKey("videoBitrate")) transcodingConfig.videoBitrate = option.getIntValue("videoBitrate");
        transcodingConfig.videoFramerate = 15;
        if (option.containsKey("videoFramerate")) transcodingConfig.videoFramerate = option.getIntValue("videoFramerate");
        transcodingConfig.videoGOP = 2;
        if (option.containsKey("videoGOP")) transcodingConfig.videoGOP = option.getIntValue("videoGOP");
        String backgroundColor = "#000000";
        if (option.containsKey("backgroundColor")) backgroundColor = option.getString("backgroundColor");
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for a string it cannot parse.
        transcodingConfig.backgroundColor = Color.parseColor(backgroundColor);
        // backgroundImage is set only when given; otherwise the config keeps its own value.
        if (option.containsKey("backgroundImage"))
            transcodingConfig.backgroundImage = option.getString("backgroundImage");
        transcodingConfig.audioSampleRate = 48000;
        if (option.containsKey("audioSampleRate")) transcodingConfig.audioSampleRate = option.getIntValue("audioSampleRate");
        transcodingConfig.audioBitrate = 64;
        if (option.containsKey("audioBitrate")) transcodingConfig.audioBitrate = option.getIntValue("audioBitrate");
        transcodingConfig.audioChannels = 1;
        if (option.containsKey("audioChannels")) transcodingConfig.audioChannels = option.getIntValue("audioChannels");
        JSONArray mixStreamList = option.getJSONArray("mixStreamList");
        ArrayList<V2TXLiveDef.V2TXLiveMixStream> mixStreams = new ArrayList<V2TXLiveDef.V2TXLiveMixStream>();
        // Each entry needs all seven keys. The first incomplete entry aborts the whole call before
        // anything reaches the SDK, so a partial list is never applied.
        for (int i = 0; i < mixStreamList.size(); i++) {
            JSONObject streamObj = mixStreamList.getJSONObject(i);
            if (!streamObj.containsKey("userId") || !streamObj.containsKey("x")
                    || !streamObj.containsKey("y") || !streamObj.containsKey("width")
                    || !streamObj.containsKey("height") || !streamObj.containsKey("zOrder")
                    || !streamObj.containsKey("inputType")) {
                callbackParam(callback, "mixStream参数的userId、x、y、width、height、zOrder和inputType参数为必填");
                return;
            }
            String userId = streamObj.getString("userId");
            // streamId is optional; fastjson's getString returns null when the key is absent, and
            // that null is stored.
            String streamId = streamObj.getString("streamId");
            int x = streamObj.getIntValue("x");
            int y = streamObj.getIntValue("y");
            int width = streamObj.getIntValue("width");
            int height = streamObj.getIntValue("height");
            int zOrder = streamObj.getIntValue("zOrder");
            int inputType = streamObj.getIntValue("inputType");
            V2TXLiveDef.V2TXLiveMixInputType v2MixInputType = dataModel.hyMixInputType(inputType);
            V2TXLiveDef.V2TXLiveMixStream paramStreamObj = new V2TXLiveDef.V2TXLiveMixStream();
            paramStreamObj.userId = userId;
            paramStreamObj.streamId = streamId;
            paramStreamObj.x = x;
            paramStreamObj.y = y;
            paramStreamObj.width = width;
            paramStreamObj.height = height;
            paramStreamObj.zOrder = zOrder;
            paramStreamObj.inputType = v2MixInputType;
            mixStreams.add(paramStreamObj);
        }
        transcodingConfig.mixStreams = mixStreams;
        // The SDK result is not checked here. Its answer arrives as the listener's
        // onSetMixTranscodingConfig event with code and msg.
        mPusher.setMixTranscodingConfig(transcodingConfig);
        callbackSucc(callback);
    }

    /**
     * 开始录屏
     *
     * @param option   option.filePath、option.interval 和 option.recordMode 本地文件路径，录制间隔（默认-1），录制模式
     * @param callback start
     */
    @UniJSMethod(uiThread = false)
    public void startLocalRecording(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        if (!option.containsKey("filePath")) {
            callbackParam(callback, "filePath参数为必填");
            return;
        }
        String filePath = option.getString("filePath");
        // interval defaults to -1 and recordMode to 0, mapped by hyRecordMode. Progress arrives as
        // onLocalRecordBegin, onLocalRecording and onLocalRecordComplete events.
        int interval = -1;
        if (option.containsKey("interval")) interval = option.getIntValue("interval");
        int recordMode = 0;
        if (option.containsKey("recordMode")) recordMode = option.getIntValue("recordMode");
        V2TXLiveDef.V2TXLiveRecordMode v2RecordMode = dataModel.hyRecordMode(recordMode);
        V2TXLiveDef.V2TXLiveLocalRecordingParams params = new V2TXLiveDef.V2TXLiveLocalRecordingParams();
        params.filePath = filePath;
        params.interval = interval;
        params.recordMode = v2RecordMode;
        int result = mPusher.startLocalRecording(params);
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback, result, "设置是否自动人脸识别位置失败");
        }
    }

    /**
     * 停止录屏
     *
     * @param option   option
     * @param callback stop
     */
    @UniJSMethod(uiThread = false)
    public void stopLocalRecording(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        // The reply is always success; the final state comes from the onLocalRecordComplete event.
        mPusher.stopLocalRecording();
        callbackSucc(callback);
    }

    /**
     * 切换美颜风格
     *
     * @param option   option.mode 美颜风格
     * @param callback setBeautyStyle
     */
    @UniJSMethod(uiThread = false)
    public void setBeautyStyle(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        // Like every beauty setter below, this refuses with code 110 unless isAuth was set true in
        // initPusher. beautyManager is the one taken from the current pusher.
        if (!this.isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }
        if (!option.containsKey("mode")) {
            callbackParam(callback, "mode参数为必填");
            return;
        }
        int mode = option.getIntValue("mode");
        // hyBeautyStyle turns the JS mode into the int style the beauty manager expects.
        int style = this.dataModel.hyBeautyStyle(mode);
        this.beautyManager.setBeautyStyle(style);
        callbackSucc(callback);
    }

    /**
     * 设置美颜程度
     *
     * @param option   option.level 美颜程度
     * @param callback setBeautyLevel
     */
    @UniJSMethod(uiThread = false)
    public void setBeautyLevel(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }
        if (!option.containsKey("level")) {
            callbackParam(callback, "level参数为必填");
            return;
        }
        // The level is passed through as a float with no range check here; the SDK decides what
        // values it accepts.
        float level = option.getFloatValue("level");
        this.beautyManager.setBeautyLevel(level);
        callbackSucc(callback);
    }

    /**
     * 设置美白程度
     *
     * @param option   option.level 美白程度
     * @param callback setWhitenessLevel
     */
    @UniJSMethod(uiThread = false)
    public void setWhitenessLevel(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }
        if (!option.containsKey("level")) {
            callbackParam(callback, "level参数为必填");
            return;
        }
        float level = option.getFloatValue("level");
        this.beautyManager.setWhitenessLevel(level);
        callbackSucc(callback);
    }

    /**
     * 设置红润
     *
     * @param option   option.level 红润程度
     * @param callback setRuddyLevel
     */
    @UniJSMethod(uiThread = false)
    public void setRuddyLevel(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }
        if (!option.containsKey("level")) {
            callbackParam(callback, "level参数为必填");
            return;
        }
        float level = option.getFloatValue("level");
        this.beautyManager.setRuddyLevel(level);
        callbackSucc(callback);
    }

    /**
     * 设置Lut滤镜
     *
     * @param option   option.img 滤镜图片（不需要滤镜时置空）
     * @param callback setFilter
     */
    @UniJSMethod(uiThread = false)
    public void setFilter(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }
        // Without img, null is passed to setFilter. An unreadable path also reaches the SDK as
        // null, because decodeFile returns null.
        Bitmap bitmap = null;
        if (option.containsKey("img")) {
            String img = option.getString("img");
            bitmap = BitmapFactory.decodeFile(img);
        }
        this.beautyManager.setFilter(bitmap);
        callbackSucc(callback);
    }

    /**
     * 设置Lut滤镜的浓度
     *
     * @param option   option.strength 滤镜浓度。默认值：0.5
     * @param callback setFilterStrength
     */
    @UniJSMethod(uiThread = false)
    public void setFilterStrength(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }
        float strength = 0.5f;
        if (option.containsKey("strength")) strength = option.getFloatValue("strength");
        this.beautyManager.setFilterStrength(strength);
        callbackSucc(callback);
    }

    /**
     * 开启清晰美颜
     *
     * @param option   option.enable 是否开启清晰美颜
     * @param callback enableSharpnessEnhancement
     */
    @UniJSMethod(uiThread = false)
    public void enableSharpnessEnhancement(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }
        // Absent enable counts as true here, so calling with an empty option turns sharpness
        // enhancement on.
        Boolean enable = true;
        if (option.containsKey("enable")) enable = option.getBooleanValue("enable");
        this.beautyManager.enableSharpnessEnhancement(enable);
        callbackSucc(callback);
    }

    /**
     * 获取摄像头是否是前置摄像头
     *
     * @param option
     * @param callback isFront
     */
    @UniJSMethod(uiThread = false)
    public void isFrontCamera(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        // The device-manager methods are not gated by isAuth, but they need the deviceManager from
        // initPusher.
        Boolean isFront = this.deviceManager.isFrontCamera();
        JSONObject param = new JSONObject();
        param.put("status", true);
        param.put("isFront", isFront);
        callback.invoke(param);
    }

    /**
     * 切换摄像头
     *
     * @param option   option.isFront 当isFront为true时，切换为前置摄像头，当isFront为false时，切换为后置摄像头
     * @param callback switchCamera
     */
    @UniJSMethod(uiThread = false)
    public void switchCamera(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        Boolean isFront = false;
        // A missing isFront counts as false, which differs from startCamera's default of true.
        if (option.containsKey("isFront")) isFront = option.getBooleanValue("isFront");
        int result = this.deviceManager.switchCamera(isFront);
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback, result, "操作失败");
        }
    }

    /**
     * 获取焦距缩放值
     *
     * @param option
     * @param callback getCameraZoomMaxRatio
     */
    @UniJSMethod(uiThread = false)
    public void getCameraZoomMaxRatio(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        float maxRatio = this.deviceManager.getCameraZoomMaxRatio();
        JSONObject param = new JSONObject();
        param.put("status", true);
        param.put("maxRatio", maxRatio);
        callback.invoke(param);
    }

    /**
     * 设置焦距缩放值
     *
     * @param option   option.ratio 缩放值（默认为1）
     * @param callback setCameraZoomRatio
     */
    @UniJSMethod(uiThread = false)
    public void setCameraZoomRatio(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        // A missing ratio means 1. The SDK's return code decides between success and a coded
        // failure.
        float ratio = 1;
        if (option.containsKey("ratio")) ratio = option.getFloatValue("ratio");
        int result = this.deviceManager.setCameraZoomRatio(ratio);
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback, result, "操作失败");
        }
    }

    /**
     * 获取是否开启了自动聚焦
     *
     * @param option   option
     * @param callback isAutoFocusEnabled
     */
    @UniJSMethod(uiThread = false)
    public void isAutoFocusEnabled(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        Boolean isEnable = this.deviceManager.isAutoFocusEnabled();
        JSONObject param = new JSONObject();
        param.put("status", true);
        param.put("enable", isEnable);
        callback.invoke(param);
    }

    /**
     * 打开自动聚焦功能
     *
     * @param option   option.enable 是否开启自动聚集（enable为false时，是手动聚集）
     * @param callback enableCameraAutoFocus
     */
    @UniJSMethod(uiThread = false)
    public void enableCameraAutoFocus(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        Boolean enable = true;
        if (option.containsKey("enable")) enable = option.getBooleanValue("enable");
        // Absent enable counts as true; the failure message text is shared with the other
        // focus-related setters.
        int result = this.deviceManager.enableCameraAutoFocus(enable);
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback, result, "设置是否自动人脸识别位置失败");
        }
    }

    /**
     * 设置手动聚焦位置
     *
     * @param option   option.x、option.y 聚焦位置
     * @param callback setCameraFocusPosition
     */
    @UniJSMethod(uiThread = false)
    public void setCameraFocusPosition(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        if (!option.containsKey("x") || !option.containsKey("y")) {
            callbackParam(callback, "x和y参数为必填");
            return;
        }
        int x = option.getIntValue("x");
        int y = option.getIntValue("y");
        // x and y go to the SDK as given, without the dip-to-pixel conversion that rects get.
        int result = this.deviceManager.setCameraFocusPosition(x, y);
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback, result, "设置是否自动人脸识别位置失败");
        }
    }

    /**
     * 打开闪光灯
     *
     * @param option   option.enable 闪光灯的状态：true：打开，false：关闭
     * @param callback enableCameraTorch
     */
    @UniJSMethod(uiThread = false)
    public void enableCameraTorch(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        Boolean enable = false;
        // The SDK's boolean result becomes the status field directly, so a refused torch change
        // replies {status:false} instead of a code.
        if (option.containsKey("enable")) enable = option.getBoolean("enable");
        callbackSucc(callback, this.deviceManager.enableCameraTorch(enable));
    }

    /**
     * 设置音量类型
     *
     * @param option   option.type 音量类型
     * @param callback setSystemVolumeType
     */
    @UniJSMethod(uiThread = false)
    public void setSystemVolumeType(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        if (!option.containsKey("type")) {
            callbackParam(callback, "type参数为必填");
            return;
        }
        int type = option.getIntValue("type");
        // hyDeviceSystemVolumeType maps the JS number to the device manager's volume-type enum.
        TXDeviceManager.TXSystemVolumeType volumeType = dataModel.hyDeviceSystemVolumeType(type);
        int result = this.deviceManager.setSystemVolumeType(volumeType);
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback, result, "设置是否自动人脸识别位置失败");
        }
    }

    /**
     * 设置音频路由
     *
     * @param option   option.route 音频路由
     * @param callback setAudioRoute
     */
    @UniJSMethod(uiThread = false)
    public void setAudioRoute(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        if (!option.containsKey("route")) {
            callbackParam(callback, "route参数为必填");
            return;
        }
        int route = option.getIntValue("route");
        TXDeviceManager.TXAudioRoute audioRoute = dataModel.hyDeviceAudioRoute(route);
        // The SDK result is not forwarded, so a failure carries the default 911 code.
        if (this.deviceManager.setAudioRoute(audioRoute) == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback, "设置设备音频路由失败");
        }
    }

    /**
     * 开启音效在线耳返
     *
     * @param option   option.enable 是否开启耳返
     * @param callback enableVoiceEarMonitor
     */
    @UniJSMethod(uiThread = false)
    public void enableVoiceEarMonitor(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }
        Boolean enable = false;
        if (option.containsKey("enable")) enable = option.getBooleanValue("enable");
        // The ear-monitor and voice-effect setters below share the isAuth gate and do not check
        // the SDK's result.
        this.audioEffectManager.enableVoiceEarMonitor(enable);
        callbackSucc(callback);
    }

    /**
     * 设置耳返音量
     *
     * @param option   option.volume 耳返音量大小（默认值为100）
     * @param callback setVoiceEarMonitorVolume
     */
    @UniJSMethod(uiThread = false)
    public void setVoiceEarMonitorVolume(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }
        // Absent volume means 100.
        int voiceEar = 100;
        if (option.containsKey("volume")) voiceEar = option.getIntValue("volume");
        this.audioEffectManager.setVoiceEarMonitorVolume(voiceEar);
        callbackSucc(callback);
    }

    /**
     * 设置人声的混响效果
     *
     * @param option   option.mode 混响效果
     * @param callback 人声混响类型
     */
    @UniJSMethod(uiThread = false)
    public void setVoiceReverbType(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }
        if (!option.containsKey("mode")) {
            callbackParam(callback, "mode参数为必填");
            return;
        }
        int reverb = option.getIntValue("mode");
        // hyVoiceReverbType converts the mode number to the SDK reverb enum; mode is required.
        TXAudioEffectManager.TXVoiceReverbType reverbType = dataModel.hyVoiceReverbType(reverb);
        this.audioEffectManager.setVoiceReverbType(reverbType);
        callbackSucc(callback);
    }

    /**
     * 设置人声的变声效果
     *
     * @param option   option.mode 变声效果
     * @param callback 变声类型
     */
    @UniJSMethod(uiThread = false)
    public void setVoiceChangerType(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }
        if (!option.containsKey("mode")) {
            callbackParam(callback, "mode参数为必填");
            return;
        }
        int changer = option.getIntValue("mode");
        // hyVoiceChangeType converts the mode number to the SDK voice-changer enum.
        TXAudioEffectManager.TXVoiceChangerType voiceChanger = dataModel.hyVoiceChangeType(changer);
        this.audioEffectManager.setVoiceChangerType(voiceChanger);
        callbackSucc(callback);
    }

    /**
     * 设置麦克风的音量大小
     *
     * @param option   option.volume 音量大小（默认值：100）
     * @param callback setVoiceVolume
     */
    @UniJSMethod(uiThread = false)
    public void setVoiceVolume(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }
        int volume = 100;
        if (option.containsKey("volume")) volume = option.getIntValue("volume");
        // Despite the JS name, this sets the microphone capture volume on the audio effect
        // manager, defaulting to 100.
        this.audioEffectManager.setVoiceCaptureVolume(volume);
        callbackSucc(callback);
    }

    /**
     * 设置人声的全局音调
     *
     * @param option   option.pitch 音调
     * @param callback setVoicePitch
     */
    @UniJSMethod(uiThread = false)
    public void setVoicePitch(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        // Unlike the other voice setters, this one has no isAuth gate; pitch is required and
        // passed as a float.
        if (!option.containsKey("pitch")) {
            callbackParam(callback, "pitch参数为必填");
            return;
        }
        float pitch = option.getFloatValue("pitch");
        this.audioEffectManager.setVoicePitch(pitch);
        callbackSucc(callback);
    }

    /**
     * 背景音乐播放事件监听
     *
     * @param option   option.id id:音效ID（SDK支持多个背景音乐同时播放，所以需要指定音效ID）
     * @param callback setMusicListener
     */
    @UniJSMethod(uiThread = false)
    public void setMusicListener(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }
        if (!option.containsKey("id")) {
            callbackParam(callback, "id参数为必填");
            return;
        }
        int id = option.getIntValue("id");
        // Replaces the shared callback. Observers registered earlier for other ids will now report
        // through this one, since they read the field at event time.
        mMusicListenCallback = callback;
        mMusicListener = new TXAudioEffectManager.TXMusicPlayObserver() {
            @Override
            public void onStart(int musicId, int errCode) {
                if (mMusicListenCallback == null) return;
                JSONObject param = new JSONObject();
                param.put("eventType", "onStart");
                // The payload carries the id from this request rather than the musicId the SDK
                // passes in.
                param.put("id", id);
                param.put("errCode", errCode);
                mMusicListenCallback.invokeAndKeepAlive(param);
            }

            @Override
            public void onPlayProgress(int musicId, long curPtsMS, long durationMS) {
                if (mMusicListenCallback == null) return;
                JSONObject param = new JSONObject();
                // Play progress is sent as eventType onProgress with progressMs and durationMs in
                // milliseconds.
                param.put("eventType", "onProgress");
                param.put("id", id);
                param.put("progressMs", curPtsMS);
                param.put("durationMs", durationMS);
                mMusicListenCallback.invokeAndKeepAlive(param);
            }

            @Override
            public void onComplete(int musicId, int errCode) {
                if (mMusicListenCallback == null) return;
                JSONObject param = new JSONObject();
                param.put("eventType", "onComplete");
                param.put("id", id);
                param.put("errCode", errCode);
                mMusicListenCallback.invokeAndKeepAlive(param);
            }
        };
        // Observers are registered per id, so each music id keeps its own observer while all of
        // them share mMusicListenCallback.
        this.audioEffectManager.setMusicObserver(id, mMusicListener);
        JSONObject param = new JSONObject();
        param.put("status", true);
        // The acknowledgement has status true and no eventType, and it arrives on the same
        // kept-alive callback as the events.
        mMusicListenCallback.invokeAndKeepAlive(param);
    }

    /**
     * 销毁背景音乐播放事件监听
     *
     * @param option   id:音效ID（SDK支持多个背景音乐同时播放，所以需要指定音效ID）
     * @param callback removeMusicListener
     */
    @UniJSMethod(uiThread = false)
    public void removeMusicListener(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }
        if (!option.containsKey("id")) {
            callbackParam(callback, "id参数为必填");
            return;
        }
        int id = option.getIntValue("id");
        // Clearing the shared callback silences the observers for every id, while only this id's
        // observer is unregistered.
        if (mMusicListenCallback != null) mMusicListenCallback = null;
        this.audioEffectManager.setMusicObserver(id, null);
        callbackSucc(callback);
    }

    /**
     * 开始播放背景音乐
     *
     * @param option   option.id 音效ID option.path 音乐文件路径 option.publish 音乐是否在远端播出（默认为true） option.isShortFile 是否是短音 option.loopCount 播放次数 option.startTimeMS 起始时间点 option.endTimeMS 结束时间点
     * @param callback 播放是否成功
     */
    @UniJSMethod(uiThread = false)
    public void startPlayMusic(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }
        if (!option.containsKey("id") || !option.containsKey("path")) {
            callbackParam(callback, "id和path参数为必填");
            return;
        }
        int id = option.getIntValue("id");
        String path = option.getString("path");
        // Built from the required id and path; publish defaults to true. isShortFile reads false
        // when absent, and loopCount, startTimeMS and endTimeMS are set only when present, leaving
        // the SDK's own values otherwise.
        TXAudioEffectManager.AudioMusicParam audioMusicParam = new TXAudioEffectManager.AudioMusicParam(id, path);
        Boolean publish = true;
        if (option.containsKey("publish")) publish = option.getBooleanValue("publish");
        audioMusicParam.publish = publish;
        audioMusicParam.isShortFile = option.getBooleanValue("isShortFile");
        if (option.containsKey("loopCount"))
            audioMusicParam.loopCount = option.getIntValue("loopCount");
        if (option.containsKey("startTimeMS"))
            audioMusicParam.startTimeMS = option.getLongValue("startTimeMS");
        if (option.containsKey("endTimeMS"))
            audioMusicParam.endTimeMS = option.getLongValue("endTimeMS");
        // The SDK's boolean becomes the status field, so a refused start replies {status:false}.
        boolean result = this.audioEffectManager.startPlayMusic(audioMusicParam);
        callbackSucc(callback, result);
    }

    /**
     * 停止播放背景音乐
     *
     * @param option   option.id 音效ID
     * @param callback stopPlayMusic
     */
    @UniJSMethod(uiThread = false)
    public void stopPlayMusic(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }
        if (!option.containsKey("id")) {
            callbackParam(callback, "id参数为必填");
            return;
        }
        int id = option.getIntValue("id");
        // The stop, pause and resume calls return nothing that is checked, so each replies success
        // once id is present.
        this.audioEffectManager.stopPlayMusic(id);
        callbackSucc(callback);
    }

    /**
     * 暂停播放背景音乐
     *
     * @param option   option.id 音效ID
     * @param callback pausePlayMusic
     */
    @UniJSMethod(uiThread = false)
    public void pausePlayMusic(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }
        if (!option.containsKey("id")) {
            callbackParam(callback, "id参数为必填");
            return;
        }
        int id = option.getIntValue("id");
        this.audioEffectManager.pausePlayMusic(id);
        callbackSucc(callback);
    }

    /**
     * 恢复播放背景音乐
     *
     * @param option   option.id 音效ID
     * @param callback resumePlayMusic
     */
    @UniJSMethod(uiThread = false)
    public void resumePlayMusic(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }
        if (!option.containsKey("id")) {
            callbackParam(callback, "id参数为必填");
            return;
        }
        int id = option.getIntValue("id");
        this.audioEffectManager.resumePlayMusic(id);
        callbackSucc(callback);
    }

    /**
     * 设置背景音乐的推流音量
     *
     * @param option   option.id 音效ID option.volume 音量
     * @param callback setMusicPublishVolume
     */
    @UniJSMethod(uiThread = false)
    public void setMusicPublishVolume(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }
        if (!option.containsKey("id")) {
            callbackParam(callback, "id参数为必填");
            return;
        }
        int id = option.getIntValue("id");
        // Absent volume means 100; the same default applies to the playout volume and the
        // all-music volume below.
        int volume = 100;
        if (option.containsKey("volume")) volume = option.getIntValue("volume");
        this.audioEffectManager.setMusicPublishVolume(id, volume);
        callbackSucc(callback);
    }

    /**
     * 设置背景音乐的本地音量
     *
     * @param option   option.id 音效ID option.volume 音量
     * @param callback setMusicPlayoutVolume
     */
    @UniJSMethod(uiThread = false)
    public void setMusicPlayoutVolume(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }
        if (!option.containsKey("id")) {
            callbackParam(callback, "id参数为必填");
            return;
        }
        int id = option.getIntValue("id");
        int volume = 100;
        if (option.containsKey("volume")) volume = option.getIntValue("volume");
        this.audioEffectManager.setMusicPlayoutVolume(id, volume);
        callbackSucc(callback);
    }

    /**
     * 设置所有音乐的音量（背景音乐 + 音效音量）
     *
     * @param option   option.volume 音量
     * @param callback setAllMusicVolume
     */
    @UniJSMethod(uiThread = false)
    public void setAllMusicVolume(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }
        int volume = 100;
        if (option.containsKey("volume")) volume = option.getIntValue("volume");
        this.audioEffectManager.setAllMusicVolume(volume);
        callbackSucc(callback);
    }

    /**
     * 设置背景音乐的音调
     *
     * @param option   option.id 音效ID option.pitch 音调（默认值：0.0）
     * @param callback setMusicPitch
     */
    @UniJSMethod(uiThread = false)
    public void setMusicPitch(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }
        if (!option.containsKey("id")) {
            callbackParam(callback, "id参数为必填");
            return;
        }
        int id = option.getIntValue("id");
        // Absent pitch means 0.0.
        float pitch = 0.0f;
        if (option.containsKey("pitch")) pitch = option.getFloatValue("pitch");
        this.audioEffectManager.setMusicPitch(id, pitch);
        callbackSucc(callback);
    }

    /**
     * 设置背景音乐的播放速度
     *
     * @param option   option.id 音效ID option.speedRate 播放速度，默认值：1.0
     * @param callback setMusicSpeedRate
     */
    @UniJSMethod(uiThread = false)
    public void setMusicSpeedRate(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }
        if (!option.containsKey("id")) {
            callbackParam(callback, "id参数为必填");
            return;
        }
        int id = option.getIntValue("id");
        // Absent speedRate means 1.0.
        float speedRate = 1.0f;
        if (option.containsKey("speedRate")) speedRate = option.getFloatValue("speedRate");
        this.audioEffectManager.setMusicSpeedRate(id, speedRate);
        callbackSucc(callback);
    }

    /**
     * 获取背景音乐当前播放的位置
     *
     * @param option   option.id 音效ID
     * @param callback pos 播放位置
     */
    @UniJSMethod(uiThread = false)
    public void getMusicCurrentPosInMS(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }
        if (!option.containsKey("id")) {
            callbackParam(callback, "id参数为必填");
            return;
        }
        int id = option.getIntValue("id");
        // The SDK returns -1 on failure, which becomes a 911 reply; any other value is sent as pos
        // in milliseconds.
        long curPtsMS = this.audioEffectManager.getMusicCurrentPosInMS(id);
        if (curPtsMS == -1) {
            callbackFail(callback, "操作失败");
        } else {
            JSONObject param = new JSONObject();
            param.put("status", true);
            param.put("pos", curPtsMS);
            callback.invoke(param);
        }
    }

    /**
     * 设置背景音乐的播放位置
     *
     * @param option   option.id 音效ID option.pts 单位ms
     * @param callback seekMusicToPosInMS
     */
    @UniJSMethod(uiThread = false)
    public void seekMusicToPosInMS(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }
        if (!option.containsKey("id") || !option.containsKey("pts")) {
            callbackParam(callback, "id和pts参数为必填");
            return;
        }
        int id = option.getIntValue("id");
        // pts is read as an int of milliseconds and passed as given; the reply does not reflect
        // whether the seek worked.
        int pts = option.getIntValue("pts");
        this.audioEffectManager.seekMusicToPosInMS(id, pts);
        callbackSucc(callback);
    }

    /**
     * 获取背景音乐总时长
     *
     * @param option   option.path 音乐路径
     * @param callback duration 总时长
     */
    @UniJSMethod(uiThread = false)
    public void getMusicDurationInMS(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }
        // path is optional, and null is passed when it is absent. A -1 duration becomes a 911
        // failure.
        String path = null;
        if (option.containsKey("path")) path = option.getString("path");
        long dur = this.audioEffectManager.getMusicDurationInMS(path);
        if (dur == -1) {
            callbackFail(callback, "操作失败");
        } else {
            JSONObject param = new JSONObject();
            param.put("status", true);
            param.put("duration", dur);
            callback.invoke(param);
        }
    }

    /**
     * 背景音乐预加载事件监听
     *
     * @param option
     * @param callback 是否成功
     */
    @UniJSMethod(uiThread = false)
    public void setPreloadMusicListener(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        // Not gated by isAuth. A second call replaces both the callback and the observer; the
        // acknowledgement has status true and no eventType.
        mPreloadMusicListenCallback = callback;
        mPreloadMusicListener = new TXAudioEffectManager.TXMusicPreloadObserver() {
            @Override
            public void onLoadProgress(int id, int progress) {
                if (mPreloadMusicListenCallback == null) return;
                JSONObject param = new JSONObject();
                // Load progress uses eventType onProgress, the same name as play progress, but it
                // arrives on this separate callback.
                param.put("eventType", "onProgress");
                param.put("id", id);
                param.put("progress", progress);
                mPreloadMusicListenCallback.invokeAndKeepAlive(param);
            }

            @Override
            public void onLoadError(int id, int errorCode) {
                if (mPreloadMusicListenCallback == null) return;
                JSONObject param = new JSONObject();
                param.put("eventType", "onError");
                param.put("id", id);
                param.put("code", errorCode);
                mPreloadMusicListenCallback.invokeAndKeepAlive(param);
            }
        };
        this.audioEffectManager.setPreloadObserver(mPreloadMusicListener);
        JSONObject param = new JSONObject();
        param.put("status", true);
        mPreloadMusicListenCallback.invokeAndKeepAlive(param);
    }

    /**
     * 销毁背景音乐预加载事件监听
     *
     * @param option
     * @param callback 是否成功
     */
    @UniJSMethod(uiThread = false)
    public void removePreloadMusicListener(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        // Clearing the callback first makes an event already in flight return early before the
        // observer is detached.
        if (mPreloadMusicListenCallback != null) mPreloadMusicListenCallback = null;
        this.audioEffectManager.setPreloadObserver(null);
        mPreloadMusicListener = null;
        callbackSucc(callback);
    }

    /**
     * 预加载音乐
     *
     * @param option   option.id 音效ID option.path 音乐路径
     * @param callback 是否成功
     */
    @UniJSMethod(uiThread = false)
    public void preloadMusic(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        if (!option.containsKey("id") || !option.containsKey("path")) {
            callbackParam(callback, "id和path参数为必填");
            return;
        }
        int id = option.getIntValue("id");
        String path = option.getString("path");
        // The params are built exactly as in startPlayMusic. Unlike startPlayMusic, this method
        // has no isAuth gate.
        TXAudioEffectManager.AudioMusicParam audioMusicParam = new TXAudioEffectManager.AudioMusicParam(id, path);
        Boolean publish = true;
        if (option.containsKey("publish")) publish = option.getBooleanValue("publish");
        audioMusicParam.publish = publish;
        audioMusicParam.isShortFile = option.getBooleanValue("isShortFile");
        if (option.containsKey("loopCount"))
            audioMusicParam.loopCount = option.getIntValue("loopCount");
        if (option.containsKey("startTimeMS"))
            audioMusicParam.startTimeMS = option.getLongValue("startTimeMS");
        if (option.containsKey("endTimeMS"))
            audioMusicParam.endTimeMS = option.getLongValue("endTimeMS");
        boolean result = this.audioEffectManager.preloadMusic(audioMusicParam);
        callbackSucc(callback, result);
    }

    /**
     * android 悬浮窗
     *
     * @param option   option.rect view dom的坐标对象{x, y, w, h}
     * @param callback
     */
    @UniJSMethod(uiThread = true)
    public void showFloatingWindow(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }
        if (!option.containsKey("rect")) {
            callbackParam(callback, "rect参数为必填");
            return;
        }
        // The rect is converted from dip as in startCamera, and the pixel values become the
        // window's initial x, y, width and height.
        JSONObject rect = option.getJSONObject("rect");
        int left = dipToPix(rect.getIntValue("x"));
        int top = dipToPix(rect.getIntValue("y"));
        int width = dipToPix(rect.getIntValue("w"));
        int height = dipToPix(rect.getIntValue("h"));
        // Without the user's permission to draw over other apps, adding the overlay throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getContext())) {
            callbackFail(callback, "未获得悬浮窗权限");
            return;
        }
        // A window that an earlier call showed is taken down, so the preview has one parent.
        if (this.isFloating) {
            mFloatingContainer.removeView(mLocalView);
            mWindowManager.removeView(floatingViewLayout);
        }
        // Expects the preview created by startCamera, which is moved into the overlay below.
        this.isFloating = true;
        // Uses the application context's window manager, so the overlay is not tied to one
        // activity's window.
        mWindowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        mWindowLayoutParams = new WindowManager.LayoutParams();
        // From Android 8 the overlay must use TYPE_APPLICATION_OVERLAY; older releases use
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {  // android 8.0
            mWindowLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mWindowLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // LEFT and TOP gravity make x and y offsets from the screen's top-left corner, so the
        // converted rect maps directly.
        mWindowLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // FLAG_NOT_FOCUSABLE keeps key input, such as back, going to the app beneath instead of
        // the overlay.
        mWindowLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mWindowLayoutParams.format = PixelFormat.TRANSLUCENT;
        mWindowLayoutParams.x = left;
        mWindowLayoutParams.y = top;
        mWindowLayoutParams.width = width;
        mWindowLayoutParams.height = height;
        floatingViewLayout = View.inflate(getContext(), R.layout.floating_window, null);
        mFloatingContainer = floatingViewLayout.findViewById(R.id.container);
        // A view can have only one parent, so the preview is removed from the component container
        // before it is added to the overlay.
        mContainer.removeView(mLocalView);
        mFloatingContainer.addView(mLocalView);
        mWindowManager.addView(floatingViewLayout, mWindowLayoutParams);
        // The width is read once here and not refreshed later, for example after rotation.
        mScreenWidth = mWindowManager.getDefaultDisplay().getWidth();
        mWidth = width;
        // Dragging moves the window with the finger. A release more than 5 pixels from the press
        // snaps it to the nearer side edge over an animation; a shorter release is treated as a
        // tap.
        floatingViewLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mIsMove = false;
                        // Raw screen coordinates are used, so moving the window under the finger
                        // does not skew the measured distances.
                        mTouchStartX = (int) event.getRawX();
                        mTouchStartY = (int) event.getRawY();
                        mStartX = (int) event.getRawX();
                        mStartY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mTouchCurrentX = (int) event.getRawX();
                        mTouchCurrentY = (int) event.getRawY();
                        if (mWindowManager != null && mFloatingContainer != null) {
                            // The window moves by the distance since the previous event. If the
                            // last X was 300 and the finger is now at 312, x grows by 12.
                            mWindowLayoutParams.x += mTouchCurrentX - mTouchStartX;
                            mWindowLayoutParams.y += mTouchCurrentY - mTouchStartY;
                            mWindowManager.updateViewLayout(floatingViewLayout, mWindowLayoutParams);
                        }
                        mTouchStartX = mTouchCurrentX;
                        mTouchStartY = mTouchCurrentY;
                        break;
                    case MotionEvent.ACTION_UP:
                        mStopX = (int) event.getRawX();
                        mStopY = (int) event.getRawY();
                        // The threshold is 5 pixels on either axis. A press at (100,100) released
                        // at (103,104) is a tap, while one released at (160,100) is a drag.
                        if (Math.abs(mStartX - mStopX) >= 5 || Math.abs(mStartY - mStopY) >= 5) {
                            mIsMove = true;
                            if (mFloatingContainer != null) {
                                mWidth = width;
                                // On a 1080-pixel-wide screen, a drag ending at X 700 is past 540,
                                // so the window animates to x = 1080 minus its width.
                                if (mTouchCurrentX > mScreenWidth / 2) {  // 贴右边
                                    startScroll(mWindowLayoutParams.x, (mScreenWidth - mWidth), false);
                                } else {  // 贴左边
                                    startScroll(mWindowLayoutParams.x, 0, true);
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Returning true after a drag consumes the release, so the click listener does not
                // fire. A tap returns false, letting the view's default handling deliver the
                // click.
                return mIsMove;
            }
        });
        // 点击悬浮框进入直播
        floatingViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> params = new HashMap<>();
                Map<String, Object> detail = new HashMap<>();
                detail.put("type", 1);
                params.put("detail", detail);
                // fireEvent sends the component event onFloatingTap to JS with detail.type set to
                // 1.
                fireEvent("onFloatingTap", params);
            }
        });
        callbackSucc(callback);
    }

    /**
     * 隐藏悬浮框
     *
     * @param option
     * @param callback
     */
    @UniJSMethod(uiThread = true)
    public void hideFloatingWindow(@Nullable JSONObject option, @Nullable UniJSCallback callback) {
        // Reverses showFloatingWindow. It expects a window currently shown, and clearing
        // isFloating stops the next show from removing it again.
        if (!this.isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }
        this.isFloating = false;
        mFloatingContainer.removeView(mLocalView);
        // addView without params reuses the layout params the preview already carries, so it
        // returns with its last size and margins.
        mContainer.addView(mLocalView);
        mWindowManager.removeView(floatingViewLayout);
        callbackSucc(callback);
    }


    /**
     * The licence is set on the TXLiveBase singleton, so it applies to the whole process rather
     * than to one pusher.
     */
    private void setLicenceUrl(String url, String key) {
        TXLiveBase.getInstance().setLicence(this.getContext(), url, key);
    }

    /**
     * start:从哪开始 end:到哪结束 isLeft:是否靠左
     **/
    private void startScroll(int start, int end, final boolean isLeft) {
        // The animator's own range is not used. Each update recomputes x from the animated
        // fraction over 300 ms.
        ValueAnimator anim = ValueAnimator.ofFloat(start, end).setDuration(300);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mWindowManager != null && floatingViewLayout != null) {
                    if (isLeft) {
                        // Moving left: with start 400, a fraction of 0.25 gives 300 and a fraction
                        // of 1 gives 0.
                        mWindowLayoutParams.x = (int) (start * (1 - animation.getAnimatedFraction()));
                    } else {
                        // Moving right: with a 1080-pixel screen, width 300 and start 500, a
                        // fraction of 0.5 gives 640 and a fraction of 1 gives 780, which is 1080 -
                        // 300.
                        mWindowLayoutParams.x = (int) (start + (mScreenWidth - start - mWidth) * animation.getAnimatedFraction());
                    }
                    // Each frame also clamps y, so a window dragged off the top or bottom is
                    // pulled back while it slides.
                    calculateHeight();
                    mWindowManager.updateViewLayout(floatingViewLayout, mWindowLayoutParams);
                }
            }
        });
        anim.start();
    }

    /**
     * Keeps the overlay's y between 0 and the screen height minus the window height and the status
     * bar height.
     */
    private void calculateHeight() {
        if (mWindowManager == null) return;
        int viewHeight = floatingViewLayout.getHeight();
        int screenHeight = mWindowManager.getDefaultDisplay().getHeight();
        // The status bar height is looked up by name among the platform's own dimension resources.
        int statusResId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusHeight = getContext().getResources().getDimensionPixelSize(statusResId);
        // 计算上方最大坐标
        int possibleHeightTop = 0;
        // 计算下方最大坐标
        int possibleHeightBottom = screenHeight - viewHeight - statusHeight;
        // With a 2340-pixel screen, a 540-pixel window and a 72-pixel status bar, the bottom limit
        // is 1728, so a y of 1900 becomes 1728 and a y of -20 becomes 0.
        if (mWindowLayoutParams.y < possibleHeightTop) {
            mWindowLayoutParams.y = possibleHeightTop;
        } else if (mWindowLayoutParams.y > possibleHeightBottom) {
            mWindowLayoutParams.y = possibleHeightBottom;
        }
    }

    /**
     * 检查或申请存储、相机和录音权限
     */
    private Boolean checkPermission() {
        // Runtime permissions exist only from Android 6; earlier releases grant them at install,
        // so the method returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionsList = new ArrayList<String>();
            if (ActivityCompat.checkSelfPermission(this.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (ActivityCompat.checkSelfPermission(this.getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                permissionsList.add(Manifest.permission.CAMERA);
            if (ActivityCompat.checkSelfPermission(this.getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
                permissionsList.add(Manifest.permission.RECORD_AUDIO);
            if (ActivityCompat.checkSelfPermission(this.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                permissionsList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permissionsList.size() != 0) {
                // The context is cast to Activity to show the dialog with request code 0x1000. The
                // dialog is asynchronous, so false means that permissions were requested, not that
                // they were denied.
                ActivityCompat.requestPermissions((Activity) this.getContext(), permissionsList.toArray(new String[0]), 0x1000);
                return false;
            }
        }
        return true;
    }

    // 按屏幕密度换算尺寸：value * densityDpi / 160
    public int dipToPix(int value) {
        // Density is read from the default display on each call. At 420 dpi, 33 becomes 33 × 2.625
        // = 86.625, which is truncated to 86; negative values truncate toward zero.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int densityDPI = dm.densityDpi;
        return (int) (value * ((float) densityDPI / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Reply shape for argument errors: {code, msg} with no status key.
     */
    private void callbackParam(UniJSCallback callback, int code, String msg) {
        JSONObject param = new JSONObject();
        param.put("code", code);
        param.put("msg", msg);
        callback.invoke(param);
    }

    private void callbackParam(UniJSCallback callback, String msg) {
        // Code 110 marks a missing or refused option in most validation paths.
        this.callbackParam(callback, 110, msg);
    }

    /**
     * Success reply {status}. Some methods pass an SDK boolean here, so status can be false.
     */
    private void callbackSucc(UniJSCallback callback, Boolean status) {
        JSONObject param = new JSONObject();
        param.put("status", status);
        callback.invoke(param);
    }

    private void callbackSucc(UniJSCallback callback) {
        this.callbackSucc(callback, true);
    }

    /**
     * Same shape as callbackParam; only the code tells the two apart in JS.
     */
    private void callbackFail(UniJSCallback callback, int code, String msg) {
        JSONObject param = new JSONObject();
        param.put("code", code);
        param.put("msg", msg);
        callback.invoke(param);
    }

    private void callbackFail(UniJSCallback callback, String msg) {
        // Code 911 is used when no SDK code is available, such as a -1 position or a failed audio
        // route.
        this.callbackFail(callback, 911, msg);
    }
}
