/*
 * Binds saved vocabulary entries to RecyclerView rows, showing headword, type, a one-letter badge
 * and, for dictionary entries, spelling and an audio button. onBindViewHolder reads from
 * mFilteredList. That list starts as the same object as mArrayList and is replaced by the Filter
 * from getFilter when a query is published, followed by notifyDataSetChanged. Row and more-button
 * taps go to a caller-supplied VocabularyDetailAdapterListener. The audio button plays an MP3
 * through OpenMp3AsyncTask, from external storage when a local copy exists and otherwise from a
 * remote host. Its callbacks swap the icon between a progress bar, a wave animation and a speaker
 * image.
 */
package rentavio.dictionary.american_english_premium.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import rentavio.dictionary.american_english_premium.R;
import rentavio.dictionary.american_english_premium.listener.OpenMp3AsyncTask;
import rentavio.dictionary.american_english_premium.model.WordDetailInterator;
import rentavio.dictionary.american_english_premium.model.entity.VocabularyWord;
import rentavio.dictionary.american_english_premium.utils.NetworkUtils;
import rentavio.dictionary.american_english_premium.utils.PermissionUtils;

/**
 * Binding and counting both read mFilteredList; mArrayList is only the source the filter scans.
 */
public class VocabularyDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    private Context context;
    /**
     * Full unfiltered list; every query searches this one, so an earlier query never narrows a
     * later one.
     */
    private ArrayList<VocabularyWord> mArrayList;
    /**
     * Rows the adapter draws from; publishResults replaces it as a whole, and an empty query makes
     * it mArrayList itself again.
     */
    public ArrayList<VocabularyWord> mFilteredList;
    private VocabularyDetailAdapterListener listener;
    private WordDetailInterator wordDetailInterator;
    AnimationDrawable waveAnimation = null;


    /**
     * Both lists start as the caller's own list object, so every entry is shown until a filter
     * runs.
     */
    public VocabularyDetailAdapter(Context context, ArrayList<VocabularyWord> arrayList, VocabularyDetailAdapterListener _listener) {
        this.mArrayList = new ArrayList<>();
        this.context = context;
        this.mArrayList = arrayList;
        this.mFilteredList = arrayList;
        this.listener = _listener;
        wordDetailInterator = new WordDetailInterator(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_vocabulary_list_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {

            final MyViewHolder myViewHolder = (MyViewHolder) holder;
            // position indexes the filtered list, so it counts visible rows, not positions in
            // mArrayList.
            final VocabularyWord vocabularyWord = mFilteredList.get(position);
            String txtWord = "";
            String txtPhienam = "";
            String txtAme = "";
            String txtType = "";

            // Dictionary entries fill every field; the others show their headword and type, and
            // keep the audio button hidden.
            if (vocabularyWord.getType().equals("thesaurus")) {
                txtWord = vocabularyWord.getThesaurus().getWord();
                myViewHolder.tvTypeShow.setText("T");
            } else if (vocabularyWord.getType().equals("collocation")) {
                txtWord = vocabularyWord.getCollocations().getWord();
                txtType = vocabularyWord.getCollocations().getType();
                myViewHolder.tvTypeShow.setText("C");
            } else if (vocabularyWord.getType().equals("culture")) {
                txtWord = vocabularyWord.getCulture().getWord();
                txtType = vocabularyWord.getCulture().getType();
                myViewHolder.tvTypeShow.setText("K");
            }
            if (vocabularyWord.getType().equals("dictionary")) {
                txtWord = vocabularyWord.getWord().getWord();
                txtType = vocabularyWord.getWord().getType();
                txtPhienam = vocabularyWord.getWord().getSpelling();
                txtAme = vocabularyWord.getWord().getAme();
                myViewHolder.tvTypeShow.setText("W");
            }
            // A final copy is needed because the click listener below captures it, and txtAme
            // itself is reassigned above.
            final String finalTxtAme = txtAme;

            myViewHolder.tvWord.setText(Html.fromHtml(txtWord));
            myViewHolder.tvType.setText(txtType);
            // The icon is made visible on every bind because a recycled holder may still have it
            // hidden by a playback's Start callback.
            myViewHolder.ivPhatAm.setVisibility(View.VISIBLE);
            // The spelling is wrapped in slashes, so "test" is shown as "/test/"; an empty
            // spelling clears any text left by a recycled row.
            if (txtPhienam.length() > 0) {
                myViewHolder.tvPhienam.setText("/" + txtPhienam + "/");
            } else {
                myViewHolder.tvPhienam.setText("");
            }
            // Without a sound name there is nothing to play, so the whole audio area is removed
            // from the layout.
            if (txtAme.length() == 0) {
                myViewHolder.rlPhatAm.setVisibility(View.GONE);
            } else {
                myViewHolder.rlPhatAm.setVisibility(View.VISIBLE);
            }


            // position is captured at bind time, so the listener receives the index the row had
            // when it was last bound.
            myViewHolder.rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.click_item(vocabularyWord, position);
                }
            });
            myViewHolder.rlMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tapped ivMore view is passed along so the listener has the row's own
                    // view to work with.
                    listener.click_more(vocabularyWord, position, myViewHolder.ivMore);
                }
            });
            myViewHolder.rlPhatAm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        // An empty sound name ends in a short "Empty" toast instead of a playback
                        // attempt.
                        if (finalTxtAme.length() > 0) {
                            String fileNameFull = finalTxtAme;
                            // The sound name is used as a file name under the american.oxford.dict
                            // folder on external storage; a local copy is preferred over the
                            // network.
                            File file = new File(Environment.getExternalStorageDirectory() + "/american.oxford.dict/" + fileNameFull);
                            if (file.exists()) {//Neu ton tai thi mo ra day
                                // Only the local branch checks storage permission, since the
                                // network branch never touches the file.
                                if (PermissionUtils.isGrantExternalRW(context)) {
                                    myViewHolder.ivPhatAm.setImageBitmap(null);
                                    myViewHolder.ivPhatAm.setBackgroundResource(R.drawable.wave_animation);
                                    // This local waveAnimation shadows the field, as the
                                    // download branch's listener does with its own.
                                    final AnimationDrawable waveAnimation = (AnimationDrawable) myViewHolder.ivPhatAm.getBackground();
                                    // While playing, the icon is sized 22dp square, converted to
                                    // pixels by screen density; at density 2.0 this gives 44 by 44
                                    // pixels.
                                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (22 * context.getResources().getDisplayMetrics().density), (int) (22 * context.getResources().getDisplayMetrics().density));
                                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                    myViewHolder.ivPhatAm.setLayoutParams(layoutParams);
                                    String fileName = file.getAbsolutePath();
                                    // Start swaps the icon for the progress bar, Success brings
                                    // the icon back and runs the wave animation, and PlayDone
                                    // stops it and restores the speaker.
                                    OpenMp3AsyncTask openMp3AsyncTask = new OpenMp3AsyncTask(context, fileName, "", new OpenMp3AsyncTask.Mp3AsyncTaskListener() {
                                        @Override
                                        public void Start() {
                                            myViewHolder.ivPhatAm.setVisibility(View.GONE);
                                            myViewHolder.progressBarPhatAm.setVisibility(View.VISIBLE);
                                        }

                                        @Override
                                        public void Success() {
                                            myViewHolder.ivPhatAm.setVisibility(View.VISIBLE);
                                            myViewHolder.progressBarPhatAm.setVisibility(View.GONE);
                                            waveAnimation.start();
                                        }

                                        @Override
                                        public void PlayDone() {
                                            waveAnimation.stop();
                                            // PlayDone restores the speaker image at 18 by 16dp;
                                            // at density 3.0 this is 54 by 48 pixels.
                                            myViewHolder.ivPhatAm.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_speaker));
                                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (18 * context.getResources().getDisplayMetrics().density), (int) (16 * context.getResources().getDisplayMetrics().density));
                                            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                            myViewHolder.ivPhatAm.setLayoutParams(layoutParams);
                                        }
                                    });
                                    openMp3AsyncTask.execute();
                                } else {
                                    Toast.makeText(context, "No file permissions", Toast.LENGTH_SHORT).show();
                                }

                            } else {//Neu khong ton tai thi tai ve va mo ra day
                                // Without a network there is no way to fetch the missing file, so
                                // only a toast is shown.
                                if (NetworkUtils.hasNetWork(context)) {
                                    myViewHolder.ivPhatAm.setImageBitmap(null);
                                    myViewHolder.ivPhatAm.setBackgroundResource(R.drawable.wave_animation);
                                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (22 * context.getResources().getDisplayMetrics().density), (int) (22 * context.getResources().getDisplayMetrics().density));
                                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                    myViewHolder.ivPhatAm.setLayoutParams(layoutParams);

                                    // The remote address is a fixed base path followed by the same
                                    // sound name used for the local file.
                                    String fileName = "http://v2.audio-host.example/resources/oxford/american/mp3/" + finalTxtAme;
                                    OpenMp3AsyncTask openMp3AsyncTask = new OpenMp3AsyncTask(context, fileName, "", new OpenMp3AsyncTask.Mp3AsyncTaskListener() {
                                        // Each playback keeps its own row's animation, so overlapping rows stop their own.
                                        AnimationDrawable waveAnimation;
                                        @Override
                                        public void Start() {
                                            myViewHolder.ivPhatAm.setVisibility(View.GONE);
                                            myViewHolder.progressBarPhatAm.setVisibility(View.VISIBLE);
                                        }

                                        @Override
                                        public void Success() {
                                            // The background is read only here, so PlayDone's stop
                                            // depends on Success having run before it.
                                            waveAnimation = (AnimationDrawable) myViewHolder.ivPhatAm.getBackground();
                                            myViewHolder.ivPhatAm.setVisibility(View.VISIBLE);
                                            myViewHolder.progressBarPhatAm.setVisibility(View.GONE);
                                            waveAnimation.start();
                                        }

                                        @Override
                                        public void PlayDone() {
                                            waveAnimation.stop();
                                            myViewHolder.ivPhatAm.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_speaker));
                                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (18 * context.getResources().getDisplayMetrics().density), (int) (16 * context.getResources().getDisplayMetrics().density));
                                            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                            myViewHolder.ivPhatAm.setLayoutParams(layoutParams);
                                        }
                                    });
                                    openMp3AsyncTask.execute();
                                } else {
                                    Toast.makeText(context, context.getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            Toast.makeText(context, "Empty", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    /**
     * Callers subclass this to receive row taps and more-button taps, each with the entry and its
     * bind-time position.
     */
    public abstract static class VocabularyDetailAdapterListener {
        public abstract void click_item(VocabularyWord vocabularyWord, int position);

        public abstract void click_more(VocabularyWord vocabularyWord, int position, View ivMore);
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows instead of throwing.
        return mFilteredList == null ? 0 : mFilteredList.size();
    }


    /**
     * Each row's views are looked up once when the layout is inflated, so binding does no view
     * searches.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rlItem, rlMore, rlPhatAm;
        public ProgressBar progressBarPhatAm;

        public TextView tvWord, tvType, tvPhienam, tvTypeShow;
        public ImageView ivPhatAm, ivLike, ivMore;

        public MyViewHolder(View view) {
            super(view);
            rlPhatAm = view.findViewById(R.id.rlPhatAm);
            tvWord = view.findViewById(R.id.tvWord);
            tvType = view.findViewById(R.id.tvType);
            tvPhienam = view.findViewById(R.id.tvPhienam);
            rlItem = view.findViewById(R.id.rlItem);
            ivPhatAm = view.findViewById(R.id.ivPhatAm);
            progressBarPhatAm = view.findViewById(R.id.progressBarPhatAm);
            tvTypeShow = view.findViewById(R.id.tvTypeShow);
            rlMore = view.findViewById(R.id.rlMore);
            ivMore = view.findViewById(R.id.ivMore);
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                ArrayList<VocabularyWord> result;

                // Upper-casing both the query and each headword makes the match case-insensitive.
                String charString = charSequence.toString().toString().toUpperCase();
                // An empty query returns the full list object itself, not a copy.
                if (charString.isEmpty()) {
                    result = mArrayList;
                } else {
                    ArrayList<VocabularyWord> filteredList = new ArrayList<>();
                    filteredList.clear();
                    for (VocabularyWord vocabularyWord : mArrayList) {
                        // Only the dictionary word's headword is compared, as a prefix: query "ap"
                        // becomes "AP" and matches "Apple" because "APPLE".startsWith("AP").
                        if (vocabularyWord.getWord().getWord().toUpperCase().startsWith(charString)) {
                            filteredList.add(vocabularyWord);
                        }
                    }
                    // mFilteredList is set only in publishResults, on the UI thread.
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // publishResults runs on the UI thread, so the list swap and the redraw happen
                // together there.
                mFilteredList = (ArrayList<VocabularyWord>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

}
