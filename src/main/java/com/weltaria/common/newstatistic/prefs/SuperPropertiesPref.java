/*
 * JSON object preference under superProperties, saved as its string form and parsed back on load.
 */
package com.weltaria.common.newstatistic.prefs;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

public class SuperPropertiesPref extends PrefItem<JSONObject> {

    public SuperPropertiesPref(Future<SharedPreferences> preferencesFuture) {
        super(preferencesFuture, "superProperties");
    }

    @Override
    JSONObject createDefault() {
        return newJsonObject();
    }

    JSONObject newJsonObject() {
        return new JSONObject();
    }

    void putJsonValue(SharedPreferences.Editor editor, JSONObject value) {
        // A null object is written as a null string, which removes the key.
        String valueStr = value == null ? null : value.toString();
        editor.putString(key, valueStr);
        editor.apply();
    }

    @Override
    void putValue(SharedPreferences.Editor editor, JSONObject value) {
        putJsonValue(editor, value);
    }

    @Override
    void loadValue(SharedPreferences sharedPreferences) {
        String propsString = sharedPreferences.getString(key, null);
        if (propsString == null) {
            // With no stored string, an empty object is cached and persisted as "{}".
            setValue(newJsonObject());
        } else {
            try {
                value = new JSONObject(propsString);
            } catch (JSONException e) {
                // On unparseable text the cache stays null, so the next getValue tries to parse
                // again.
                e.printStackTrace();
            }
        }
    }
}
