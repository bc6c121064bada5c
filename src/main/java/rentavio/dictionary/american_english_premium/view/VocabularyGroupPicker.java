/*
 * Loads the vocabulary groups in the background, then shows them in a dialog; tapping a row adds
 * the given entry to that group. One interactor serves both the group query and the add call. The
 * dialog closes as soon as the add is requested, without waiting for its result. An empty group
 * list shows a toast instead of the dialog.
 */
package rentavio.dictionary.american_english_premium.view;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import java.util.ArrayList;

import rentavio.dictionary.american_english_premium.adapter.VocabularyGroup2Adapter;
import rentavio.dictionary.american_english_premium.model.LoadCallBackListenerOut;
import rentavio.dictionary.american_english_premium.model.MyVocabularyInterator;
import rentavio.dictionary.american_english_premium.model.entity.VocabularyGroup;
import rentavio.dictionary.american_english_premium.model.entity.VocabularyWord;

/**
 * The detail screens' more button: lists the vocabulary groups and adds the entry to the chosen
 * one, by its type (dictionary, collocation, culture or thesaurus).
 */
public class VocabularyGroupPicker {
    public static void show(final Context context, final VocabularyWord entry) {
        final MyVocabularyInterator interator = new MyVocabularyInterator(context);
        interator.GetListVocabularyGroup(new LoadCallBackListenerOut<ArrayList<VocabularyGroup>>() {
            @Override
            public void onSuccess(ArrayList<VocabularyGroup> groups) {
                // With no groups the dialog is never built, so the user sees only this toast.
                if (groups.isEmpty()) {
                    Toast.makeText(context, "Create a group in My vocabulary first", Toast.LENGTH_SHORT).show();
                    return;
                }
                RecyclerView list = new RecyclerView(context);
                list.setLayoutManager(new LinearLayoutManager(context));
                // The dialog is created before the adapter so the row listener can capture it and
                // dismiss it after a pick.
                final AlertDialog dialog = new AlertDialog.Builder(context).setTitle("Add to My vocabulary").setView(list).create();
                list.setAdapter(new VocabularyGroup2Adapter(context, groups, new VocabularyGroup2Adapter.VocabularyGroup2AdapterListener() {
                    @Override
                    public void click_item(final VocabularyGroup group, int position) {
                        // The chosen group is stored on the entry itself before the entry is
                        // passed to the add call, so that call sees which group to use.
                        entry.setVocabularyGroup(group);
                        LoadCallBackListenerOut<Boolean> added = new LoadCallBackListenerOut<Boolean>() {
                            @Override
                            public void onSuccess(Boolean ok) {
                                Toast.makeText(context, "Added to " + group.getName(), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onErrorNoNetwork(Boolean ok) {
                            }
                        };
                        // getType() must not be null, since equals is called on it; these strings
                        // are matched exactly, and any other value falls through to
                        // AddWordVocabulary.
                        if (entry.getType().equals("collocation")) {
                            interator.AddCollocationVocabulary(entry, added);
                        } else if (entry.getType().equals("culture")) {
                            interator.AddCultureVocabulary(entry, added);
                        } else if (entry.getType().equals("thesaurus")) {
                            interator.AddThesaurusVocabulary(entry, added);
                        } else {
                            interator.AddWordVocabulary(entry, added);
                        }
                        // Dismissal runs right after the add is requested, so the success toast
                        // can appear after the dialog is already gone.
                        dialog.dismiss();
                    }
                }));
                dialog.show();
            }

            @Override
            public void onErrorNoNetwork(ArrayList<VocabularyGroup> groups) {
            }
        });
    }
}
