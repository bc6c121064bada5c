package rentavio.dictionary.american_english_premium.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import rentavio.dictionary.american_english_premium.R;

/** Icon grid cells: each shows the drawable that its name names. */
public class VocabularyIconAdapter extends ArrayAdapter<String> {
    private final int layout;

    public VocabularyIconAdapter(Context context, int layout, ArrayList<String> icons) {
        super(context, layout, icons);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        ImageView ivIcon = view.findViewById(R.id.ivIcon);
        ivIcon.setImageResource(getContext().getResources().getIdentifier(getItem(position), "drawable", getContext().getPackageName()));
        return view;
    }
}
