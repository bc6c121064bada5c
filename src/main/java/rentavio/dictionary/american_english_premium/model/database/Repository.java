/*
 * Manages the app's local SQLite file through Android's SQLiteOpenHelper and defines three tables
 * (ga, cart, booking) with column-name constants and CREATE statements built from them. The
 * constructor opens the database once, which makes the helper run onCreate or onUpgrade. onUpgrade
 * drops and recreates the tables and sets flags. Those flags make the constructor overwrite the
 * file with the bundled asset and then stamp its user_version. getInstance hands out one shared
 * instance, and onOpen and close keep a counter so the helper itself is closed only when that
 * counter returns to zero.
 */
package rentavio.dictionary.american_english_premium.model.database;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Repository extends SQLiteOpenHelper {
    /**
     * Written into the file's user_version by setDatabaseVersion. SQLiteOpenHelper compares it
     * with the stored value to choose onCreate (stored 0) or onUpgrade (stored nonzero and lower).
     */
    private static final int VERSION = 1;
    /**
     * Fixed directory used only by copyDatabase as the copy target; the rest of the class finds
     * the file through Context.getDatabasePath.
     */
    private static final String DB_PATH = "/data/data/dev.kuroapp.dictionary/databases/";
    /**
     * Serves both as the database file name given to the helper and as the asset name that
     * copyDatabase reads.
     */
    private static final String DATABASE_NAME = "dictionary";
    /**
     * Static and assigned in the constructor; setDatabaseVersion dereferences it, so it must be
     * set before copyDatabase runs.
     */
    private static File DATABASE_FILE;
    private Context mContext;
    /**
     * Set by onUpgrade during the constructor's first open and read right after to decide whether
     * the asset copy runs; onCreate and copyDatabase clear it.
     */
    private boolean mInvalidDatabaseFile = false;
    /**
     * Also set by onUpgrade, and it makes the constructor call doUpgrade after any copy; nothing
     * resets it to false.
     */
    private boolean mIsUpgraded = false;

    public static final String TABLE_GA = "ga";
    public static final String KEY_ID = "id";
    public static final String KEY_NAME = "name";
    public static final String KEY_CODE = "code";
    public static final String KEY_SKEY = "skey";
    public static final String KEY_LNG = "lng";
    public static final String KEY_LAT = "lat";
    public static final String TABLE_CART = "cart";
    public static final String TABLE_BOOKING = "booking";
    private static Repository mInstance = null;
    /**
     * Incremented in onOpen and decremented in close; both methods are synchronized, so the two
     * updates do not interleave.
     */
    private int mOpenConnections = 0;

    /**
     * id is the INTEGER primary key; every other column, lng and lat included, is TEXT.
     */
    public static String CREATE_CONTACTS_TABLE_GA = "CREATE TABLE " + TABLE_GA + "("
            + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_NAME + " TEXT,"
            + KEY_CODE + " TEXT,"
            + KEY_SKEY + " TEXT,"
            + KEY_LNG + " TEXT,"
            + KEY_LAT + " TEXT"
            + ");";


    /**
     * Column names for the cart table; CART_ID reuses the name id, as KEY_ID and BOOKING_ID do in
     * their own tables.
     */
    public static final String CART_ID = "id";
    public static final String CART_DAY = "day";/// ngay mua ve
    public static final String CART_TICKETID = "ticket_id";/// id ve
    public static final String CART_BOOKING_CODE = "booking_code";
    public static final String CART_ID_TAU = "id_tau";
    public static final String CART_ID_TOAXE = "id_toaxe";
    public static final String CART_ID_CHO = "id_cho";
    public static final String CART_DMTAUVLID = "dmtauvl_id";
    public static final String CART_CREATED_AT = "created_at";
    public static final String CART_FULLNAME = "fullname";
    public static final String CART_CMND = "cmnd";
    public static final String CART_DOITUONG = "doituong";
    public static final String CART_TENDOITUONG = "tendoituong";
    public static final String CART_GIAVE = "giave";
    public static final String CART_GIAM_DOITUONG = "giamdoituong";
    public static final String CART_BAOHIEM = "baohiem";
    public static final String CART_THANHTIEN = "thanhtien";
    public static final String CART_MACTAU = "mactau";
    public static final String CART_CHIEUDI = "chieudi";
    public static final String CART_LOAICHO = "loaicho";
    public static final String CART_TENLOAICHO = "tenloaicho";
    public static final String CART_TOASO = "toaso";
    public static final String CART_CHOSO = "choso";
    public static final String CART_NGAYDI = "ngaydi";
    public static final String CART_GIODI = "giodi";
    public static final String CART_NGAYDEN = "ngayden";
    public static final String CART_GIODEN = "gioden";
    public static final String CART_MAGADI = "magadi";
    public static final String CART_MAGADEN = "magaden";
    public static final String CART_STATUS = "status";
    public static final String CART_TENGADI = "tengadi";
    public static final String CART_TENGADEN = "tengaden";
    public static final String CART_GADIKM = "gadikm";
    public static final String CART_GADENKM = "gadenkm";
    public static final String CART_NGAYXP = "ngayxp";
    public static final String CART_SIGNATURE = "signature";
    public static final String CART_BANGGIAID = "banggiaid";
    public static final String CART_DMTOAVLID = "dmtoavl_id";
    public static final String CART_DMCHOVLID = "dmchovl_id";
    public static final String CART_GIAMGIAPT = "giamgia_pt";
    public static final String CART_GIAMGIAGT = "giamgia_gt";

    /**
     * Only id (auto-increment) and status are non-TEXT, so comparing or sorting the other columns
     * is textual unless the query casts them, e.g. '10' sorts before '9'.
     */
    public static String CREATE_CONTACTS_TABLE_CART = "CREATE TABLE " + TABLE_CART + "("
            + CART_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + CART_DAY + " TEXT,"
            + CART_TICKETID + " TEXT,"
            + CART_BOOKING_CODE + " TEXT,"
            + CART_ID_TAU + " TEXT,"
            + CART_ID_TOAXE + " TEXT,"
            + CART_ID_CHO + " TEXT,"
            + CART_DMTAUVLID + " TEXT,"
            + CART_CREATED_AT + " TEXT,"
            + CART_FULLNAME + " TEXT,"
            + CART_CMND + " TEXT,"
            + CART_DOITUONG + " TEXT,"
            + CART_TENDOITUONG + " TEXT,"
            + CART_GIAVE + " TEXT,"
            + CART_GIAM_DOITUONG + " TEXT,"
            + CART_BAOHIEM + " TEXT,"
            + CART_THANHTIEN + " TEXT,"
            + CART_MACTAU + " TEXT,"
            + CART_CHIEUDI + " TEXT,"
            + CART_LOAICHO + " TEXT,"
            + CART_TENLOAICHO + " TEXT,"
            + CART_TOASO + " TEXT,"
            + CART_CHOSO + " TEXT,"
            + CART_NGAYDI + " TEXT,"
            + CART_GIODI + " TEXT,"
            + CART_NGAYDEN + " TEXT,"
            + CART_GIODEN + " TEXT,"
            + CART_MAGADI + " TEXT,"
            + CART_MAGADEN + " TEXT,"
            + CART_STATUS + " INTEGER,"
            + CART_TENGADI + " TEXT,"
            + CART_TENGADEN + " TEXT,"
            + CART_GADIKM + " TEXT,"
            + CART_GADENKM + " TEXT,"
            + CART_NGAYXP + " TEXT,"
            + CART_SIGNATURE + " TEXT,"
            + CART_BANGGIAID + " TEXT,"
            + CART_DMTOAVLID + " TEXT,"
            + CART_DMCHOVLID + " TEXT,"
            + CART_GIAMGIAPT + " TEXT,"
            + CART_GIAMGIAGT + " TEXT"
            + ");";

    public static final String BOOKING_ID = "id";
    public static final String BOOKING_USERNAME = "username";
    public static final String BOOKING_CODE = "code";
    public static final String BOOKING_PAYMENT = "payment";
    public static final String BOOKING_FULLNAME = "fullname";
    public static final String BOOKING_CMND = "cmnd";
    public static final String BOOKING_PHONE = "phone";
    public static final String BOOKING_EMAIL = "email";
    public static final String BOOKING_COMPANY = "company";
    public static final String BOOKING_ADDRESS = "address";
    public static final String BOOKING_MST = "mst";
    public static final String BOOKING_SL = "sl";
    public static final String BOOKING_THANTIEN = "thanhtien";
    public static final String BOOKING_PAYMENT_METHOD = "payment_method";
    public static final String BOOKING_THANHTOAN = "thanhtoan";
    public static final String BOOKING_CREATED_AT = "created_at";


    /**
     * Every column except the auto-increment id is TEXT, sl and thanhtien included.
     */
    public static String CREATE_CONTACTS_TABLE_BOOKING = "CREATE TABLE " + TABLE_BOOKING + "("
            + BOOKING_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + BOOKING_USERNAME + " TEXT,"
            + BOOKING_CODE + " TEXT,"
            + BOOKING_PAYMENT + " TEXT,"
            + BOOKING_FULLNAME + " TEXT,"
            + BOOKING_CMND + " TEXT,"
            + BOOKING_PHONE + " TEXT,"
            + BOOKING_EMAIL + " TEXT,"
            + BOOKING_COMPANY + " TEXT,"
            + BOOKING_ADDRESS + " TEXT,"
            + BOOKING_MST + " TEXT,"
            + BOOKING_SL + " TEXT,"
            + BOOKING_THANTIEN + " TEXT,"
            + BOOKING_PAYMENT_METHOD + " TEXT,"
            + BOOKING_THANHTOAN + " TEXT,"
            + BOOKING_CREATED_AT + " TEXT"
            + ");";

    /**
     * Calling getReadableDatabase here forces SQLiteOpenHelper to create or upgrade the file at
     * once, so the flags set by onCreate or onUpgrade are known before the copy decision below.
     */
    public Repository(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
        mContext = context;

        SQLiteDatabase db = null;

        try {
            if ((db = this.getReadableDatabase()) != null) {
                db.close();
            }
            DATABASE_FILE = mContext.getDatabasePath(DATABASE_NAME);
            // True only if onUpgrade ran in the getReadableDatabase call above; the bundled asset
            // is then written to the path in DB_PATH and the version is stamped.
            if (mInvalidDatabaseFile) {
                copyDatabase();
            }
            if (mIsUpgraded) {
                doUpgrade();
            }
        } catch (SQLiteException ex) {
            if (db != null && db.isOpen()) {
                db.close();
            }
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }

        }

    }


    /**
     * Synchronized lazy creation: the first call builds the instance, and every later call returns
     * it and ignores its context argument.
     */
    public static synchronized Repository getInstance(Context context) {

        // Use the application context, which will ensure that you
        // don't accidentally leak an Activity's context.
        if (mInstance == null) {
            mInstance = new Repository(context.getApplicationContext());
        }
        return mInstance;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // Clears the copy flag; onUpgrade calls this method after setting the flag, which is why
        // onUpgrade sets it to true again after this method returns.
        mInvalidDatabaseFile = false;
        db.execSQL(CREATE_CONTACTS_TABLE_GA);
        db.execSQL(CREATE_CONTACTS_TABLE_CART);
        db.execSQL(CREATE_CONTACTS_TABLE_BOOKING);
    }

    /**
     * SQLiteOpenHelper calls this when the stored user_version is nonzero and lower than VERSION,
     * e.g. stored 1 with VERSION raised to 2. All three tables are dropped, so rows in cart and
     * booking are lost.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        mInvalidDatabaseFile = true;
        mIsUpgraded = true;
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_GA);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CART);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BOOKING);
        onCreate(db);
        mInvalidDatabaseFile = true;

    }

    @Override
    public synchronized void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        mOpenConnections++;
        if (!db.isReadOnly()) {
            // Enable foreign key constraints
            db.execSQL("PRAGMA foreign_keys=ON;");
        }
    }


    /**
     * Closes the helper only when the counter reaches zero. After two opens, the first close
     * leaves the count at 1 and the database open, and the second brings it to 0 and calls
     * super.close. More closes than opens push the count below zero, and then super.close is not
     * reached.
     */
    @Override
    public synchronized void close() {
        mOpenConnections--;
        if (mOpenConnections == 0) {
            super.close();
        }
    }

    /**
     * Streams the asset named DATABASE_NAME into DB_PATH + DATABASE_NAME, then stamps user_version
     * and clears the copy flag. Both of those steps also happen when the copy throws an
     * IOException, which is only logged.
     */
    public void copyDatabase() {
        //Open your local db as the input stream
        mContext.getResources().getAssets();

        InputStream myInput = null;
        // Path to the just created empty db
        String outFileName = DB_PATH + DATABASE_NAME;
        OutputStream myOutput = null;
        // transfer bytes from the inputfile to the outputfile
        try {
            AssetManager aa = mContext.getAssets();
            myInput = aa.open(DATABASE_NAME);

            myOutput = new FileOutputStream(outFileName);

            // Copies in 1024-byte chunks and writes only the count read, so a 2500-byte asset goes
            // out as 1024, 1024 and 452 bytes.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) != -1) {
                myOutput.write(buffer, 0, length);
            }
            Log.d("T1", "COPY_DB");
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("T1", "LOI:1:");
        } finally {
            // Logged on every path, on success as well as on failure.
            Log.d("T1", "LOI:2");
            try {
                // Each stream is closed in its own try, so a failure while closing the input still
                // lets the output be closed.
                if (myInput != null) {
                    myInput.close();
                }
            } catch (IOException e) {
                // nothing
            }

            try {
                if (myOutput != null) {
                    myOutput.close();
                }
            } catch (IOException e) {
                // nothing
            }
        }
        setDatabaseVersion();
        mInvalidDatabaseFile = false;

    }

    /**
     * Opens the file directly, not through the helper, so onOpen is not called and the counter is
     * unchanged. Writing user_version = VERSION makes the next helper open treat the file as
     * current and skip onCreate and onUpgrade.
     */
    private void setDatabaseVersion() {
        SQLiteDatabase checker = null;
        try {
            checker = SQLiteDatabase.openDatabase(DATABASE_FILE.getAbsolutePath(),
                    null, SQLiteDatabase.OPEN_READWRITE);
            checker.execSQL("PRAGMA user_version = " + VERSION);
        } catch (SQLiteException e) {
            if (checker != null && checker.isOpen()) {
                checker.close();
            }
        } finally {
            if (checker != null && checker.isOpen()) {
                checker.close();
            }
        }
    }

    private void doUpgrade() {
        // Do any database upgrade work here - called only first time the new version is run
    }
}
