/*
 * Saves an InstagramUser's fields as strings in a private preferences file and reads the token
 * back; a session counts as active exactly when a token is stored. store uses apply, so
 * getAccessToken sees the new values at once while the disk write happens later.
 */
package com.valsano.android.app.imageproviders.instagram;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the signed-in user and the access token in the app's shared preferences.
 */
public class InstagramSession {

    private static final String SHARED = "Instagram_Preferences";
    private static final String API_ID = "id";
    private static final String API_USERNAME = "username";
    private static final String API_NAME = "name";
    private static final String API_PROFILE_PICTURE = "profile_picture";
    private static final String API_ACCESS_TOKEN = "access_token";

    private final SharedPreferences sharedPref;

    public InstagramSession(Context context) {
        sharedPref = context.getSharedPreferences(SHARED, Context.MODE_PRIVATE);
    }

    public void store(InstagramUser user) {
        sharedPref.edit()
                .putString(API_ID, user.id)
                .putString(API_USERNAME, user.username)
                .putString(API_NAME, user.fullName)
                .putString(API_PROFILE_PICTURE, user.profilePicture)
                .putString(API_ACCESS_TOKEN, user.accessToken)
                .apply();
    }

    public String getAccessToken() {
        return sharedPref.getString(API_ACCESS_TOKEN, null);
    }

    public boolean isActive() {
        // Storing a user whose token is null removes the token key, so isActive then returns
        // false.
        return getAccessToken() != null;
    }
}
