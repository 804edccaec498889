/*
 * Exposes a SQLite database through Android's ContentProvider interface, so that other components
 * reach it via content URIs instead of opening it themselves. Every operation first takes the
 * table name from the first path segment. It then uses a UriMatcher to choose between whole-table
 * access and single-row access by numeric id. Writes call notifyChange on the URI. Query cursors
 * register for notifications on that same URI, so observers see changes made through this
 * provider.
 */
package com.bradera.pipi_en_admob.SQL;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

public class MyProvider extends ContentProvider {

    /**
     * Created in onCreate and shared by every operation, so the other methods depend on onCreate
     * having run first.
     */
    SQLHelper helper;

    public final String ID = "_id";

    /**
     * The table name is appended to these prefixes in getType to form the MIME type.
     */
    public final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.studio.android.";
    public final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.studio.android.";

    public static final int ITEM = 1;// ITEM是/tablename
    public static final int ITEM_ID = 2;// ITEM_ID是/tablename/id

    /**
     * Maps a URI to ITEM or ITEM_ID; any URI that is neither makes each operation throw
     * IllegalArgumentException.
     */
    private static final UriMatcher sMatcher;// Uri与id映射对

    static {
        sMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // 添加内容提供者Uri所对应的路径，及错误码
        sMatcher.addURI(Notes.AUTHORITY, Notes.TB_NAME, ITEM);
        // The "#" wildcard matches only numeric text, so the id taken from the second path segment
        // in ITEM_ID branches is digits.
        sMatcher.addURI(Notes.AUTHORITY, Notes.TB_NAME + "/#", ITEM_ID);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();

        // The table name comes from the path, not from the matcher: "/notes/5" becomes "notes/5"
        // after dropping the leading slash, then "notes" after cutting at the first slash.
        String tablename = uri.getPath();
        tablename = tablename.substring(1);
        int index = tablename.indexOf("/");
        if (index != -1)
            tablename = tablename.substring(0, index);

        int count;
        switch (sMatcher.match(uri)) {
            case ITEM: {
                count = db.delete(tablename, selection, selectionArgs);
                break;
            }
            case ITEM_ID: {
                String id = uri.getPathSegments().get(1);
                // Any caller selection is ANDed after the id test in parentheses, so it narrows
                // the match but cannot widen it; an id of 5 with selection "name=?" gives "_id=5
                // AND (name=?)".
                count = db.delete(
                        tablename,
                        ID + "=" + id
                                + (!TextUtils.isEmpty(selection) ? " AND ("
                                + selection + ")" : ""), selectionArgs);
                break;
            }
            default: {
                throw new IllegalArgumentException("Unknown URI " + uri);
            }
        }
        // Runs only after a successful match, because unknown URIs throw before this point.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        String tablename = uri.getPath();
        tablename = tablename.substring(1);
        int index = tablename.indexOf("/");
        if (index != -1)
            tablename = tablename.substring(0, index);

        switch (sMatcher.match(uri)) {
            case ITEM: {
                // For the "notes" table this yields
                // "vnd.android.cursor.dir/vnd.studio.android.notes".
                return CONTENT_TYPE + tablename;// return
                // "vnd.android.cursor.dir/vnd.studio.android.tablename"
            }

            case ITEM_ID: {
                return CONTENT_ITEM_TYPE + tablename;// return
                // "vnd.android.cursor.item/vnd.studio.android.tablename"
            }
            default: {
                throw new IllegalArgumentException("Unknown URI " + uri);
            }
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();

        String tablename = uri.getPath();
        tablename = tablename.substring(1);
        int index = tablename.indexOf("/");
        if (index != -1)
            tablename = tablename.substring(0, index);

        // Only whole-table URIs accept inserts; an id URI is rejected even though it names a
        // table.
        if (sMatcher.match(uri) == ITEM) {
            // ID is passed as the null-column hack, so an empty ContentValues still produces a
            // valid INSERT.
            long rowId = db.insert(tablename, ID, values);
            // SQLiteDatabase.insert returns -1 on failure, which falls through to the SQLException
            // below.
            if (rowId > 0) {
                Uri theUri = ContentUris.withAppendedId(uri, rowId);
                getContext().getContentResolver().notifyChange(theUri, null);

                return theUri;
            }

            throw new SQLException("Failed to insert row into " + uri);
        } else {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public boolean onCreate() {
        // Database file name and version 1 are fixed here; the other methods open readable or
        // writable handles from this helper on each call.
        helper = new SQLHelper(getContext(), "ninjaen.db", null,
                1);

        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = helper.getReadableDatabase();

        String tablename = uri.getPath();
        tablename = tablename.substring(1);
        int index = tablename.indexOf("/");
        if (index != -1)
            tablename = tablename.substring(0, index);

        Cursor c;
        switch (sMatcher.match(uri)) {
            case ITEM: {
                c = db.query(tablename, projection, selection, selectionArgs,
                        null, null, sortOrder);
                break;
            }
            case ITEM_ID: {
                String id = uri.getPathSegments().get(1);
                c = db.query(
                        tablename,
                        projection,
                        ID
                                + "="
                                + id
                                + (!TextUtils.isEmpty(selection) ? " AND ("
                                + selection + ")" : ""), selectionArgs,
                        null, null, sortOrder);
                break;
            }
            default: {
                throw new IllegalArgumentException("Unknown URI " + uri);
            }
        }
        // Binds the cursor to the request URI so that a later notifyChange on it can prompt the
        // holder to re-query.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();

        String tablename = uri.getPath();
        tablename = tablename.substring(1);
        int index = tablename.indexOf("/");
        if (index != -1)
            tablename = tablename.substring(0, index);

        int count;
        switch (sMatcher.match(uri)) {
            case ITEM: {
                count = db.update(tablename, values, selection, selectionArgs);
                break;
            }
            case ITEM_ID: {
                String id = uri.getPathSegments().get(1);
                // Same id-plus-selection clause as delete and query, so an update by id touches at
                // most the row with that _id.
                count = db.update(
                        tablename,
                        values,
                        ID + "=" + id
                                + (!TextUtils.isEmpty(selection) ? " AND ("
                                + selection + ")" : ""), selectionArgs);
                break;
            }
            default: {
                throw new IllegalArgumentException("Unknown URI " + uri);
            }
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

}
