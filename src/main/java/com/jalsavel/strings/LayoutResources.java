/*
 * Integer layout resource ids, held as constants so they can be used without the generated R
 * class.
 */
package com.jalsavel.strings;

/**
 * R.layout ids, pinned in res/values/public.xml.
 */
public final class LayoutResources {
    public static final int tabbed_settings = 2130903105;
    public static final int two_tab_lite_get_pro = 2130903106;
}
