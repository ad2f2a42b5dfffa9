// Stands in for Tencent's live SDK: voice effects and background music. Nothing is heard: music files are checked
// and measured, each music's position is kept, and the setters keep their values.
package com.tencent.liteav.audio;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

public class TXAudioEffectManager {
    public enum TXVoiceReverbType {
        TXLiveVoiceReverbType_0, TXLiveVoiceReverbType_1, TXLiveVoiceReverbType_2, TXLiveVoiceReverbType_3,
        TXLiveVoiceReverbType_4, TXLiveVoiceReverbType_5, TXLiveVoiceReverbType_6, TXLiveVoiceReverbType_7,
        TXLiveVoiceReverbType_8, TXLiveVoiceReverbType_9, TXLiveVoiceReverbType_10
    }

    public enum TXVoiceChangerType {
        TXLiveVoiceChangerType_0, TXLiveVoiceChangerType_1, TXLiveVoiceChangerType_2, TXLiveVoiceChangerType_3,
        TXLiveVoiceChangerType_4, TXLiveVoiceChangerType_5, TXLiveVoiceChangerType_6, TXLiveVoiceChangerType_7,
        TXLiveVoiceChangerType_8, TXLiveVoiceChangerType_9, TXLiveVoiceChangerType_10, TXLiveVoiceChangerType_11
    }

    public interface TXMusicPlayObserver {
        void onStart(int id, int errCode);
        void onPlayProgress(int id, long curPtsMS, long durationMS);
        void onComplete(int id, int errCode);
    }

    public interface TXMusicPreloadObserver {
        void onLoadProgress(int id, int progress);
        void onLoadError(int id, int errorCode);
    }

    public static class AudioMusicParam {
        public int id;
        public String path;
        public boolean publish;
        public boolean isShortFile;
        public int loopCount;
        public long startTimeMS;
        public long endTimeMS;

        public AudioMusicParam(int id, String path) {
            this.id = id;
            this.path = path;
        }
    }

    private boolean voiceEarMonitor;
    private int voiceEarMonitorVolume = 100;
    private TXVoiceReverbType voiceReverbType = TXVoiceReverbType.TXLiveVoiceReverbType_0;
    private TXVoiceChangerType voiceChangerType = TXVoiceChangerType.TXLiveVoiceChangerType_0;
    private int voiceCaptureVolume = 100;
    private double voicePitch;
    private int allMusicVolume = 100;
    private TXMusicPreloadObserver preloadObserver;
    private final Map<Integer, TXMusicPlayObserver> musicObservers = new HashMap<>();
    /** The position in ms of each music started and not stopped. */
    private final Map<Integer, Long> positions = new HashMap<>();
    private final Set<Integer> paused = new HashSet<>();
    private final Map<Integer, Integer> publishVolumes = new HashMap<>();
    private final Map<Integer, Integer> playoutVolumes = new HashMap<>();
    private final Map<Integer, Float> pitches = new HashMap<>();
    private final Map<Integer, Float> speedRates = new HashMap<>();

    public void enableVoiceEarMonitor(boolean enable) {
        voiceEarMonitor = enable;
    }

    public void setVoiceEarMonitorVolume(int volume) {
        voiceEarMonitorVolume = volume;
    }

    public void setVoiceReverbType(TXVoiceReverbType type) {
        voiceReverbType = type;
    }

    public void setVoiceChangerType(TXVoiceChangerType type) {
        voiceChangerType = type;
    }

    public void setVoiceCaptureVolume(int volume) {
        voiceCaptureVolume = volume;
    }

    public void setVoicePitch(double pitch) {
        voicePitch = pitch;
    }

    public void setMusicObserver(int id, TXMusicPlayObserver observer) {
        musicObservers.put(id, observer);
    }

    /** False when no file is at the path; else the music starts at its start time and its observer hears onStart. */
    public boolean startPlayMusic(AudioMusicParam param) {
        if (param.path == null || !new File(param.path).isFile()) return false;
        positions.put(param.id, param.startTimeMS);
        paused.remove(param.id);
        TXMusicPlayObserver observer = musicObservers.get(param.id);
        if (observer != null) observer.onStart(param.id, 0);
        return true;
    }

    public void stopPlayMusic(int id) {
        if (positions.remove(id) == null) return;
        paused.remove(id);
        TXMusicPlayObserver observer = musicObservers.get(id);
        if (observer != null) observer.onComplete(id, 0);
    }

    public void pausePlayMusic(int id) {
        if (positions.containsKey(id)) paused.add(id);
    }

    public void resumePlayMusic(int id) {
        paused.remove(id);
    }

    public void setMusicPublishVolume(int id, int volume) {
        publishVolumes.put(id, volume);
    }

    public void setMusicPlayoutVolume(int id, int volume) {
        playoutVolumes.put(id, volume);
    }

    public void setAllMusicVolume(int volume) {
        allMusicVolume = volume;
    }

    public void setMusicPitch(int id, float pitch) {
        pitches.put(id, pitch);
    }

    public void setMusicSpeedRate(int id, float speedRate) {
        speedRates.put(id, speedRate);
    }

    /** -1 for a music that is not playing. */
    public long getMusicCurrentPosInMS(int id) {
        // The position stays where startPlayMusic or seekMusicToPosInMS put it, because nothing
        // plays here. In Tencent's SDK, playback moves the position forward and reports it through
        // onPlayProgress, which this stub never calls.
        return positions.getOrDefault(id, -1L);
    }

    public void seekMusicToPosInMS(int id, int pts) {
        if (positions.containsKey(id)) positions.put(id, (long) pts);
    }

    /** The file's length read from its audio header, or -1 when it cannot be read. */
    public long getMusicDurationInMS(String path) {
        try {
            // This reads only the formats javax.sound can parse, such as WAV, so an MP3 gives -1
            // here. Tencent's SDK measures MP3 files as well.
            AudioFileFormat format = AudioSystem.getAudioFileFormat(new File(path));
            if (format.getFrameLength() == AudioSystem.NOT_SPECIFIED) return -1;
            return (long) (format.getFrameLength() * 1000L / format.getFormat().getFrameRate());
        } catch (Exception e) {
            return -1;
        }
    }

    public void setPreloadObserver(TXMusicPreloadObserver observer) {
        preloadObserver = observer;
    }

    /** Loads nothing: a file at the path reports full progress, a missing one an error. */
    public boolean preloadMusic(AudioMusicParam param) {
        boolean found = param.path != null && new File(param.path).isFile();
        if (preloadObserver != null) {
            if (found) preloadObserver.onLoadProgress(param.id, 100);
            else preloadObserver.onLoadError(param.id, -1);
        }
        return found;
    }
}
