/*
 * Loads the detail entries of one thesaurus headword and reads or toggles the headword's favourite
 * mark. Local thesaurus_word rows with status 1 are preferred; when there are none, the entries
 * are fetched by a POST request through Volley's queue. Local rows are returned with their code
 * field AES-decoded, while server rows are returned as received and each downloaded context is
 * written back to the local table. The local path answers synchronously and the network path
 * answers later from the response callbacks. Without a connection, only a toast is shown.
 */
package rentavio.dictionary.american_english_premium.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rentavio.dictionary.american_english_premium.R;
import rentavio.dictionary.american_english_premium.model.database.DatabaseHelper;
import rentavio.dictionary.american_english_premium.model.entity.Thesaurus;
import rentavio.dictionary.american_english_premium.model.entity.ThesaurusWord;
import rentavio.dictionary.american_english_premium.utils.AES256Cipher;
import rentavio.dictionary.american_english_premium.utils.App;
import rentavio.dictionary.american_english_premium.utils.Contants;
import rentavio.dictionary.american_english_premium.utils.NetworkUtils;
import rentavio.dictionary.american_english_premium.utils.Session;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThesaurusDetailInterator extends Interator {
    private Context context;

    public ThesaurusDetailInterator(Context context) {
        super(context);
        this.context = context;
    }

    public void ThesaurusWordDetail(final Thesaurus thesaurus, final LoadCallBackListenerOut<ArrayList<ThesaurusWord>> listener) {
        final ArrayList<ThesaurusWord> list = new ArrayList<>();
        final DatabaseHelper repo = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void copying(int i) {
            }

            @Override
            public void startcopy() {
            }

            @Override
            public void finished() {
            }
        });
        final SQLiteDatabase sqLiteDatabase = repo.getWritableDatabase();
        // Only status = 1 rows count as locally available; the thesaurus id is concatenated into
        // the SQL.
        String query = "SELECT id,groups,title,code,context,status FROM thesaurus_word WHERE thesaurus_id = " + thesaurus.getId() + " AND status = 1";
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        // Any matching local row means the server is not contacted.
        if (cursor.moveToFirst() && cursor.getCount() != 0) {
            while (!cursor.isAfterLast()) {
                int id = Integer.parseInt(cursor.getString(0));
                String groups = cursor.getString(1);
                String title = cursor.getString(2);
                String code = cursor.getString(3);
                // This local String shadows the context field for the rest of the loop body.
                String context = cursor.getString(4);
                int status = Integer.parseInt(cursor.getString(5));

                // A failed decode is only logged, so the row is kept with its code still in stored
                // form.
                try {
                    code = AES256Cipher.AES_Decode(code, Contants.KEY_CIPHER);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ThesaurusWord query_data = new ThesaurusWord(id, thesaurus, groups, title, code, context, status);
                list.add(query_data);
                cursor.moveToNext();
            }
            // Delivered synchronously, before this method returns.
            listener.onSuccess(list);

        } else {
            // Reached only when no active local row exists for this headword.
            if (NetworkUtils.hasNetWork(context)) {
                String url = Contants.API_THESAURUS_WORD_DETAIL;

                StringRequest myReq = new StringRequest(Request.Method.POST,
                        url,
                        new Response.Listener<String>() {
                            public void onResponse(String response) {
                                try {
                                    final JSONObject json = new JSONObject(response);
                                    // The status field arrives as a string and is parsed; only the
                                    // value 1 yields entries, and any other value gives an empty
                                    // list.
                                    int code = Integer.parseInt(json.getString("code"));
                                    if (code == 1) {
                                        JSONArray jsonArray = json.getJSONArray("data");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject data = jsonArray.getJSONObject(i);

                                            int id = Integer.parseInt(data.getString("id"));
                                            String groups = data.getString("groups");
                                            String title = data.getString("title");
                                            String code_ = data.getString("code");
                                            String query_context = data.getString("context");

                                            // Downloaded entries carry status 0 and the code as
                                            // sent by the server, without the decode that local
                                            // rows get.
                                            ThesaurusWord query_data = new ThesaurusWord(id, thesaurus, groups, title, code_, query_context, 0);
                                            list.add(query_data);

                                            // Each context is written into the local row with the
                                            // flag "1", through the helper opened above.
                                            repo.UpdateContentThesaurusWord("thesaurus_word", id, query_context, "1");
                                        }
                                    }
                                    // Called for a code of 1 and for any other code; a
                                    // JSONException skips it, and the caller then gets no
                                    // callback.
                                    listener.onSuccess(list);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // The list is still empty here, since the local branch was not
                                // taken.
                                listener.onErrorNoNetwork(list);
                            }
                        }) {
                    @Override
                    protected Map<String, String> getParams() {
                        // The thesaurus id is sent as a form parameter named thesaurus_id.
                        Map<String, String> params = new HashMap<>();
                        params.put("thesaurus_id", thesaurus.getId() + "");
                        return params;
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        // The bearer token is looked up from the session when the request is
                        // built, using the outer instance's context.
                        params.put("Authorization", "Bearer " + Session.getToken(ThesaurusDetailInterator.this.context));
                        return params;
                    }
                };

                App.getInstance().addToRequestQueue(myReq);

            } else {
                // Without a network the listener gets no callback; only the toast is shown.
                Toast.makeText(context, context.getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Reports true when favourite_thesaurus has any row for this id and false otherwise, going
     * through the helper's getInstance.
     */
    public void CheckFavourite(int thesaurus_id, LoadCallBackListenerOut<Boolean> listener) {
        DatabaseHelper repo = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void copying(int i) {

            }

            @Override
            public void startcopy() {

            }

            @Override
            public void finished() {

            }
        });
        final SQLiteDatabase sqLiteDatabase = repo.getWritableDatabase();

        String sqlSelectFavorite = "SELECT id,thesaurus_id FROM favourite_thesaurus WHERE thesaurus_id = " + thesaurus_id + " LIMIT 1";
        Cursor cursor = sqLiteDatabase.rawQuery(sqlSelectFavorite, null);

        if (cursor.moveToFirst() && cursor.getCount() != 0) {
            listener.onSuccess(true);
        } else {
            listener.onSuccess(false);
        }
    }

    public void SetFavourite(int thesaurus_id, int isStatus, final LoadCallBackListenerOut<Boolean> listener) {
        //0: inactive -> add
        //1: active -> delete
        // the callback receives whether the entry is a favourite afterwards

        if (isStatus == 1) {
            // A deleted count of 1 reports false; a result of 0 or less reports true.
            long delete = repo.deleteFavouriteThesaurus(thesaurus_id);
            listener.onSuccess(delete <= 0);
        } else if (isStatus == 0) {
            // A positive result reports true, and 0 or less reports false; an isStatus other than
            // 0 or 1 reaches neither branch and calls no callback.
            long add = repo.addFavouriteThesaurus(thesaurus_id);
            listener.onSuccess(add > 0);
        }
    }

}
