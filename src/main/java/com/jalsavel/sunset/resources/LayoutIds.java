/*
 * Integer id of the Lite settings tab layout, kept as a constant.
 */
package com.jalsavel.sunset.resources;

/**
 * Helper class for R.layout ids (pinned in res/values/public.xml)
 * 
 */
public final class LayoutIds {

    public static final int tab_litesettings = 2130903104;
}
