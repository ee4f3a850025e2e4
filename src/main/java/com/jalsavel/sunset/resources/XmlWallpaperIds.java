/*
 * Holds int identifiers for XML resources: preferences_sunset is set in the static block, and the
 * four wallpaper ids are inline compile-time constants.
 */
package com.jalsavel.sunset.resources;

/**
 * Helper class for R.xml ids
 * 
 */
public final class XmlWallpaperIds {

    public static final int preferences_sunset;
    
    public static final int wallpaper_sunset_lite = 2131034113;
    
    public static final int wallpaper_sunset_pro = 2131034114;
    
    public static final int wallpaper_sunset_pro_amz = 2131034115;
    
    public static final int wallpaper_sunset_public = 2131034116;

    static {
        preferences_sunset = 2131034112;
    }
}
