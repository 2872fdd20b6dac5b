package com.syrelio;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Quản lý phát âm thanh:
 * 1. create media from the url & type
 * 2. start play media
 * 3. stop play media
 * 4. close player
 */
public class MediaCenter {

        public static final String FORMAT_AUDIO_WAV = "audio/x-wav";
        public static final String FORMAT_AUDIO_AMR = "audio/amr";
        public static final String FORMAT_AUDIO_MIDI = "audio/midi";
        public static final String FORMAT_AUDIO_MP3 = "audio/mp3";
    Player player;

    /**
     * If loading fails, player stays null, and the start, stop and close methods then do nothing.
     */
    public MediaCenter(String url, String format) {
        createMedia(url, format);
    }

    /**
     * Phương thức sinh ra đối tượng có thể chạy được
     * @param url (String) đường dẫn file
     * @param type (String) kiểu nội dung cần load, có thể là audio hoặc video
     */
    final void createMedia(String url, String type) {
        // Plays once. Realizing and prefetching here front-loads resource acquisition so startPlay
        // has less to do; the exceptions are swallowed.
        InputStream is = null;
        try {
            is =  getClass().getResourceAsStream(url);
            player = Manager.createPlayer(is , type);
            player.setLoopCount(1);
            player.realize();
            player.prefetch();
            return;
        } catch (IOException ioe) {} catch (MediaException me) {} catch (IllegalArgumentException iae) {}
        // Only a failure gets here: a player that was made is closed and dropped, else the stream
        // is closed.
        if (player == null && is != null) {
            try {
                is.close();
            } catch (IOException ioe) {}
        }
        closePlayer();
    }

    /**
     * Phát chạy nội dung
     */
    public final void startPlay() {
        if (player != null) {
            try {
                player.start();
            } catch (MediaException me) {
                System.out.println("***Start Player Error!");
            }
        }
    }

    /**
     * Ngừng chạy nội dung
     */
    public final void stopPlay() {
        // Calling methods on a closed Player throws IllegalStateException, so closed players are
        // skipped.
        if (player != null
                && player.getState() != Player.CLOSED) {
            try {
                // Releases the prefetched resources, so a later start must acquire them again.
                player.deallocate();
                player.stop();
            } catch (MediaException me) {
                System.out.println("***Stop Player Error!");
            }
        }
    }

    /**
     * Đóng đối tượng và giải phóng bộ nhớ
     */
    public final void closePlayer() {
        if (player != null) {
            // Close is final for a Player; nulling the field turns later calls into no-ops.
            player.close();
            player = null;
        }
    }
    
}
