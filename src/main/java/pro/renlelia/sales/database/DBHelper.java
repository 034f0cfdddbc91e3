/*
 * Keeps a local SQLite queue of retailer visit records that have not been sent yet. Callers add a
 * row with insertData, read every row back through getAllData, and remove a row by its ID with
 * deleteData once it has been handled, while updateData rewrites only the first few fields. Every
 * value is stored as TEXT, and SQLite assigns the ID on insert.
 */
package pro.renlelia.sales.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "m_connect.db";
    public static final String TABLE_NAME = "pending_data_retailer_detail_db";
    /**
     * COL_1 to COL_19 follow the same order as the create statement, so with select * column COL_n
     * sits at cursor index n-1, for example COL_11 (retailer_pincode) at index 10.
     */
    public static final String COL_1 = "ID";
    public static final String COL_2 = "recharge_target";
    public static final String COL_3 = "retailer_id";
    public static final String COL_4 = "dmt_target";
    public static final String COL_5 = "asm_reply";
    public static final String COL_6 = "daily_recharge";
    public static final String COL_7 = "daily_dto_h";
    public static final String COL_8 = "retailer_address";
    public static final String COL_9 = "retailer_area";
    public static final String COL_10 = "retailer_state";
    public static final String COL_11 = "retailer_pincode";
    public static final String COL_12 = "current_lapu_balance";
    public static final String COL_13 = "whatsapp_number";
    public static final String COL_14 = "valid_retailer_name";
    public static final String COL_15 = "lat";
    public static final String COL_16 = "lng";
    public static final String COL_17 = "path_img";
    public static final String COL_18 = "date";
    public static final String COL_19 = "shop_status";

    public DBHelper(Context context){
        // This is schema version 1; raising the number makes SQLiteOpenHelper run onUpgrade, which
        // drops the table.
        super(context,DATABASE_NAME,null,1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The column order here fixes the cursor indexes that readers of getAllData use, and
        // AUTOINCREMENT keeps a deleted row's ID from being handed out again.
        sqLiteDatabase.execSQL("create table "+TABLE_NAME+" (ID INTEGER PRIMARY KEY AUTOINCREMENT,recharge_target TEXT,retailer_id TEXT," +
                "dmt_target TEXT,asm_reply TEXT,daily_recharge TEXT,daily_dto_h TEXT,retailer_address TEXT,retailer_area TEXT,retailer_state TEXT," +
                "retailer_pincode TEXT,current_lapu_balance TEXT,whatsapp_number TEXT,valid_retailer_name TEXT,lat TEXT,lng TEXT,path_img TEXT," +
                "date TEXT,shop_status TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // Every queued row that has not been sent is discarded, then the empty table is rebuilt,
        // so no data carries across versions.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
        onCreate(sqLiteDatabase);
    }

    public boolean insertData(String recharge_target, String retailer_id,
                              String dmt_target, String asm_reply,
                              String daily_recharge,String daily_dto_h,String retailer_address,String retailer_area,String retailer_state,
                              String retailer_pincode,String current_lapu_balance,String whatsapp_number,String valid_retailer_name,String lat,
                              String lng,String path_img,String date,String shop_status){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_2,recharge_target);
        contentValues.put(COL_3,retailer_id);
        contentValues.put(COL_4,dmt_target);
        contentValues.put(COL_5,asm_reply);
        contentValues.put(COL_6,daily_recharge);
        contentValues.put(COL_7,daily_dto_h);
        contentValues.put(COL_8,retailer_address);
        contentValues.put(COL_9,retailer_area);
        contentValues.put(COL_10,retailer_state);
        contentValues.put(COL_11,retailer_pincode);
        contentValues.put(COL_12,current_lapu_balance);
        contentValues.put(COL_13,whatsapp_number);
        contentValues.put(COL_14,valid_retailer_name);
        contentValues.put(COL_15,lat);
        contentValues.put(COL_16,lng);
        contentValues.put(COL_17,path_img);
        contentValues.put(COL_18,date);
        contentValues.put(COL_19,shop_status);
        // insert returns the new row ID, or -1 when SQLite rejects the row, and -1 becomes the
        // false result.
        long result = db.insert(TABLE_NAME, null, contentValues);
        if (result == -1){
            return false;
        }else {
            return true;
        }
    }
    public Cursor getAllData(){
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns an open cursor over all rows in column order, which the caller must close; an
        // empty table gives a cursor with count 0.
        return db.rawQuery("select * from " + TABLE_NAME, null);
    }
    public boolean updateData(String id, String recharge_target, String retailer_id,
                              String dmt_target){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // The ID is written back with its own value, so the key does not change; only recharge
        // target, retailer ID and DMT target get new values.
        contentValues.put(COL_1,id);
        contentValues.put(COL_2,recharge_target);
        contentValues.put(COL_3,retailer_id);
        contentValues.put(COL_4,dmt_target);
        db.update(TABLE_NAME,contentValues,"ID = ?",new String[]{id});
        return true;
    }
    public Integer deleteData(String id){
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        // Returns how many rows matched the ID, so 0 means there was no such row and 1 means it
        // was removed.
        return sqLiteDatabase.delete(TABLE_NAME, "ID = ?", new String[]{id});
    }
}
