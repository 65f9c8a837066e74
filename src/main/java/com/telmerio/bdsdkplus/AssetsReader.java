/*
 * Reads bundled asset files, application meta-data and a private preferences file for the channel
 * code. The asset readers join lines without separators and return null on any failure. The
 * preference helpers use one file named user for both writes and reads, so values saved by
 * saveDataFromSp come back from getDataFromSp.
 */
package com.telmerio.bdsdkplus;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class AssetsReader {

    /**
     * Reads beltato_DeepChannel_config.json from assets as one JSON object. Returns null if the file
     * is missing or is not valid JSON.
     */
    public static JSONObject readJson(Context context) {
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                context.getResources().getAssets().open("beltato_DeepChannel_config.json")))) {
            String line ="";
            String result = "";

            // Lines are joined with their line breaks dropped, which JSON tolerates because breaks
            // can only be whitespace between tokens.
            while ((line = bufferedReader.readLine()) != null) {
                result += line;
            }
            return new JSONObject(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Looks up this package's meta-data and returns the value for key as a string; throws
     * NameNotFoundException if the package lookup fails.
     */
    public static String readMeta(Context context, String key)
            throws PackageManager.NameNotFoundException {
        ApplicationInfo appInfo = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
        return appInfo.metaData.getString(key);
    }

    public static String readCustomJson(Context context) {
        String result ="";
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                context.getResources().getAssets().open("custom_payname_config.json")))) {
            String line ="";

            while ((line = bufferedReader.readLine()) != null) {
                result += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A read error discards any text read so far and yields null rather than a partial
            // string.
            result = null;
        }
        return result;
    }


    public static void saveDataFromSp(Context context, String key, String value){
        SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        // commit writes synchronously, and its boolean result is ignored.
        sp.edit().putString(key, value).commit();
    }

    public static String getDataFromSp(Context context, String key){
        SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        // A missing key yields an empty string, not null.
        return sp.getString(key, "");
    }
}
