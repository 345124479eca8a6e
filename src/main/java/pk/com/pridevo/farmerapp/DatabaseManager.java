/*
 * Keeps the app's local data in one SQLite database with three text-only tables: one customer
 * record, a growing list of used locations, and one FCM token. Each public method gets a
 * connection from the helper, does one insert, delete or query, and closes it again, so no
 * connection is held between calls. The customer and token setters empty their table before
 * inserting, so each keeps at most one row, while locations are only appended until
 * deleteUsedLocationsData clears them. A version change drops and recreates every table,
 * discarding all stored rows, and sets the session state to false.
 */
package pk.com.pridevo.farmerapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

import pk.com.pridevo.farmerapp.model.Customer;
import pk.com.pridevo.farmerapp.utility.UserSessionHandler;

public class DatabaseManager extends SQLiteOpenHelper {

    private static final String TAG = "JJLog/DatabaseManager";

    //Database Name
    private static final String DATABASE_NAME = "JJCustomerDB";

    //Database Version
    private static final int DATABASE_VERSION = 5;

    /**
     * Kept only so onUpgrade can build a UserSessionHandler, which takes a Context.
     */
    private final Context context;

    //Table Name
    private static final String TABLE_CUSTOMER = "customer";

    /**
     * Holds saved places; it has no key column, so the same place can be stored more than once.
     */
    private static final String TABLE_USED_LOCATIONS = "usedLocations";

    /**
     * Holds the FCM token; setFCMTokenIdInTable keeps it to a single row.
     */
    private static final String TABLE_FCM_TOKEN = "fcmtoken";

    //Column Name
    private static final String KEY_CUSTOMER_ID = "cid";
    private static final String KEY_CUSTOMER_TITLE = "title";
    private static final String KEY_CUSTOMER_NAME = "name";
    private static final String KEY_CUSTOMER_MOBILE = "mobile";
    private static final String KEY_CUSTOMER_EMAIL = "email";
    private static final String KEY_CUSTOMER_PICTURE = "picture";
    private static final String KEY_CUSTOMER_DOB = "dob";

    /**
     * These location keys are public, unlike the customer keys; latitude and longitude are stored
     * as TEXT, not REAL.
     */
    public static final String KEY_USED_LOCATION_LATITUDE = "latitude";
    public static final String KEY_USED_LOCATION_LONGITUDE = "longitude";
    public static final String KEY_USED_LOCATION_TITLE = "title";
    public static final String KEY_USED_LOCATION_SUBTITLE = "subtitle";

    public static final String KEY_FCM_TOKEN = "token";

    /**
     * The database file is not opened here; SQLiteOpenHelper opens it, running onCreate or
     * onUpgrade as needed, on the first getReadableDatabase or getWritableDatabase call.
     */
    public DatabaseManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet. Every column is TEXT with no
        // primary key or constraint, so nulls and duplicate rows are accepted.
        String CREATE_TABLE_CUSTOMER =
                "CREATE TABLE " + TABLE_CUSTOMER + " (" +
                        KEY_CUSTOMER_ID + " TEXT," +
                        KEY_CUSTOMER_TITLE + " TEXT," +
                        KEY_CUSTOMER_NAME + " TEXT," +
                        KEY_CUSTOMER_EMAIL + " TEXT," +
                        KEY_CUSTOMER_MOBILE + " TEXT," +
                        KEY_CUSTOMER_PICTURE + " TEXT," +
                        KEY_CUSTOMER_DOB + " TEXT" +
                        ")";
        db.execSQL(CREATE_TABLE_CUSTOMER);

        String CREATE_TABLE_USED_LOCATIONS =
                "CREATE TABLE " + TABLE_USED_LOCATIONS + " (" +
                        KEY_USED_LOCATION_TITLE + " TEXT," +
                        KEY_USED_LOCATION_SUBTITLE + " TEXT," +
                        KEY_USED_LOCATION_LATITUDE + " TEXT," +
                        KEY_USED_LOCATION_LONGITUDE + " TEXT" +
                        ")";
        db.execSQL(CREATE_TABLE_USED_LOCATIONS);

        String CREATE_TABLE_FCM_TOKEN =
                "CREATE TABLE " + TABLE_FCM_TOKEN + " (" +
                        KEY_FCM_TOKEN + " TEXT" +
                        ")";
        db.execSQL(CREATE_TABLE_FCM_TOKEN);

