/*
 * Keeps url and path pairs in a single SQLite table inside its own database file, separate from
 * the services database, and converts rows to and from Images objects. SQLiteOpenHelper opens the
 * file lazily on the first get...Database call, running onCreate for a new file or onUpgrade when
 * DATABASE_VERSION grows. Reads take cursor positions 0 to 2 in the order id, url, path, which
 * COLUMNS and the CREATE statement must keep. Insert, update and delete close the connection when
 * done and the helper reopens it on the next call. Besides the lookup by id, getImagesByKey
 * filters on a column given by name.
 */
package com.dalrotor.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

//helper class for manipulating image paths db.
public class MySQLiteImages extends SQLiteOpenHelper {

  // database version
   private static final int DATABASE_VERSION = 1;

  // database name
   private static final String DATABASE_NAME = "PathsDB";

// images table name
   private static final String TABLE_IMAGES = "images";

  // images table fields names
   private static final String KEY_ID = "path_id";
   private static final String KEY_URL = "url";
   private static final String KEY_PATH = "path";

   /**
    * Projection for getImage; its order sets the indices 0, 1 and 2 read from the cursor.
    */
   private static final String[] COLUMNS = {
           KEY_ID,
           KEY_URL,
           KEY_PATH
   };

   public MySQLiteImages(Context context) {
       // Passes no cursor factory; nothing is opened until a read or write asks for the database.
       super(context, DATABASE_NAME, null, DATABASE_VERSION);
   }

   /**
    * Called only when PathsDB does not exist yet; AUTOINCREMENT keeps ids of deleted rows from
    * being handed out again.
    */
   @Override
   public void onCreate(SQLiteDatabase db) {

       // SQL statement to create images table
       String CREATE_IMAGES_TABLE = "CREATE TABLE " + TABLE_IMAGES + " ( "
               + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +  KEY_URL + " TEXT, " + KEY_PATH + " TEXT )";

       // create images table
       db.execSQL(CREATE_IMAGES_TABLE);
   }

