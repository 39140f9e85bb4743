/*
 * Stores user settings in the default SharedPreferences, using each Key's enum name as the
 * preference key, with defaults taken from getDefault.
 */
package com.bribezo.shareme.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ShareMePrefs {

    private final SharedPreferences mSharedPreferences;

    public ShareMePrefs(Context context) {
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }
    /**
     * Only ALREADY_RATED has a default (false); every other key defaults to null.
     */
    public Object getDefault(Key key) {
        return key == Key.ALREADY_RATED ? false : null;
    }

    public void putString(Key key, String value) {
        // apply() updates memory at once and writes to disk in the background.
        mSharedPreferences.edit().putString(key.name(), value).apply();
    }
    public boolean getBoolean(Key key) throws ClassCastException {
        // The default is unboxed to boolean, so a key whose default is null must already have a
        // stored value.
        return mSharedPreferences.getBoolean(key.name(), (Boolean) getDefault(key));
    }

    public void putBoolean(Key key, boolean value) {
        mSharedPreferences.edit().putBoolean(key.name(), value).apply();
    }
    public String getString(Key key) throws ClassCastException {
        return mSharedPreferences.getString(key.name(), (String) getDefault(key));
    }



    public enum Key {
        USER_NAME,
        ALREADY_RATED
    }

}
