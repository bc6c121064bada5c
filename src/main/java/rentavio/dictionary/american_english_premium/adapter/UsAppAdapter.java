package rentavio.dictionary.american_english_premium.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.HashMap;

import rentavio.dictionary.american_english_premium.R;
import rentavio.dictionary.american_english_premium.model.entity.MoreApp;
import rentavio.dictionary.american_english_premium.utils.App;

/**
 * Rows of our other apps: icon, name and rating; a tap opens the app's store page.
 */
public class UsAppAdapter extends RecyclerView.Adapter<UsAppAdapter.MyViewHolder> {
    private static ImageLoader imageLoader;
    Context context;
    ArrayList<MoreApp> data;

    public UsAppAdapter(Context context, ArrayList<MoreApp> data) {
        this.context = context;
        this.data = data;
        if (imageLoader == null) {
            imageLoader = new ImageLoader(App.getInstance().getRequestQueue(), new ImageLoader.ImageCache() {
                final HashMap<String, Bitmap> cache = new HashMap<>();

                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_us_app, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final MoreApp app = data.get(position);
        holder.tvName.setText(app.getName());
        holder.rbRate.setRating(app.getRate());
        holder.ivIcon.setImageUrl(App.rewriteUrl(app.getImg()), imageLoader);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPack())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        NetworkImageView ivIcon;
        TextView tvName;
        RatingBar rbRate;

        public MyViewHolder(View view) {
            super(view);
            ivIcon = view.findViewById(R.id.ivIcon);
            tvName = view.findViewById(R.id.tvName);
            rbRate = view.findViewById(R.id.rbRate);
        }
    }
}
