/*
 * Static helpers that keep app settings and user data in separate private SharedPreferences files,
 * with one file name per concern. Each setter writes with commit(), which is synchronous, so the
 * value is saved before the method returns. Each getter falls back to a fixed default when the key
 * is absent. Login data, language and translation pairs, theme, limits and offline-download flags
 * are all stored this way. getToken layers JSON parsing over the raw string kept by
 * setAccessToken.
 */
package rentavio.dictionary.american_english_premium.utils;

import static android.content.Context.MODE_PRIVATE;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Session {
    /**
     * Stores the given string under access_token in the TOKEN file.
     */
    public static void setToken(Context context, String token){
        SharedPreferences pre=  context.getSharedPreferences("TOKEN", MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putString("access_token", token);
        editor.commit();
    }
    /**
     * Stores the argument under the key day in the TAU file. The getter below returns an empty
     * string when nothing has been saved.
     */
    public static void setDayGo(Context context, String token){
        SharedPreferences pre=  context.getSharedPreferences("TAU", MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putString("day", token);
        editor.commit();
    }
    public static String getDayGo(Context context){
        SharedPreferences pre=  context.getSharedPreferences("TAU", MODE_PRIVATE);
        return pre.getString("day", "");
    }
    /**
     * Writes all seven user fields at once. isLogin treats a non-empty username as logged in.
     */
    public static void setLogin(Context context, String username,String email,String phone,String cmnd,String fullname,String mst,String company){
        SharedPreferences pre=  context.getSharedPreferences("USER", MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putString("username", username);
        editor.putString("email", email);
        editor.putString("phone", phone);
        editor.putString("cmnd", cmnd);
        editor.putString("fullname", fullname);
        editor.putString("mst", mst);
        editor.putString("company", company);
        editor.commit();
    }
    /**
     * Updates every profile field except username, so the login state stays as it was.
     */
    public static void setUpdateUser(Context context, String phone,String cmnd,String email,String fullname,String mst,String company){
        SharedPreferences pre=  context.getSharedPreferences("USER", MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();

        editor.putString("phone", phone);
        editor.putString("cmnd", cmnd);
        editor.putString("email", email);
        editor.putString("fullname", fullname);
        editor.putString("mst", mst);
        editor.putString("company", company);
        editor.commit();
    }
    /**
     * Overwrites each field with an empty string instead of removing it. getLogin then returns
     * empty values and isLogin returns false.
     */
    public static void setLogout(Context context){
        SharedPreferences pre=  context.getSharedPreferences("USER", MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putString("username", "");
        editor.putString("email", "");
        editor.putString("phone", "");
        editor.putString("cmnd", "");
        editor.putString("fullname", "");
        editor.putString("mst", "");
        editor.putString("company", "");
        editor.commit();
    }
    /**
     * Every missing key defaults to an empty string, so none of the seven map values is null.
     */
    public static HashMap<String, String> getLogin(Context context){
        SharedPreferences pre=  context.getSharedPreferences("USER", MODE_PRIVATE);
        String username = pre.getString("username", "");
        String email = pre.getString("email", "");
        String phone = pre.getString("phone", "");
        String cmnd = pre.getString("cmnd", "");
        String fullname = pre.getString("fullname", "");
        String mst = pre.getString("mst", "");
        String company = pre.getString("company", "");

        HashMap<String, String> res = new HashMap<String, String>();
        res.put("username",username);
        res.put("email",email);
        res.put("phone",phone);
        res.put("cmnd",cmnd);
        res.put("fullname",fullname);
        res.put("mst",mst);
        res.put("company",company);
        return  res;
    }
    public static boolean isLogin(Context context){
        String username = getLogin(context).get("username");
        // Safe to call equals here because getLogin never puts null for username.
        return !username.equals("");
    }

    /**
     * Stores the activity name to return to after login. It reads back as an empty string when
     * unset.
     */
    public static void setRedirectLogin(Context context, String token){
        SharedPreferences pre=  context.getSharedPreferences("REDIRECT", MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putString("activity", token);
        editor.commit();
    }
    public static String getRedirectLogin(Context context){
        SharedPreferences pre=  context.getSharedPreferences("REDIRECT", MODE_PRIVATE);
        return pre.getString("activity", "");
    }

    /**
     * Persists a boolean under tructuyen, and the getter defaults to false.
     */
    public static void setPTTT(Context context, boolean isOn){
        SharedPreferences sharedPreferences2 = context.getSharedPreferences("PTTT",MODE_PRIVATE);
        SharedPreferences.Editor editor;{
            editor = sharedPreferences2.edit();
            editor.putBoolean("tructuyen", isOn);
            editor.commit();
        }
    }
    public static boolean  getPTTT(Context context){
        SharedPreferences sharedPreferences2 = context.getSharedPreferences("PTTT", MODE_PRIVATE);
        return sharedPreferences2.getBoolean("tructuyen", false);
    }


    /**
     * Keeps the full response string as-is. getToken extracts access_token from it later.
     */
    public static void setAccessToken(Context context, String data){
        SharedPreferences pre=  context.getSharedPreferences("ACCESS_TOKEN", MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putString("data", data);
        editor.commit();

    }
    public static String getAccessToken(Context context){
        SharedPreferences pre=  context.getSharedPreferences("ACCESS_TOKEN", MODE_PRIVATE);
        return pre.getString("data", "");
    }
    /**
     * Parses the stored string as a JSON object. If nothing was stored, the text is not JSON, or
     * access_token is missing, the JSONException is printed and an empty string is returned.
     */
    public static String getToken(Context context){
        String access_token = "";
        try {
            String  all = Session.getAccessToken(context);
            JSONObject jo = new JSONObject(all);
             access_token = jo.getString("access_token");
        }catch (JSONException je){
            je.printStackTrace();
        }
        return access_token;
    }
    /**
     * Stores the selected dictionary key. It defaults to american-oxford when never set.
     */
    public static void setLangSwitch(Context context, String type){
        SharedPreferences pre=  context.getSharedPreferences("LANG_SWITCH", MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putString("lang", type);
        editor.commit();
    }
    public static String getLangSwitch(Context context){
        SharedPreferences pre=  context.getSharedPreferences("LANG_SWITCH", MODE_PRIVATE);
        return pre.getString("lang", "american-oxford");

    }
    /**
     * Records whether the database copy finished. The getter defaults to false, so a fresh install
     * reads as not copied.
     */
    public static void setDoneCopyDb(Context context, boolean status){
        SharedPreferences pre=  context.getSharedPreferences("DB", MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putBoolean("status", status);
        editor.commit();
    }
    public static boolean getDoneCopyDb(Context context){
        SharedPreferences pre=  context.getSharedPreferences("DB", MODE_PRIVATE);
        return pre.getBoolean("status", false);
    }

    /**
     * Saves a source and target language pair. The getter defaults to en and th when unset.
     */
    public static void setTransSwitch(Context context, String sour,String translations){
             SharedPreferences pre=  context.getSharedPreferences("TRANS_SWITCH", MODE_PRIVATE);
             SharedPreferences.Editor editor = pre.edit();
            editor.putString("source", sour);
            editor.putString("translate", translations);
            editor.commit();
    }
    public static HashMap<String, String> getTransSwitch(Context context){

        HashMap<String, String> maps =  new HashMap<>();
        SharedPreferences pre=  context.getSharedPreferences("TRANS_SWITCH", MODE_PRIVATE);
        String sour = pre.getString("source", "en");
        String translate = pre.getString("translate", "th");
        maps.put("source",sour);
        maps.put("translate",translate);
        return  maps;
    }
    /**
     * Stores the search type string. It defaults to start.
     */
    public static void setSearchType(Context context, String status){
        SharedPreferences pre=  context.getSharedPreferences("TYPE", MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putString("status", status);
        editor.commit();
    }
    public static String getSearchType(Context context){
        SharedPreferences pre=  context.getSharedPreferences("TYPE", MODE_PRIVATE);
        return pre.getString("status", "start");
    }
    /**
     * Stores a colour string. It defaults to #d14742 until one is saved.
     */
    public static void setColorTheme(Context context, String color){
        SharedPreferences pre=  context.getSharedPreferences("THEME", MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putString("color", color);
        editor.commit();
    }
    public static String getColorTheme(Context context){
        SharedPreferences pre=  context.getSharedPreferences("THEME", MODE_PRIVATE);
        return pre.getString("color", "#d14742");
    }
    /**
     * Stores which home screen to show. It defaults to topword.
     */
    public static void setScreenHome(Context context, String type){
        SharedPreferences pre=  context.getSharedPreferences("HOME", MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putString("type", type);
        editor.commit();
    }
    public static String getScreenHome(Context context){
        SharedPreferences pre=  context.getSharedPreferences("HOME", MODE_PRIVATE);
        return pre.getString("type", "topword");
    }
    /**
     * Stores an integer content size. It defaults to 100 when never set.
     */
    public static void setSizeContent(Context context, int type){
        SharedPreferences pre=  context.getSharedPreferences("CONTENT", MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putInt("size", type);
        editor.commit();
    }
    public static int getSizeContent(Context context){
        SharedPreferences pre=  context.getSharedPreferences("CONTENT", MODE_PRIVATE);
        return pre.getInt("size", 100);
    }
    /**
     * Stores a tab flag that defaults to true.
     */
    public static void setTabConfig(Context context, boolean type){
        SharedPreferences pre=  context.getSharedPreferences("TAB", MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putBoolean("type", type);
        editor.commit();
    }
    public static boolean getTabConfig(Context context){
        SharedPreferences pre=  context.getSharedPreferences("TAB", MODE_PRIVATE);
        return pre.getBoolean("type", true);
    }


    /**
     * Notifications default to on until the switch is saved as false.
     */
    public static void setNotificationsSwitch(Context context, boolean noti){
        SharedPreferences pre=  context.getSharedPreferences("NOTIFICATIONS_SWITCH", MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putBoolean("switch", noti);
        editor.commit();
    }
    public static boolean getNotificationsSwitch(Context context){
        SharedPreferences pre=  context.getSharedPreferences("NOTIFICATIONS_SWITCH", MODE_PRIVATE);
        return pre.getBoolean("switch", true);
    }
    /**
     * Stored under limit in LIMIT_COLLOCATIONS, with a default of 1.
     */
    public static void setLimitCollocations(Context context,int limit){
        SharedPreferences pre=  context.getSharedPreferences("LIMIT_COLLOCATIONS", MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putInt("limit", limit);
        editor.commit();
    }
    public static int getLimitCollocations(Context context){
        SharedPreferences pre=  context.getSharedPreferences("LIMIT_COLLOCATIONS", MODE_PRIVATE);
        return pre.getInt("limit", 1);
    }
    /**
     * Shares the LIMIT_COLLOCATIONS file with the collocation limit but uses the separate key
     * oxford, so the two values don't overwrite each other. The default is 1.
     */
    public static void setLimitOxford(Context context,int limit){
        SharedPreferences pre=  context.getSharedPreferences("LIMIT_COLLOCATIONS", MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putInt("oxford", limit);
        editor.commit();
    }
    public static int getLimitOxford(Context context){
        SharedPreferences pre=  context.getSharedPreferences("LIMIT_COLLOCATIONS", MODE_PRIVATE);
        return pre.getInt("oxford", 1);
    }

    /**
     * Stores a package name that reads back as an empty string when unset.
     */
    public static void setFirstLoadPackage(Context context,String packageName){
        SharedPreferences pre=  context.getSharedPreferences("FIRST_LOAD", MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putString("package_name", packageName);
        editor.commit();
    }
    public static String getFirstLoadPackage(Context context){
        SharedPreferences pre=  context.getSharedPreferences("FIRST_LOAD", MODE_PRIVATE);
        return pre.getString("package_name", "");
    }
    /**
     * Uses the caller's identifier as the key, keeping one flag per identifier in a single file.
     * Saving the same identifier again replaces the earlier value.
     */
    public static void setDataDownloadOffline(Context context,boolean isDownload,String identify){
        SharedPreferences pre =  context.getSharedPreferences("DATA_OFLLINE", MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putBoolean(identify,isDownload);
        editor.commit();
    }
    public static boolean getDataDownloadOffline(Context context,String identify){
        SharedPreferences pre =  context.getSharedPreferences("DATA_OFLLINE", MODE_PRIVATE);
        // Identifiers that were never saved read as false, meaning not downloaded.
        return pre.getBoolean(identify,false);
    }

}
