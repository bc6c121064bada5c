/*
 * Fetches the list of other apps of a given type from the remote service and turns the JSON reply
 * into MoreApp objects. Each static call builds a new list, queues an authorised GET on the app's
 * shared Volley queue, and later hands that list to the listener. The list is filled when parsing
 * succeeds, may be partial or empty when the reply is malformed or reports failure, and is empty
 * on a network error.
 */
package rentavio.dictionary.american_english_premium.model;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rentavio.dictionary.american_english_premium.model.entity.MoreApp;
import rentavio.dictionary.american_english_premium.utils.App;
import rentavio.dictionary.american_english_premium.utils.Session;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreAppInterator {

    /**
     * Returns at once; the listener is called later from either the Volley response callback or
     * the error callback.
     */
    public static void GetListMoreApp(Context context, String type, LoadCallBackListenerOut<ArrayList<MoreApp>> listenerOut){
        ArrayList<MoreApp> listMoreApp = new ArrayList<MoreApp>();
        // type is appended to the query string exactly as given.
        String url = "https://v2.dictionary-service.example/api/moreapp/list?type="+type;
        StringRequest objectRequest = new StringRequest(
                Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json_resp = new JSONObject(response);
                            // success is read as a string, so both a JSON true and the text "true"
                            // in any letter case pass. Any other value leaves the list empty.
                            if (Boolean.parseBoolean(json_resp.getString("success"))) {
                                JSONArray data = json_resp.getJSONArray("data");
                                // Items are added in array order, and a bad item ends parsing
                                // there while the items before it are still delivered. Example: if
                                // the third item has rate "x", the first two are returned.
                                for(int i = 0; i< data.length(); i++) {
                                    JSONObject obj = data.getJSONObject(i);
                                    // A non-numeric id or rate throws NumberFormatException, which
                                    // ends the list like a JSONException.
                                    int id = Integer.parseInt(obj.getString("id"));
                                    String name = obj.getString("name");
                                    String pack = obj.getString("pack");
                                    String img = obj.getString("img");
                                    int rate = Integer.parseInt(obj.getString("rate"));
                                    MoreApp moreApp = new MoreApp(id,name,pack,img,rate);
                                    listMoreApp.add(moreApp);
                                }
                            }
                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();

                        }
                        // Called once per response. Network errors call onErrorNoNetwork instead.
                        listenerOut.onSuccess(listMoreApp);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Receives the still-empty list, since the response path never ran.
                        listenerOut.onErrorNoNetwork(listMoreApp);
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        HashMap<String, String> params = new HashMap<>();
                        // The token is read from Session when Volley builds the request headers.
                        String token = Session.getToken(context);
                        params.put("Content-Type", "application/x-www-form-urlencoded");
                        params.put("Authorization", "Bearer " + token);
                        return params;
                    }

                };
        App.getInstance().addToRequestQueue(objectRequest);
    }
}
