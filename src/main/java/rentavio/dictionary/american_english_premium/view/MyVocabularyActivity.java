/*
 * Lists vocabulary groups from MyVocabularyInterator and reloads them in every onResume. Adding
 * and editing share one path: EditGroup stores the group in editing and opens the icon picker with
 * request code 101. onActivityResult then applies the chosen icon and asks for the name through
 * DialogInput, adding the group when its id is 0 and updating it otherwise. Every add, update and
 * delete passes the callback from reload, which re-runs LoadData only on success.
 */
package rentavio.dictionary.american_english_premium.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

import rentavio.dictionary.american_english_premium.R;
import rentavio.dictionary.american_english_premium.adapter.VocabularyGroupAdapter;
import rentavio.dictionary.american_english_premium.model.LoadCallBackListenerOut;
import rentavio.dictionary.american_english_premium.model.MyVocabularyInterator;
import rentavio.dictionary.american_english_premium.model.entity.VocabularyGroup;
import rentavio.dictionary.american_english_premium.utils.DialogInput;
import rentavio.dictionary.american_english_premium.utils.MyActivity;
import rentavio.dictionary.american_english_premium.utils.Session;

/**
 * My vocabulary: the groups with their counts. Add picks an icon in MyVocabularyIconActivity and
 * then asks for the name; a row's more menu edits the group the same way or deletes it; a row
 * opens MyVocabularyDetailActivity.
 */
public class MyVocabularyActivity extends MyActivity implements View.OnClickListener {
    RecyclerView recyclerList;
    TextView tvNotification;
    MyVocabularyInterator myVocabularyInterator;
    /** The group being added (id 0) or edited while the icon picker is open. */
    VocabularyGroup editing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_vocabulary);
        findViewById(R.id.rlTopBar).setBackgroundColor(Color.parseColor(Session.getColorTheme(this)));
        recyclerList = findViewById(R.id.recyclerList);
        tvNotification = findViewById(R.id.tvNotification);
        recyclerList.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.ivClose).setOnClickListener(this);
        findViewById(R.id.ivAdd).setOnClickListener(this);
        myVocabularyInterator = new MyVocabularyInterator(this);
    }

    /**
     * Builds a new adapter on each call instead of updating the old one, so every reload shows
     * exactly the interator's current list.
     */
    private void LoadData() {
        myVocabularyInterator.GetListVocabularyGroup(new LoadCallBackListenerOut<ArrayList<VocabularyGroup>>() {
            @Override
            public void onSuccess(ArrayList<VocabularyGroup> groups) {
                // The empty notice shows only when the interator returns no groups; a no-network
                // result leaves the screen as it was.
                tvNotification.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
                tvNotification.setText("No group yet: add one");
                recyclerList.setAdapter(new VocabularyGroupAdapter(MyVocabularyActivity.this, groups, new VocabularyGroupAdapter.VocabularyGroupAdapterListener() {
                    @Override
                    public void click_item(VocabularyGroup group, int position) {
                        // The group travels under the key VOCABULARY_GROUP, and the detail screen
                        // must read it with that same key.
                        startActivity(new Intent(MyVocabularyActivity.this, MyVocabularyDetailActivity.class).putExtra("VOCABULARY_GROUP", group));
                    }

                    @Override
                    public void click_more(VocabularyGroup group, int position, ImageView ivMenuMore) {
                        ShowMore(group, ivMenuMore);
                    }
                }));
            }

            @Override
            public void onErrorNoNetwork(ArrayList<VocabularyGroup> groups) {
            }
        });
    }

    private void ShowMore(final VocabularyGroup group, View anchor) {
        View menu = LayoutInflater.from(this).inflate(R.layout.activity_my_vocabulary_more_item, null);
        // The popup is focusable, so a touch outside it or the back key closes it; each menu
        // action also dismisses it before acting.
        final PopupWindow popup = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        menu.findViewById(R.id.rlEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                EditGroup(group);
            }
        });
        menu.findViewById(R.id.rlRemove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                // Deletes without asking for confirmation; the list refreshes only if the
                // interator reports success.
                myVocabularyInterator.DeleteVocabularyGroup(group, reload());
            }
        });
        popup.showAsDropDown(anchor);
    }

    private void EditGroup(VocabularyGroup group) {
        editing = group;
        // Request code 101 ties the picker's answer to onActivityResult, and the current icon goes
        // along as ICON.
        startActivityForResult(new Intent(this, MyVocabularyIconActivity.class).putExtra("ICON", group.getIcon()), 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request and the result code must be 101, so a cancelled picker skips the name
        // dialog. On result 101, data is read without a null check, so the picker must return an
        // Intent.
        if (requestCode == 101 && resultCode == 101 && editing != null) {
            // The icon is set on the in-memory group before the name is asked; if the dialog is
            // cancelled nothing is saved, but the object keeps the new icon.
            editing.setIcon(data.getStringExtra("ICON"));
            new DialogInput(this, "Group name", editing.getName(), true, true, new DialogInput.ProcessDialogInput() {
                @Override
                public void click_Ok(String name) {
                    // DialogInput has already trimmed the text, so an empty or blank name ends the
                    // save without any message.
                    if (name.length() > 0) {
                        editing.setName(name);
                        // Id 0 marks a group that has not been stored yet, which is the one the
                        // add button creates.
                        if (editing.getId() == 0) {
                            myVocabularyInterator.AddVocabularyGroup(editing, reload());
                        } else {
                            myVocabularyInterator.UpdateVocabularyGroup(editing, reload());
                        }
                    }
                }

                @Override
                public void click_Cancel() {
                }
            }).show();
        }
    }

    /**
     * Returns a fresh callback each time; only success triggers LoadData, and the no-network
     * branch does nothing.
     */
    private LoadCallBackListenerOut<Boolean> reload() {
        return new LoadCallBackListenerOut<Boolean>() {
            @Override
            public void onSuccess(Boolean ok) {
                LoadData();
            }

            @Override
            public void onErrorNoNetwork(Boolean ok) {
            }
        };
    }

    /**
     * Loading here instead of in onCreate also refreshes counts when the user returns from the
     * detail screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LoadData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivClose) {
            finish();
        } else if (v.getId() == R.id.ivAdd) {
            // A fresh group goes through the same icon-then-name path as an edit; onActivityResult
            // adds it rather than updating it because its getId() is 0.
            EditGroup(new VocabularyGroup(0, "", "voca_1", 0, 0, 0, 0));
        }
    }
}
