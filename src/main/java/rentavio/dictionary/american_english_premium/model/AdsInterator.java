/*
 * Keeps the single counter rows of the ads and hits tables in the local database. Each method
 * builds its own DatabaseHelper with a listener whose callbacks do nothing, reads the first row,
 * and either updates it or seeds it with id 1 when the table is empty. OpenApp raises the open_app
 * count, AddHitsAds raises a video or post count and reports the new totals through a callback,
 * GetAds reads the row back, and DisableAds hands an Ads value to the helper's disable update. No
 * state is shared beyond the stored Context, but OpenApp and GetAds seed a missing row with
 * different values.
 */
package rentavio.dictionary.american_english_premium.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import rentavio.dictionary.american_english_premium.model.database.DatabaseHelper;
import rentavio.dictionary.american_english_premium.model.entity.Ads;
import rentavio.dictionary.american_english_premium.model.entity.Hits;

public class AdsInterator {
    /**
     * Used only to build a new DatabaseHelper inside each call; no helper or database is kept
     * between calls.
     */
    private Context context;

    public AdsInterator(Context context) {
        this.context = context;
    }

    public void OpenApp() {
        CapNhatMoAppVaoAds();
    }

    /**
     * Adds one to open_app in the first ads row, so a row with open_app 4 is rewritten with 5. The
     * update always writes 1 into open_video and open_banner_footer, so any 0 stored there by
     * GetAds is replaced on the next app open.
     */
    private void CapNhatMoAppVaoAds() {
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
        // LIMIT 1 means only the first row SQLite returns is ever read or rewritten; values are
        // read as strings and parsed with Integer.parseInt.
        Cursor cursor = db.rawQuery("SELECT id,open_app,open_video,open_banner_footer FROM ads LIMIT 1", null);
        if (cursor.moveToFirst() && cursor.getCount() != 0) {
            int id = Integer.parseInt(cursor.getString(0));
            int open_app = Integer.parseInt(cursor.getString(1));
            open_app++;
            Ads ads = new Ads(id, open_app, 1, 1);
            databaseHelper.UpdateFirstAds(ads);
        } else {
            // Empty table: seed row id 1 with all three counts set to 1.
            Ads ads = new Ads();
            ads.setId(1);
            ads.setOpen_app(1);
            ads.setOpen_video(1);
            ads.setOpen_banner_footer(1);
            databaseHelper.AddFirstAds(ads);
        }
        cursor.close();
        databaseHelper.close();
    }

    /**
     * page picks the counter that grows: "video" adds one to video, "post" adds one to post, and
     * any other value rewrites the row unchanged. Example: stored row (1, 3, 7) with page "post"
     * becomes (1, 3, 8), and that object is passed to out.onSuccess. page must not be null, since
     * equals is called on it.
     */
    public void AddHitsAds(String page,LoadCallBackListenerOut<Hits> out) {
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
        Cursor cursor = db.rawQuery("SELECT id,video,post FROM hits LIMIT 1", null);
        if (cursor.moveToFirst() && cursor.getCount() != 0) {
            int id = Integer.parseInt(cursor.getString(0));
            int video = Integer.parseInt(cursor.getString(1));
            int post = Integer.parseInt(cursor.getString(2));
            if(page.equals("video")){
                video++;
            }else if(page.equals("post")) post++;
            Hits hits = new Hits(id,video,post);
            databaseHelper.UpdateFirstHits(hits);
            // The callback runs synchronously, before the cursor and helper are closed.
            out.onSuccess(hits);
        } else {
            // On an empty table both counts start at 1 whatever page was given, and this seed is
            // what the callback receives.
            Hits hits = new Hits();
            hits.setId(1);
            hits.setVideo(1);
            hits.setPost(1);
            databaseHelper.AddFirstHits(hits);
            out.onSuccess(hits);
        }
        cursor.close();
        databaseHelper.close();
    }
    /**
     * Returns the first ads row as stored. If the table is empty it inserts and returns id 1 with
     * open_app 1 and both other counts 0; each branch closes the cursor and helper before
     * returning.
     */
    public Ads GetAds() {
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
        Cursor cursor = db.rawQuery("SELECT id,open_app,open_video,open_banner_footer FROM ads LIMIT 1", null);
        if (cursor.moveToFirst() && cursor.getCount() != 0) {
            int id = Integer.parseInt(cursor.getString(0));
            int open_app = Integer.parseInt(cursor.getString(1));
            int open_video = Integer.parseInt(cursor.getString(2));
            int open_banner_footer = Integer.parseInt(cursor.getString(3));
            Ads ads = new Ads(id, open_app, open_video, open_banner_footer);
            cursor.close();
            databaseHelper.close();
            return ads;
        } else {
            Ads ads = new Ads();
            ads.setId(1);
            ads.setOpen_app(1);
            ads.setOpen_video(0);
            ads.setOpen_banner_footer(0);
            databaseHelper.AddFirstAds(ads);
            cursor.close();
            databaseHelper.close();
            return ads;
        }
    }

    public void DisableAds(Ads ads) {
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
        // The returned database is discarded; the call only opens it before UpdateDisableAds runs.
        databaseHelper.getWritableDatabase();
        databaseHelper.UpdateDisableAds(ads);
    }
}
