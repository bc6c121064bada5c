/*
 * Shows a picture screen titled with the entry's headword. The title comes from the WORD extra
 * only when it is a Word or a Collocations. The image is fetched through the app's Volley request
 * queue from the rewritten IMG URL and set on the view when it arrives.
 */
package rentavio.dictionary.american_english_premium.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;

import java.io.Serializable;

import rentavio.dictionary.american_english_premium.R;
import rentavio.dictionary.american_english_premium.model.entity.Collocations;
import rentavio.dictionary.american_english_premium.model.entity.Word;
import rentavio.dictionary.american_english_premium.utils.App;
import rentavio.dictionary.american_english_premium.utils.MyActivity;

/**
 * Shows the picture of extra "IMG" under the entry's headword; extra "WORD" may be a Word, a
 * Collocations or nothing.
 */
public class WordDetailPictureActivity extends MyActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_detail_picture);
        final ImageView ivPicture = findViewById(R.id.ivPicture);
        TextView tvTitle = findViewById(R.id.tvTitle);
        // Any other type, or no extra at all, leaves the title text as the layout defines it.
        Serializable entry = getIntent().getSerializableExtra("WORD");
        if (entry instanceof Word) {
            tvTitle.setText(((Word) entry).getWord());
        } else if (entry instanceof Collocations) {
            tvTitle.setText(((Collocations) entry).getWord());
        }
        findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A max width and height of 0 make Volley decode the image at full size; with a null error
        // listener, a failed load leaves the image view unchanged.
        App.getInstance().addToRequestQueue(new ImageRequest(App.rewriteUrl(getIntent().getStringExtra("IMG")), new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                ivPicture.setImageBitmap(bitmap);
            }
        }, 0, 0, ImageView.ScaleType.FIT_CENTER, Bitmap.Config.ARGB_8888, null));
    }
}
