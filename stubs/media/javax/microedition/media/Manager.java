/*
 * Stand-in for the handset's media engine (javax.microedition.media.Manager). MicroEmulator's own
 * Manager cannot play the MP3 and AMR sounds the game ships and answers null for them; this one
 * comes first on the classpath and gives a player for any type. The player reads the whole stream,
 * keeps the Player states and loop count, and plays nothing.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

import org.microemu.midp.media.BasicPlayer;

public final class Manager {

    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        if (stream == null) {
            throw new IllegalArgumentException("stream is null");
        }
        byte[] buffer = new byte[512];
        while (stream.read(buffer) > 0) {
        }
        stream.close();
        return new SilentPlayer(type);
    }

    static final class SilentPlayer extends BasicPlayer {
        private final String type;

        SilentPlayer(String type) {
            this.type = type;
        }

        public void realize() {
            if (getState() == UNREALIZED) {
                setState(REALIZED);
            }
        }

        public void prefetch() {
            realize();
            if (getState() == REALIZED) {
                setState(PREFETCHED);
            }
        }

        public synchronized void start() {
            prefetch();
            setState(STARTED);
        }

        public synchronized void stop() {
            if (getState() == STARTED) {
                setState(PREFETCHED);
            }
        }

        public void deallocate() {
            if (getState() == PREFETCHED || getState() == STARTED) {
                setState(REALIZED);
            }
        }

        public void close() {
            setState(CLOSED);
        }

        public String getContentType() {
            return type;
        }

        public Control[] getControls() {
            return new Control[0];
        }

        public Control getControl(String controlType) {
            return null;
        }
    }
}
