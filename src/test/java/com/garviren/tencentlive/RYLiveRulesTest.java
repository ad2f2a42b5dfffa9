/*
 * Checks, through HostTest's call, what page script sees from the pusher and the player: refusals
 * behind the sdktoken auth gate, and the code and message for each missing option. It also covers
 * start failures before and after the SDK licence is accepted, and how floating windows move. It
 * tests the data models' integer lookup and snapshot writing directly. HostTest's @Before leaves
 * the licence unaccepted, so tests that need a running push or play call licensed(true) first, and
 * tests that need the gate open call pass.
 */
package com.garviren.tencentlive;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.sun.net.httpserver.HttpServer;
import com.tencent.live2.V2TXLiveDef;

import org.junit.Test;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.time.Duration;

import auth.AuthServer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RYLiveRulesTest extends HostTest {
    /**
     * Every gated method is expected to answer this message, with code 110, while the component is
     * not authorised.
     */
    private static final String GATE = "您未注册sdktoken平台应用, 请先开通";

    /** Each row: method, its arguments, the code and message of the answer. */
    private static void answers(UniComponent component, String[][] rows) throws Throwable {
        // Each row is {method, JSON arguments, code as a decimal string, message}. Rows run in
        // order on the same component, so state left by an earlier row carries into the next.
        for (String[] row : rows) refused(call(component, row[0], row[1]), Integer.parseInt(row[2]), row[3]);
    }

    @Test
    public void theAuthServerStandInAndNoServerLeaveTheGateShut() throws Throwable {
        HttpServer server = AuthServer.start(0);
        // The address is built from the port the running server reports.
        String address = "http://127.0.0.1:" + server.getAddress().getPort();
        // checkAuth puts this in front of any auth url that does not start with http. The property
        // is cleared in finally, so later tests see no server.
        System.setProperty("ryLive.authServer", address);
        try {
            RYV2LivePusher pusher = create(RYV2LivePusher.class);
            // Init is expected to succeed, yet the next gated call is still refused, so a
            // successful init alone does not open the gate.
            ok(call(pusher, "initPusher", "{isServerAuth: true, key: 'push', " + licence() + "}"));
            refused(call(pusher, "setBeautyStyle", "{mode: 1}"), 110, GATE);
            RYV2LivePlayer player = create(RYV2LivePlayer.class);
            // This authPath starts with http, so checkAuth uses it as it is instead of adding the
            // property in front.
            ok(call(player, "initPlayer", "{isServerAuth: true, key: 'pull', authPath: '" + address + "/app/live/auth', " + licence() + "}"));
            refused(call(player, "updatePlayerView", "{}"), 110, GATE);
            // With the server stopped, the re-init's check reaches nothing, and checkAuth answers
            // false on any connection failure. Every gated method below must therefore refuse.
            server.stop(0);
            ok(call(pusher, "initPusher", "{isServerAuth: true, key: 'push', " + licence() + "}"));
            // Empty arguments show that the gate answers before the option checks: a missing
            // option would also give 110, but with its own message.
            for (String method : new String[]{"updatePusherView", "setBeautyStyle", "setBeautyLevel", "setWhitenessLevel",
                    "setRuddyLevel", "setFilter", "setFilterStrength", "enableSharpnessEnhancement", "enableVoiceEarMonitor",
                    "setVoiceEarMonitorVolume", "setVoiceReverbType", "setVoiceChangerType", "setVoiceVolume",
                    "setMusicListener", "removeMusicListener", "startPlayMusic", "stopPlayMusic", "pausePlayMusic",
                    "resumePlayMusic", "setMusicPublishVolume", "setMusicPlayoutVolume", "setAllMusicVolume", "setMusicPitch",
                    "setMusicSpeedRate", "getMusicCurrentPosInMS", "seekMusicToPosInMS", "getMusicDurationInMS",
                    "showFloatingWindow", "hideFloatingWindow"}) {
                refused(call(pusher, method, "{}"), 110, GATE);
            }
            for (String method : new String[]{"updatePlayerView", "showFloatingWindow", "hideFloatingWindow"}) {
                refused(call(player, method, "{}"), 110, GATE);
            }
        } finally {
            System.clearProperty("ryLive.authServer");
        }
    }

    @Test
    public void playerAnswersEachMissingOption() throws Throwable {
        RYV2LivePlayer player = create(RYV2LivePlayer.class);
        answers(player, new String[][]{
                {"initPlayer", "{}", "110", "licence参数为必填"},
                {"initPlayer", "{isServerAuth: true, " + licence() + "}", "110", "启用isServerAuth时key参数为必填"},
                {"initPlayer", "{licence: {url: 'u', key: 'k'}}", "110", "docPath参数为必填"}});
        ok(call(player, "initPlayer", "{" + licence() + "}"));
        // Opens the gate directly, so the rows below reach the option checks instead of GATE.
        pass(player);
        // Rows that need two options give only one of them, such as startPlay with url but no
        // rect, to show that both are required.
        answers(player, new String[][]{
                {"setPlayerRenderRotation", "{}", "110", "rotation参数为必填"},
                {"setRenderFillMode", "{}", "110", "mode参数为必填"},
                {"startPlay", "{url: 'rtmp://localhost/live/a'}", "110", "url和rect参数为必填"},
                {"setPlayoutVolume", "{}", "110", "volume参数为必填"},
                {"setCacheParams", "{minTime: 1}", "110", "minTime和maxTime参数为必填"},
                {"switchStream", "{}", "110", "newUrl参数为必填"},
                {"enablePlayerVolumeEvaluation", "{}", "110", "interval参数为必填"},
                {"enableObserveVideoFrame", "{bufferType: 1}", "110", "bufferType和pixelFormat参数为必填"},
                {"enableReceiveSeiMessage", "{}", "110", "payloadType参数为必填"},
                {"showFloatingWindow", "{}", "110", "rect参数为必填"}});
    }

    @Test
    public void pusherAnswersEachMissingOption() throws Throwable {
        RYV2LivePusher pusher = create(RYV2LivePusher.class);
        answers(pusher, new String[][]{
                {"initPusher", "{}", "110", "licence参数为必填"},
                {"initPusher", "{isServerAuth: true, " + licence() + "}", "110", "启用isServerAuth时key参数为必填"},
                {"initPusher", "{licence: {url: 'u', key: 'k'}}", "110", "docPath参数为必填"}});
        ok(call(pusher, "initPusher", "{" + licence() + "}"));
        pass(pusher);
        // startCamera and startVirtualCamera are expected to answer 911, and every other row 110.
        // enableAudioProcessObserver is checked twice: once without format, and once with a format
        // that lacks mode.
        answers(pusher, new String[][]{
                {"setPusherRenderRotation", "{}", "110", "rotation参数为必填"},
                {"startCamera", "{}", "911", "rect参数为必填"},
                {"startVirtualCamera", "{}", "911", "img参数为必填"},
                {"startPush", "{}", "110", "url参数为必填"},
                {"setAudioQuality", "{}", "110", "quality参数为必填"},
                {"setVideoQuality", "{videoResolution: 1}", "110", "videoResolution和videoBitrate参数为必填"},
                {"setWatermark", "{img: 'a.png', x: 1, y: 1}", "110", "img、x和y参数为必填"},
                {"enablePusherVolumeEvaluation", "{}", "110", "interval参数为必填"},
                {"enableAudioProcessObserver", "{}", "110", "format参数为必填"},
                {"enableAudioProcessObserver", "{format: {}}", "110", "format的mode参数为必填"},
                {"sendSeiMessage", "{payloadType: 5}", "110", "payloadType和msg参数为必填"},
                {"setMixTranscodingConfig", "{videoWidth: 1}", "110", "mixStreamList参数为必填"},
                {"setMixTranscodingConfig", "{mixStreamList: [{userId: 'u'}]}", "110",
                        "mixStream参数的userId、x、y、width、height、zOrder和inputType参数为必填"},
                {"startLocalRecording", "{}", "110", "filePath参数为必填"},
                {"setBeautyStyle", "{}", "110", "mode参数为必填"},
                {"setBeautyLevel", "{}", "110", "level参数为必填"},
                {"setWhitenessLevel", "{}", "110", "level参数为必填"},
                {"setRuddyLevel", "{}", "110", "level参数为必填"},
                {"setSystemVolumeType", "{}", "110", "type参数为必填"},
                {"setAudioRoute", "{}", "110", "route参数为必填"},
                {"setVoiceReverbType", "{}", "110", "mode参数为必填"},
                {"setVoiceChangerType", "{}", "110", "mode参数为必填"},
                {"setVoicePitch", "{}", "110", "pitch参数为必填"},
                {"setMusicListener", "{}", "110", "id参数为必填"},
                {"removeMusicListener", "{}", "110", "id参数为必填"},
                {"startPlayMusic", "{id: 1}", "110", "id和path参数为必填"},
                {"stopPlayMusic", "{}", "110", "id参数为必填"},
                {"pausePlayMusic", "{}", "110", "id参数为必填"},
                {"resumePlayMusic", "{}", "110", "id参数为必填"},
                {"setMusicPublishVolume", "{}", "110", "id参数为必填"},
                {"setMusicPlayoutVolume", "{}", "110", "id参数为必填"},
                {"setMusicPitch", "{}", "110", "id参数为必填"},
                {"setMusicSpeedRate", "{}", "110", "id参数为必填"},
                {"getMusicCurrentPosInMS", "{}", "110", "id参数为必填"},
                {"seekMusicToPosInMS", "{id: 1}", "110", "id和pts参数为必填"},
                {"preloadMusic", "{id: 1}", "110", "id和path参数为必填"},
                {"showFloatingWindow", "{}", "110", "rect参数为必填"}});
    }

    @Test
    public void startPushNamesAnUnacceptedLicenceAndAnIllegalUrl() throws Throwable {
        RYV2LivePusher pusher = create(RYV2LivePusher.class);
        call(pusher, "initPusher", "{" + licence() + "}");
        refused(call(pusher, "startPush", "{url: 'rtmp://localhost/live/a'}"), -5, "licence不合法, 鉴权失败");
        // isPushing 0 confirms that the refused start left nothing running.
        assertEquals(0, call(pusher, "isPushing", "{}").result().getIntValue("isPushing"));
        RYV2LivePlayer player = create(RYV2LivePlayer.class);
        call(player, "initPlayer", "{" + licence() + "}");
        // The player's refusal has the same -5 code but a different message from the pusher's.
        refused(call(player, "startPlay", "{url: 'rtmp://localhost/live/a', rect: {x: 0, y: 0, w: 160, h: 90}}"), -5, "操作失败");
        assertEquals(0, call(player, "isPlaying", "{}").result().getIntValue("isPlaying"));
        licensed(true);
        // Once the licence is accepted, the url is checked, and an http url is expected to answer
        // -2.
        refused(call(pusher, "startPush", "{url: 'http://localhost/live/a'}"), -2, "url不合法");
    }

    @Test
    public void outOfRangeIntegersGiveTheFirstConstant() {
        RYV2LivePusherDataModel pusher = RYV2LivePusherDataModel.getInstance();
        assertEquals(V2TXLiveDef.V2TXLiveMirrorType.V2TXLiveMirrorTypeDisable, pusher.hyMirrorType(2));
        assertEquals(V2TXLiveDef.V2TXLiveMirrorType.V2TXLiveMirrorTypeAuto, pusher.hyMirrorType(3));
        assertEquals(V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution160x160, pusher.hyVideoResolution(-1));
        assertEquals(2, pusher.hyBeautyStyle(2));
        assertEquals(0, pusher.hyBeautyStyle(3));
        assertEquals(V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeFill, RYV2LivePlayerDataModel.getInstance().hyFillMode(3));
    }

    @Test
    public void jsImageWritesUnderDocPathOrAnswersEmpty() throws Exception {
        RYV2LivePlayerDataModel model = RYV2LivePlayerDataModel.getInstance();
        Bitmap image = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        model.setPath(folder.getRoot().getPath());
        // The name contains a folder, which jsImage creates with mkdirs before writing.
        String path = model.jsImage(image, "a/b.png");
        assertEquals(new File(folder.getRoot(), "a/b.png").getAbsolutePath(), path);
        assertTrue(new File(path).isFile());
        // docPath is now a plain file, so its child folder cannot be made. FileOutputStream
        // throws, and jsImage answers an empty string.
        model.setPath(folder.newFile("plain").getPath());
        assertEquals("", model.jsImage(image, "a/b.png"));
    }

    @Test
    public void statisticsAreForwardedOnlyWhenAsked() throws Throwable {
        // Accepts the licence up front so both starts go through and statistics can arrive.
        licensed(true);
        RYV2LivePusher pusher = create(RYV2LivePusher.class);
        call(pusher, "initPusher", "{" + licence() + "}");
        // Each setLivePusherListener call returns a new Callback. The one registered without
        // isPusherStatistics must see no statistics event.
        Callback quiet = call(pusher, "setLivePusherListener", "{}");
        call(pusher, "startPush", "{url: 'rtmp://localhost/live/a'}");
        assertNull(quiet.event("onStatisticsUpdate"));
        Callback asked = call(pusher, "setLivePusherListener", "{isPusherStatistics: true}");
        call(pusher, "startPush", "{url: 'rtmp://localhost/live/a'}");
        // event returns the first kept result of that type. The statistics' fields sit under their
        // SDK names, so width is read directly.
        assertEquals(540, asked.event("onStatisticsUpdate").getJSONObject("statistics").getIntValue("width"));

        RYV2LivePlayer player = create(RYV2LivePlayer.class);
        call(player, "initPlayer", "{" + licence() + "}");
        String play = "{url: 'rtmp://localhost/live/a', rect: {x: 0, y: 0, w: 160, h: 90}}";
        quiet = call(player, "setLivePlayerListener", "{}");
        call(player, "startPlay", play);
        assertNull(quiet.event("onStatisticsUpdate"));
        asked = call(player, "setLivePlayerListener", "{isPlayerStatistics: true}");
        call(player, "startPlay", play);
        assertEquals(90, asked.event("onStatisticsUpdate").getJSONObject("statistics").getIntValue("height"));
    }

    /**
     * Shows the component's floating window 120 wide, holds it where a move leaves it, then drags it right, left,
     * below and above the screen.
     */
    private void snapsAndClamps(UniComponent component, String start) throws Throwable {
        // The floating-window methods are behind the gate, so it is opened directly.
        pass(component);
        // Robolectric's settings shadow reports overlay permission as granted before the window is
        // shown.
        ShadowSettings.setCanDrawOverlays(true);
        call(component, start, "{url: 'rtmp://localhost/live/a', rect: {x: 0, y: 0, w: 90, h: 160}}");
        View video = video(component);
        call(component, "showFloatingWindow", "{rect: {x: 40, y: 60, w: 120, h: 80}}");
        // The video view is expected to move into the floating window, so its parent is the window
        // being dragged.
        View window = (View) video.getParent();
        // A down at x 10 and a move to 30 shift the window 20 px right. Since no ACTION_UP is
        // sent, x is expected at 60, which is 40 plus 20.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 30, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(60, ((WindowManager.LayoutParams) window.getLayoutParams()).x);
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // Released 30 px right of the screen's middle, the window snaps flush to the right edge,
        // at screenWidth - 120 for this 120-wide window. Released 30 px left of the middle, it
        // snaps to x 0.
        assertEquals(screenWidth - 120, drag(window, 10, 10, screenWidth / 2 + 30, 10).x);
        assertEquals(0, drag(window, 10, 10, screenWidth / 2 - 30, 10).x);
        int statusBar = activity.getResources().getDimensionPixelSize(
                activity.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        WindowManager wm = (WindowManager) activity.getApplicationContext().getSystemService(WindowManager.class);
        // The lowest allowed y is the display height minus the window's height and the status bar.
        // Drags to y 5000 and -5000 clamp to that value and to 0.
        int bottom = wm.getDefaultDisplay().getHeight() - window.getHeight() - statusBar;
        assertEquals(bottom, drag(window, 10, 10, 10, 5000).y);
        assertEquals(0, drag(window, 10, 10, 10, -5000).y);
    }

    @Test
    public void floatingWindowsSnapToTheNearerEdgeAndStayOnScreen() throws Throwable {
        licensed(true);
        RYV2LivePlayer player = create(RYV2LivePlayer.class);
        call(player, "initPlayer", "{" + licence() + "}");
        snapsAndClamps(player, "startPlay");
        RYV2LivePusher pusher = create(RYV2LivePusher.class);
        call(pusher, "initPusher", "{" + licence() + "}");
        snapsAndClamps(pusher, "startCamera");
    }
}
