/*
 * Shows vocabulary groups as rows, each with an HTML-rendered name and an icon looked up by
 * drawable resource name, and reports row taps to a caller-supplied
 * VocabularyGroup2AdapterListener.
 */
package rentavio.dictionary.american_english_premium.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import rentavio.dictionary.american_english_premium.R;
import rentavio.dictionary.american_english_premium.model.entity.VocabularyGroup;

public class VocabularyGroup2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<VocabularyGroup> mArrayList = new ArrayList<>();
    private VocabularyGroup2AdapterListener listener;

    /**
     * The caller's list is kept by reference, not copied, so later edits to it show after a
     * notify.
     */
    public VocabularyGroup2Adapter(Context context, ArrayList<VocabularyGroup> arrayList, VocabularyGroup2AdapterListener _listener) {
        this.context = context;
        this.mArrayList = arrayList;
        this.listener = _listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_vocabulary_add_group_2, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {

            MyViewHolder myViewHolder = (MyViewHolder) holder;
            final VocabularyGroup vocabularyGroup = mArrayList.get(position);

            myViewHolder.tvName.setText(Html.fromHtml(vocabularyGroup.getName()));

            // The group's icon string is treated as a drawable resource name; getIdentifier
            // returns 0 when no drawable has that name.
            int idImage = context.getResources().getIdentifier(vocabularyGroup.getIcon(), "drawable", context.getPackageName());
            myViewHolder.ivIcon.setImageResource(idImage);

            myViewHolder.rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the one captured at bind time, passed with the group to the
                    // caller.
                    listener.click_item(vocabularyGroup, position);
                }
            });
        }
    }

    /**
     * Callers subclass this to handle a tap on a group row.
     */
    public abstract static class VocabularyGroup2AdapterListener {
        public abstract void click_item(VocabularyGroup vocabularyGroup, int position);
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows.
        return mArrayList == null ? 0 : mArrayList.size();
    }


    /**
     * Holds the row's views, found once per inflated layout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rlItem;
        public TextView tvName;
        public ImageView ivIcon;

        public MyViewHolder(View view) {
            super(view);
            rlItem = view.findViewById(R.id.rlItem);
            tvName = view.findViewById(R.id.tvName);
            ivIcon = view.findViewById(R.id.ivIcon);
        }
    }
}
