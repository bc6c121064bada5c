/*
 * Shows the words saved in one vocabulary group as a list, and lets the user open a word's detail
 * screen or delete one word or all of the group's words. onCreate binds the views, colours the
 * bars, reads the group from the intent and calls LoadData. LoadData asks MyVocabularyInterator
 * for the group's words and rebuilds the adapter inside the callback. The fields list and position
 * are shared state: click_more stores the tapped row's position, and DeleteItemId later reads list
 * at that position when the popup's remove row is tapped. Every successful delete calls LoadData
 * again, so the screen is rebuilt from the stored data.
 */
package rentavio.dictionary.american_english_premium.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import rentavio.dictionary.american_english_premium.R;
import rentavio.dictionary.american_english_premium.adapter.VocabularyDetailAdapter;
import rentavio.dictionary.american_english_premium.model.LoadCallBackListenerOut;
import rentavio.dictionary.american_english_premium.model.MyVocabularyInterator;
import rentavio.dictionary.american_english_premium.model.entity.VocabularyGroup;
import rentavio.dictionary.american_english_premium.model.entity.VocabularyWord;
import rentavio.dictionary.american_english_premium.utils.BaseSettup;
import rentavio.dictionary.american_english_premium.utils.Session;

public class MyVocabularyDetailActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created first in onCreate, because LoadData and both delete paths send every read and delete
     * through it and get their results in callbacks.
     */
    MyVocabularyInterator myVocabularyInterator = null;

    RelativeLayout rlWrapper, rlContent, rlTopBar;
    TextView tvTitle, tvNotification;
    ImageView ivClose, ivDelete;

    /**
     * The group on screen. It is set once from the "VOCABULARY_GROUP" extra and passed to each
     * load and delete-all call.
     */
    VocabularyGroup vocabularyGroup = null;

    VocabularyDetailAdapter vocabularyDetailAdapter = null;
    RecyclerView recyclerList;
    ProgressBar progressBar;
    /**
     * Replaced as a whole by each LoadData callback. DeleteItemId indexes into it with position,
     * so it must hold the same data the current adapter shows.
     */
    ArrayList<VocabularyWord> list = new ArrayList<>();

    /**
     * A new window is built on every more-button tap; the earlier one is not reused.
     */
    PopupWindow popup_more_item = null;
    RelativeLayout rlEdit, rlRemove;
    /**
     * Index of the row whose more button was tapped last. click_more sets it before the popup
     * opens, and DeleteItemId reads it.
     */
    int position;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_vocabulary_detail);

        // InitId has to run before SetColorStatusBar and before the title is set, because both use
        // the views it looks up.
        myVocabularyInterator = new MyVocabularyInterator(this);

        //init
        InitId();

        //set color statusbar
        SetColorStatusBar();

        //init data
        vocabularyGroup = (VocabularyGroup) getIntent().getSerializableExtra("VOCABULARY_GROUP");
        // The cast and getName assume the starting intent carried a VocabularyGroup under this
        // key; if the extra is absent, getName throws a NullPointerException.
        tvTitle.setText(vocabularyGroup.getName());
        // Only the layout manager is attached here; the adapter is attached later, once the word
        // list comes back.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerList.setLayoutManager(linearLayoutManager);

        //load data
        LoadData();

        //show quangcao
        BaseSettup baseSettup = new BaseSettup(this);
        // Hands the ad string and the two wrapper layouts to BaseSettup; they must already be
        // bound by InitId.
        baseSettup.SetAdsBannerFooter(getResources().getString(R.string.ads_1), rlWrapper, rlContent);
    }

    /**
     * Binds the views of activity_my_vocabulary_detail and sends close and delete-all taps to this
     * activity's onClick.
     */
    private void InitId() {
        rlWrapper = (RelativeLayout) findViewById(R.id.rlWrapper);
        rlContent = (RelativeLayout) findViewById(R.id.rlContent);
        ivClose = (ImageView) findViewById(R.id.ivClose);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        recyclerList = (RecyclerView) findViewById(R.id.recyclerList);
        rlTopBar = (RelativeLayout) findViewById(R.id.rlTopBar);
        tvNotification = (TextView) findViewById(R.id.tvNotification);
        ivDelete = (ImageView) findViewById(R.id.ivDelete);

        ivClose.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
    }

    /**
     * Applies the theme colour string stored in Session to the status bar, on API 21 and later
     * only, and to the top bar on every version. Color.parseColor throws IllegalArgumentException
     * if the stored string is not a colour such as "#3F51B5".
     */
    private void SetColorStatusBar() {
        //set color
        String colorTheme = Session.getColorTheme(this);

        // set color status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The status bar colour takes effect only when the window draws system bar backgrounds
            // and the status bar is not translucent, so both flags are changed before
            // setStatusBarColor.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            //set color
            window.setStatusBarColor(Color.parseColor(colorTheme));
        }

        rlTopBar.setBackgroundColor(Color.parseColor(colorTheme));
    }

    /**
     * Fetches the words of vocabularyGroup and renders them in the callback. It is called from
     * onCreate and again after each successful delete.
     */
    private void LoadData() {
        myVocabularyInterator.GetListVocabularyWord(vocabularyGroup, new LoadCallBackListenerOut<ArrayList<VocabularyWord>>(){
            @Override
            public void onSuccess(ArrayList<VocabularyWord> value) {
                // The field is reassigned so that later lookups by position see the same list the
                // new adapter shows.
                list = value;
                // A non-empty result shows the list with a fresh adapter. An empty one, for
                // example after delete-all, hides the list and shows tvNotification instead.
                if ( list.size() > 0 ){
                    tvNotification.setVisibility(View.GONE);
                    recyclerList.setVisibility(View.VISIBLE);

                    // A new adapter is built on every load rather than the old one being updated.
                    // Its listener sends row taps to click_item and more-button taps to
                    // click_more.
                    vocabularyDetailAdapter = new VocabularyDetailAdapter(MyVocabularyDetailActivity.this, list, new VocabularyDetailAdapter.VocabularyDetailAdapterListener() {
                        @Override
                        public void click_item(VocabularyWord vocabularyWord, int position) {
                            // The type string chooses the target screen and the payload:
                            // "dictionary" sends getWord to WordDetailActivity, "thesaurus" sends
                            // getThesaurus, "collocation" sends getCollocations and "culture"
                            // sends getCulture. Each payload is a one-element objects list with
                            // index 0, stored under the screen's own extra key. Any other type
                            // does nothing.
                            if ( vocabularyWord.getType().equals("dictionary")){
                                ArrayList<Object> objects = new ArrayList<Object>();
                                objects.add(vocabularyWord.getWord());
                                Intent intent = new Intent(MyVocabularyDetailActivity.this, WordDetailActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("objects", objects);
                                bundle.putInt("index", 0);
                                // Only the dictionary route adds a "type" entry, and it is an
                                // empty string.
                                bundle.putString("type", "");
                                intent.putExtra("WORD", bundle);
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_show_left, R.anim.slide_hide_left);
                            } else if ( vocabularyWord.getType().equals("thesaurus") ){
                                ArrayList<Object> objects = new ArrayList<Object>();
                                objects.add(vocabularyWord.getThesaurus());
                                Intent intent = new Intent(MyVocabularyDetailActivity.this, ThesaurusDetailActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("objects", objects);
                                bundle.putInt("index", 0);
                                intent.putExtra("THESAURUS", bundle);
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_show_left, R.anim.slide_hide_left);
                            } else if ( vocabularyWord.getType().equals("collocation") ){
                                ArrayList<Object> objects = new ArrayList<Object>();
                                objects.add(vocabularyWord.getCollocations());
                                Intent intent = new Intent(MyVocabularyDetailActivity.this, CollocationsDetailActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("objects", objects);
                                bundle.putInt("index", 0);
                                intent.putExtra("COLLOCATIONS", bundle);
                                startActivity(intent);
                            } else if ( vocabularyWord.getType().equals("culture") ){
                                ArrayList<Object> objects = new ArrayList<Object>();
                                objects.add(vocabularyWord.getCulture());
                                Intent intent = new Intent(MyVocabularyDetailActivity.this, CultureDetailActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("objects", objects);
                                bundle.putInt("index", 0);
                                intent.putExtra("CULTURE", bundle);
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_show_left, R.anim.slide_hide_left);
                            }
                        }

                        @Override
                        public void click_more(VocabularyWord vocabularyWord, int position, View view) {
                            // Qualified with the activity, because the parameter of the same name
                            // hides the field.
                            MyVocabularyDetailActivity.this.position = position;
                            ShowPupopMenuItemVocabulary(view);
                        }
                    });

                    recyclerList.setItemAnimator(new DefaultItemAnimator());
                    recyclerList.setAdapter(vocabularyDetailAdapter);
                } else {
                    recyclerList.setVisibility(View.GONE);
                    tvNotification.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onErrorNoNetwork(ArrayList<VocabularyWord> value) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // rlRemove belongs to the popup layout, not to this activity's layout.
        // ShowPupopMenuItemVocabulary registers this activity as its listener, so its taps also
        // arrive in this switch.
        switch (v.getId()){
            case R.id.ivClose:
                finish();
                break;
            case R.id.ivDelete:
                DeleteItem();
                break;
            case R.id.rlRemove:
                popup_more_item.dismiss();
                DeleteItemId();
                break;
        }
    }

    /**
     * Asks for confirmation before deleting every word in vocabularyGroup. On Yes it calls
     * DeleteAllVocabularyWord, and on success it reloads, which then shows the empty notice.
     */
    private void DeleteItem() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Delete");
        dialog.setMessage("Are you sure you want to delete all ?");
        dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // do something when the positive button is clicked
                myVocabularyInterator.DeleteAllVocabularyWord(vocabularyGroup, new LoadCallBackListenerOut<Boolean>() {
                    @Override
                    public void onSuccess(Boolean value) {
                        LoadData();
                        Toast.makeText(MyVocabularyDetailActivity.this, "Delete vocabulary success", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onErrorNoNetwork(Boolean value) {

                    }
                });
                // The dialog is closed at once; the delete result arrives later through the
                // callback.
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = dialog.create();
        // getButton returns the dialog's buttons only after show, so the buttons are recoloured
        // after this call.
        alertDialog.show();

        Button nbutton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(getResources().getColor(R.color.colorPrimary));
        Button pbutton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Opens a drop-down menu under the tapped row's view. The edit row is hidden, so remove is the
     * only choice left.
     */
    private void ShowPupopMenuItemVocabulary(View view) {
        View layout = getLayoutInflater().inflate(R.layout.activity_my_vocabulary_more_item, null);

        rlEdit = (RelativeLayout) layout.findViewById(R.id.rlEdit);
        rlRemove = (RelativeLayout) layout.findViewById(R.id.rlRemove);

        rlEdit.setVisibility(View.GONE);

        rlEdit.setOnClickListener(this);
        rlRemove.setOnClickListener(this);

        popup_more_item = new PopupWindow(MyVocabularyDetailActivity.this);
        popup_more_item.setContentView(layout);
        popup_more_item.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup_more_item.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        // Touching outside is enabled together with focus and a non-null background drawable, so a
        // tap outside the popup dismisses it.
        popup_more_item.setOutsideTouchable(true);
        popup_more_item.setFocusable(true);
        popup_more_item.setBackgroundDrawable(new BitmapDrawable());
        popup_more_item.showAsDropDown(view);
    }

    /**
     * Builds the name shown in the dialog from the entry of the row's type.
     */
    private void DeleteItemId() {
        String name;
        if ( list.get(position).getType().equals("dictionary") ){
            name = list.get(position).getWord().getWord();
        } else if (list.get(position).getType().equals("collocation")) {
            name = list.get(position).getCollocations().getWord();
        } else if (list.get(position).getType().equals("culture")) {
            name = list.get(position).getCulture().getWord();
        } else {
            name = list.get(position).getThesaurus().getWord();
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Delete");
        dialog.setMessage("Are you sure you want to delete \""+name+"\" ?");
        dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // do something when the positive button is clicked
                myVocabularyInterator.DeleteVocabularyWordId(list.get(position).getId(), new LoadCallBackListenerOut<Boolean>() {
                    @Override
                    public void onSuccess(Boolean value) {
                        LoadData();
                        Toast.makeText(MyVocabularyDetailActivity.this, "Delete vocabulary success", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onErrorNoNetwork(Boolean value) {

                    }
                });
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();

        Button nbutton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(getResources().getColor(R.color.colorPrimary));

        Button pbutton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(getResources().getColor(R.color.colorPrimary));
    }
}
