/*
 * Plays one MP3 from the classpath as a scheduled task. The constructor opens the resource and
 * builds the decoder. Then run, whether called by a Timer or directly, plays the stream to its end
 * on the calling thread and afterwards calls finalize.
 */
package br.com.dm.bio.sound;

import java.io.InputStream;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.player.advanced.AdvancedPlayer;

public class Mp3PlayerDemo extends TimerTask {
    private String filename;
    public    AdvancedPlayer player;

    public Mp3PlayerDemo(String mp3Filename) {

        filename = mp3Filename;
        // The leading slash makes the lookup absolute, so filename must be a bare name inside that
        // package folder.
        InputStream in = this.getClass().getResourceAsStream("/br/com/dm/bio/sound/" + filename);
        try {
            player = new AdvancedPlayer(in);
        } catch (JavaLayerException ex) {
            Logger.getLogger(Mp3PlayerDemo.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    @Override
    public void run() {
        try {
            player.play();
            try {
                // finalize is declared to throw Throwable, which is why this call needs its own
                // catch, separate from the playback one.
                finalize();
            } catch (Throwable ex) {
                Logger.getLogger(Mp3PlayerDemo.class.getName()).log(Level.SEVERE, null, ex);
            }
        } catch (JavaLayerException ex) {
            Logger.getLogger(Mp3PlayerDemo.class.getName()).log(Level.SEVERE, null, ex);
        }

    }
}
