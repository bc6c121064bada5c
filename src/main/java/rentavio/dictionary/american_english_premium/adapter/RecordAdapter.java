/*
 * Shows a list of Record entries in a RecyclerView, one row per record with its name and a
 * reformatted creation time. Each row can share, delete or play the audio file at the record's
 * path. Deletion has two steps: the row's remove icon only reports the record to the Listener, and
 * the row leaves the list only when remove(record) is called. Playback goes through one
 * MediaPlayer held by the adapter and reused across rows.
 */
package rentavio.dictionary.american_english_premium.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import rentavio.dictionary.american_english_premium.R;
import rentavio.dictionary.american_english_premium.model.entity.Record;

public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.MyViewHolder> {

    /**
     * Backing list that binding reads by position and remove() changes in place; it is the
     * caller's own list object, so the caller and the adapter see the same contents.
     */
    private ArrayList<Record> list;
    private Listener listener;
    private Context context;
    /**
     * One player shared by every row: null until the first tap on a row whose file exists, then
     * replaced on each later tap.
     */
    private MediaPlayer mp;

    public RecordAdapter(Context context, ArrayList<Record> list, Listener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_item_record, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final Record record = list.get(position);
        holder.tvTitle.setText(record.getName());

        // The input pattern is the one the writers store "created" with; the output shows
        // minutes ("mm") before hours ("HH"), then the date.
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // If parsing fails, the stack trace is printed and tvCreated keeps whatever text the
            // recycled row last had.
            java.util.Date birthday = input.parse(record.getCreated());
            SimpleDateFormat output = new SimpleDateFormat("mm:HH yyyy/MM/dd");
            holder.tvCreated.setText(output.format(birthday));

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The play-time label is hidden for every row.
        holder.tvTimePlay.setVisibility(View.GONE);

        holder.ivShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                File audioFile = new File(record.getPath());
                Intent intentShareFile = new Intent(Intent.ACTION_SEND).setType("audio/*");

                intentShareFile.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(audioFile));
                context.startActivity(Intent.createChooser(intentShareFile, "Share to"));
            }
        });

        holder.ivRemove.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the record together with the position captured when this row was bound.
                listener.click_remove(record, position);
            }
        });

        // Play the recording
        holder.rlItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Checking existence first means a deleted file gives a toast instead of a player
                // error.
                File outputFile = new File(record.getPath());

                if (outputFile.exists()) {
                    // A new tap releases the take that is still playing, so takes never overlap.
                    if (mp != null) mp.release();
                    mp = new MediaPlayer();
                    try {
                        mp.setDataSource(record.getPath());
                        // prepare() is the synchronous form, so it blocks until the file is ready,
                        // and start() only runs after it returns.
                        mp.prepare();
                        mp.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // An IOException from setDataSource or prepare shows the same toast as a
                        // missing file.
                        Toast.makeText(context, "File does not exist", Toast.LENGTH_SHORT).show();
                    }
                } else Toast.makeText(context, "File does not exist", Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the row's views, looked up once when the row is inflated so that each later bind
     * reuses them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public TextView tvCreated;
        public TextView tvTimePlay;
        public ImageView ivPlay;
        public ImageView ivRemove;
        public ImageView ivShare;
        public RelativeLayout rlItem;

        public MyViewHolder(View view) {
            super(view);
            rlItem = (RelativeLayout) view.findViewById(R.id.rlItem);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvCreated = (TextView) view.findViewById(R.id.tvCreated);
            ivRemove = (ImageView) view.findViewById(R.id.ivRemove);
            ivPlay = (ImageView) view.findViewById(R.id.ivPlay);
            ivShare = (ImageView) view.findViewById(R.id.ivShare);
            tvTimePlay = (TextView) view.findViewById(R.id.tvTimePlay);
        }
    }

    /**
     * Finds the record's current index with equals, removes it and notifies only that position, so
     * other rows keep their views; the record must be in the list, because indexOf returns -1
     * otherwise and ArrayList.remove rejects that index.
     */
    public void remove(Record record) {
        int position = list.indexOf(record);
        list.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Callback the host implements to handle a remove request for a row.
     */
    public static abstract class Listener {
        public abstract void click_remove(Record record, int position);
    }
}
