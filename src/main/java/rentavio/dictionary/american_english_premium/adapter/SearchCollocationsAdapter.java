/*
 * Lists Collocations entries in a RecyclerView with search-as-you-type filtering, a British
 * pronunciation player and a favourite toggle on each row. The full list stays in mArrayList, the
 * shown rows come from mFilteredList, and getFilter's results replace mFilteredList. Favourite
 * state is read and written through a CollocationsDetailInterator whose callbacks set the like
 * icon's selected state. Pronunciation audio is fetched and played by OpenMp3AsyncTask, whose
 * Start, Success and PlayDone callbacks swap the speaker icon for a progress bar, then a wave
 * animation, then back. Clicks and filtered counts are reported to a CollocationsAdapterListener.
 */
package rentavio.dictionary.american_english_premium.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import rentavio.dictionary.american_english_premium.R;
import rentavio.dictionary.american_english_premium.listener.OpenMp3AsyncTask;
import rentavio.dictionary.american_english_premium.model.CollocationsDetailInterator;
import rentavio.dictionary.american_english_premium.model.LoadCallBackListenerOut;
import rentavio.dictionary.american_english_premium.model.entity.Collocations;
import rentavio.dictionary.american_english_premium.utils.NetworkUtils;

public class SearchCollocationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * Full source list; filtering scans this and not mFilteredList, so both narrowing and widening
     * a query work.
     */
    private ArrayList<Collocations> mArrayList = new ArrayList<>();
    /**
     * Rows currently shown: onBindViewHolder indexes into it and getItemCount sizes from it.
     */
    public ArrayList<Collocations> mFilteredList = new ArrayList<>();
    private CollocationsAdapterListener listener;
    private Context context;
    /**
     * Created once in the constructor and reused for every favourite check and update.
     */
    private CollocationsDetailInterator collocationsInterator;

    AnimationDrawable waveAnimation = null;


    public SearchCollocationsAdapter(Context context, ArrayList<Collocations> list, CollocationsAdapterListener listener) {
        this.context = context;
        this.mArrayList = list;
        // Both fields refer to the same list object until the first filter result is published.
        this.mFilteredList = list;
        this.listener = listener;
        collocationsInterator = new CollocationsDetailInterator(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_item_search_collocations, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {

        // onCreateViewHolder only creates MyViewHolder; this check guards the cast.
        if (holder1 instanceof MyViewHolder) {
            final MyViewHolder holder = (MyViewHolder) holder1;
            final Collocations word = mFilteredList.get(position);

            holder.tvWord.setText(word.getWord());
            holder.tvType.setText(word.getType());
            // Rows are recycled, so the speaker icon's visibility is reset here, because a
            // previous playback's Start callback may have hidden it.
            holder.ivPhatAm.setVisibility(View.VISIBLE);
            holder.tvPhienam.setVisibility(View.GONE);

            // An empty bre value means there is no audio name to fetch, so the speaker area is
            // hidden for that row.
            if (word.getBre().length() == 0) {
                holder.rlPhatAm.setVisibility(View.GONE);
            } else {
                holder.rlPhatAm.setVisibility(View.VISIBLE);
            }

            // Favourite state loads asynchronously on each bind; when there is no network the
            // callback does nothing, and the icon keeps its previous selected state.
            collocationsInterator.CheckFavourite(word.getId(), new LoadCallBackListenerOut<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    holder.ivLike.setSelected(result);
                }

                @Override
                public void onErrorNoNetwork(Boolean result) {

                }
            });

            // Click Item
            holder.lnItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the item with the position captured at bind time.
                    listener.click_item(word, position);
                }
            });

            // Phat Am Anh
            holder.rlPhatAm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The handler checks bre again and shows an "Empty" toast when there is
                        // nothing to play.
                        if (word.getBre().length() > 0) {
                            if (NetworkUtils.hasNetWork(context)) {
                                // Clearing the bitmap lets the wave background show through;
                                // Success later casts that background to AnimationDrawable, so the
                                // background must be set before execute runs.
                                holder.ivPhatAm.setImageBitmap(null);
                                holder.ivPhatAm.setBackgroundResource(R.drawable.wave_animation);

                                // Sizes the icon to 22 dp square, converted with screen density:
                                // at density 2.0 it is 44 by 44 px.
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (22 * context.getResources().getDisplayMetrics().density),
                                        (int) (22 * context.getResources().getDisplayMetrics().density));
                                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                                holder.ivPhatAm.setLayoutParams(params);

                                // The request URL is a fixed base path with the item's bre value
                                // appended.
                                String url = "http://dict.audio-host.example/resources/longman/english/collocations/bre/" + word.getBre();
                                new OpenMp3AsyncTask(context, url, "", new OpenMp3AsyncTask.Mp3AsyncTaskListener() {
                                    // Each playback keeps its own row's animation, so overlapping rows stop their own.
                                    AnimationDrawable waveAnimation;

                                    @Override
                                    public void Start() {
                                        // While the audio loads, the icon is hidden and the
                                        // progress bar takes its place.
                                        holder.ivPhatAm.setVisibility(View.GONE);
                                        holder.progressBarPhatAm.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void Success() {
                                        // Reads back the wave_animation background set before
                                        // execute and starts it once the audio begins.
                                        waveAnimation = (AnimationDrawable) holder.ivPhatAm
                                                .getBackground();
                                        holder.ivPhatAm.setVisibility(View.VISIBLE);
                                        holder.progressBarPhatAm.setVisibility(View.GONE);
                                        waveAnimation.start();
                                    }

                                    @Override
                                    public void PlayDone() {
                                        // Stops the animation started in Success and restores the
                                        // speaker drawable at 18 by 16 dp, which is 36 by 32 px at
                                        // density 2.0.
                                        waveAnimation.stop();
                                        holder.ivPhatAm.setBackgroundDrawable(context.getResources()
                                                .getDrawable(R.drawable.ic_speaker));


                                        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (18 * context.getResources().getDisplayMetrics().density),
                                                (int) (16 * context.getResources().getDisplayMetrics().density));
                                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                                        holder.ivPhatAm.setLayoutParams(params);

                                    }
                                }).execute();
                            } else
                                Toast.makeText(context, context.getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(context, "Empty", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        // Any exception in this handler is only printed; the user sees no message.
                        e.printStackTrace();
                    }
                }
            });

            //Like
            holder.rlLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is told before the favourite is written.
                    listener.click_like(word, position);

                    // Converts the icon's current selected state to an int, 1 if selected and 0 if
                    // not; SetFavourite receives it, and the icon then takes the result that
                    // SetFavourite returns.
                    int check = holder.ivLike.isSelected() ? 1 : 0;

                    collocationsInterator.SetFavourite(word.getId(), check, new LoadCallBackListenerOut<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            holder.ivLike.setSelected(result);
                        }

                        @Override
                        public void onErrorNoNetwork(Boolean result) {

                        }
                    });


                }
            });
        }

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tvWord, tvType, tvPhienam;
        public ImageView ivPhatAm, ivLike;
        public RelativeLayout rlPhatAm, rlLike;
        public LinearLayout lnItem;
        public ProgressBar progressBarPhatAm;


        public MyViewHolder(View view) {
            super(view);
            rlPhatAm = (RelativeLayout) view.findViewById(R.id.rlPhatAm);
            tvWord = (TextView) view.findViewById(R.id.tvWord);
            tvType = (TextView) view.findViewById(R.id.tvType);
            tvPhienam = (TextView) view.findViewById(R.id.tvPhienam);
            lnItem = (LinearLayout) view.findViewById(R.id.lnItem);
            ivPhatAm = (ImageView) view.findViewById(R.id.ivPhatAm);
            rlLike = (RelativeLayout) view.findViewById(R.id.rlLike);
            ivLike = (ImageView) view.findViewById(R.id.ivLike);
            progressBarPhatAm = (ProgressBar) view.findViewById(R.id.progressBarPhatAm);

        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 rows when there is no filtered list.
        if (mFilteredList == null)
            return 0;
        return mFilteredList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                ArrayList<Collocations> result;

                String charString = charSequence.toString();
                // Matching is a case-insensitive prefix test: "ap" becomes "AP" and matches
                // "Apple" but not "Map".
                String filteredPattern = charString.toUpperCase();
                if (filteredPattern.isEmpty()) {
                    // An empty query returns the full list object itself, not a copy.
                    result = mArrayList;
                } else {
                    ArrayList<Collocations> filteredList = new ArrayList<>();
                    filteredList.clear();
                    for (Collocations item : mArrayList) {
                        if (item.getWord().toUpperCase().startsWith(filteredPattern)) {
                            filteredList.add(item);
                        }
                    }
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Only this UI-thread assignment sets mFilteredList, together with the notify.
                mFilteredList = (ArrayList<Collocations>) filterResults.values;

                // Redraws the whole list, because the new result can differ from the old one at
                // any position.
                notifyDataSetChanged();
                // Reports the new row count after the redraw, for example 0 when no word starts
                // with the query.
                listener.check_filter(mFilteredList.size());
            }
        };
    }

    /**
     * Callbacks the host implements: the adapter passes the item with its bind-time position, and
     * check_filter gets the filtered row count.
     */
    public static abstract class CollocationsAdapterListener {

        public abstract void click_phatam(Collocations colocation, int position);

        public abstract void click_like(Collocations colocation, int position);

        public abstract void click_item(Collocations colocation, int position);

        public abstract void check_filter(int size);
    }
}
