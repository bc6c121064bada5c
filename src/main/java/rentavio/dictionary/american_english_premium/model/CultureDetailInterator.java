/*
 * Loads the note text for a Culture entry and tracks whether that entry is a favourite. WordDetail
 * first reads the text from the local culture table. Only when no row with status 1 exists does it
 * post the entry's code to the culture-detail API; a non-empty reply is written back through
 * UpdateContentCulture with status "1". CheckFavourite queries the favourite_culture table, and
 * SetFavourite adds or removes a favourite through the repo inherited from Interator. Results go
 * to a LoadCallBackListenerOut: inline on the database paths, and later from the Volley response
 * callback on the network path.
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

import java.util.HashMap;
import java.util.Map;

import rentavio.dictionary.american_english_premium.R;
import rentavio.dictionary.american_english_premium.model.database.DatabaseHelper;
import rentavio.dictionary.american_english_premium.model.entity.Culture;
import rentavio.dictionary.american_english_premium.utils.App;
import rentavio.dictionary.american_english_premium.utils.Contants;
import rentavio.dictionary.american_english_premium.utils.NetworkUtils;
import rentavio.dictionary.american_english_premium.utils.Session;

import org.json.JSONException;
import org.json.JSONObject;

public class CultureDetailInterator extends Interator {
    private Context context;

    public CultureDetailInterator(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Fills culture's context and passes the same object to listener.onSuccess. If the local row
     * is missing and the device has no network, only a toast is shown and the listener is never
     * called. A Volley error calls onErrorNoNetwork with the unchanged culture.
     */
    public void WordDetail(Culture culture,LoadCallBackListenerOut<Culture> listener) {
        DatabaseHelper repo = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void finished() {

            }
            @Override
            public void startcopy() {

            }
            @Override
            public void copying(int process) {

            }

        });
        SQLiteDatabase db = repo.getWritableDatabase();

        // The id is joined into the SQL text as a number. Status 1 is the value the download path
        // below passes to UpdateContentCulture, so text fetched once is found here on later calls.
        String Sql = "SELECT context FROM culture WHERE id = "+culture.getId()+" AND status = 1 LIMIT 1";
        Cursor cursor = db.rawQuery(Sql,null);
        if (cursor.moveToFirst() && cursor.getCount() != 0) {
            culture.setContext(cursor.getString(0));
            listener.onSuccess(culture);
        }else{
            if (NetworkUtils.hasNetWork(context)) {
                String url = Contants.API_CULTURE_DETAIL;

                // The POST form body carries only the entry's code. The reply is handled in a
                // Volley callback, so listener calls from here come after WordDetail has returned.
                StringRequest stringRequest = new StringRequest(
                        Request.Method.POST, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // Starts empty. A code other than 1, or a body that is not valid
                                // JSON, still reports success with an empty context, left uncached.
                                String context = "";
                                try {
                                    JSONObject obj = new JSONObject(response);
                                    if(Integer.parseInt(obj.getString("code")) == 1){
                                        JSONObject obj_data = obj.getJSONObject("data");
                                        context = obj_data.getString("context");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                culture.setContext(context);
                                listener.onSuccess(culture);
                                // The listener sees the text before the write, so it does not wait
                                // on the database update.
                                if (!context.isEmpty()) repo.UpdateContentCulture("culture",culture,"1");


                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                listener.onErrorNoNetwork(culture);
                            }
                        }) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("code", culture.getCode());
                            return params;
                        }
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            HashMap<String, String> params = new HashMap<>();
                            // The token is read each time Volley builds the headers, so it
                            // reflects the session when the request is sent.
                            String token = Session.getToken(context);
                            params.put("Authorization", "Bearer " + token);
                            return params;
                        }
                    };
                App.getInstance().addToRequestQueue(stringRequest);
            }else{
                Toast.makeText(context,context.getResources().getString(R.string.no_network),Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Reports true when at least one favourite_culture row refers to id. Only the existence of a
     * row matters; the selected columns are not read.
     */
    public void CheckFavourite(int id,LoadCallBackListenerOut<Boolean> listener){
        DatabaseHelper repo = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void finished() {

            }
            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int process) {

            }
        });
        SQLiteDatabase db = repo.getWritableDatabase();
        String Sql = "SELECT id,culture_id FROM favourite_culture WHERE culture_id = "+id+" LIMIT 1";
        Cursor cursor = db.rawQuery(Sql,null);
        if (cursor.moveToFirst() && cursor.getCount() != 0) {
            listener.onSuccess(true);
        }
        else{
            listener.onSuccess(false);
        }
    }

    // Reports whether the culture is a favourite after the change.
    public void SetFavourite(int id,int favourite,LoadCallBackListenerOut<Boolean> listener){
        // favourite is the current state: 1 removes the row and 0 adds one, and any other value
        // calls no listener. Example: with favourite 1 and one row deleted, deleted is 1, so
        // onSuccess(false) is called.
        if(favourite == 1){
            // repo is the DatabaseHelper opened by the Interator constructor.
            long deleted = repo.deleteFavouriteCulture(id);
            listener.onSuccess(deleted <= 0);
        }
        else if(favourite == 0){
            long insert = repo.addFavouriteCulture(id);
            listener.onSuccess(insert > 0);
        }

    }
}
