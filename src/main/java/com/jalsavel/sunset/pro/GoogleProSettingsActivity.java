/*
 * Empty concrete subclass that makes the abstract Pro settings activity instantiable.
 */
package com.jalsavel.sunset.pro;

public class GoogleProSettingsActivity extends ProSettingsActivity {
  
}
