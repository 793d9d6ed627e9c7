/*
 * Stand-in for the phone's contacts provider (authority "com.android.contacts"), which Robolectric
 * does not have. The host part registers it with
 *     Robolectric.setupContentProvider(ContactsStub.class, "com.android.contacts");
 * It serves ContactsContract.CommonDataKinds.Phone.CONTENT_URI (content://com.android.contacts/data/phones,
 * and content://com.android.contacts/data) from one in-memory SQLite table, passing the app's
 * projection, selection, selectionArgs and sortOrder straight to SQLite. Everything else (contact
 * photos, Contacts.CONTENT_URI, ...) gets a null cursor, so the app shows its default head image.
 *
 * sort_key uses the format of the real provider for Chinese names: "ZHANG 张 SAN 三" (upper-case
 * pinyin syllable followed by its hanzi). The upper-case first letter is what the app's A-Z letter
 * index (startsWith("Z")) and section headers expect; the app's pinyin search pattern (for example
 * "%z%s%%" for "zs", "%zhang%san%%" for "zhangsan") matches it because SQLite LIKE ignores ASCII case.
 */
package stubs.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class ContactsStub extends ContentProvider {
    public static final String AUTHORITY = "com.android.contacts";
    /** Same as ContactsContract.CommonDataKinds.Phone.CONTENT_URI. */
    public static final Uri PHONES_URI = Uri.parse("content://" + AUTHORITY + "/data/phones");

    private static final String TABLE = "phones";
    private static final int PHONES = 1;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        MATCHER.addURI(AUTHORITY, "data/phones", PHONES);
        MATCHER.addURI(AUTHORITY, "data", PHONES);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // Column names are the ContactsContract ones: Phone._ID, CONTACT_ID, DISPLAY_NAME,
        // NUMBER (data1), TYPE (data2), SORT_KEY_PRIMARY (sort_key), PHOTO_ID.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " contact_id INTEGER, display_name TEXT, data1 TEXT,"
                + " data2 INTEGER NOT NULL DEFAULT 2, sort_key TEXT NOT NULL,"
                + " photo_id INTEGER NOT NULL DEFAULT 0)");
        seed("张三", "13900000002", "ZHANG 张 SAN 三");
        seed("李四", "13900000003", "LI 李 SI 四");
        seed("王五", "+8613900000004", "WANG 王 WU 五");
        seed("赵六", "13900000005", "ZHAO 赵 LIU 六");
        return true;
    }

    private void seed(String name, String number, String sortKey) {
        ContentValues v = new ContentValues();
        v.put("display_name", name);
        v.put("data1", number);
        v.put("sort_key", sortKey);
        insertRow(v);
    }

    private long insertRow(ContentValues in) {
        ContentValues v = new ContentValues(in);
        if (v.getAsString("sort_key") == null || v.getAsString("sort_key").isEmpty()) {
            String name = v.getAsString("display_name");
            // The app reads sort_key.charAt(0), so it must never be empty.
            v.put("sort_key", name != null && !name.isEmpty() ? name : "#");
        }
        long id = db.insertOrThrow(TABLE, null, v);
        if (!v.containsKey("contact_id")) {
            db.execSQL("UPDATE " + TABLE + " SET contact_id = _id WHERE _id = ?", new Object[] { id });
        }
        return id;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        if (MATCHER.match(uri) != PHONES) return null;
        Cursor c = db.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return MATCHER.match(uri) == PHONES ? "vnd.android.cursor.dir/phone_v2" : null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (MATCHER.match(uri) != PHONES || values == null) return null;
        long id = insertRow(values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(PHONES_URI, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (MATCHER.match(uri) != PHONES) return 0;
        int n = db.delete(TABLE, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (MATCHER.match(uri) != PHONES) return 0;
        int n = db.update(TABLE, values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }
}
