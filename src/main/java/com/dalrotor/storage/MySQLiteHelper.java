/*
 * Stores service records in one SQLite table and maps rows to and from Service objects. The
 * SQLiteOpenHelper base opens the database file on the first getReadableDatabase or
 * getWritableDatabase call, running onCreate for a new file or onUpgrade when DATABASE_VERSION
 * rises. The insert, update and delete methods close the connection when done, and the next call
 * to the helper reopens it. The read methods take cursor fields by position, so the order in
 * COLUMNS and in the CREATE statement must stay the same. deleteAllServices drops a table and
 * createServiceTable builds the services table again.
 */
package com.dalrotor.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

//helper class for manipulating services db.
public class MySQLiteHelper extends SQLiteOpenHelper {

  // database version
   private static final int DATABASE_VERSION = 1;

  // database name
   private static final String DATABASE_NAME = "ServicesDB";

// services table name
   private static final String TABLE_SERVICES = "services";

  // services table fields names
   private static final String KEY_ID = "service_id";
   private static final String KEY_TITLE = "title";
   private static final String KEY_DESCRIPTION = "description";
   private static final String KEY_EMAIL = "email";
   private static final String KEY_ICON = "icon";
   private static final String KEY_IMAGE = "image";

   /**
    * Projection used by getService; its order fixes the cursor indices 0 to 5 read there, so
    * adding or moving a column means changing those indices too.
    */
   private static final String[] COLUMNS = {
           KEY_ID,
           KEY_TITLE,
           KEY_DESCRIPTION,
           KEY_EMAIL,
           KEY_ICON,
           KEY_IMAGE
   };

   public MySQLiteHelper(Context context) {
       // A null cursor factory selects the default cursor, and the file is not opened until the
       // first get...Database call.
       super(context, DATABASE_NAME, null, DATABASE_VERSION);
   }

   /**
    * Runs only when the database file does not exist yet; AUTOINCREMENT makes SQLite hand out ids
    * that are not reused after rows are deleted.
    */
   @Override
   public void onCreate(SQLiteDatabase db) {

       // SQL statement to create services table
       String CREATE_SERVICES_TABLE = "CREATE TABLE " + TABLE_SERVICES + " ( "
               + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_TITLE + " TEXT, " + KEY_DESCRIPTION
               + " TEXT, " + KEY_EMAIL + " TEXT, " + KEY_ICON + " TEXT, " + KEY_IMAGE + " TEXT )";

       // create services table
       db.execSQL(CREATE_SERVICES_TABLE);
   }

