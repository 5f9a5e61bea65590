/*
 * Plays one media resource at a time through the Mobile Media API, picking a MIME type from the
 * file extension. play closes the previous player and creates a new one from a classpath resource.
 * It then starts a fresh thread whose run realizes, prefetches and starts that player. run and
 * release are synchronized on the instance, so closing waits for a start in progress.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class Settings implements Runnable {
    private boolean enabled = false;
    private Player player;
    private String currentPath = null;
    private int loopCount = 0;
    /**
     * Level passed to VolumeControl, which uses a 0 to 100 scale.
     */
    private int volume = 70;
    private Thread thread;

    public final synchronized void run() {
        if (this.player != null) {
            try {
                this.player.realize();
                this.player.prefetch();
                // loopCount comes from play. A value of -1 makes the player loop indefinitely.
                this.player.setLoopCount(this.loopCount);
                VolumeControl control = (VolumeControl) this.player.getControl("VolumeControl");
                if (control != null) {
                    control.setLevel(this.volume);
                }
                this.player.start();
                return;
            } catch (MediaException e) {
                Log.logError("AudioPlayer.run():can't play audio", e);
                return;
            }
        }
    }

    public final void play(String file, int times) {
        if (!this.enabled) {
            return;
        }

        // 400 is Player.STARTED, so asking again for the path already playing does nothing.
        if ((this.currentPath != null)
                && this.currentPath.equals(file)
                && ((this.player != null) && (this.player.getState() == 400))) {
            Log.log("repeat play!!!");
            return;
        }

        String mimeType = null;
        // A name with no dot, or with an extension not listed here, leaves mimeType null and ends
        // in the NullPointerException below.
        int dotIndex = file.lastIndexOf('.');
        if (dotIndex >= 0) {
            String extension = file.substring(dotIndex + 1).toLowerCase();
            if (extension.equals("mpg") || (extension.equals("avi"))) {
                mimeType = "video/mpeg";
            } else if (extension.equals("mid") || (extension.equals("kar"))
                    || (extension.equals("wof"))) {
                mimeType = "audio/midi";
            } else if (extension.equals("wav")) {
                mimeType = "audio/x-wav";
            } else if (extension.equals("jts")) {
                mimeType = "audio/x-tone-seq";
            } else if (extension.equals("txt")) {
                mimeType = "audio/x-txt";
            } else if (extension.equals("amr")) {
                mimeType = "audio/amr";
            } else if (extension.equals("awb")) {
                mimeType = "audio/amr-wb";
            } else if (extension.equals("gif")) {
                mimeType = "image/gif";
            } else {
                Log.log("nonsupport file");
            }
        }

        this.currentPath = file;
        if ((this.currentPath == null) || (mimeType == null)) {
            throw new NullPointerException(
                    "file null or error extension!!!");
        } else {
            this.loopCount = times;
            // Closes the previous player before creating the next, so only one is held.
            this.release();
            // getResourceAsStream resolves a path without a leading slash relative to this class's
            // package. Adding the slash makes it absolute, so music.mid becomes /music.mid.
            if (!this.currentPath.startsWith("/")) {
                this.currentPath = new StringBuffer("/").append(
                        this.currentPath).toString();
            }

            InputStream stream = this.getClass().getResourceAsStream(
                    this.currentPath);

            try {
                // If creation fails, the error is only printed and the thread still starts. run
                // does nothing when the player field is null.
                this.player = Manager.createPlayer(stream, mimeType);
            } catch (IOException ioe) {
                ioe.printStackTrace();
            } catch (MediaException e) {
                e.printStackTrace();
            }

            if (this.thread != null) {
                this.thread = null;
            }

            this.thread = new Thread(this);
            this.thread.start();
            return;
        }
    }

    public final synchronized void release() {
        // State 0 is Player.CLOSED, so a closed player is left as is. Dropping the thread
        // reference does not stop that thread.
        if ((this.player != null) && (this.player.getState() != 0)) {
            this.player.close();
            this.player = null;
            System.gc();
        }

        this.thread = null;
    }

    public final void setEnabled(boolean status) {
        this.enabled = status;
        if (!this.enabled) {
            // Only a player that is not closed and was started with loopCount -1 is released. A
            // finite clip keeps playing, and enabling again restarts nothing.
            int state = this.player != null ? this.player.getState() : 0;
            if ((state > 0) && (this.player != null)
                    && (this.loopCount == -1)
                    && (this.player.getState() > 0)) {
                this.release();
            }
        }
    }
}