        Log.d(TAG, "Database Tables Created");
    }

    /**
     * Runs when the stored version is lower than DATABASE_VERSION, for example 4 on disk and 5
     * here. Instead of migrating rows it drops all three tables and recreates them empty through
     * onCreate, so saved customer, locations and token are lost, and then sets the session state
     * to false.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CUSTOMER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USED_LOCATIONS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FCM_TOKEN);

        this.onCreate(db);

        UserSessionHandler userSessionHandler = new UserSessionHandler(context);
        userSessionHandler.setState(false);
    }

    //Saving data
    public void setCustomerDataInTable(String customerID, String customerTitle, String customerName, String customerEmail, String customerMobile, String customerPicture, String customerDOB) {
        // Emptying the table first leaves only the newest customer; deleteCustomerData opens and
        // closes its own connection before this method opens another.
        deleteCustomerData();
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_CUSTOMER_ID, customerID);
        values.put(KEY_CUSTOMER_TITLE, customerTitle);
        values.put(KEY_CUSTOMER_NAME, customerName);
        values.put(KEY_CUSTOMER_EMAIL, customerEmail);
        values.put(KEY_CUSTOMER_MOBILE, customerMobile);
        values.put(KEY_CUSTOMER_PICTURE, customerPicture);
        values.put(KEY_CUSTOMER_DOB, customerDOB);

        Log.d(TAG, "Inserting Customer: " + values.toString());
        // insert returns the new row id, or -1 on failure, which is only logged and not reported
        // to the caller.
        long i = db.insert(TABLE_CUSTOMER, null, values);
        db.close();
        Log.d(TAG, "Customer data inserted at: " + i);
    }

    //Saving data
    public void setUsedLocationDataInTable(String title, String subtitle, Double latitude, Double longitude) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Double.toString unboxes its argument, so a null latitude or longitude throws
        // NullPointerException; a latitude of 31.5 is stored as the text 31.5.
        String latitudeStr = Double.toString(latitude);
        String longitudeStr = Double.toString(longitude);

        ContentValues values = new ContentValues();

        values.put(KEY_USED_LOCATION_TITLE, title);
        values.put(KEY_USED_LOCATION_SUBTITLE, subtitle);
        values.put(KEY_USED_LOCATION_LATITUDE, latitudeStr);
        values.put(KEY_USED_LOCATION_LONGITUDE, longitudeStr);


        // Nothing is deleted beforehand, so each call adds another row.
        long i = db.insert(TABLE_USED_LOCATIONS, null, values);
        db.close();
        Log.d(TAG, "Location data inserted at: " + i);
    }

    public void setFCMTokenIdInTable(String fcmTokenId) {
        // Clearing first keeps at most one token row, so getFCMTokenIdData reads the latest one.
        deleteFCMTokenIdData();
        Log.d(TAG, "Set FCM Token in DB");
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_FCM_TOKEN, fcmTokenId);

        long i = db.insert(TABLE_FCM_TOKEN, null, values);
        db.close();
        Log.d(TAG, "FCM Token inserted at " + i);
    }

    //Get data
    public ArrayList<Customer> getCustomerDetails() {
        ArrayList<Customer> customerObjc = new ArrayList<>();
        String selectQuery = selectAllQuery(TABLE_CUSTOMER);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // Move to first row
        if (cursor.moveToFirst()) {
            // moveToFirst is false on an empty table; only the first row is read, which is the
            // single row setCustomerDataInTable keeps.
            Customer customer = new Customer();
            customer.dataCustomerID = cursor.getString(cursor.getColumnIndex(KEY_CUSTOMER_ID));
            customer.dataFullName = cursor.getString(cursor.getColumnIndex(KEY_CUSTOMER_NAME));
            customer.dataEmail = cursor.getString(cursor.getColumnIndex(KEY_CUSTOMER_EMAIL));
            customer.dataMobileNumber = cursor.getString(cursor.getColumnIndex(KEY_CUSTOMER_MOBILE));
            customer.dataPicture = cursor.getString(cursor.getColumnIndex(KEY_CUSTOMER_PICTURE));
            customer.dataTitle = cursor.getString(cursor.getColumnIndex(KEY_CUSTOMER_TITLE));

            Log.d(TAG, "Getting Customer ID: " + customer.dataCustomerID);
            customerObjc.add(customer);

        } else {
            Log.d(TAG, "Customer database is null :(");
            // An empty table yields null rather than an empty list, so a caller must check for
            // null before using the result.
            customerObjc = null;
        }
        cursor.close();
        db.close();
        // Logs true when no customer was found.
        Log.d(TAG, "Data Customer: " + (customerObjc == null || customerObjc.isEmpty()));
        return customerObjc;
    }

    public String getFCMTokenIdData() {
        String fcmToken = null;

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectAllQuery(TABLE_FCM_TOKEN), null);

        // fcmToken stays null when no token has been saved.
        if (cursor.moveToFirst()) {
            fcmToken = cursor.getString(cursor.getColumnIndex(KEY_FCM_TOKEN));
        } else {
            Log.d(TAG, "FCM ID is null in DB :(");
        }

        cursor.close();
        db.close();

        Log.d(TAG, "FCM Token retrieved from DB: " + (fcmToken != null));

        return fcmToken;
    }

    //delete Customer data
    public void deleteCustomerData() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause deletes every row in the table.
        db.delete(TABLE_CUSTOMER, null, null);
        db.close();
        Log.d(TAG, "Customer Table Data Deleted");
    }

    public void deleteUsedLocationsData() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_USED_LOCATIONS, null, null);
        db.close();
        Log.d(TAG, "Used Locations data deleted");
    }

    public void deleteFCMTokenIdData() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_FCM_TOKEN, null, null);
        db.close();
        Log.d(TAG, "FCMTokenId data deleted");
    }

    /**
     * Every call in this class passes one of the table-name constants, so the concatenated query
     * only ever names those three tables.
     */
    private String selectAllQuery(String tableName) {
        return "SELECT * FROM " + tableName;
    }

    private String createTableQuery() {
        return "";
    }
}
