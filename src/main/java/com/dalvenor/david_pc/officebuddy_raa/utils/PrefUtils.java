package com.dalvenor.david_pc.officebuddy_raa.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalvenor.david_pc.officebuddy_raa.Consts;

/**
 * Reads the agent's entries that the sign-in stores in the "myloginapp" preferences.
 */
public class PrefUtils {
    private SharedPreferences preferences;

    public PrefUtils(Context context) {
        preferences = context.getSharedPreferences(Consts.SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getUserID() {
        return preferences.getString("userID", "XX");
    }
}