   /**
    * Raising DATABASE_VERSION drops the images table and all stored paths, then onCreate builds it
    * empty.
    */
   @Override
   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
       // drop images table if it exists
       db.execSQL("DROP TABLE IF EXISTS " + TABLE_IMAGES);
       // create fresh images table
       this.onCreate(db);
   }

    //create the images table if it doesn't exist yet
    public void createImageTable()
    {
        // Rebuilds the table after deleteAllImages, since onCreate will not run again for an
        // existing file; IF NOT EXISTS makes repeat calls harmless.
        SQLiteDatabase db = this.getWritableDatabase();
        String CREATE_IMAGES_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_IMAGES
                + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_URL + " TEXT, " + KEY_PATH + " TEXT )";

        // create images table
        db.execSQL(CREATE_IMAGES_TABLE);
    }


    /**
   * CRUD operations
   */
    // PATH
    public void addImage(Images images) {
        // No id is put in the values, so SQLite picks a new one; the id already set on the Images
        // object is neither used nor updated.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_URL, images.getUrl());
        values.put(KEY_PATH, images.getPath());

        db.insert(TABLE_IMAGES, null, values);
        db.close();
    }

   public Images getImage(int id) {
       SQLiteDatabase db = this.getReadableDatabase();

       Cursor cursor =
               db.query(TABLE_IMAGES, // a. table
                       COLUMNS, // b. column names
                       " " + KEY_ID + " = ?", new String[] { String.valueOf(id) }, null, null, null, null);

       // No row with this id gives null.
       if (!cursor.moveToFirst()) {
           cursor.close();
           return null;
       }

       Images images = new Images();

       // The id arrives as text and is parsed; positions follow COLUMNS: id, url, path.
       images.setId(Integer.parseInt(cursor.getString(0)));
       images.setUrl(cursor.getString(1));
       images.setPath(cursor.getString(2));
       cursor.close();

       Log.d("getImage("+id+")", images.toString());

       return images;
   }


    /**
     * The key is written into the SQL as a column name, while the value is bound; for example key
     * "path" returns every row whose path equals value, which may be several rows or none.
     */
    public ArrayList<Images> getImagesByKey(String key, String value) {

        ArrayList<Images> imagesList = new ArrayList<Images>();

        // build the query
        String query = "SELECT * FROM " + TABLE_IMAGES + " WHERE " + key + " = ?";

        // get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(value) });

        // go over each row, build image and add it to the list
        Images images = new Images();
        // No matching rows leaves moveToFirst false, so an empty list is returned, never null.
        if (cursor.moveToFirst()) {
            do {
                images = new Images();
                // SELECT * gives columns in CREATE TABLE order, so the same indices as getImage
                // apply.
                images.setId(Integer.parseInt(cursor.getString(0)));
                images.setUrl(cursor.getString(1));
                images.setPath(cursor.getString(2));

                imagesList.add(images);
            } while (cursor.moveToNext());
        }

        cursor.close();
        Log.d("getAllimages()", imagesList.toString());

        return imagesList;
    }


   public List<Images> getAllImages() {

       List<Images> images = new LinkedList<Images>();

       // build the query
       String query = "SELECT  * FROM " + TABLE_IMAGES;

       // get reference to writable DB
       SQLiteDatabase db = this.getWritableDatabase();
       // Same row mapping as getImagesByKey but without a filter, returned as a LinkedList.
       Cursor cursor = db.rawQuery(query, null);

       // go over each row, build image and add it to the list
       Images image = null;
       if (cursor.moveToFirst()) {
           do {
               image = new Images();
               image.setId(Integer.parseInt(cursor.getString(0)));
               image.setUrl(cursor.getString(1));
               image.setPath(cursor.getString(2));

               images.add(image);
           } while (cursor.moveToNext());
       }
       cursor.close();

       Log.d("getAllimages()", images.toString());

       return images;
   }

   public int updateImage(Images images) {

       SQLiteDatabase db = this.getWritableDatabase();

       ContentValues values = new ContentValues();
       // Literal names must stay equal to KEY_URL and KEY_PATH; the id is only used to pick the
       // row.
       values.put("url", images.getUrl());
       values.put("path", images.getPath());

       int i = db.update(TABLE_IMAGES, //table
               values, // column/value
               KEY_ID+" = ?", // selections
               new String[] { String.valueOf(images.getId()) }); //selection args

       db.close();

       // 1 when a row with this id was updated, 0 when none exists, as path_id is the primary key.
       return i;

   }

   public void deleteImage(Images images) {
       SQLiteDatabase db = this.getWritableDatabase();
       // Removes the row whose id matches; an id with no row deletes nothing.
       db.delete(TABLE_IMAGES,  //table name
               KEY_ID + " = ?",  // selections
               new String[] { String.valueOf(images.getId()) }); //selections args
       db.close();
       Log.d("deleteImage", images.toString());
   }

    //delete entire table
    public void deleteAllImages(String tableName){
        SQLiteDatabase db = this.getWritableDatabase();
        // Drops the named table and its rows; createImageTable must be called before images can be
        // added again.
        db.execSQL("DROP TABLE IF EXISTS "+ tableName);
        System.out.println("TABLE DELETED!");
    }

    public boolean TableExists(String tableName, boolean openDb) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Any row in sqlite_master with this tbl_name means the table exists; the name is bound,
        // not concatenated.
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
        // The named table must exist because its name goes straight into the SQL; count(*) returns
        // one row, read with getInt(0).
        Cursor cursor = db.rawQuery("SELECT count(*) FROM " + tableName, null);
        cursor.moveToFirst();
        int icount = cursor.getInt(0);
        cursor.close();
        System.out.println("Count: " + icount);
        // A count of 0 returns true; a count of 5 returns false.
        if(icount <= 0){
            return true;
        }else {
            return false;
        }
    }

}
