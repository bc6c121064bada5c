/*
 * Lists thesaurus entries in a RecyclerView, showing each entry's word and its favourite state,
 * read through a ThesaurusDetailInterator. Tapping either the row or the like button opens
 * PremiumActivity instead of acting on the entry. Rows index into mFilteredList, which starts as
 * the constructor's list. The Filter from getFilter replaces it with the entries whose word begins
 * with the query, ignoring case, and publishing a result only refreshes the rows.
 */
package rentavio.dictionary.american_english_premium.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import rentavio.dictionary.american_english_premium.R;
import rentavio.dictionary.american_english_premium.model.LoadCallBackListenerOut;
import rentavio.dictionary.american_english_premium.model.ThesaurusDetailInterator;
import rentavio.dictionary.american_english_premium.model.entity.Thesaurus;
import rentavio.dictionary.american_english_premium.view.PremiumActivity;

public class ThesaurusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    private Context context;
    /**
     * Full unfiltered source that every filter pass scans; an empty query returns it unchanged.
     */
    private ArrayList<Thesaurus> mArrayList = new ArrayList<>();
    public ArrayList<Thesaurus> mFilteredList = new ArrayList<>();
    private ThesaurusAdapterListener listener;

    private ThesaurusDetailInterator thesaurusDetailInterator;

    public ThesaurusAdapter(Context context, ArrayList<Thesaurus> mArrayList, ThesaurusAdapterListener listener) {
        this.context = context;
        this.mArrayList = mArrayList;
        // Shares the caller's list until the first filter result replaces it, so outside changes
        // show up until then.
        this.mFilteredList = mArrayList;
        this.listener = listener;
        thesaurusDetailInterator = new ThesaurusDetailInterator(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contactView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_item_thesaurus, parent, false);
        return new MyViewHolder(contactView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, final int position) {
        if (holder1 instanceof MyViewHolder) {
            final MyViewHolder holder = (MyViewHolder) holder1;
            final Thesaurus thesaurus = mFilteredList.get(position);

            holder.tvWord.setText(thesaurus.getWord());
            // The layout's type label is hidden on every bind, since entries supply only a word.
            holder.tvType.setVisibility(View.GONE);

            // The heart only reflects stored state here; nothing in this adapter changes that
            // state.
            thesaurusDetailInterator.CheckFavourite(thesaurus.getId(), new LoadCallBackListenerOut<Boolean>() {
                @Override
                public void onSuccess(Boolean t) {
                    holder.ivLike.setSelected(t);
                }

                @Override
                public void onErrorNoNetwork(Boolean t) {

                }
            });

            holder.lnItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap never opens the entry itself; it always leads to PremiumActivity.
                    Intent intent = new Intent(context, PremiumActivity.class);
                    context.startActivity(intent);
                }
            });


            holder.rlLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The like button also leads to PremiumActivity rather than toggling the
                    // favourite.
                    Intent intent = new Intent(context, PremiumActivity.class);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Null-checked because the filter swaps in whatever list it produced.
        return mFilteredList == null ? 0 : mFilteredList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout lnItem;
        public TextView tvWord, tvType;
        public RelativeLayout rlLike;
        public ImageView ivLike;

        public MyViewHolder(View view) {
            super(view);
            tvWord = view.findViewById(R.id.tvWord);
            tvType = view.findViewById(R.id.tvType);
            lnItem = view.findViewById(R.id.lnItem);
            rlLike = view.findViewById(R.id.rlLike);
            ivLike = view.findViewById(R.id.ivLike);

        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                ArrayList<Thesaurus> result;
                String charString = charSequence.toString();
                // Upper-casing both sides makes the prefix test case-insensitive: "hap" keeps
                // "happy" and "Hapless" but not "mishap".
                String upper = charString.toString().toUpperCase();
                if (upper.isEmpty()) {
                    result = mArrayList;
                } else {
                    ArrayList<Thesaurus> filteredList = new ArrayList<>();
                    filteredList.clear();
                    for (Thesaurus thesaurus : mArrayList) {
                        if (thesaurus.getWord().toUpperCase().startsWith(upper)) {
                            filteredList.add(thesaurus);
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
                // The cast holds because performFiltering always stores an ArrayList<Thesaurus>;
                // unlike the word search, no match count is reported.
                mFilteredList = (ArrayList<Thesaurus>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    /**
     * Callback type the host passes to the constructor.
     */
    public abstract static class ThesaurusAdapterListener {
        public abstract void click_item(Thesaurus obj, int position);

    }
}
