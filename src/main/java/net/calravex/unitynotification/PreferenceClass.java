/*
 * Keeps the alarm and notification settings in the private SharedPreferences file
 * "AlarmSavePreference" so that they outlive a reboot. The constructor opens the file and one
 * editor. Each setter puts a single key through that editor and commits at once, and each getter
 * reads its key with a fixed fallback when nothing is stored.
 */
package net.calravex.unitynotification;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceClass {
	/**
	 * Opened once in the constructor; getters read from it directly, so a value committed by a
	 * setter is visible to later getters.
	 */
	private SharedPreferences pref;
	/**
	 * Shared by every setter, and because each setter commits right away, no change is left
	 * pending between calls.
	 */
	private SharedPreferences.Editor editor;
	private Context context;

	// shared pref mode
	private int PRIVATE_MODE = Context.MODE_PRIVATE;

	// Shared preferences file name
	private static final String PREF_NAME = "AlarmSavePreference";

	// All Shared Preferences Keys
	public static final String ALARMACTIVE = "alarm_active";
	/**
	 * These key strings name the stored entries; renaming one makes values saved under the old key
	 * unreadable through these methods.
	 */
	public static final String HOUR = "hour";
	public static final String MIN = "min";
	public static final String AMPM = "am_pm";

	public static final String TICKER = "ticker";
	public static final String TITLE = "title";
	public static final String MESSAGE = "message";
	public static final String ID = "id";
	public static final String BGCOLOR = "bgcolor";
	public static final String LARGERESOURCEICON = "licon";
	public static final String SMALLRESOURCEICON = "sicon";
	public static final String BUNDLE = "bundle";
	
	// Constructor
	public PreferenceClass(Context context) {
		this.context = context;
		pref = this.context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		editor = pref.edit();
	}

	public void setAlarmActive(boolean isActive) {
		editor.putBoolean(ALARMACTIVE, isActive);
		// commit writes synchronously and returns a success flag that is ignored here.
		editor.commit(); // commit changes
	}

	public boolean getAlarmActive() {
		// Returns false when nothing is stored, so BootReceiver restores no alarm in that case.
		return pref.getBoolean(ALARMACTIVE, false);
	}

	public void setHour(int hour) {
		editor.putInt(HOUR, hour);
		editor.commit(); // commit changes
	}

	public int getHour() {
		// The fallback of -1 signals an unset hour; getMin uses the same fallback.
		return pref.getInt(HOUR, -1);
	}

	public void setMin(int min) {
		editor.putInt(MIN, min);
		editor.commit(); // commit changes
	}

	public int getMin() {
		return pref.getInt(MIN, -1);
	}

	public void setAMPM(String am_pm) {
		editor.putString(AMPM, am_pm);
		editor.commit(); // commit changes
	}

	public String getAMPM() {
		// The empty fallback is not "am", so BootReceiver treats an unset value as PM.
		return pref.getString(AMPM, "");
	}

	public void setTicker(String ticker) {
		editor.putString(TICKER, ticker);
		editor.commit(); // commit changes
	}

	public String getTicker() {
		return pref.getString(TICKER, "");
	}
	

	public void setBGColor(int color) {
		editor.putInt(BGCOLOR, color);
		editor.commit(); // commit changes
	}

	public int getBGColor() {
		// Color and id fall back to 0 rather than -1.
		return pref.getInt(BGCOLOR, 0);
	}

	public void setId(int id) {
		editor.putInt(ID, id);
		editor.commit(); // commit changes
	}

	public int getId() {
		return pref.getInt(ID, 0);
	}

	public void setTitle(String title) {
		editor.putString(TITLE, title);
		editor.commit(); // commit changes
	}

	public String getTitle() {
		return pref.getString(TITLE, "");
	}

	public void setMessage(String Message) {
		editor.putString(MESSAGE, Message);
		editor.commit(); // commit changes
	}

	public String getMessage() {
		return pref.getString(MESSAGE, "");
	}

	public void setLargeIcon(String licon) {
		editor.putString(LARGERESOURCEICON, licon);
		editor.commit(); // commit changes
	}

	public String getLargeIcon() {
		return pref.getString(LARGERESOURCEICON, "");
	}

	public void setSmallIcon(String sicon) {
		editor.putString(SMALLRESOURCEICON, sicon);
		editor.commit(); // commit changes
	}

	public String getSmallIcon() {
		return pref.getString(SMALLRESOURCEICON, "");
	}
	
	public void setBundle(String bundle) {
		editor.putString(BUNDLE, bundle);
		editor.commit(); // commit changes
	}

	public String getBundle() {
		return pref.getString(BUNDLE, "");
	}

}
