/*
 * Plays a named MP3 from an app folder, looking first in external storage and then in internal
 * files. Progress is reported through an OpenMp3Listener. start() registers the completion and
 * prepared handlers, picks the first existing file, and prepares and plays it synchronously. The
 * player is released on completion, on an IOException or when no file exists, so each instance
 * serves one start() call.
 */
package rentavio.dictionary.american_english_premium.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class OpenMp3 {
   Context context;
   String filename;
    MediaPlayer mediaPlayer;
    OpenMp3Listener listener;
    public OpenMp3(Context context,String filename,OpenMp3Listener openMp3Listener) {
     this.context = context;
        this.filename = filename;
        this.listener = openMp3Listener;

        // The player is created here but configured only inside start().
        mediaPlayer = new MediaPlayer();
    }
    public OpenMp3 start(){
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The listener is told first, and then the player is released, since playback is
                // finished.
                listener.PlayDone();
                mp.release();
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                listener.Prepared();
            }
        });
        // Prefer the copy on external storage, then fall back to internal storage
        File sdcard = new File(  Environment.getExternalStorageDirectory()+"/american.oxford.dict/" + filename);
        if(sdcard.exists()){
            try {
                mediaPlayer.setDataSource(String.valueOf(sdcard));
                // Start is reported before the blocking prepare(), so it fires even when
                // preparation then fails.
                listener.Start();
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
                // After a failure the player is released and no further listener callback follows.
                mediaPlayer.release();
            }

        }else{
            File internal =new File(context.getFilesDir().getAbsolutePath() + "/american.oxford.dict/" + filename);
            if(internal.exists()){
                try {
                    mediaPlayer.setDataSource(String.valueOf(internal));
                    listener.Start();
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                } catch (IOException e) {
                    e.printStackTrace();
                    mediaPlayer.release();
                }

            }else{
                // With neither copy present, the player is released before NoExist is reported.
                mediaPlayer.release();
                listener.NoExist();
            }


        }
        // Always returns null, so the result cannot be chained.
        return null;
    }
    public static abstract class OpenMp3Listener {
        public abstract void Start();
        public abstract void Prepared();
        public abstract void Success();
        public abstract void Error();
        public abstract void NoExist();
        public abstract void PlayDone();
    }
}
