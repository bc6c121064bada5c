/*
 * Binds dictionary words to search-result rows in a RecyclerView, showing each word's
 * HTML-formatted text, its type, its spelling between slashes, its favourite state and a
 * pronunciation button. Rows index into mFilteredList. That list starts as the very list passed to
 * the constructor, and the Filter from getFilter replaces it with the words that start with a
 * query. Taps on a row or on the like button go to the WordAdapterListener, and favourite state is
 * read and written through a WordDetailInterator. Tapping the speaker plays the word's audio with
 * OpenMp3AsyncTask, from external storage when the file is there and otherwise over the network,
 * and animates the icon while it plays.
 */
package rentavio.dictionary.american_english_premium.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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

import java.io.File;
import java.util.ArrayList;

import rentavio.dictionary.american_english_premium.R;
import rentavio.dictionary.american_english_premium.listener.OpenMp3AsyncTask;
import rentavio.dictionary.american_english_premium.model.LoadCallBackListenerOut;
import rentavio.dictionary.american_english_premium.model.WordDetailInterator;
import rentavio.dictionary.american_english_premium.model.entity.Word;
import rentavio.dictionary.american_english_premium.utils.NetworkUtils;
import rentavio.dictionary.american_english_premium.utils.PermissionUtils;

@SuppressWarnings({"WeakerAccess", "RedundantIfStatement"})
public class SearchWordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    private Context context;
    // Full unfiltered source: every filter pass scans it, and an empty query hands it back
    // unchanged as the displayed list.
    private ArrayList<Word> mArrayList = new ArrayList<>();
    // What the rows show; the positions passed to listeners index into this list, not into
    // mArrayList.
    public ArrayList<Word> mFilteredList = new ArrayList<>();
    private WordAdapterListener listener;
    AnimationDrawable waveAnimation = null;

    private WordDetailInterator wordDetailInterator;

    public SearchWordAdapter(Context context, ArrayList<Word> mArrayList, WordAdapterListener listener) {
        this.context = context;
        this.mArrayList = mArrayList;
        // Both fields point at the same list, so until the first filter result is published,
        // changes the caller makes to that list show directly in the rows.
        this.mFilteredList = mArrayList;
        this.listener = listener;
        // One interactor per adapter, shared by every row's favourite check and update.
        wordDetailInterator = new WordDetailInterator(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row's layout params resolve.
        View contactView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_item_search_word, parent, false);
        return new MyViewHolder(contactView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, final int position) {
        if (holder1 instanceof MyViewHolder) {
            final MyViewHolder holder = (MyViewHolder) holder1;
            final Word word = mFilteredList.get(position);
            // Word text is parsed as HTML rather than set raw, so any markup it carries is
            // rendered.
            holder.tvWord.setText(Html.fromHtml(word.getWord()));
            holder.tvType.setText(word.getType());
            // Reset on every bind, because a playback Start() hides this icon and a reused holder
            // would otherwise keep it hidden.
            holder.ivPhatAm.setVisibility(View.VISIBLE);

            // An empty spelling clears the text so a reused row doesn't keep the previous word's;
            // a spelling of "kat" renders as "/kat/".
            if(word.getSpelling().length()>0){
                holder.tvPhienam.setText("/"+word.getSpelling()+"/");
            }else{
                holder.tvPhienam.setText("");
            }

            // With no audio file name there is nothing to play, so the whole speaker area is
            // hidden.
            if(word.getAme().length()==0 || word.getAme().equals("")){
                holder.rlPhatAm.setVisibility(View.GONE);
            }else{
                holder.rlPhatAm.setVisibility(View.VISIBLE);
            }


            // The stored favourite state arrives through the callback and sets the heart's
            // selected state; the no-network case leaves the heart as it was.
            wordDetailInterator.CheckFavourite(word.getId(), new LoadCallBackListenerOut<Boolean>() {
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
                    // position is the value captured at bind time, an index into mFilteredList as
                    // it stood then.
                    listener.click_item(word, position);
                }
            });

            holder.rlPhatAm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Checked again on click; an empty name only shows a short toast.
                        if (word.getAme().length()>0) {
                            String linkAm = word.getAme();

                            // Prefer the locally downloaded audio, fall back to streaming it
                            File file = new File(Environment.getExternalStorageDirectory() + "/american.oxford.dict/" + linkAm);
                            if (file.exists()) {
                                // Playing the local copy requires the external storage permission
                                // check to pass. Without it a toast is shown and the network path
                                // is not tried either.
                                if (PermissionUtils.isGrantExternalRW(context)) {
                                    holder.ivPhatAm.setImageBitmap(null);
                                    holder.ivPhatAm.setBackgroundResource(R.drawable.wave_animation);
                                    // Read right after setBackgroundResource, so this is the wave
                                    // drawable; Success starts it and PlayDone stops it.
                                    final AnimationDrawable waveAnimation_ = (AnimationDrawable) holder.ivPhatAm.getBackground();

                                    // Grows the icon to a 22dp square while the wave shows,
                                    // converted with screen density: at density 2.0 that is 44 x
                                    // 44 px.
                                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (22 * context.getResources().getDisplayMetrics().density), (int) (22 * context.getResources().getDisplayMetrics().density));
                                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                    holder.ivPhatAm.setLayoutParams(layoutParams);

                                    final String urlaudioam = file.getAbsolutePath();
                                    // Start swaps the icon for the spinner, Success brings the
                                    // icon back and starts the wave, and PlayDone stops the wave
                                    // and restores the speaker image.
                                    new OpenMp3AsyncTask(context, urlaudioam, "", new OpenMp3AsyncTask.Mp3AsyncTaskListener() {
                                        @Override
                                        public void Start() {
                                            holder.ivPhatAm.setVisibility(View.GONE);
                                            holder.progressBarPhatAm.setVisibility(View.VISIBLE);
                                        }

                                        @Override
                                        public void Success() {
                                            holder.ivPhatAm.setVisibility(View.VISIBLE);
                                            holder.progressBarPhatAm.setVisibility(View.GONE);
                                            waveAnimation_.start();
                                        }

                                        @Override
                                        public void PlayDone() {
                                            waveAnimation_.stop();
                                            holder.ivPhatAm.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_speaker));

                                            // Returns the idle speaker to 18 x 16 dp, for example
                                            // 36 x 32 px at density 2.0.
                                            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams((int) (18 * context.getResources().getDisplayMetrics().density), (int) (16 * context.getResources().getDisplayMetrics().density));
                                            layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
                                            holder.ivPhatAm.setLayoutParams(layoutParams2);
                                        }
                                    }).execute();
                                } else {
                                    Toast.makeText(context, "No file permissions", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // Streaming is only attempted with a connection; otherwise the
                                // no_network string is shown as a toast.
                                if (NetworkUtils.hasNetWork(context)) {
                                    holder.ivPhatAm.setImageBitmap(null);
                                    holder.ivPhatAm.setBackgroundResource(R.drawable.wave_animation);

                                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (22 * context.getResources().getDisplayMetrics().density), (int) (22 * context.getResources().getDisplayMetrics().density));
                                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                    holder.ivPhatAm.setLayoutParams(layoutParams);

                                    // The remote file uses the same name as the local one,
                                    // appended to a fixed base path.
                                    String urlPlay = "http://v2.dictionary-audio.example/resources/oxford/american/mp3/" + word.getAme();
                                    new OpenMp3AsyncTask(context, urlPlay, "", new OpenMp3AsyncTask.Mp3AsyncTaskListener() {
                                        // Each playback keeps its own row's animation, so overlapping rows stop their own.
                                        AnimationDrawable waveAnimation;
                                        @Override
                                        public void Start() {
                                            holder.ivPhatAm.setVisibility(View.GONE);
                                            holder.progressBarPhatAm.setVisibility(View.VISIBLE);
                                        }

                                        @Override
                                        public void Success() {
                                            // Read when playback succeeds; by then
                                            // setBackgroundResource above has installed the wave
                                            // drawable.
                                            waveAnimation = (AnimationDrawable) holder.ivPhatAm.getBackground();
                                            holder.ivPhatAm.setVisibility(View.VISIBLE);
                                            holder.progressBarPhatAm.setVisibility(View.GONE);
                                            waveAnimation.start();
                                        }

                                        @Override
                                        public void PlayDone() {
                                            waveAnimation.stop();
                                            holder.ivPhatAm.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_speaker));

                                            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams((int) (18 * context.getResources().getDisplayMetrics().density), (int) (16 * context.getResources().getDisplayMetrics().density));
                                            layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
                                            holder.ivPhatAm.setLayoutParams(layoutParams2);
                                        }
                                    }).execute();
                                } else {
                                    Toast.makeText(context, context.getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                                }
                            }

                        } else {
                            Toast.makeText(context, "Empty", Toast.LENGTH_SHORT).show();
                        }


                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });


            holder.rlLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener hears of the tap before the stored state is changed.
                    listener.click_like(word, position);
                    // The flag sent is the heart's selection as shown before this tap (1 if
                    // selected, 0 if not); the Boolean returned in onSuccess decides the new
                    // selection.
                    int favorite = holder.ivLike.isSelected() ? 1 : 0;
                    wordDetailInterator.SetFavourite(word.getId(), favorite, new LoadCallBackListenerOut<Boolean>() {
                        @Override
                        public void onSuccess(Boolean t) {
                            holder.ivLike.setSelected(t);
                        }

                        @Override
                        public void onErrorNoNetwork(Boolean t) {

                        }
                    });
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Null-checked because the filter replaces this reference with whatever list it produces.
        return mFilteredList == null ? 0 : mFilteredList.size();
    }

    // Looks up the row's child views once per holder, so binding only sets values and listeners.
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rlPhatAm;
        public LinearLayout lnItem;
        public TextView tvWord, tvType, tvPhienam;
        public ImageView ivPhatAm;
        public RelativeLayout rlLike;
        public ImageView ivLike;
        public ProgressBar progressBarPhatAm;

        public MyViewHolder(View view) {
            super(view);

            rlPhatAm = (RelativeLayout) view.findViewById(R.id.rlPhatAm);
            tvWord = view.findViewById(R.id.tvWord);
            tvType = view.findViewById(R.id.tvType);
            tvPhienam = view.findViewById(R.id.tvPhienam);
            lnItem = view.findViewById(R.id.lnItem);
            ivPhatAm = view.findViewById(R.id.ivPhatAm);
            rlLike = view.findViewById(R.id.rlLike);
            ivLike = view.findViewById(R.id.ivLike);
            progressBarPhatAm = view.findViewById(R.id.progressBarPhatAm);

        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                ArrayList<Word> result;
                String charString = charSequence.toString();
                String upper = charString.toString().toUpperCase();
                if (upper.isEmpty()) {
                    // The worker thread only builds the result; publishResults sets the field
                    // on the UI thread.
                    result = mArrayList;
                } else {
                    ArrayList<Word> filteredList = new ArrayList<>();
                    filteredList.clear();
                    for (Word word : mArrayList) {
                        if (word.getWord().toUpperCase().startsWith(upper)) {
                            filteredList.add(word);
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
                // The unchecked cast holds because performFiltering always stores an
                // ArrayList<Word>.
                mFilteredList = (ArrayList<Word>) filterResults.values;
                notifyDataSetChanged();
                // The listener receives the match count, which is 0 when no word starts with the
                // query.
                listener.check_filter(mFilteredList.size());
            }
        };
    }

    // Host callbacks: rows call click_item and click_like, and each published filter result calls
    // check_filter.
    public abstract static class WordAdapterListener {
        public abstract void click_item(Word obj, int position);

        public abstract void click_phatam(Word obj, int position);

        public abstract void click_like(Word obj, int position);

        public abstract void check_filter(int size);
    }

}
