/*
 * Loads the usage context of one collocation and keeps its favourite flag. WordDetail reads the
 * context from the local collocations table when the row has status 1; otherwise it posts the id
 * to the detail API through the app-wide Volley queue with a bearer token from Session, and caches
 * a non-empty reply back into the table with status 1. CheckFavourite looks up
 * favourite_collocations, and SetFavourite inserts or deletes there through the inherited repo
 * depending on the status it is given. Results reach LoadCallBackListenerOut synchronously, except
 * on the network path where they arrive from Volley's callbacks.
 */
package rentavio.dictionary.american_english_premium.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import rentavio.dictionary.american_english_premium.R;
import rentavio.dictionary.american_english_premium.model.database.DatabaseHelper;
import rentavio.dictionary.american_english_premium.model.entity.Collocations;
import rentavio.dictionary.american_english_premium.utils.App;
import rentavio.dictionary.american_english_premium.utils.Contants;
import rentavio.dictionary.american_english_premium.utils.NetworkUtils;
import rentavio.dictionary.american_english_premium.utils.Session;

import org.json.JSONException;
import org.json.JSONObject;

public class CollocationsDetailInterator extends Interator {

    /**
     * Needed for the database helper, the network check, the toast text and the Session token.
     */
    private Context context;

    public CollocationsDetailInterator(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Status 1 marks a row whose context is already stored; any other status, or no row for the
     * id, goes to the network. With no network only a toast is shown and the listener is never
     * called, so callers must not wait on a result in that case.
     */
    public void WordDetail(Collocations collocations, final LoadCallBackListenerOut<Collocations> listener) {
        DatabaseHelper databaseHelper = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int num) {

            }

            @Override
            public void finished() {

            }
        });
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        String query = "SELECT context FROM " + "collocations" + " WHERE id = " + collocations.getId() + " AND status = 1 LIMIT 1";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst() && cursor.getCount() != 0) {
            collocations.setContext(cursor.getString(0));
            listener.onSuccess(collocations);
        } else {
            if (NetworkUtils.hasNetWork(context)) {
                String url = Contants.API_COLLOCATIONS_DETAIL;
                // The Volley callbacks run after WordDetail has returned, and they use the
                // databaseHelper built above to cache the reply.
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("T1", response);
                        // If the response code is not 1 or the JSON fails to parse, an empty
                        // context is delivered but not cached, so a later call asks again.
                        String context = "";
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (Integer.parseInt(jsonObject.getString("code")) == 1) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                context = data.getString("context");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        collocations.setContext(context);
                        listener.onSuccess(collocations);
                        // Stored with status "1", so the next WordDetail call for this id is
                        // answered from the table without a request.
                        if (!context.isEmpty()) databaseHelper.UpdateContentCollocations("collocations", collocations, "1");
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Every Volley failure, whatever its cause, is reported through
                        // onErrorNoNetwork with the unchanged collocation.
                        listener.onErrorNoNetwork(collocations);
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> map = new HashMap<>();
                        // The id is sent as a form parameter in the POST body.
                        map.put("id", "" + collocations.getId());
                        return map;
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> map = new HashMap<>();
                        // The token is read when Volley builds the headers, not when WordDetail is
                        // called.
                        map.put("Authorization", "Bearer " + Session.getToken(CollocationsDetailInterator.this.context));
                        return map;
                    }
                };
                App.getInstance().addToRequestQueue(stringRequest);
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reports true when at least one favourite_collocations row points to this collocation id,
     * otherwise false.
     */
    public void CheckFavourite(int id,LoadCallBackListenerOut<Boolean> out) {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int num) {

            }

            @Override
            public void finished() {

            }
        });
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        String query = "SELECT id,collocations_id FROM favourite_collocations WHERE collocations_id = " + id + " LIMIT 1";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst() && cursor.getCount() != 0) {
            out.onSuccess(true);
        }else {
            out.onSuccess(false);
        }
    }

    /**
     * status is the current favourite state: 1 takes the delete branch and 0 the insert branch,
     * while any other value calls no callback. The insert branch reports true when the returned
     * row id is positive.
     */
    public void SetFavourite(int id,int status,LoadCallBackListenerOut<Boolean> out) {
        if(status == 1){
            //du lieu ton tai -> xoa
            long delete = repo.deleteFavouriteCollocations(id);
            if(delete <= 0){
                out.onSuccess(true);
            }else out.onSuccess(false);
        }else if(status == 0){
            //khong ton tai -> them
            long insert = repo.addFavouriteCollocations(id);
            if(insert > 0){
                out.onSuccess(true);
            }else out.onSuccess(false);
        }

    }
}
