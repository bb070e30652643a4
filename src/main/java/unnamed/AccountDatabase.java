package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

import java.util.ArrayList;

import selvonex.abbas.app.ApplicationLoader;

/**
 * The Instagram accounts signed in on this device, in the order they were saved.
 */
public final class AccountDatabase extends SQLiteOpenHelper {

    private static AccountDatabase instance;

    public final Context context;

    private AccountDatabase(Context context) {
        super(context, "accounts.db", null, 1);
        this.context = context;
    }

    /**
     * Opened again when ApplicationLoader.appContext has been replaced.
     */
    public static synchronized AccountDatabase getInstance() {
        if (instance == null || instance.context != ApplicationLoader.appContext) {
            instance = new AccountDatabase(ApplicationLoader.appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE accounts (user_id TEXT PRIMARY KEY, username TEXT, password TEXT, profile_pic_url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Every account when userId is null, otherwise that one account (or none). Each Bundle holds
     * user_id, username, password and profile_pic_url.
     */
    public ArrayList<Bundle> loadAccounts(String userId) {
        ArrayList<Bundle> accounts = new ArrayList<>();
        Cursor cursor = userId == null
                ? getReadableDatabase().rawQuery("SELECT user_id, username, password, profile_pic_url FROM accounts ORDER BY rowid", null)
                : getReadableDatabase().rawQuery("SELECT user_id, username, password, profile_pic_url FROM accounts WHERE user_id = ?", new String[]{userId});
        try {
            while (cursor.moveToNext()) {
                Bundle account = new Bundle();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    account.putString(cursor.getColumnName(i), cursor.getString(i));
                }
                accounts.add(account);
            }
        } finally {
            cursor.close();
        }
        return accounts;
    }

    /**
     * Adds the account, or replaces the stored one with the same user_id.
     */
    public void saveAccount(String userId, String username, String password, String profilePicUrl) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("username", username);
        values.put("password", password);
        values.put("profile_pic_url", profilePicUrl);
        getWritableDatabase().insertWithOnConflict("accounts", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeAccount(String userId) {
        getWritableDatabase().delete("accounts", "user_id = ?", new String[]{userId});
    }

    /**
     * Removes the current account and makes the first remaining one current, or none.
     */
    public void removeCurrentAccount() {
        removeAccount(AccountManager.getUserId());
        ArrayList<Bundle> accounts = loadAccounts(null);
        AccountManager.switchAccount(accounts.isEmpty() ? "" : accounts.get(0).getString("user_id"));
    }
}
