/*
 * Base for stores backed by SharedPreferences: subclasses supply the preferences, and clear()
 * removes every key and commits.
 */
package com.zaltano.beautyclock.db;

import android.content.SharedPreferences;

public abstract class BaseDb {
    public abstract SharedPreferences getDb();

    public void clear() {
        SharedPreferences.Editor editor = getDb().edit();
        editor.clear();
        editor.commit();
    }


}