   /**
    * Runs when DATABASE_VERSION is raised above the version stored in the file; dropping the table
    * loses every saved service before onCreate rebuilds it empty.
    */
   @Override
   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
       // drop services table if it exists
       db.execSQL("DROP TABLE IF EXISTS " + TABLE_SERVICES);
       // create fresh services table
       this.onCreate(db);
   }

    //create the services table if it doesn't exist yet
    public void createServiceTable()
    {
        // Needed after deleteAllServices, because onCreate does not run again while the file
        // exists at the same version; IF NOT EXISTS turns a repeat call into a no-op.
        SQLiteDatabase db = this.getWritableDatabase();
        String CREATE_SERVICES_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_SERVICES
                + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_TITLE + " TEXT, " + KEY_DESCRIPTION
                + " TEXT, " + KEY_EMAIL + " TEXT, " + KEY_ICON + " TEXT, " + KEY_IMAGE + " TEXT )";

        // create services table
        db.execSQL(CREATE_SERVICES_TABLE);
    }


    /**
   * CRUD operations
   */

    public void addService(Service service) {
        // The id is left out of the values, so SQLite assigns a new one and any id set on the
        // Service is ignored; the new id is not written back to the object.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_TITLE, service.getTitle());
        values.put(KEY_DESCRIPTION, service.getDescription());
        values.put(KEY_EMAIL, service.getEmail());
        values.put(KEY_ICON, service.getIcon());
        values.put(KEY_IMAGE, service.getImage());

        db.insert(TABLE_SERVICES, null, values);
        db.close();
    }

   public Service getService(int id) {
       SQLiteDatabase db = this.getReadableDatabase();

       Cursor cursor =
               db.query(TABLE_SERVICES, // a. table
                       COLUMNS, // b. column names
                       " " + KEY_ID + " = ?", new String[] { String.valueOf(id) }, null, null, null, null);

       // No row with this id gives null.
       if (!cursor.moveToFirst()) {
           cursor.close();
           return null;
       }

       Service service = new Service();

       // The id column is read as text and parsed back to an int; indices follow the COLUMNS
       // order.
       service.setId(Integer.parseInt(cursor.getString(0)));
       service.setTitle(cursor.getString(1));
       service.setDescription(cursor.getString(2));
       service.setEmail(cursor.getString(3));
       service.setIcon(cursor.getString(4));
       service.setImage(cursor.getString(5));
       cursor.close();

       Log.d("getService("+id+")", service.toString());

       return service;
   }


   public List<Service> getAllServices() {

       List<Service> services = new LinkedList<Service>();

       // build the query
       String query = "SELECT  * FROM " + TABLE_SERVICES;

       // get reference to writable DB
       SQLiteDatabase db = this.getWritableDatabase();
       Cursor cursor = db.rawQuery(query, null);

       // go over each row, build service and add it to the list
       Service service = null;
       // An empty table makes moveToFirst false, so the caller gets an empty list rather than
       // null, unlike getService.
       if (cursor.moveToFirst()) {
           do {
               service = new Service();
               // SELECT * returns columns in CREATE TABLE order, which matches the positions used
               // in getService.
               service.setId(Integer.parseInt(cursor.getString(0)));
               service.setTitle(cursor.getString(1));
               service.setDescription(cursor.getString(2));
               service.setEmail(cursor.getString(3));
               service.setIcon(cursor.getString(4));
               service.setImage(cursor.getString(5));

               services.add(service);
           } while (cursor.moveToNext());
       }
       cursor.close();

       Log.d("getAllservices()", services.toString());

       return services;
   }

   public int updateService(Service service) {

       SQLiteDatabase db = this.getWritableDatabase();

       ContentValues values = new ContentValues();
       // These literal names must match the KEY_ constants; the id is not put in the values, so
       // only the five text fields change.
       values.put("title", service.getTitle());
       values.put("description", service.getDescription());
       values.put("email", service.getEmail());
       values.put("icon", service.getIcon());
       values.put("image", service.getImage());

       int i = db.update(TABLE_SERVICES, //table
               values, // column/value
               KEY_ID+" = ?", // selections
               new String[] { String.valueOf(service.getId()) }); //selection args

       db.close();

       // Number of rows changed: 1 when a row has this id, 0 when none does, since service_id is
       // the primary key.
       return i;

   }

   public void deleteService(Service service) {
       SQLiteDatabase db = this.getWritableDatabase();
       // Matches on id alone; if no row has that id nothing is removed and the call still returns
       // normally.
       db.delete(TABLE_SERVICES,  //table name
               KEY_ID + " = ?",  // selections
               new String[] { String.valueOf(service.getId()) }); //selections args
       db.close();
       Log.d("deleteService", service.toString());
   }

    //delete entire table
    public void deleteAllServices(String tableName){
        SQLiteDatabase db = this.getWritableDatabase();
        // Drops whichever table is named, with all its rows; createServiceTable must run again
        // before services can be stored.
        db.execSQL("DROP TABLE IF EXISTS "+ tableName);
        System.out.println("TABLE DELETED!");
    }

    public boolean TableExists(String tableName, boolean openDb) {
        SQLiteDatabase db = this.getWritableDatabase();
        // sqlite_master lists every table in the database, so any returned row means a table with
        // that name exists; the name is passed as a bound argument.
        Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[] { String.valueOf(tableName) });
        if(cursor!=null) {
            if(cursor.getCount()>0) {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }


    public boolean TableIsEmpty(String tableName, boolean openDb) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The table must already exist, as its name is written into the SQL; count(*) always
        // yields exactly one row, so moveToFirst then getInt(0) reads the count.
        Cursor cursor = db.rawQuery("SELECT count(*) FROM " + tableName, null);
        cursor.moveToFirst();
        int icount = cursor.getInt(0);
        cursor.close();
        System.out.println("Count: " + icount);
        // For example, a count of 0 returns true and a count of 3 returns false.
        if(icount <= 0){
            return true;
        }else {
            return false;
        }
    }

}
