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
import rentavio.dictionary.american_english_premium.model.CultureDetailInterator;
import rentavio.dictionary.american_english_premium.model.LoadCallBackListenerOut;
import rentavio.dictionary.american_english_premium.model.entity.Culture;
import rentavio.dictionary.american_english_premium.utils.NetworkUtils;

/**
 * Filterable culture rows, in the form of SearchCollocationsAdapter: word, type, the BrE speaker
 * and the like button on favourite_culture.
 */
public class CultureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private ArrayList<Culture> mArrayList = new ArrayList<>();
    public ArrayList<Culture> mFilteredList = new ArrayList<>();
    private CultureAdapterListener listener;
    private Context context;
    private CultureDetailInterator cultureInterator;

    AnimationDrawable waveAnimation = null;


    public CultureAdapter(Context context, ArrayList<Culture> list, CultureAdapterListener listener) {
        this.context = context;
        this.mArrayList = list;
        this.mFilteredList = list;
        this.listener = listener;
        cultureInterator = new CultureDetailInterator(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_item_search_collocations, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {

        if (holder1 instanceof MyViewHolder) {
            final MyViewHolder holder = (MyViewHolder) holder1;
            final Culture word = mFilteredList.get(position);

            holder.tvWord.setText(word.getWord());
            holder.tvType.setText(word.getType());
            holder.ivPhatAm.setVisibility(View.VISIBLE);
            holder.tvPhienam.setVisibility(View.GONE);
            if (word.getBre().length() == 0) {
                holder.rlPhatAm.setVisibility(View.GONE);
            } else {
                holder.rlPhatAm.setVisibility(View.VISIBLE);
            }
            cultureInterator.CheckFavourite(word.getId(), new LoadCallBackListenerOut<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    holder.ivLike.setSelected(result);
                }

                @Override
                public void onErrorNoNetwork(Boolean result) {

                }
            });
            holder.lnItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.click_item(word, position);
                }
            });
            holder.rlPhatAm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (word.getBre().length() > 0) {
                            if (NetworkUtils.hasNetWork(context)) {
                                holder.ivPhatAm.setImageBitmap(null);
                                holder.ivPhatAm.setBackgroundResource(R.drawable.wave_animation);
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (22 * context.getResources().getDisplayMetrics().density),
                                        (int) (22 * context.getResources().getDisplayMetrics().density));
                                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                                holder.ivPhatAm.setLayoutParams(params);

                                String url = "http://dict.example/resources/longman/english/culture/" + word.getBre();
                                new OpenMp3AsyncTask(context, url, "", new OpenMp3AsyncTask.Mp3AsyncTaskListener() {
                                    // Each playback keeps its own row's animation, so overlapping rows stop their own.
                                    AnimationDrawable waveAnimation;

                                    @Override
                                    public void Start() {
                                        holder.ivPhatAm.setVisibility(View.GONE);
                                        holder.progressBarPhatAm.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void Success() {
                                        waveAnimation = (AnimationDrawable) holder.ivPhatAm
                                                .getBackground();
                                        holder.ivPhatAm.setVisibility(View.VISIBLE);
                                        holder.progressBarPhatAm.setVisibility(View.GONE);
                                        waveAnimation.start();
                                    }

                                    @Override
                                    public void PlayDone() {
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
                        e.printStackTrace();
                    }
                }
            });
            holder.rlLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.click_like(word, position);

                    int check = holder.ivLike.isSelected() ? 1 : 0;

                    cultureInterator.SetFavourite(word.getId(), check, new LoadCallBackListenerOut<Boolean>() {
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
        if (mFilteredList == null)
            return 0;
        return mFilteredList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                ArrayList<Culture> result;
                String charString = charSequence.toString();
                String filteredPattern = charString.toUpperCase();
                if (filteredPattern.isEmpty()) {
                    result = mArrayList;
                } else {
                    ArrayList<Culture> filteredList = new ArrayList<>();
                    filteredList.clear();
                    for (Culture item : mArrayList) {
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
                mFilteredList = (ArrayList<Culture>) filterResults.values;

                notifyDataSetChanged();
                listener.check_filter(mFilteredList.size());
            }
        };
    }

    public static abstract class CultureAdapterListener {

        public abstract void click_phatam(Culture culture, int position);

        public abstract void click_like(Culture culture, int position);

        public abstract void click_item(Culture culture, int position);

        public abstract void check_filter(int size);
    }
}
