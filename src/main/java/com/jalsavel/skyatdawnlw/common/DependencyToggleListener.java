/*
 * Ties a checkbox preference to two groups of other preferences: while the box is checked the
 * first group is enabled and the second disabled, and unchecking swaps them. The constructor looks
 * up every key on the settings activity and throws a RuntimeException naming the first key it
 * cannot find. It then installs itself as the checkbox's click listener and applies the current
 * state straight away.
 */
package com.jalsavel.skyatdawnlw.common;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import java.util.ArrayList;

public class DependencyToggleListener implements Preference.OnPreferenceClickListener {

    final BaseProSettingsActivity activity;
    private ArrayList<Preference> enabledPreferences;
    private ArrayList<Preference> disabledPreferences;
    private CheckBoxPreference checkBox;

    public DependencyToggleListener(BaseProSettingsActivity activity,
                                    String checkBoxKey,
                                    String[] enabledKeys,
                                    String[] disabledKeys) {

        this.activity = activity;
        this.enabledPreferences = new ArrayList<>();
        this.disabledPreferences = new ArrayList<>();

        // The cast requires the key to name a CheckBoxPreference; any other preference type there
        // raises ClassCastException.
        this.checkBox = (CheckBoxPreference) activity.findPreference(checkBoxKey);
        if (checkBox == null) {
            throw new RuntimeException("Missing preference: " + checkBoxKey);
        }


        for (String key : enabledKeys) {
            final Preference preference = activity.findPreference(key);
            if (preference != null) {
                enabledPreferences.add(preference);
            } else {
                throw new RuntimeException("Missing preference: " + key);
            }
        }

        for (String key : disabledKeys) {
            final Preference preference = activity.findPreference(key);
            if (preference != null) {
                disabledPreferences.add(preference);
            } else {
                throw new RuntimeException("Missing preference: " + key);
            }
        }

        this.checkBox.setOnPreferenceClickListener(this);
        // Applied here so the dependent preferences match the saved checkbox value before any
        // click happens.
        updateEnabledState();
    }

    private void updateEnabledState() {

        final ArrayList<Preference> toEnable;
        final ArrayList<Preference> toDisable;

        // Example: with enabledKeys {a} and disabledKeys {b}, checked gives a enabled and b
        // disabled, while unchecked gives a disabled and b enabled.
        if (checkBox.isChecked()) {
            toEnable = enabledPreferences;
            toDisable = disabledPreferences;
        } else {
            toEnable = disabledPreferences;
            toDisable = enabledPreferences;
        }

        for (Preference preference : toEnable) {
            preference.setEnabled(true);
        }

        for (Preference preference : toDisable) {
            preference.setEnabled(false);
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        updateEnabledState();
        // The checkbox toggles itself before this listener runs, so isChecked already holds the
        // new value. Returning false lets the preference carry on with its default click handling.
        return false;
    }

}
