/*
 * Robolectric tests that drive RYV2LivePusher by method name, pass JSON-style argument strings and
 * check the Callback each call returns, using helpers inherited from HostTest. init makes a fresh
 * pusher and calls initPusher with liveMode 1 before every test. Listener Callbacks gather the
 * events the pusher raises, and several tests check their order or fields. Other tests check where
 * the camera preview sits in the host view, and move it to the floating window once ShadowSettings
 * grants overlay permission. Expected numbers such as the zoom limit and the music duration match
 * what the TXDeviceManager and TXAudioEffectManager classes here compute. image and music write
 * small media files into the test folder for calls that take a path.
 */
package com.garviren.tencentlive;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowSettings;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class RYV2LivePusherTest extends HostTest {
    /**
     * The preview rect is 90 wide and 160 high at the origin. It gives no isFront, so the camera
     * opens on the front lens, as controlsTheCameraDevice expects.
     */
    private static final String CAMERA = "{rect: {x: 0, y: 0, w: 90, h: 160}}";

    private RYV2LivePusher pusher;

    @Before
    public void init() throws Throwable {
        pusher = create(RYV2LivePusher.class);
        ok(call(pusher, "initPusher", "{liveMode: 1, " + licence() + "}"));
    }

    /**
     * Writes a 4 by 4 ARGB_8888 bitmap as PNG into the test folder and returns its path. The
     * virtual camera, watermark and filter calls take this path. PNG is lossless, so the quality
     * of 100 has no effect.
     */
    private String image() throws Exception {
        File file = folder.newFile("image.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void eventsReachTheListenerUntilItIsRemoved() throws Throwable {
        Callback listener = call(pusher, "setLivePusherListener", "{}");
        // The first kept entry is the reply to registering, with status true. startMicrophone then
        // adds exactly one onCaptureFirstAudioFrame.
        assertEquals(Boolean.TRUE, listener.kept.get(0).get("status"));
        call(pusher, "startMicrophone", "{}");
        assertEquals(List.of("onCaptureFirstAudioFrame"), listener.eventTypes());
        ok(call(pusher, "removeLivePusherListener", "{}"));
        // After removal, a second startMicrophone must not reach this Callback, so its event count
        // stays at 1.
        call(pusher, "startMicrophone", "{}");
        assertEquals(1, listener.eventTypes().size());
    }

    @Test
    public void previewsTheCameraAndBringsItToTheFront() throws Throwable {
        pass(pusher);
        // With w 90 and isFront false, the preview comes out 90 wide and isFrontCamera reports
        // false.
        ok(call(pusher, "startCamera", "{rect: {x: 5, y: 6, w: 90, h: 160}, isFront: false}"));
        View preview = video(pusher);
        assertEquals(90, preview.getLayoutParams().width);
        assertEquals(false, call(pusher, "isFrontCamera", "{}").result().get("isFront"));
        ViewGroup container = (ViewGroup) pusher.getHostView();
        container.addView(new View(activity));
        // With an extra view stacked on the container, video no longer returns the preview after
        // the rect update. The update still resizes the preview to 45, and isFront true must bring
        // back that same preview object.
        ok(call(pusher, "updatePusherView", "{rect: {x: 0, y: 0, w: 45, h: 80}}"));
        assertNotSame(preview, video(pusher));
        ok(call(pusher, "updatePusherView", "{isFront: true}"));
        assertSame(preview, video(pusher));
        assertEquals(45, preview.getLayoutParams().width);
        ok(call(pusher, "setRenderMirror", "{mirrorType: 1}"));
        ok(call(pusher, "setEncoderMirror", "{isMirror: true}"));
        ok(call(pusher, "setPusherRenderRotation", "{rotation: 2}"));
        ok(call(pusher, "stopCamera", "{}"));
        // stopCamera must take the preview out of the container, so its index becomes -1.
        assertEquals(-1, container.indexOfChild(preview));
    }

    @Test
    public void capturesMicrophoneVirtualCameraScreenAndSystemAudio() throws Throwable {
        Callback listener = call(pusher, "setLivePusherListener", "{}");
        ok(call(pusher, "startMicrophone", "{}"));
        ok(call(pusher, "stopMicrophone", "{}"));
        ok(call(pusher, "startVirtualCamera", "{img: '" + image() + "'}"));
        ok(call(pusher, "stopVirtualCamera", "{}"));
        ok(call(pusher, "startScreenCapture", "{}"));
        ok(call(pusher, "stopScreenCapture", "{}"));
        // Only the microphone and the screen capture raise events here. The list must be exactly
        // onCaptureFirstAudioFrame, onScreenCaptureStarted, onScreenCaptureStopped, with stop
        // reason 0, so stopping the microphone and the virtual camera calls add nothing.
        assertEquals(0, listener.event("onScreenCaptureStopped").getIntValue("reason"));
        assertEquals(List.of("onCaptureFirstAudioFrame", "onScreenCaptureStarted", "onScreenCaptureStopped"), listener.eventTypes());
        ok(call(pusher, "startSystemAudioLoopback", "{}"));
        ok(call(pusher, "stopSystemAudioLoopback", "{}"));
        ok(call(pusher, "enableCustomVideoCapture", "{enable: true}"));
        ok(call(pusher, "enableCustomAudioCapture", "{enable: true}"));
    }

    @Test
    public void pushesPausesResumesAndStops() throws Throwable {
        licensed(true);
        Callback listener = call(pusher, "setLivePusherListener", "{}");
        ok(call(pusher, "startPush", "{url: 'rtmp://localhost/live/a'}"));
        assertEquals(1, call(pusher, "isPushing", "{}").result().getIntValue("isPushing"));
        for (String method : Arrays.asList("pausePusherAudio", "resumePusherAudio", "pausePusherVideo", "resumePusherVideo")) {
            ok(call(pusher, method, "{}"));
        }
        ok(call(pusher, "stopPush", "{}"));
        assertEquals(0, call(pusher, "isPushing", "{}").result().getIntValue("isPushing"));
        // Status values are taken from the onPushStatusUpdate events in the order they were kept.
        // Across startPush, the pauses and resumes, and stopPush, they must be exactly 1, 2, 0.
        int[] statuses = listener.kept.stream().filter(e -> "onPushStatusUpdate".equals(e.getString("eventType")))
                .mapToInt(e -> e.getIntValue("status")).toArray();
        assertEquals("[1, 2, 0]", Arrays.toString(statuses));
    }

    @Test
    public void encodesAtTheVideoAndAudioQualitySet() throws Throwable {
        licensed(true);
        ok(call(pusher, "setVideoQuality", "{videoResolution: 10, videoBitrate: 1800, videoResolutionMode: 0, videoFps: 25}"));
        ok(call(pusher, "setAudioQuality", "{quality: 2}"));
        // The listener asks for statistics so that onStatisticsUpdate arrives. The test expects
        // resolution 10, bitrate 1800 and 25 fps to come back as width 1280, height 720, 25 fps
        // and videoBitrate 1800.
        Callback listener = call(pusher, "setLivePusherListener", "{isPusherStatistics: true}");
        call(pusher, "startPush", "{url: 'trtc://localhost/live/a'}");
        JSONObject statistics = listener.event("onStatisticsUpdate").getJSONObject("statistics");
        assertEquals("1280x720 25fps 1800", statistics.get("width") + "x" + statistics.get("height") + " "
                + statistics.get("fps") + "fps " + statistics.get("videoBitrate"));
    }

    @Test
    public void savesASnapshotAndSetsAWatermark() throws Throwable {
        Callback listener = call(pusher, "setLivePusherListener", "{}");
        call(pusher, "startCamera", CAMERA);
        ok(call(pusher, "snapshotPusher", "{}"));
        // The file named by onSnapshotComplete must exist and lie under
        // tencent/livePusher/snapshot in the test folder. The watermark then uses a separate 4 by
        // 4 PNG at position 0.1, 0.1 with scale 0.2.
        File image = new File(listener.event("onSnapshotComplete").getString("image"));
        assertTrue(image.isFile());
        assertTrue(image.getPath().startsWith(new File(folder.getRoot(), "tencent/livePusher/snapshot").getPath()));
        ok(call(pusher, "setWatermark", "{img: '" + image() + "', x: 0.1, y: 0.1, scale: 0.2}"));
    }

    @Test
    public void evaluatesVolumeObservesAudioSendsSeiAndShowsDebugView() throws Throwable {
        ok(call(pusher, "enablePusherVolumeEvaluation", "{interval: 300}"));
        ok(call(pusher, "enableAudioProcessObserver", "{format: {mode: 1}, enable: true}"));
        ok(call(pusher, "sendSeiMessage", "{payloadType: 242, msg: 'hello'}"));
        // Payload type 242 is accepted, while 6 is refused with code -2.
        refused(call(pusher, "sendSeiMessage", "{payloadType: 6, msg: 'hello'}"), -2, "操作失败");
        ok(call(pusher, "showPusherDebugView", "{enable: true}"));
    }

    @Test
    public void setsAndClearsTheMixTranscodingConfig() throws Throwable {
        Callback listener = call(pusher, "setLivePusherListener", "{}");
        ok(call(pusher, "setMixTranscodingConfig", "{backgroundColor: '#102030', mixStreamList: "
                + "[{userId: 'u', x: 0, y: 0, width: 360, height: 640, zOrder: 1, inputType: 0}]}"));
        // A mix of one stream must report onSetMixTranscodingConfig with code 0. The empty object
        // in the next call must also succeed.
        assertEquals(0, listener.event("onSetMixTranscodingConfig").getIntValue("code"));
        ok(call(pusher, "setMixTranscodingConfig", "{}"));
    }

    @Test
    public void recordsLocally() throws Throwable {
        Callback listener = call(pusher, "setLivePusherListener", "{}");
        String file = folder.getRoot() + "/record.mp4";
        ok(call(pusher, "startLocalRecording", "{filePath: '" + file + "', recordMode: 1}"));
        ok(call(pusher, "stopLocalRecording", "{}"));
        // Both record events must carry back exactly the filePath given to startLocalRecording.
        assertEquals(file, listener.event("onLocalRecordBegin").getString("storagePath"));
        assertEquals(file, listener.event("onLocalRecordComplete").getString("storagePath"));
    }

    @Test
    public void setsBeautyBehindTheGate() throws Throwable {
        pass(pusher);
        ok(call(pusher, "setBeautyStyle", "{mode: 1}"));
        ok(call(pusher, "setBeautyLevel", "{level: 5}"));
        ok(call(pusher, "setWhitenessLevel", "{level: 5}"));
        ok(call(pusher, "setRuddyLevel", "{level: 5}"));
        ok(call(pusher, "setFilter", "{img: '" + image() + "'}"));
        ok(call(pusher, "setFilterStrength", "{strength: 0.8}"));
        ok(call(pusher, "enableSharpnessEnhancement", "{enable: true}"));
    }

    @Test
    public void controlsTheCameraDevice() throws Throwable {
        call(pusher, "startCamera", CAMERA);
        assertEquals(true, call(pusher, "isFrontCamera", "{}").result().get("isFront"));
        // The camera opened with CAMERA is the front one, and TXDeviceManager here refuses a torch
        // on the front camera. enableCameraTorch therefore answers status false until switchCamera
        // moves to the back lens.
        assertEquals(false, call(pusher, "enableCameraTorch", "{enable: true}").result().get("status"));
        ok(call(pusher, "switchCamera", "{isFront: false}"));
        ok(call(pusher, "enableCameraTorch", "{enable: true}"));
        // The limit is read rather than written into the test. TXDeviceManager here gives 5, so
        // ratio 5 is accepted and 5.5 is refused with -2.
        float max = call(pusher, "getCameraZoomMaxRatio", "{}").result().getFloatValue("maxRatio");
        ok(call(pusher, "setCameraZoomRatio", "{ratio: " + max + "}"));
        refused(call(pusher, "setCameraZoomRatio", "{ratio: " + (max + 0.5) + "}"), -2, "操作失败");
        ok(call(pusher, "enableCameraAutoFocus", "{enable: false}"));
        // Turning autofocus off must be reported back as enable false.
        assertEquals(false, call(pusher, "isAutoFocusEnabled", "{}").result().get("enable"));
        ok(call(pusher, "setCameraFocusPosition", "{x: 10, y: 20}"));
        ok(call(pusher, "setSystemVolumeType", "{type: 1}"));
        ok(call(pusher, "setAudioRoute", "{route: 1}"));
    }

    @Test
    public void setsVoiceEffectsBehindTheGate() throws Throwable {
        pass(pusher);
        ok(call(pusher, "enableVoiceEarMonitor", "{enable: true}"));
        ok(call(pusher, "setVoiceEarMonitorVolume", "{volume: 80}"));
        ok(call(pusher, "setVoiceReverbType", "{mode: 3}"));
        ok(call(pusher, "setVoiceChangerType", "{mode: 4}"));
        ok(call(pusher, "setVoiceVolume", "{volume: 90}"));
        ok(call(pusher, "setVoicePitch", "{pitch: 0.5}"));
    }

    /** One second of silence as a WAV file. */
    private String music() throws Exception {
        File file = folder.newFile("music.wav");
        // The format is 8000 Hz, 16 bits, mono, signed and little-endian. The 16000 zero bytes
        // make 8000 two-byte frames, and a length of 8000 frames gives 8000 × 1000 / 8000 = 1000
        // ms, the duration playsBackgroundMusicBehindTheGate expects.
        AudioFormat format = new AudioFormat(8000, 16, 1, true, false);
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[16000]), format, 8000),
                AudioFileFormat.Type.WAVE, file);
        return file.getPath();
    }

    @Test
    public void playsBackgroundMusicBehindTheGate() throws Throwable {
        pass(pusher);
        String music = music();
        // The listener is tied to music id 1, so starting id 1 reports onStart carrying id 1.
        Callback listener = call(pusher, "setMusicListener", "{id: 1}");
        ok(call(pusher, "startPlayMusic", "{id: 1, path: '" + music + "', loopCount: 1}"));
        assertEquals(1, listener.event("onStart").getIntValue("id"));
        ok(call(pusher, "setMusicPublishVolume", "{id: 1, volume: 60}"));
        ok(call(pusher, "setMusicPlayoutVolume", "{id: 1, volume: 70}"));
        ok(call(pusher, "setAllMusicVolume", "{volume: 80}"));
        ok(call(pusher, "setMusicPitch", "{id: 1, pitch: 0.5}"));
        ok(call(pusher, "setMusicSpeedRate", "{id: 1, speedRate: 1.5}"));
        ok(call(pusher, "pausePlayMusic", "{id: 1}"));
        ok(call(pusher, "resumePlayMusic", "{id: 1}"));
        ok(call(pusher, "seekMusicToPosInMS", "{id: 1, pts: 500}"));
        // The seek to 500 is read straight back as 500. In TXAudioEffectManager here the position
        // changes only on start, seek and stop.
        assertEquals(500, call(pusher, "getMusicCurrentPosInMS", "{id: 1}").result().getLongValue("pos"));
        assertEquals(1000, call(pusher, "getMusicDurationInMS", "{path: '" + music + "'}").result().getLongValue("duration"));
        ok(call(pusher, "stopPlayMusic", "{id: 1}"));
        // The listener must see exactly onStart then onComplete, with no progress events between
        // them.
        assertEquals(List.of("onStart", "onComplete"), listener.eventTypes());
        // Once stopped, the music has no position, since TXAudioEffectManager here returns -1 for
        // it, and the query is refused with 911.
        refused(call(pusher, "getMusicCurrentPosInMS", "{id: 1}"), 911, "操作失败");
        // A path with no file makes startPlayMusic answer status false rather than a refusal.
        assertEquals(false, call(pusher, "startPlayMusic", "{id: 2, path: 'none.wav'}").result().get("status"));
        ok(call(pusher, "removeMusicListener", "{id: 1}"));
    }

    @Test
    public void preloadsMusicForItsListener() throws Throwable {
        Callback listener = call(pusher, "setPreloadMusicListener", "{}");
        ok(call(pusher, "preloadMusic", "{id: 2, path: '" + music() + "'}"));
        // The file that exists reports onProgress 100. The missing none.wav gives status false and
        // an onError carrying its id 3.
        assertEquals(100, listener.event("onProgress").getIntValue("progress"));
        assertEquals(false, call(pusher, "preloadMusic", "{id: 3, path: 'none.wav'}").result().get("status"));
        assertEquals(3, listener.event("onError").getIntValue("id"));
        ok(call(pusher, "removePreloadMusicListener", "{}"));
    }

    @Test
    public void floatsThePreviewBehindTheGate() throws Throwable {
        pass(pusher);
        call(pusher, "startCamera", CAMERA);
        View preview = video(pusher);
        String rect = "{rect: {x: 40, y: 60, w: 120, h: 80}}";
        // Without overlay permission the window is refused with 911 and the preview stays in the
        // host view. Once permission is granted, two shows in a row both succeed, and the preview
        // moves into the floating window until hideFloatingWindow returns it.
        refused(call(pusher, "showFloatingWindow", rect), 911, "未获得悬浮窗权限");
        assertSame(pusher.getHostView(), preview.getParent());
        ShadowSettings.setCanDrawOverlays(true);
        ok(call(pusher, "showFloatingWindow", rect));
        ok(call(pusher, "showFloatingWindow", rect));
        View window = (View) preview.getParent();
        assertNotSame(pusher.getHostView(), window);
        // This drag, with all four coordinates 10, must leave exactly one onFloatingTap of type 1
        // in the shared events list.
        drag(window, 10, 10, 10, 10);
        assertEquals(List.of("onFloatingTap {\"detail\":{\"type\":1}}"), events);
        ok(call(pusher, "hideFloatingWindow", "{}"));
        assertSame(pusher.getHostView(), preview.getParent());
    }

    @Test
    public void anotherInitOrDestroyStopsThePush() throws Throwable {
        licensed(true);
        // Each round registers a fresh listener, starts a push and then ends it with initPusher or
        // destroyPusher. The last kept event must then carry status 0.
        for (String stop : Arrays.asList("initPusher", "destroyPusher")) {
            Callback listener = call(pusher, "setLivePusherListener", "{}");
            call(pusher, "startPush", "{url: 'rtmp://localhost/live/a'}");
            ok(call(pusher, stop, "{" + licence() + "}"));
            assertEquals(0, listener.kept.get(listener.kept.size() - 1).getIntValue("status"));
        }
        // The loop ends on destroyPusher, after which startPush is expected to throw
        // NullPointerException.
        assertThrows(NullPointerException.class, () -> call(pusher, "startPush", "{url: 'rtmp://localhost/live/a'}"));
    }
}
