// Stands in for Tencent's live SDK: its definitions. Each enum's order is what page script's integers mean.
package com.tencent.live2;

import java.util.ArrayList;

public class V2TXLiveDef {
    public enum V2TXLiveMode { V2TXLiveModeRTMP, V2TXLiveModeRTC }

    public enum V2TXLiveRotation { V2TXLiveRotation0, V2TXLiveRotation90, V2TXLiveRotation180, V2TXLiveRotation270 }

    public enum V2TXLiveFillMode { V2TXLiveFillModeFill, V2TXLiveFillModeFit, V2TXLiveFillModeScaleFill }

    public enum V2TXLiveMirrorType { V2TXLiveMirrorTypeAuto, V2TXLiveMirrorTypeEnable, V2TXLiveMirrorTypeDisable }

    public enum V2TXLivePushStatus {
        V2TXLivePushStatusDisconnected, V2TXLivePushStatusConnecting, V2TXLivePushStatusConnectSuccess, V2TXLivePushStatusReconnecting
    }

    public enum V2TXLiveAudioQuality { V2TXLiveAudioQualitySpeech, V2TXLiveAudioQualityDefault, V2TXLiveAudioQualityMusic }

    public enum V2TXLiveVideoResolution {
        V2TXLiveVideoResolution160x160(160, 160), V2TXLiveVideoResolution270x270(270, 270),
        V2TXLiveVideoResolution480x480(480, 480), V2TXLiveVideoResolution320x240(320, 240),
        V2TXLiveVideoResolution480x360(480, 360), V2TXLiveVideoResolution640x480(640, 480),
        V2TXLiveVideoResolution320x180(320, 180), V2TXLiveVideoResolution480x270(480, 270),
        V2TXLiveVideoResolution640x360(640, 360), V2TXLiveVideoResolution960x540(960, 540),
        V2TXLiveVideoResolution1280x720(1280, 720), V2TXLiveVideoResolution1920x1080(1920, 1080);

        public final int width;
        public final int height;

        V2TXLiveVideoResolution(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public enum V2TXLiveVideoResolutionMode { V2TXLiveVideoResolutionModeLandscape, V2TXLiveVideoResolutionModePortrait }

    public enum V2TXLiveBufferType { V2TXLiveBufferTypeUnknown, V2TXLiveBufferTypeByteBuffer, V2TXLiveBufferTypeByteArray, V2TXLiveBufferTypeTexture }

    public enum V2TXLivePixelFormat { V2TXLivePixelFormatUnknown, V2TXLivePixelFormatI420, V2TXLivePixelFormatTexture2D }

    public enum V2TXLiveAudioFrameOperationMode { V2TXLiveAudioFrameOperationModeReadWrite, V2TXLiveAudioFrameOperationModeReadOnly }

    public enum V2TXLiveMixInputType { V2TXLiveMixInputTypeAudioVideo, V2TXLiveMixInputTypePureVideo, V2TXLiveMixInputTypePureAudio }

    public enum V2TXLiveRecordMode { V2TXLiveRecordModeBoth, V2TXLiveRecordModePureAudio, V2TXLiveRecordModePureVideo }

    public static class V2TXLivePusherStatistics {
        public int appCpu, systemCpu, width, height, fps, videoBitrate, audioBitrate;
    }

    public static class V2TXLivePlayerStatistics {
        public int appCpu, systemCpu, width, height, fps, videoBitrate, audioBitrate;
    }

    public static class V2TXLiveStreamInfo {
        public String url;
        public int width, height, bitrate;
    }

    /**
     * Empty in this stub, unlike the SDK's video frame, which carries the picture's format,
     * buffer, size and rotation.
     */
    public static class V2TXLiveVideoFrame {
    }

    /**
     * Empty in this stub, unlike the SDK's audio frame, which carries the samples with their rate
     * and channel count.
     */
    public static class V2TXLiveAudioFrame {
    }

    public static class V2TXLiveVideoEncoderParam {
        public V2TXLiveVideoResolution videoResolution;
        public V2TXLiveVideoResolutionMode videoResolutionMode = V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModePortrait;
        public int videoFps = 15;
        public int videoBitrate;
        public int minVideoBitrate;

        public V2TXLiveVideoEncoderParam(V2TXLiveVideoResolution videoResolution) {
            this.videoResolution = videoResolution;
        }
    }

    public static class V2TXLiveAudioFrameObserverFormat {
        public V2TXLiveAudioFrameOperationMode mode;
        public int channel, sampleRate, samplesPerCall;
    }

    public static class V2TXLiveMixStream {
        public String userId, streamId;
        public int x, y, width, height, zOrder;
        public V2TXLiveMixInputType inputType;
    }

    public static class V2TXLiveTranscodingConfig {
        public int videoWidth, videoHeight, videoBitrate, videoFramerate, videoGOP, backgroundColor;
        public String backgroundImage;
        public int audioSampleRate, audioBitrate, audioChannels;
        public ArrayList<V2TXLiveMixStream> mixStreams;
    }

    public static class V2TXLiveLocalRecordingParams {
        public String filePath;
        public int interval;
        public V2TXLiveRecordMode recordMode;
    }
}
