package rentavio.dictionary.american_english_premium.utils;

import android.util.Log;

public class Split {
    public static String GetNameUrlMp3(String url,String prefix)
    {
        String A = "";

            Log.d("T1","PA:"+url);
        try{
            String [] searchUrlSplit= url.split("\\.");
            String format = searchUrlSplit[searchUrlSplit.length-1];
            // The text before the last dot is split on "/", and its last segment, the file name, is kept.
            String [] searchUrlSplitA = url.substring(0, url.lastIndexOf(".")).split("\\/");
             A= searchUrlSplitA[searchUrlSplitA.length-1]+"."+format;
             A = prefix+"_"+A;
        }catch (Exception e){
            e.printStackTrace();
        }

        Log.d("T1","A:"+A);

        return A;
    }
}
