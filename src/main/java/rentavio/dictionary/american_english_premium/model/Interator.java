/*
 * Base class that, when constructed, opens a writable database through a new DatabaseHelper. It
 * keeps the context, helper and database in public fields for subclasses;
 * CultureDetailInterator.SetFavourite uses the repo kept here.
 */
package rentavio.dictionary.american_english_premium.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import rentavio.dictionary.american_english_premium.model.database.DatabaseHelper;

public class Interator {
    public SQLiteDatabase db;
    public DatabaseHelper repo;
    public Context context;
    public Interator(Context context){
        this.context = context;
        this.repo = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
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
        this.db = repo.getWritableDatabase();

    }
}
