/*
 * Empty concrete subclass that makes the abstract Lite settings activity instantiable.
 */
package com.jalsavel.sunset.lite;

public class GoogleLiteSettingsActivity extends LiteSettingsActivity {
  
}
