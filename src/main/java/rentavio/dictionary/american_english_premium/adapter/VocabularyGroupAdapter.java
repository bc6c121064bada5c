/*
 * Shows vocabulary groups as rows with an HTML-rendered name, a word line prefixed "W: " and an
 * icon found by drawable resource name. Taps on the row and on the menu icon go to the two
 * callbacks of a caller-supplied VocabularyGroupAdapterListener, each with the group and its
 * bind-time position. Two helpers load images by drawable name or from the app's assets.
 */
package rentavio.dictionary.american_english_premium.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import rentavio.dictionary.american_english_premium.R;
import rentavio.dictionary.american_english_premium.model.entity.VocabularyGroup;

public class VocabularyGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<VocabularyGroup> mArrayList = new ArrayList<>();
    private VocabularyGroupAdapterListener listener;

    /**
     * The list is kept by reference, so the caller's later changes to it appear after a notify.
     */
    public VocabularyGroupAdapter(Context context, ArrayList<VocabularyGroup> arrayList, VocabularyGroupAdapterListener _listener) {
        this.context = context;
        this.mArrayList = arrayList;
        this.listener = _listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_vocabulary_group, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {

            final MyViewHolder myViewHolder = (MyViewHolder) holder;
            final VocabularyGroup vocabularyGroup = mArrayList.get(position);

            myViewHolder.tvName.setText(Html.fromHtml(vocabularyGroup.getName()));
            // The group's word value is shown after a "W: " prefix; if getWord() returns 12, the
            // text reads "W: 12".
            String word = "W: " + vocabularyGroup.getWord();
            myViewHolder.tvNumber.setText(word);

            // The icon string is used as a drawable resource name; getIdentifier returns 0 when no
            // drawable has that name.
            int idImage = context.getResources().getIdentifier(vocabularyGroup.getIcon(), "drawable", context.getPackageName());
            myViewHolder.ivIcon.setImageResource(idImage);

            myViewHolder.rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.click_item(vocabularyGroup, position);
                }
            });
            myViewHolder.ivMenuMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The menu icon view itself is passed so the listener gets the exact view that
                    // was tapped.
                    listener.click_more(vocabularyGroup, position, myViewHolder.ivMenuMore);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows.
        return mArrayList == null ? 0 : mArrayList.size();
    }

    /**
     * Looks up a drawable by its resource name in the given context's package and loads it.
     */
    public Drawable getDrawable(Context ctx, String icon) {
        int idImage = ctx.getResources().getIdentifier(icon, "drawable", ctx.getPackageName());
        return ctx.getResources().getDrawable(idImage);
    }

    /**
     * Reads a bitmap from the app's assets at the given path.
     */
    public Bitmap ImageViaAssets(String path) {
        AssetManager assetManager = context.getAssets();
        InputStream inputStream = null;
        try {
            inputStream = assetManager.open(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The decode runs whether or not the open succeeded, so a failed open hands decodeStream a
        // null stream.
        return BitmapFactory.decodeStream(inputStream);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rlItem;
        public TextView tvName, tvNumber;
        public ImageView ivIcon, ivMenuMore;

        public MyViewHolder(View view) {
            super(view);
            rlItem = view.findViewById(R.id.rlItem);
            ivIcon = view.findViewById(R.id.ivIcon);
            ivMenuMore = view.findViewById(R.id.ivMenuMore);
            tvName = view.findViewById(R.id.tvName);
            tvNumber = view.findViewById(R.id.tvNumber);
        }
    }

    /**
     * Callers subclass this to handle row taps and menu-icon taps separately.
     */
    public abstract static class VocabularyGroupAdapterListener {
        public abstract void click_item(VocabularyGroup vocabularyGroup, int position);

        public abstract void click_more(VocabularyGroup vocabularyGroup, int position, ImageView ivMenuMore);
    }
}
