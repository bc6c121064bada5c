/*
 * Owns the app's SQLite file: on first run, or after a schema version change, it copies a prepared
 * database from the app assets over the file the open helper just created, reporting progress
 * through a listener. Afterwards it offers small insert, update and delete helpers for favourites,
 * recent lists, history, ads flags, hit counters, recordings and vocabulary groups. Construction
 * drives the setup: opening the database makes the framework call onCreate or onUpgrade, which
 * raise flags the constructor reads once the database is closed again. Each data method opens a
 * writable database, runs its statements, and closes that database object before returning.
 */
package rentavio.dictionary.american_english_premium.model.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import rentavio.dictionary.american_english_premium.model.entity.Ads;
import rentavio.dictionary.american_english_premium.model.entity.Collocations;
import rentavio.dictionary.american_english_premium.model.entity.Culture;
import rentavio.dictionary.american_english_premium.model.entity.Hits;
import rentavio.dictionary.american_english_premium.model.entity.Record;
import rentavio.dictionary.american_english_premium.model.entity.VocabularyGroup;
import rentavio.dictionary.american_english_premium.model.entity.VocabularyWord;
import rentavio.dictionary.american_english_premium.model.entity.Word;
import rentavio.dictionary.american_english_premium.utils.Session;

/**
 * Extends SQLiteOpenHelper so the framework's version check decides when the asset copy runs,
 * while onOpen and close together count opened connections so the underlying database is only
 * closed when that count returns to zero.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Directory the asset copy writes into; the constructor overwrites this static value with the
     * running package's own databases folder before copyDatabase can be called, so the literal is
     * only a starting value.
     */
    public static String DBLOCATION = "/data/data/rentavio.dictionary.american_english/databases/";
    private Context mContext;
    private SQLiteDatabase mDatabase;
    /**
     * Set by onCreate or onUpgrade during the constructor's first open; when true the constructor
     * replaces the database file with the asset copy.
     */
    public boolean mInvalidDatabaseFile = false;
    /**
     * Set only by onUpgrade; tells the constructor to run doUpgrade after the copy.
     */
    private boolean mIsUpgraded = false;
    /**
     * Number of onOpen calls not yet matched by this class's close(); super.close() is only
     * reached when it drops to zero.
     */
    private int mOpenConnections = 0;
    /**
     * Receives the copy start, progress and finish callbacks; fixed at construction.
     */
    private DatabaseHelper.DatabaseHelperListener listener;
    /**
     * Shared instance handed out by getInstance, built once from the application context.
     */
    private static DatabaseHelper mInstance = null;

    /**
     * Used both as the asset name to copy and as the database file name on disk, so the asset must
     * carry exactly this name.
     */
    private static final String DATABASE_NAME = "oxford_american.sqlite";

    /**
     * Version given to SQLiteOpenHelper; raising it makes the next open call onUpgrade, which
     * leads to the whole file being replaced by the asset copy, including any rows already in the
     * user tables.
     */
    private static final int VERSION = 1;

    /**
     * The word table and the tables written by the UpdateContent methods are not created by
     * onCreate, so queries on them rely on those tables existing in the database file itself.
     */
    public static final String TABLE_OAUTH2_ACCESS_TOKEN = "oauth2_access_token";
    public static final String TABLE_FAVOURITE_CULTURE = "favourite_culture";
    public static final String TABLE_FAVOURITE_THESAURUS = "favourite_thesaurus";
    public static final String TABLE_FAVOURITE_COLLOCATIONS = "favourite_collocations";
    public static final String TABLE_FAVOURITE_ES = "favourite_es";
    public static final String TABLE_FAVOURITE_SE = "favourite_se";
    public static final String TABLE_HISTORY = "history";
    public static final String TABLE_RECENT_ES = "recent_es";
    public static final String TABLE_RECENT_COLLOCATIONS = "recent_collocations";
    public static final String TABLE_RECENT_SE = "recent_se";
    public static final String TABLE_ADS = "ads";
    public static final String TABLE_RECORD = "record";
    public static final String TABLE_HITS = "hits";
    public static final String TABLE_WORD = "word";
    public static final String TABLE_VOCABULARY_GROUP = "vocabulary_group";
    public static final String TABLE_VOCABULARY_WORD = "vocabulary_word";

    /**
     * Several tables reuse the column names id and word_id, so constants from different groups can
     * hold the same string.
     */
    public static final String OAUTH2_ACCESS_TOKEN_ID = "id";
    public static final String OAUTH2_ACCESS_TOKEN_EXPIRES = "expires";
    public static final String OAUTH2_ACCESS_TOKEN_CODE = "code";
    public static final String OAUTH2_ACCESS_TOKEN_CREATED = "created";

    public static final String FAVOURITE_ID_ES = "id";
    public static final String FAVOURITE_WORD_ID_ES = "word_id";

    public static final String FAVOURITE_ID_SE = "id";
    public static final String FAVOURITE_WORD_ID_SE = "word_id";

    public static final String HISTORY_ID = "id";
    public static final String HISTORY_WORD_ID = "word_id";

    public static final String RECENT_SE_ID = "id";
    public static final String RECENT_SE_WORD_ID = "word_id";

    public static final String RECENT_ES_ID = "id";
    public static final String RECENT_ES_WORD_ID = "word_id";

    public static final String ADS_ID = "id";
    public static final String ADS_OPEN_APP = "open_app";
    public static final String ADS_OPEN_VIDEO = "open_video";
    public static final String ADS_OPEN_BANNER_FOOTER = "open_banner_footer";
    public static final String ADS_APP_OPEN_ADS = "app_open_ads";

    public static final String RECORD_ID = "id";
    public static final String RECORD_NAME = "name";
    public static final String RECORD_PATH = "path";
    public static final String RECORD_DURATION = "duration";
    public static final String RECORD_STATUS = "status";
    public static final String RECORD_CREATED = "created";

    public static final String HITS_ID = "id";
    public static final String HITS_VIDEO = "video";
    public static final String HITS_POST = "post";

    public static final String FAVOURITE_ID_CULTURE = "id";
    public static final String FAVOURITE_CULTURE_ID = "culture_id";

    public static final String FAVOURITE_ID_THESAURUS= "id";
    public static final String FAVOURITE_THESAURUS_ID= "thesaurus_id";

    public static final String FAVOURITE_ID_COLLOCATIONS = "id";
    public static final String FAVOURITE_COLLOCATIONS_ID = "collocations_id";

    public static final String RECENT_ID_COLLOCATIONS = "id";
    public static final String RECENT_COLLOCATIONS_ID = "collocations_id";

    public static final String VOCABULARY_GROUP_ID = "id";
    public static final String VOCABULARY_GROUP_NAME = "name";
    public static final String VOCABULARY_GROUP_ICON = "icon";

    public static final String VOCABULARY_WORD_ID = "id";
    public static final String VOCABULARY_GROUP_IDID = "group_id";
    public static final String VOCABULARY_COLLOCATION_IDID = "collocation_id";
    public static final String VOCABULARY_CULTURE_IDID = "culture_id";
    public static final String VOCABULARY_WORD_IDID = "word_id";
    public static final String VOCABULARY_WORD_THESAURUS_ID= "thesaurus_id";
    public static final String VOCABULARY_WORD_TYPE = "type";
    public static final String VOCABULARY_WORD_SHOW = "show";

    /**
     * Every table gets an AUTOINCREMENT id, so a new row always receives a larger id than any
     * earlier row; addRecentES and addRecentSE use this to move a word to the newest position by
     * deleting and reinserting it.
     */
    public static String CREATE_TABLE_OAUTH2_ACCESS_TOKEN = "CREATE TABLE " + TABLE_OAUTH2_ACCESS_TOKEN
            + "(id INTEGER PRIMARY KEY AUTOINCREMENT,expires TEXT,code TEXT,created TEXT);";

    public static String CREATE_TABLE_FAVOURITE_ES = "CREATE TABLE " + TABLE_FAVOURITE_ES
            + "(id INTEGER PRIMARY KEY AUTOINCREMENT,word_id INTEGER);";

    public static String CREATE_TABLE_FAVOURITE_CULTURE= "CREATE TABLE " + TABLE_FAVOURITE_CULTURE
            + "(id INTEGER PRIMARY KEY AUTOINCREMENT,culture_id INTEGER);";

    public static String CREATE_TABLE_FAVOURITE_THESAURUS= "CREATE TABLE " + TABLE_FAVOURITE_THESAURUS
            + "(id INTEGER PRIMARY KEY AUTOINCREMENT,thesaurus_id INTEGER);";

    public static String CREATE_TABLE_FAVOURITE_COLLOCATIONS= "CREATE TABLE " + TABLE_FAVOURITE_COLLOCATIONS
            + "(id INTEGER PRIMARY KEY AUTOINCREMENT,collocations_id INTEGER);";

    public static String CREATE_TABLE_FAVOURITE_SE = "CREATE TABLE " + TABLE_FAVOURITE_SE
            + "(id INTEGER PRIMARY KEY AUTOINCREMENT,word_id INTEGER);";

    public static String CREATE_TABLE_HISTORY = "CREATE TABLE " + TABLE_HISTORY
            + "(id INTEGER PRIMARY KEY AUTOINCREMENT,word_id INTEGER);";

    public static String CREATE_TABLE_RECENT_ES = "CREATE TABLE " + TABLE_RECENT_ES
            + "(id INTEGER PRIMARY KEY AUTOINCREMENT,word_id INTEGER);";

    public static String CREATE_TABLE_RECENT_COLLOCATIONS = "CREATE TABLE " + TABLE_RECENT_COLLOCATIONS
            + "(id INTEGER PRIMARY KEY AUTOINCREMENT,collocations_id INTEGER);";

    public static String CREATE_TABLE_RECENT_SE = "CREATE TABLE " + TABLE_RECENT_SE
            + "(id INTEGER PRIMARY KEY AUTOINCREMENT,word_id INTEGER);";

    /**
     * app_open_ads is never written by AddFirstAds or the update methods, so it stays NULL on rows
     * they create.
     */
    public static String CREATE_TABLE_ADS = "CREATE TABLE " + TABLE_ADS
            + "(id INTEGER PRIMARY KEY AUTOINCREMENT,open_app INTEGER,open_video INTEGER,open_banner_footer INTEGER, app_open_ads INTEGER);";

    public static String CREATE_TABLE_RECORD = "CREATE TABLE " + TABLE_RECORD
            + "(id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT,path TEXT,duration TEXT, status INTEGER, created TEXT );";

    public static String CREATE_TABLE_HITS = "CREATE TABLE " + TABLE_HITS
            + "(id INTEGER PRIMARY KEY AUTOINCREMENT,video INTEGER,post INTEGER );";

    public static String CREATE_TABLE_GROUP_VOCABULARY = "CREATE TABLE " + TABLE_VOCABULARY_GROUP
            + "(id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT, icon TEXT );";

    /**
     * A vocabulary row points at one item by filling one of word_id, thesaurus_id, collocation_id
     * or culture_id; the AddVocabulary methods set the other three to 0.
     */
    public static String CREATE_TABLE_WORD_VOCABULARY = "CREATE TABLE " + TABLE_VOCABULARY_WORD
            + "(id INTEGER PRIMARY KEY AUTOINCREMENT,group_id INTEGER, word_id INTEGER, thesaurus_id INTEGER, collocation_id INTEGER, culture_id INTEGER, type TEXT, show INTEGER );";

    /**
     * Synchronized so two threads cannot each build an instance; the listener is used only on the
     * first call, and later callers get the existing helper with their listener ignored.
     */
    public static synchronized DatabaseHelper getInstance(Context paramContext, DatabaseHelper.DatabaseHelperListener paramDatabaseHelperListener) {
        if (mInstance == null) {
            // The application context is kept rather than the caller's, so the long-lived
            // singleton does not hold on to an activity.
            mInstance = new DatabaseHelper(paramContext.getApplicationContext(), paramDatabaseHelperListener);
        }
        return mInstance;
    }

    /**
     * Builds the helper and makes sure the database file is ready: the first getReadableDatabase
     * creates or upgrades it, and the flags set in those callbacks decide whether the asset is
     * copied. finished() is reached both when a copy runs and when none is needed, but not when
     * opening throws an SQLiteException, which is caught here without any callback.
     */
    public DatabaseHelper(Context paramContext, DatabaseHelper.DatabaseHelperListener paramDatabaseHelperListener) {
        super(paramContext, DATABASE_NAME, null, VERSION);

        // This local has the same name as the field, so the open-and-close done here never sets
        // the field that openDatabase and closeDatabase use.
        SQLiteDatabase mDatabase = null;
        this.mContext = paramContext;
        this.listener = paramDatabaseHelperListener;

        // API 17 and later read the data directory from ApplicationInfo; older releases build the
        // path from the package name.
        if (Build.VERSION.SDK_INT >= 17) {
            DBLOCATION = mContext.getApplicationInfo().dataDir + "/databases/";
        } else {
            DBLOCATION = "/data/data/" + paramContext.getPackageName() + "/databases/";
        }

        try {
            // Opening runs onCreate for a missing file or onUpgrade for an older version before
            // this call returns; the database is closed straight after so the copy below can
            // overwrite the file.
            mDatabase = this.getReadableDatabase();
            if (mDatabase != null) {
                mDatabase.close();
            }

            // A freshly created or upgraded database is replaced by the bundled asset copy
            if (mInvalidDatabaseFile) {
                // Runs synchronously on the constructing thread; copyDatabase calls finished()
                // itself on success and on failure.
                copyDatabase(paramContext);
            } else {
                listener.finished();
            }

            // mIsUpgraded is only true after onUpgrade, which also set mInvalidDatabaseFile, so
            // this step always follows a copy attempt.
            if (this.mIsUpgraded) {
                doUpgrade(paramContext, mDatabase);
            }
        } catch (SQLiteException localSQLiteException) {
            // The open failure is swallowed: the constructor returns normally, with no copy done
            // and no finished() call.
            if ((mDatabase == null) || (!mDatabase.isOpen()))
                return;
            mDatabase.close();
        } catch (Throwable localThrowable) {
            if ((mDatabase != null) && (mDatabase.isOpen())) {
                mDatabase.close();
            }
            // Any other error is still propagated, after the database is closed if it was open.
            throw localThrowable;
        }
        // The database was already closed at the top of the try block, so this check normally just
        // returns.
        if ((mDatabase == null) || (!mDatabase.isOpen()))
            return;
        mDatabase.close();

    }

    /**
     * Called by the framework only when no database file exists; besides creating the user tables
     * it flags the file for replacement, so on first launch these empty tables are soon
     * overwritten by the asset's contents.
     */
    public void onCreate(SQLiteDatabase paramSQLiteDatabase) {
        this.mInvalidDatabaseFile = true;
        paramSQLiteDatabase.execSQL(CREATE_TABLE_OAUTH2_ACCESS_TOKEN);
        paramSQLiteDatabase.execSQL(CREATE_TABLE_FAVOURITE_ES);
        paramSQLiteDatabase.execSQL(CREATE_TABLE_FAVOURITE_SE);
        paramSQLiteDatabase.execSQL(CREATE_TABLE_HISTORY);
        paramSQLiteDatabase.execSQL(CREATE_TABLE_RECENT_ES);
        paramSQLiteDatabase.execSQL(CREATE_TABLE_RECENT_SE);
        paramSQLiteDatabase.execSQL(CREATE_TABLE_ADS);
        paramSQLiteDatabase.execSQL(CREATE_TABLE_RECORD);
        paramSQLiteDatabase.execSQL(CREATE_TABLE_HITS);

        paramSQLiteDatabase.execSQL(CREATE_TABLE_FAVOURITE_CULTURE);
        paramSQLiteDatabase.execSQL(CREATE_TABLE_FAVOURITE_THESAURUS);
        paramSQLiteDatabase.execSQL(CREATE_TABLE_FAVOURITE_COLLOCATIONS);
        paramSQLiteDatabase.execSQL(CREATE_TABLE_RECENT_COLLOCATIONS);

        paramSQLiteDatabase.execSQL(CREATE_TABLE_GROUP_VOCABULARY);
        paramSQLiteDatabase.execSQL(CREATE_TABLE_WORD_VOCABULARY);

    }

    /**
     * Drops every table onCreate makes and recreates them through onCreate, and sets both flags so
     * the constructor copies the asset over the whole file. oldVersion and newVersion are not
     * consulted, so every version step takes the same path.
     */
    public void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int oldVersion, int newVersion) {
        this.mInvalidDatabaseFile = true;
        this.mIsUpgraded = true;
        paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_OAUTH2_ACCESS_TOKEN);
        paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOURITE_ES);
        paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOURITE_SE);
        paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_HISTORY);
        paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_RECENT_ES);
        paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_RECENT_SE);
        paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_ADS);
        paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_RECORD);
        paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_HITS);

        paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOURITE_CULTURE);
        paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOURITE_THESAURUS);
        paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOURITE_COLLOCATIONS);
        paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_RECENT_COLLOCATIONS);

        paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_VOCABULARY_GROUP);
        paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_VOCABULARY_WORD);

        onCreate(paramSQLiteDatabase);
    }

    private void doUpgrade(Context paramContext, SQLiteDatabase paramSQLiteDatabase) {
    }

    /**
     * Framework callback for each connection the helper opens; synchronized with close() so the
     * count stays consistent across threads.
     */
    public synchronized void onOpen(SQLiteDatabase paramSQLiteDatabase) {
        super.onOpen(paramSQLiteDatabase);
        this.mOpenConnections = (1 + this.mOpenConnections);
        if (!paramSQLiteDatabase.isReadOnly()) {
            paramSQLiteDatabase.execSQL("PRAGMA foreign_keys=ON;");
        }
    }

    /**
     * After two onOpen calls, the first close() only lowers the count to 1 and the second one
     * closes the helper. The data methods below call close() on the SQLiteDatabase they got, not
     * this method, so they leave the count unchanged.
     */
    public synchronized void close() {
        this.mOpenConnections = (-1 + this.mOpenConnections);
        if (this.mOpenConnections != 0)
            return;
        super.close();
    }

    /**
     * Opens the file at the path the Context reports for DATABASE_NAME directly, outside the
     * helper's connection handling, and keeps it in the field; a call while that connection is
     * still open does nothing.
     */
    public void openDatabase() {
        String myPath = mContext.getDatabasePath(DATABASE_NAME).getPath();
        if ((mDatabase != null) && (mDatabase.isOpen())) {
            return;
        }
        // OPEN_READWRITE carries no create flag, so this relies on the constructor having already
        // created or copied the file.
        mDatabase = SQLiteDatabase.openDatabase(myPath, null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * The field keeps its reference after closing, so a later openDatabase sees isOpen() false and
     * opens a fresh connection.
     */
    public void closeDatabase() {
        if (mDatabase != null) {
            mDatabase.close();
        }
    }

    /**
     * Streams the bundled asset into DBLOCATION, overwriting any existing file. Callback order is
     * startcopy, zero or more copying(percent), then one finished(). Returns true when the whole
     * stream was written and false after any exception.
     */
    public boolean copyDatabase(Context paramContext) {
        // Marks the copy as not done in the session store before anything is written.
        Session.setDoneCopyDb(paramContext, false);
        this.listener.startcopy();

        try {
            InputStream localInputStream = this.mContext.getAssets().open(DATABASE_NAME);
            // available() on the asset stream is taken as the total size for progress; when it
            // reports 0 or less no progress is sent, but the copy still runs to the end.
            long l = localInputStream.available();
            String outFileName = DBLOCATION + DATABASE_NAME;
            OutputStream localFileOutputStream = new FileOutputStream(outFileName);
            // Each loop pass reports progress once, so a 1 MB asset read in full 1024-byte chunks
            // yields 1024 copying calls.
            byte[] buffer = new byte[1024];
            int totalRead = 0;
            while (true) {
                int bytesRead = localInputStream.read(buffer);
                // read returns -1 at end of stream; a 0 read is treated the same way and also ends
                // the loop.
                if (bytesRead <= 0) {
                    break;
                }
                totalRead += bytesRead;
                if (l > 0) {
                    // Example: with l = 4096, after the second chunk totalRead is 2048 and percent
                    // is 100 * 2048 / 4096 = 50. The product is computed in long, so a large file
                    // does not overflow before the division.
                    int percent = (int) (100L * totalRead / l);
                    this.listener.copying(Math.abs(percent));
                }
                // Progress is reported before the chunk is written, so copying(100) can arrive
                // just before the last bytes reach the file.
                localFileOutputStream.write(buffer, 0, bytesRead);
            }
            // Flush and close happen before finished(), so the file is complete when the listener
            // reacts.
            localFileOutputStream.flush();
            localFileOutputStream.close();
            Log.d("T1", "DB copied");
            this.listener.finished();
            return true;
        } catch (Exception localException) {
            localException.printStackTrace();
            // A half-copied file is removed, so the next open creates and copies it again, and the
            // caller waiting for finished() goes on.
            new File(DBLOCATION + DATABASE_NAME).delete();
            this.listener.finished();
            return false;
        }
    }

    /**
     * Writes context and status on the row of the given table whose id matches the word; the table
     * must have columns named context and status, which none of the tables onCreate makes has.
     */
    public void UpdateContent(String tableName, Word paramWord, String status) {
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("context", paramWord.getContext());
        localContentValues.put("status", status);
        localSQLiteDatabase.update(tableName, localContentValues, "id=" + paramWord.getId(), null);
        localSQLiteDatabase.close();
    }

    /**
     * Stores the word's oxford text and sets dict to the literal oxford; the status argument is
     * not written.
     */
    public void UpdateContentOxford(String tableName, Word paramWord, String status) {
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("oxford", paramWord.getOxford());
        localContentValues.put("dict", "oxford");
        localSQLiteDatabase.update(tableName, localContentValues, "id=" + paramWord.getId(), null);
        localSQLiteDatabase.close();
    }

    public void UpdateContentCulture(String tableName, Culture paramCulture, String status) {
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("context", paramCulture.getContext());
        localContentValues.put("status", status);
        localSQLiteDatabase.update(tableName, localContentValues, "id=" + paramCulture.getId(), null);
        localSQLiteDatabase.close();
    }

    /**
     * Same as UpdateContent but takes the id and text directly instead of from an entity.
     */
    public void UpdateContentThesaurusWord(String tableName, int id, String content, String status) {
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("context", content);
        localContentValues.put("status", status);
        localSQLiteDatabase.update(tableName, localContentValues, "id=" + id, null);
        localSQLiteDatabase.close();
    }

    public void UpdateContentCollocations(String tableName, Collocations paramCollocation, String status) {
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("context", paramCollocation.getContext());
        localContentValues.put("status", status);
        localSQLiteDatabase.update(tableName, localContentValues, "id=" + paramCollocation.getId(), null);
        localSQLiteDatabase.close();
    }

    /**
     * Nothing stops the same word_id from being added twice; insert returns the new row id or -1
     * on failure.
     */
    public long addFavouriteES(int wordId) {
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("word_id", wordId);
        long result = localSQLiteDatabase.insert(TABLE_FAVOURITE_ES, null, localContentValues);
        localSQLiteDatabase.close();
        return result;
    }

    public long addFavouriteCulture(int cultureId) {
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("culture_id", cultureId);
        long result = localSQLiteDatabase.insert(TABLE_FAVOURITE_CULTURE, null, localContentValues);
        localSQLiteDatabase.close();
        return result;
    }

    public long addFavouriteThesaurus(int thesaurusId) {
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("thesaurus_id", thesaurusId);
        long result = localSQLiteDatabase.insert(TABLE_FAVOURITE_THESAURUS, null, localContentValues);
        localSQLiteDatabase.close();
        return result;
    }

    public long addFavouriteCollocations(int collocationsId) {
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("collocations_id", collocationsId);
        long result = localSQLiteDatabase.insert(TABLE_FAVOURITE_COLLOCATIONS, null, localContentValues);
        localSQLiteDatabase.close();
        return result;
    }

    /**
     * Unlike addRecentES, this plain insert keeps any earlier row for the same collocation, so
     * repeated calls leave several rows.
     */
    public long addRecenCollocations(int collocationsId) {
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("collocations_id", collocationsId);
        long result = localSQLiteDatabase.insert(TABLE_RECENT_COLLOCATIONS, null, localContentValues);
        localSQLiteDatabase.close();
        return result;
    }

    /**
     * Removes every favourite row with this culture_id and returns how many were removed, 0 if
     * none matched.
     */
    public long deleteFavouriteCulture(int cultureId) {
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        long result = localSQLiteDatabase.delete(TABLE_FAVOURITE_CULTURE, "culture_id=" + cultureId, null);
        localSQLiteDatabase.close();
        return result;
    }

    public long deleteFavouriteCollocations(int collocationsId) {
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        long result = localSQLiteDatabase.delete(TABLE_FAVOURITE_COLLOCATIONS, "collocations_id=" + collocationsId, null);
        localSQLiteDatabase.close();
        return result;
    }

    public long deleteRecenCollocations(int collocationsId) {
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        long result = localSQLiteDatabase.delete(TABLE_RECENT_COLLOCATIONS, "collocations_id=" + collocationsId, null);
        localSQLiteDatabase.close();
        return result;
    }

    public long deleteFavouriteThesaurus(int thesaurusId) {
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        long result = localSQLiteDatabase.delete(TABLE_FAVOURITE_THESAURUS, "thesaurus_id=" + thesaurusId, null);
        localSQLiteDatabase.close();
        return result;
    }

    /**
     * Removes all rows for this word, so duplicates added by addFavouriteES go in one call.
     */
    public long deleteFavouriteES(int wordId) {
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        long result = localSQLiteDatabase.delete(TABLE_FAVOURITE_ES, "word_id=" + wordId, null);
        localSQLiteDatabase.close();
        return result;
    }

    public long addFavouriteSE(int wordId) {
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("word_id", wordId);
        long result = localSQLiteDatabase.insert(TABLE_FAVOURITE_SE, null, localContentValues);
        localSQLiteDatabase.close();
        return result;
    }

    public long deleteFavouriteSE(int wordId) {
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        long result = localSQLiteDatabase.delete(TABLE_FAVOURITE_SE, "word_id=" + wordId, null);
        localSQLiteDatabase.close();
        return result;
    }

    /**
     * Adds the word to history only when it is not there yet. Returns the new row id, -1 if the
     * insert fails, or 0 when the word was already present and nothing was written.
     */
    public long addHistory(int wordId) {
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        long result = 0;
        String query = "SELECT id FROM " + TABLE_HISTORY + " WHERE " + HISTORY_WORD_ID + " = " + wordId;
        Cursor localCursor = localSQLiteDatabase.rawQuery(query, null);
        // moveToFirst() is false exactly when the cursor has no rows, so both tests agree and the
        // insert runs only for an unseen word.
        if (!localCursor.moveToFirst() && localCursor.getCount() == 0) {
            ContentValues localContentValues = new ContentValues();
            localContentValues.put(HISTORY_WORD_ID, wordId);
            result = localSQLiteDatabase.insert(TABLE_HISTORY, null, localContentValues);
        }
        localSQLiteDatabase.close();
        return result;
    }

    /**
     * Moves the word to the newest position in recent_es: existing rows for it are deleted and a
     * new row is inserted with a higher id than every other entry. Example: rows (id 3, word 7)
     * and (id 4, word 9); addRecentES(7) deletes id 3 and inserts (id 5, word 7). Both branches
     * insert, so the result is always the new row id or -1.
     */
    public long addRecentES(int wordId) {
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        long result = 0;
        String query = "SELECT id FROM " + TABLE_RECENT_ES + " WHERE " + RECENT_ES_WORD_ID + " = " + wordId + " LIMIT 1";
        Cursor localCursor = localSQLiteDatabase.rawQuery(query, null);
        if ((!localCursor.moveToFirst()) && (localCursor.getCount() == 0)) {
            ContentValues localContentValues = new ContentValues();
            localContentValues.put(RECENT_ES_WORD_ID, wordId);
            result = localSQLiteDatabase.insert(TABLE_RECENT_ES, null, localContentValues);
        } else {
            // Deletes every row with this word_id, not just the one the query found, so any
            // duplicates collapse into the single new row.
            localSQLiteDatabase.delete(TABLE_RECENT_ES, RECENT_ES_WORD_ID + "=" + wordId, null);
            ContentValues localContentValues = new ContentValues();
            localContentValues.put(RECENT_ES_WORD_ID, wordId);
            result = localSQLiteDatabase.insert(TABLE_RECENT_ES, null, localContentValues);
        }
        localSQLiteDatabase.close();
        return result;
    }

    /**
     * Same steps as addRecentES, applied to recent_se.
     */
    public long addRecentSE(int wordId) {
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        long result = 0;
        String tableName = "SELECT id FROM " + TABLE_RECENT_SE + " WHERE " + RECENT_SE_WORD_ID + " = " + wordId + " LIMIT 1";
        Cursor localCursor = localSQLiteDatabase.rawQuery(tableName, null);
        if ((!localCursor.moveToFirst()) && (localCursor.getCount() == 0)) {
            ContentValues localContentValues = new ContentValues();
            localContentValues.put(RECENT_SE_WORD_ID, wordId);
            result = localSQLiteDatabase.insert(TABLE_RECENT_SE, null, localContentValues);
        } else {
            localSQLiteDatabase.delete(TABLE_RECENT_SE, RECENT_SE_WORD_ID + "=" + wordId, null);
            ContentValues localContentValues = new ContentValues();
            localContentValues.put(RECENT_SE_WORD_ID, wordId);
            result = localSQLiteDatabase.insert(TABLE_RECENT_SE, null, localContentValues);
        }
        localSQLiteDatabase.close();
        return result;
    }

    /**
     * A null where clause deletes all rows; the return value is the number removed.
     */
    public long DeleteAllFavoritesES() {
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        long result = localSQLiteDatabase.delete(TABLE_FAVOURITE_ES, null, null);
        localSQLiteDatabase.close();
        return result;
    }

    public long DeleteAllFavoritesSE() {
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        long result = localSQLiteDatabase.delete(TABLE_FAVOURITE_SE, null, null);
        localSQLiteDatabase.close();
        return result;
    }

    /**
     * Clears recent_es; the history table filled by addHistory is left as it is.
     */
    public long DeleteAllHistoryES() {
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        long result = localSQLiteDatabase.delete(TABLE_RECENT_ES, null, null);
        localSQLiteDatabase.close();
        return result;
    }

    public long DeleteAllHistorySE() {
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        long result = localSQLiteDatabase.delete(TABLE_RECENT_SE, null, null);
        localSQLiteDatabase.close();
        return result;
    }

    /**
     * Collects the ids of word rows whose status equals '0' and returns Word objects that carry
     * only the id. An empty result gives an empty list; if reading an id fails the loop stops and
     * the words read so far are returned.
     */
    public ArrayList<Word> ListWordNoStatus() {
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        ArrayList<Word> allWord = new ArrayList<>();
        String query = "SELECT id FROM word WHERE status = '0'";
        Cursor localCursor = localSQLiteDatabase.rawQuery(query, null);
        // On an empty cursor moveToFirst fails and isAfterLast is then true, so the loop body
        // never runs.
        localCursor.moveToFirst();
        try {
            while (!localCursor.isAfterLast()) {
                // The id is read as text and parsed; a NULL id makes parseInt throw, which ends
                // the loop through the catch below.
                int id = Integer.parseInt(localCursor.getString(0));
                Word mWord = new Word();
                mWord.setId(id);
                allWord.add(mWord);
                localCursor.moveToNext();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        localSQLiteDatabase.close();
        return allWord;
    }

    /**
     * Callbacks for the asset copy, all called on the thread running the constructor or
     * copyDatabase. finished() also fires when no copy is needed, so it is the signal that the
     * database file is ready.
     */
    public abstract static class DatabaseHelperListener {
        /**
         * progress is a percentage of bytes read so far against the asset's reported size.
         */
        public abstract void copying(int progress);

        public abstract void finished();

        public abstract void startcopy();
    }

    /**
     * Inserts the ads row with the caller's id instead of letting the table assign one; if a row
     * with that id already exists, insert fails and returns -1.
     */
    public long AddFirstAds(Ads ads) {
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        ContentValues localContentValues = new ContentValues();
        localContentValues.put(ADS_ID, ads.getId());
        localContentValues.put(ADS_OPEN_APP, ads.getOpen_app());
        localContentValues.put(ADS_OPEN_VIDEO, ads.getOpen_video());
        localContentValues.put(ADS_OPEN_BANNER_FOOTER, ads.getOpen_banner_footer());
        long result = localSQLiteDatabase.insert(TABLE_ADS, null, localContentValues);
        localSQLiteDatabase.close();
        return result;
    }

    /**
     * Overwrites open_app, open_video and open_banner_footer on the row whose id matches; writing
     * id again keeps it at the same value.
     */
    public void UpdateFirstAds(Ads ads ) {
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        ContentValues localContentValues = new ContentValues();
        localContentValues.put(ADS_ID, ads.getId());
        localContentValues.put(ADS_OPEN_APP, ads.getOpen_app());
        localContentValues.put(ADS_OPEN_VIDEO, ads.getOpen_video());
        localContentValues.put(ADS_OPEN_BANNER_FOOTER, ads.getOpen_banner_footer());
        localSQLiteDatabase.update(TABLE_ADS, localContentValues, ADS_ID + " = " + ads.getId(), null);
        localSQLiteDatabase.close();
    }

    /**
     * Only the video and banner flags change; open_app keeps its stored value.
     */
    public void UpdateDisableAds(Ads mAds) {
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        ContentValues localContentValues = new ContentValues();
        localContentValues.put(ADS_OPEN_VIDEO, mAds.getOpen_video());
        localContentValues.put(ADS_OPEN_BANNER_FOOTER, mAds.getOpen_banner_footer());
        localSQLiteDatabase.update(TABLE_ADS, localContentValues, ADS_ID + " = " + mAds.getId(), null);
        localSQLiteDatabase.close();
    }

    /**
     * id is left to AUTOINCREMENT; returns the new row id or -1.
     */
    public long AddRecord(Record record) {
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        ContentValues localContentValues = new ContentValues();
        localContentValues.put(RECORD_NAME, record.getName());
        localContentValues.put(RECORD_PATH, record.getPath());
        localContentValues.put(RECORD_DURATION, record.getDuration());
        localContentValues.put(RECORD_STATUS, record.getStatus());
        localContentValues.put(RECORD_CREATED, record.getCreated());
        long result = localSQLiteDatabase.insert(TABLE_RECORD, null, localContentValues);
        localSQLiteDatabase.close();
        return result;
    }

    /**
     * Updates name, path and status only; duration and created keep their stored values. Returns
     * the number of rows changed, 0 if no record has that id.
     */
    public long UpdateRecord(Record record) {
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        ContentValues localContentValues = new ContentValues();
        localContentValues.put(RECORD_NAME, record.getName());
        localContentValues.put(RECORD_PATH, record.getPath());
        localContentValues.put(RECORD_STATUS, record.getStatus());
        long result = localSQLiteDatabase.update(TABLE_RECORD, localContentValues, RECORD_ID + " = " + record.getId(), null);
        localSQLiteDatabase.close();
        return result;
    }

    /**
     * Like AddFirstAds, inserts with an explicit id chosen by the caller, so a repeated id makes
     * insert return -1.
     */
    public long AddFirstHits(Hits hits) {
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        ContentValues localContentValues = new ContentValues();
        localContentValues.put(HITS_ID, hits.getId());
        localContentValues.put(HITS_VIDEO, hits.getVideo());
        localContentValues.put(HITS_POST, hits.getPost());
        long result = localSQLiteDatabase.insert(TABLE_HITS, null, localContentValues);
        localSQLiteDatabase.close();
        return result;
    }

    public void UpdateFirstHits(Hits hits ) {
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        ContentValues localContentValues = new ContentValues();
        localContentValues.put(HITS_ID, hits.getId());
        localContentValues.put(HITS_VIDEO, hits.getVideo());
        localContentValues.put(HITS_POST, hits.getPost());
        localSQLiteDatabase.update(TABLE_HITS, localContentValues, HITS_ID + " = " + hits.getId(), null);
        localSQLiteDatabase.close();
    }

    /**
     * Removes every record with this status at once and returns how many went.
     */
    public long DeleteRecordByStatus(int mStatus) {
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        long result = localSQLiteDatabase.delete(TABLE_RECORD, RECORD_STATUS + " = " + mStatus, null);
        localSQLiteDatabase.close();
        return result;
    }

    public long DeleteRecordById(int id) {
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        long result = localSQLiteDatabase.delete(TABLE_RECORD, RECORD_ID + " = " + id, null);
        localSQLiteDatabase.close();
        return result;
    }

    /**
     * Writes name and icon only; the table assigns the id.
     */
    public long AddVocabularyGroup(VocabularyGroup vocabularyGroup) {
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        ContentValues localContentValues = new ContentValues();
        localContentValues.put(VOCABULARY_GROUP_NAME, vocabularyGroup.getName());
        localContentValues.put(VOCABULARY_GROUP_ICON, vocabularyGroup.getIcon());
        long result = localSQLiteDatabase.insert(TABLE_VOCABULARY_GROUP, null, localContentValues);
        localSQLiteDatabase.close();
        return result;
    }

    public long UpdateVocabularyGroup(VocabularyGroup vocabularyGroup) {
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        ContentValues localContentValues = new ContentValues();
        localContentValues.put(VOCABULARY_GROUP_NAME, vocabularyGroup.getName());
        localContentValues.put(VOCABULARY_GROUP_ICON, vocabularyGroup.getIcon());
        long result = localSQLiteDatabase.update(TABLE_VOCABULARY_GROUP, localContentValues, VOCABULARY_GROUP_ID + " = " + vocabularyGroup.getId(), null);
        localSQLiteDatabase.close();
        return result;
    }

    /**
     * Deletes the group row and then every vocabulary row in that group. result is overwritten by
     * the second delete, so the value returned is the number of vocabulary rows removed, not the
     * group count.
     */
    public long DeleteVocabularyGroup(VocabularyGroup vocabularyGroup) {
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        long result = localSQLiteDatabase.delete(TABLE_VOCABULARY_GROUP, VOCABULARY_GROUP_ID + " = " + vocabularyGroup.getId(), null);
        result = localSQLiteDatabase.delete(TABLE_VOCABULARY_WORD, VOCABULARY_GROUP_IDID + " = " + vocabularyGroup.getId(), null);
        localSQLiteDatabase.close();
        return result;
    }

    /**
     * word_id comes from the nested Word and group_id from the nested VocabularyGroup, so both
     * must be set on vocabularyWord; the other item columns get 0.
     */
    public long AddVocabularyWord(VocabularyWord vocabularyWord) {
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        ContentValues localContentValues = new ContentValues();
        localContentValues.put(VOCABULARY_WORD_IDID, vocabularyWord.getWord().getId());
        localContentValues.put(VOCABULARY_WORD_THESAURUS_ID, 0);
        localContentValues.put(VOCABULARY_COLLOCATION_IDID, 0);
        localContentValues.put(VOCABULARY_CULTURE_IDID, 0);
        localContentValues.put(VOCABULARY_GROUP_IDID, vocabularyWord.getVocabularyGroup().getId());
        localContentValues.put(VOCABULARY_WORD_TYPE, vocabularyWord.getType());
        localContentValues.put(VOCABULARY_WORD_SHOW, vocabularyWord.getShow());
        long result = localSQLiteDatabase.insert(TABLE_VOCABULARY_WORD, null, localContentValues);
        localSQLiteDatabase.close();
        return result;
    }

    /**
     * Same layout as AddVocabularyWord, with the collocation's id in collocation_id and word_id
     * set to 0.
     */
    public long AddVocabularyCollocation(VocabularyWord vocabularyWord) {
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        ContentValues localContentValues = new ContentValues();
        localContentValues.put(VOCABULARY_WORD_IDID, 0);
        localContentValues.put(VOCABULARY_WORD_THESAURUS_ID, 0);
        localContentValues.put(VOCABULARY_COLLOCATION_IDID, vocabularyWord.getCollocations().getId());
        localContentValues.put(VOCABULARY_CULTURE_IDID, 0);
        localContentValues.put(VOCABULARY_GROUP_IDID, vocabularyWord.getVocabularyGroup().getId());
        localContentValues.put(VOCABULARY_WORD_TYPE, vocabularyWord.getType());
        localContentValues.put(VOCABULARY_WORD_SHOW, vocabularyWord.getShow());
        long result = localSQLiteDatabase.insert(TABLE_VOCABULARY_WORD, null, localContentValues);
        localSQLiteDatabase.close();
        return result;
    }
    /**
     * Same layout, with the culture's id in culture_id and the other item columns at 0.
     */
    public long AddVocabularyCulture(VocabularyWord vocabularyWord) {
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        ContentValues localContentValues = new ContentValues();
        localContentValues.put(VOCABULARY_WORD_IDID, 0);
        localContentValues.put(VOCABULARY_WORD_THESAURUS_ID, 0);
        localContentValues.put(VOCABULARY_COLLOCATION_IDID, 0);
        localContentValues.put(VOCABULARY_CULTURE_IDID, vocabularyWord.getCulture().getId());
        localContentValues.put(VOCABULARY_GROUP_IDID, vocabularyWord.getVocabularyGroup().getId());
        localContentValues.put(VOCABULARY_WORD_TYPE, vocabularyWord.getType());
        localContentValues.put(VOCABULARY_WORD_SHOW, vocabularyWord.getShow());
        long result = localSQLiteDatabase.insert(TABLE_VOCABULARY_WORD, null, localContentValues);
        localSQLiteDatabase.close();
        return result;
    }

    /**
     * Same layout, with the thesaurus entry's id in thesaurus_id and the other item columns at 0.
     */
    public long AddVocabularyThesaurus(VocabularyWord vocabularyWord) {
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        ContentValues localContentValues = new ContentValues();
        localContentValues.put(VOCABULARY_WORD_IDID, 0);
        localContentValues.put(VOCABULARY_COLLOCATION_IDID, 0);
        localContentValues.put(VOCABULARY_CULTURE_IDID, 0);
        localContentValues.put(VOCABULARY_WORD_THESAURUS_ID, vocabularyWord.getThesaurus().getId());
        localContentValues.put(VOCABULARY_GROUP_IDID, vocabularyWord.getVocabularyGroup().getId());
        localContentValues.put(VOCABULARY_WORD_TYPE, vocabularyWord.getType());
        localContentValues.put(VOCABULARY_WORD_SHOW, vocabularyWord.getShow());
        long result = localSQLiteDatabase.insert(TABLE_VOCABULARY_WORD, null, localContentValues);
        localSQLiteDatabase.close();
        return result;
    }

    /**
     * Takes a group and removes all vocabulary rows in it, while the group row itself stays.
     */
    public long DeleteVocabularyWord(VocabularyGroup vocabularyGroup) {
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        long result = localSQLiteDatabase.delete(TABLE_VOCABULARY_WORD, VOCABULARY_GROUP_IDID + " = " + vocabularyGroup.getId(), null);
        localSQLiteDatabase.close();
        return result;
    }

    /**
     * Removes one vocabulary row by its own id; the return is 1 or 0.
     */
    public long DeleteVocabularyWordID(int ID) {
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        long result = localSQLiteDatabase.delete(TABLE_VOCABULARY_WORD, VOCABULARY_WORD_ID + " = " + ID, null);
        localSQLiteDatabase.close();
        return result;
    }
}
