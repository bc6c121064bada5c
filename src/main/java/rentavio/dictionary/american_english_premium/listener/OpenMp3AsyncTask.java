package rentavio.dictionary.american_english_premium.listener;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;

import rentavio.dictionary.american_english_premium.utils.App;

/**
 * Plays one MP3, a local file path or an http URL. Start() runs before it is opened, Success()
 * once it plays and PlayDone() when it ends, all on the UI thread.
 */
public class OpenMp3AsyncTask extends AsyncTask<Void, Void, MediaPlayer> {
    public interface Mp3AsyncTaskListener {
        void Start();

        void Success();

        void PlayDone();
    }

    private final String path;
    private final Mp3AsyncTaskListener listener;

    public OpenMp3AsyncTask(Context context, String path, String name, Mp3AsyncTaskListener listener) {
        this.path = path;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.Start();
    }

    @Override
    protected MediaPlayer doInBackground(Void... voids) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(App.rewriteUrl(path));
            player.prepare();
            return player;
        } catch (Exception e) {
            player.release();
            return null;
        }
    }

    @Override
    protected void onPostExecute(MediaPlayer player) {
        if (player == null) {
            // Nothing to play: it starts and ends at once, so the caller's views come back.
            listener.Success();
            listener.PlayDone();
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
                listener.PlayDone();
            }
        });
        player.start();
        listener.Success();
    }
}
