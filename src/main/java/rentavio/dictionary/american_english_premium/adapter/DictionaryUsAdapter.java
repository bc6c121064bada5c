package rentavio.dictionary.american_english_premium.adapter;

import android.content.Context;

import java.util.ArrayList;

import rentavio.dictionary.american_english_premium.model.entity.MoreApp;

/** Our dictionaries: the same rows as UsAppAdapter. */
public class DictionaryUsAdapter extends UsAppAdapter {
    public DictionaryUsAdapter(Context context, ArrayList<MoreApp> data) {
        super(context, data);
    }
}
