/*
 * Empty selection and deselection hooks, each given the SettingsManager; subclasses override only
 * the hooks they need.
 */
package com.jalsavel.skyatdawnlw.common;

import com.jalsavel.skyatdawnlw.common.settings.SettingsManager;

public abstract class SelectionCallbacks {

    public void onSelected(SettingsManager settings) {
    }

    public void onDeselected(SettingsManager settings) {
    }

}
