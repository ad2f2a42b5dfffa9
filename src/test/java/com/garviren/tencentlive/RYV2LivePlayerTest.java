/*
 * Robolectric tests that drive RYV2LivePlayer by method name, pass JSON-style argument strings and
 * check the Callback each call returns, using helpers inherited from HostTest. init creates and
 * initialises a fresh player before every test. Listener tests register through
 * setLivePlayerListener and read the events that Callback gathers. View tests inspect the host
 * view's children and the video view's layout, and the floating-window test turns overlay
 * permission on through ShadowSettings. The last test reads the private SDK player by reflection
 * to see that re-initialising or destroying stops it.
 */
package com.garviren.tencentlive;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.tencent.live2.V2TXLivePlayer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class RYV2LivePlayerTest extends HostTest {
    /**
     * The rect maps onto the video view's layout: x 10 and y 20 become leftMargin and topMargin,
     * and w 160 and h 90 become width and height, as playsAStreamIntoAViewUntilStopped checks.
     */
    private static final String PLAY = "{url: 'rtmp://localhost/live/a', rect: {x: 10, y: 20, w: 160, h: 90}}";

    private RYV2LivePlayer player;

    @Before
    public void init() throws Throwable {
        licensed(true);
        player = create(RYV2LivePlayer.class);
        ok(call(player, "initPlayer", "{" + licence() + "}"));
    }

    @Test
    public void eventsReachTheListenerUntilItIsRemoved() throws Throwable {
        // The first kept entry is the reply to registering, with status true, ahead of any player
        // event.
        Callback listener = call(player, "setLivePlayerListener", "{}");
        assertEquals(Boolean.TRUE, listener.kept.get(0).get("status"));
        call(player, "startPlay", PLAY);
        // startPlay alone must raise exactly onConnected then onVideoPlaying, and the latter must
        // be flagged firstPlay.
        assertEquals(List.of("onConnected", "onVideoPlaying"), listener.eventTypes());
        assertEquals(true, listener.event("onVideoPlaying").get("firstPlay"));
        ok(call(player, "removeLivePlayerListener", "{}"));
        // After removal the switch reaches no listener, so the count stays at the two events from
        // startPlay.
        call(player, "switchStream", "{newUrl: 'rtmp://localhost/live/b'}");
        assertEquals(2, listener.eventTypes().size());
    }

    @Test
    public void playsAStreamIntoAViewUntilStopped() throws Throwable {
        call(player, "startPlay", PLAY);
        // Repeating startPlay with the same request must succeed without adding a second view to
        // the host view.
        ok(call(player, "startPlay", PLAY));
        assertEquals(1, ((ViewGroup) player.getHostView()).getChildCount());
        ViewGroup.MarginLayoutParams rect = (ViewGroup.MarginLayoutParams) video(player).getLayoutParams();
        assertArrayEquals(new int[]{10, 20, 160, 90}, new int[]{rect.leftMargin, rect.topMargin, rect.width, rect.height});
        assertEquals(1, ok(call(player, "isPlaying", "{}")).result().getIntValue("isPlaying"));
        ok(call(player, "stopPlay", "{}"));
        assertEquals(0, call(player, "isPlaying", "{}").result().getIntValue("isPlaying"));
    }

    @Test
    public void setsRotationAndFillMode() throws Throwable {
        ok(call(player, "setPlayerRenderRotation", "{rotation: 1}"));
        ok(call(player, "setRenderFillMode", "{mode: 2}"));
    }

    @Test
    public void pausesAndResumesAudioAndVideoAndSetsVolumes() throws Throwable {
        call(player, "startPlay", PLAY);
        for (String method : Arrays.asList("pausePlayerAudio", "resumePlayerAudio", "pausePlayerVideo", "resumePlayerVideo")) {
            ok(call(player, method, "{}"));
        }
        ok(call(player, "setPlayoutVolume", "{volume: 50}"));
        ok(call(player, "enablePlayerVolumeEvaluation", "{interval: 300}"));
    }

    @Test
    public void setsCacheParamsAndSwitchesStreams() throws Throwable {
        ok(call(player, "setCacheParams", "{minTime: 1, maxTime: 5}"));
        // A minimum above the maximum, 5 against 1, is refused with code -2.
        refused(call(player, "setCacheParams", "{minTime: 5, maxTime: 1}"), -2, "操作失败");
        Callback listener = call(player, "setLivePlayerListener", "{}");
        call(player, "startPlay", PLAY);
        ok(call(player, "switchStream", "{newUrl: 'rtmp://localhost/live/b'}"));
        assertEquals("rtmp://localhost/live/b", listener.event("onStreamSwitched").getString("url"));
        assertEquals(0, listener.event("onStreamSwitched").getIntValue("code"));
        Callback list = ok(call(player, "getStreamList", "{}"));
        assertEquals("rtmp://localhost/live/b", list.result().getJSONArray("streamInfoLis").getJSONObject(0).getString("url"));
    }

    @Test
    public void savesASnapshotAsPngUnderDocPath() throws Throwable {
        Callback listener = call(player, "setLivePlayerListener", "{}");
        call(player, "startPlay", PLAY);
        ok(call(player, "snapshotPlayer", "{}"));
        // The path comes from the onSnapshotComplete event. The file must lie under
        // tencent/livePlayer/snapshot in the test folder and begin with the PNG signature 0x89 P N
        // G.
        File image = new File(listener.event("onSnapshotComplete").getString("image"));
        assertTrue(image.getPath().startsWith(new File(folder.getRoot(), "tencent/livePlayer/snapshot").getPath()));
        byte[] png = Files.readAllBytes(image.toPath());
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
    }

    @Test
    public void switchesFrameAndSeiObservation() throws Throwable {
        ok(call(player, "enableObserveVideoFrame", "{bufferType: 1, pixelFormat: 1, enable: true}"));
        ok(call(player, "enableObserveAudioFrame", "{enable: true}"));
        ok(call(player, "enableReceiveSeiMessage", "{payloadType: 5, enable: true}"));
        ok(call(player, "showPlayerDebugView", "{isShow: true}"));
    }

    @Test
    public void updatesTheViewAndFloatsItBehindTheGate() throws Throwable {
        pass(player);
        call(player, "startPlay", PLAY);
        View remote = video(player);
        ok(call(player, "updatePlayerView", "{rect: {x: 0, y: 0, w: 100, h: 50}}"));
        ((ViewGroup) player.getHostView()).addView(new View(activity));
        ok(call(player, "updatePlayerView", "{isFront: true}"));
        assertSame(remote, video(player));
        assertEquals(100, remote.getLayoutParams().width);

        String rect = "{rect: {x: 40, y: 60, w: 120, h: 80}}";
        // Without overlay permission the window is refused with 911 and the view stays in the host
        // view. Once permission is granted, two shows in a row both succeed and the view moves
        // into the floating window.
        refused(call(player, "showFloatingWindow", rect), 911, "未获得悬浮窗权限");
        assertSame(player.getHostView(), remote.getParent());
        ShadowSettings.setCanDrawOverlays(true);
        ok(call(player, "showFloatingWindow", rect));
        ok(call(player, "showFloatingWindow", rect));
        View window = (View) remote.getParent();
        assertNotSame(player.getHostView(), window);
        assertEquals(0, drag(window, 100, 100, 60, 160).x);
        // Only this drag, with all four coordinates 10, may reach the shared events list, and it
        // must arrive as one onFloatingTap of type 1.
        drag(window, 10, 10, 10, 10);
        assertEquals(List.of("onFloatingTap {\"detail\":{\"type\":1}}"), events);
        ok(call(player, "hideFloatingWindow", "{}"));
        assertSame(player.getHostView(), remote.getParent());
    }

    @Test
    public void anotherInitOrDestroyStopsThePlayer() throws Throwable {
        // mPlayer is private, so reflection reads the SDK player that is held after each
        // startPlay.
        Field sdk = RYV2LivePlayer.class.getDeclaredField("mPlayer");
        sdk.setAccessible(true);
        call(player, "startPlay", PLAY);
        V2TXLivePlayer first = (V2TXLivePlayer) sdk.get(player);
        // Re-initialising must stop the player that was playing, so its isPlaying drops to 0.
        ok(call(player, "initPlayer", "{" + licence() + "}"));
        assertEquals(0, first.isPlaying());
        call(player, "startPlay", PLAY);
        V2TXLivePlayer second = (V2TXLivePlayer) sdk.get(player);
        ok(call(player, "destroyPlayer", "{}"));
        assertEquals(0, second.isPlaying());
        // After destroyPlayer, isPlaying is expected to throw NullPointerException because no
        // player is left.
        assertThrows(NullPointerException.class, () -> call(player, "isPlaying", "{}"));
    }
}
