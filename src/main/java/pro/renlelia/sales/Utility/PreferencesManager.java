/*
 * Process-wide wrapper around one private SharedPreferences file named after the package, giving
 * typed getters with fixed defaults and setters that each write one key. initializeInstance must
 * run once before getInstance, which throws otherwise; App.onCreate does this. Writes go through
 * commit on API 8 and below and through apply on later versions, since apply appeared in API 9.
 * With apply, a value can be read at once from memory but reaches disk later.
 */
package pro.renlelia.sales.Utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

@SuppressLint("NewApi")
public class PreferencesManager {

    /**
     * Created once by initializeInstance and kept for the life of the process.
     */
    private static PreferencesManager sInstance;

    private final SharedPreferences mPref;
    private static String PREF_NAME = "com.example.app.PREF_NAME";

    private PreferencesManager(Context context) {
        // Replaces the static default name before it is used, so the file is the package name plus
        // ".PREFNAME"; App.getmApp() must already be set.
        PREF_NAME = App.getmApp().getPackageName()+".PREFNAME";
        mPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Get the single instance of this class
     */
    public static PreferencesManager getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException(
                    PreferencesManager.class.getSimpleName()
                            + " is not initialized, call initializeInstance(..) method first.");
        }
        return sInstance;
    }

    /**
     * Initialize this class's Instance
     *
     * @param context
     *            to get the application context
     */
    public static void initializeInstance(Context context) {
        // Later calls are ignored, so the first context passed is the one used.
        if (sInstance == null) {
            sInstance = new PreferencesManager(context);
        }
    }

    /**
     * Clear entire stored data
     */
    public boolean clear() {
        // On the apply path the outcome is not known yet, so true is returned regardless.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            return mPref.edit().clear().commit();
        } else {
            mPref.edit().clear().apply();
            return true;
        }
    }
    public boolean getBoolean(final String key) {
        boolean val = mPref.getBoolean(key, false);
        return val;
    }
    /**
     * Same as getBoolean, but an unset key reads true.
     */
    public boolean getBooleanTracking(final String key) {
        boolean val = mPref.getBoolean(key, true);
        return val;
    }
    /**
     * Doubles are kept as the long holding their bit pattern, so 1.5 round-trips exactly; the
     * default is encoded the same way, so an unset key returns defaultValue.
     */
    public double getDouble(final String key, double defaultValue) {
        return Double.longBitsToDouble(mPref.getLong(key, Double.doubleToLongBits(defaultValue)));
    }
    public float getFloat(final String key) {
        float val = mPref.getFloat(key, 0f);
        return val;
    }
    public int getInt(final String key) {
        int val = mPref.getInt(key, 0);
        return val;
    }
    /**
     * An unset key reads 5 rather than 0.
     */
    public int getStroke(final String key) {
        int val = mPref.getInt(key, 5);
        return val;
    }
    /**
     * Returns null for an unset key, which App uses to tell that nothing was saved.
     */
    public String getValue(final String key) {
        String val = mPref.getString(key, null);
        return val;
    }
    public String getValueString(final String key,String value) {
        String val = mPref.getString(key, value);
        return val;
    }
    public void remove(final String key) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            mPref.edit().remove(key).commit();
        } else {
            mPref.edit().remove(key).apply();
        }
    }
    public void setBoolean(final String key, final boolean value) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            mPref.edit().putBoolean(key, value).commit();
        } else {
            mPref.edit().putBoolean(key, value).apply();
        }
    }
    public void setDouble(final String key, final double value) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            mPref.edit().putLong(key, Double.doubleToRawLongBits(value)).commit();
        } else {
            mPref.edit().putLong(key, Double.doubleToRawLongBits(value)).apply();
        }
    }
    public void setFloat(final String key, final float value) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            mPref.edit().putFloat(key, value).commit();
        } else {
            mPref.edit().putFloat(key, value).apply();
        }
    }
    public void setInt(final String key, final int value) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            mPref.edit().putInt(key, value).commit();
        } else {
            mPref.edit().putInt(key, value).apply();
        }
    }
    /**
     * A null value removes the key, as App.logout relies on.
     */
    public void setString(final String key, final String value) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            mPref.edit().putString(key, value).commit();
        } else {
            mPref.edit().putString(key, value).apply();
        }
    }

}
