package rentavio.dictionary.american_english_premium.model;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import rentavio.dictionary.american_english_premium.utils.App;
import rentavio.dictionary.american_english_premium.utils.Contants;
import rentavio.dictionary.american_english_premium.utils.NetworkUtils;
import rentavio.dictionary.american_english_premium.utils.Session;

/**
 * Asks the server for an access token, stores its JSON with Session.setAccessToken (getToken then
 * sends it as Bearer) and hands it to the listener.
 */
public class Oauth2AccessTokenInterator {
    Context context;

    public Oauth2AccessTokenInterator(Context context) {
        this.context = context;
    }

    public void GetToken(final LoadCallBackListenerOut<String> out) {
        if (!NetworkUtils.hasNetWork(context)) {
            out.onErrorNoNetwork("");
            return;
        }
        StringRequest request = new StringRequest(Request.Method.POST, Contants.API_TOKEN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Session.setAccessToken(context, response);
                out.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("grant_type", "client_credentials");
                params.put("client_id", context.getPackageName());
                return params;
            }
        };
        App.getInstance().addToRequestQueue(request);
    }
}
