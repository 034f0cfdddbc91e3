/*
 * Keeps the signed-in session for the whole process. The login token, the user and the attendance
 * record are cached in static fields and backed by JSON strings in PreferencesManager, each stored
 * under its class's simple name. The isLogin, isExist and getAttandanceinfo readers return the
 * cached object first; otherwise they parse the stored JSON once and fill the cache. onCreate must
 * run before any of them, since it sets mApp and initializes the preferences the readers depend
 * on. logout and logoutSenderinfo clear both the cache and the stored value.
 */
package pro.renlelia.sales.Utility;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import pro.renlelia.sales.Model.GetAttandance;
import pro.renlelia.sales.Model.Token;
import pro.renlelia.sales.Model.User;
import pro.renlelia.sales.service.PendingDataService;

public class App extends Application {

	static App mApp;
	static User mUser;
	static Token mToken;
	private static Gson gson;
	private static GetAttandance mAttandanceinfo;

	public static PreferencesManager getPrefs() {
		return PreferencesManager.getInstance();
	}

	public static App getmApp() {
		return mApp;
	}

	/**
	 * Returns null when nothing is stored, when the stored text is empty, or when it is not valid
	 * Token JSON; a parsed token stays cached until logout.
	 */
	public static Token isLogin() {
		if (mToken != null) {
			return mToken;
		}
		String token = getPrefs().getValue(Token.class.getSimpleName());
		if (token == null || token.equalsIgnoreCase("")) {
			return null;
		} else {
			try {
				mToken = new Gson().fromJson(token, Token.class);
				return mToken;
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				return null;
			}
		}
	}

	/**
	 * Same lookup as isLogin(); the activity argument is not read.
	 */
	public static  Token isLogin(Activity activity){
		if(mToken != null) {
			return mToken;
		}
		String token = getPrefs().getValue(Token.class.getSimpleName());
		if(token == null || token.equalsIgnoreCase("")) {
			return null;
		}
		else
		{
			try {
				mToken = new Gson().fromJson(token, Token.class);
				return mToken;
			}
			catch (JsonSyntaxException e) {
				e.printStackTrace();
				return null;
			}
		}
	}
	public static User isExist() {
		if (mUser != null) {
			return mUser;
		}
		String user = getPrefs().getValue(User.class.getSimpleName());
		if (user == null || user.equalsIgnoreCase("")) {
			return null;
		} else {
			try {
				mUser = new Gson().fromJson(user, User.class);
				return mUser;
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				return null;
			}
		}
	}
    /**
     * Storing null through SharedPreferences removes the key, so the next isLogin() finds nothing
     * and returns null; mUser is left cached.
     */
    public static void logout()
    {
        mToken = null;
		getPrefs().setString(Token.class.getSimpleName(), null);
		// the offline sync runs only while a user is signed in
		mApp.stopService(new Intent(mApp, PendingDataService.class));
    }
	/**
	 * Unlike the token and user readers, malformed stored JSON is not caught here, so a
	 * JsonSyntaxException reaches the caller.
	 */
	public static GetAttandance getAttandanceinfo()
	{
		if(mAttandanceinfo != null) {
			return mAttandanceinfo;
		}
		String info = getPrefs().getValue(GetAttandance.class.getSimpleName());
		if(info == null || info.equalsIgnoreCase("")) {
			return null;
		} else {
			mAttandanceinfo = new Gson().fromJson(info, GetAttandance.class);
			return mAttandanceinfo;
		}
	}

	public static void logoutSenderinfo()
	{
		mAttandanceinfo = null;
		getPrefs().setString(GetAttandance.class.getSimpleName(), null);
	}

    @Override
    public void onCreate() {
        super.onCreate();
		// Must be set before initializeInstance, because the PreferencesManager constructor reads
		// the package name through App.getmApp().
		mApp = this;
        PreferencesManager.initializeInstance(mApp);
    }
}
