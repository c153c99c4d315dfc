/*
 * Wraps a private SharedPreferences file that holds the user's id, name, email, phone, address,
 * city and state. saveUserDetails writes all of them in one edit, and getUserDetails reads them
 * back into a map under the same keys. checkLogin opens the profile form when no id has been
 * stored.
 */
package com.quarovio.shop.utilities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.quarovio.shop.activities.ActivityProfile;

import java.util.HashMap;

/**
 * Keeps the user's details, which the checkout form starts from.
 */
public class UserSessionManager {
    private static final String PREFER_NAME = "UserSession";
    private static final String[] KEYS = {"id", "name", "email", "phone", "address", "city", "state"};

    private final Context context;
    private final SharedPreferences pref;

    public UserSessionManager(Context context) {
        this.context = context;
        pref = context.getSharedPreferences(PREFER_NAME, Context.MODE_PRIVATE);
    }

    // The email is the user's id.
    public void saveUserDetails(String name, String email, String phone, String address, String city, String state) {
        // apply writes to disk in the background, but the in-memory preferences update at once, so
        // a following getUserDetails sees the new values.
        pref.edit()
                .putString("id", email)
                .putString("name", name)
                .putString("email", email)
                .putString("phone", phone)
                .putString("address", address)
                .putString("city", city)
                .putString("state", state)
                .apply();
    }

    // Opens the profile when no user is stored yet.
    public void checkLogin() {
        // Only the id key is checked, so any saved profile counts, even one with empty fields.
        if (!pref.contains("id")) {
            Intent i = new Intent(context, ActivityProfile.class);
            // NEW_TASK lets the start work when context is not an activity, such as the
            // application context.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }

    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        for (String key : KEYS) {
            // A key that was never saved maps to null rather than being left out of the map.
            user.put(key, pref.getString(key, null));
        }
        return user;
    }
}
