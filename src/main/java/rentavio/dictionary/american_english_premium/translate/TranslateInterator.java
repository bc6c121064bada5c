/*
 * Sends the two translation requests through the app-wide Volley queue and turns each JSON reply
 * into a callback. TransServer posts the text and language pair, then builds a Trans from the
 * reply's data object. TransPlayMp3 posts that Trans's translation id and passes back the
 * audio_files string. Both attach a bearer token read from Session and return at once, with
 * results arriving later through Volley's response listener.
 */
package rentavio.dictionary.american_english_premium.translate;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import rentavio.dictionary.american_english_premium.model.LoadCallBackListenerOut;
import rentavio.dictionary.american_english_premium.utils.App;
import rentavio.dictionary.american_english_premium.utils.Contants;
import rentavio.dictionary.american_english_premium.utils.Session;

import org.json.JSONException;
import org.json.JSONObject;

public class TranslateInterator {
    /**
     * Used only to read the session token when a request builds its headers.
     */
    private Context context;

    public TranslateInterator(Context context) {
        this.context = context;
    }

    /**
     * The listener is called once: onSuccess with a fully parsed reply, or onErrorNoNetwork with
     * null on a network error, an HTTP error or a reply missing any of the six keys.
     */
    public void TransServer(final String source_text, final String source_lang, final String trans_lang, final LoadCallBackListenerOut<Trans> listener) {
        String url = Contants.API_TRANSLATE;
        StringRequest loginReq = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Every field is read from the nested data object, not from the top
                            // level.
                            JSONObject obj = jsonObject.getJSONObject("data");
                            String result = obj.getString("result");
                            String original_text = obj.getString("original_text");
                            String translated_text = obj.getString("translated_text");
                            String translation_id = obj.getString("translation_id");
                            String uri_slug = obj.getString("uri_slug");
                            String seo_directory_url = obj.getString("seo_directory_url");
                            Trans t = new Trans(result,original_text, translated_text, translation_id, uri_slug, seo_directory_url);
                            listener.onSuccess(t);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onErrorNoNetwork(null);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onErrorNoNetwork(null);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the POST body, and the captured final arguments
                // become form fields with the names below.
                Map<String, String> params = new HashMap<String, String>();
                params.put("source_lan", source_lang);
                params.put("translated_lang", trans_lang);
                params.put("text_to_translate", source_text);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The token is fetched from Session when Volley builds the headers, not when
                // TransServer is called.
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + Session.getToken(context));
                return headers;
            }
        };
        // Queues the request and returns immediately; nothing is sent synchronously.
        App.getInstance().addToRequestQueue(loginReq);
    }


    /**
     * Needs the Trans from an earlier TransServer reply, since only its translation id is sent.
     * TranslateActivity calls this only once trans is non-null.
     */
    public void TransPlayMp3(final Trans t, final LoadCallBackListenerOut<String> listener) {
        String url = Contants.API_TRANSLATE_PLAY_MP3;
        StringRequest loginReq = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject obj = jsonObject.getJSONObject("data");
                            // Throws when the response carries no "result" field.
                            obj.getString("result");
                            // The audio_files value is passed on unchanged, and TranslateActivity
                            // hands it to OpenMp3AsyncTask.
                            String audio_files = obj.getString("audio_files");
                            listener.onSuccess(audio_files);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onErrorNoNetwork(null);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onErrorNoNetwork(null);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("translation_id", t.getTranslation_id());
                // The type is always the literal "machine".
                params.put("translation_type", "machine");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + Session.getToken(context));
                return headers;
            }
        };
        App.getInstance().addToRequestQueue(loginReq);
    }


}
