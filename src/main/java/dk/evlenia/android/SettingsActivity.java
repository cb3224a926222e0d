/*
 * Shows the settings screen built from R.xml.settings and, only while the screen is resumed,
 * listens to the app's shared preferences; a change to the notifications check box is passed to
 * NotificationsManager.startServiceFlagged with the new value.
 */
package dk.evlenia.android;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import dk.evlenia.notifications.NotificationsManager;

/**
 * The "notifications_pref" check box; a saved change re-runs NotificationService, which cancels the
 * alarm or sets it again.
 */
public class SettingsActivity extends PreferenceActivity
    implements SharedPreferences.OnSharedPreferenceChangeListener
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        App.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPause()
    {
        // Paired with the register in onResume, so the listener is held only while the screen is
        // in front and is not left registered once the activity goes away.
        App.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key)
    {
        if ("notifications_pref".equals(key)) {
            // A missing value reads as true.
            NotificationsManager.startServiceFlagged(this, preferences.getBoolean(key, true));
        }
    }
}
