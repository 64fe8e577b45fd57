package app.audio;

/**
 * One voice clip to play: its file and its recorded length.
 */
public class AudioData {

    private final String path;
    private final long duration;

    public AudioData(String path, long duration) {
        this.path = path;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    /**
     * Recorded length in milliseconds.
     */
    public long getDuration() {
        return duration;
    }
}
