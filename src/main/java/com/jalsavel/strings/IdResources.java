/*
 * Integer view ids, such as the settings pager, passed to findViewById by screens and tests.
 */
package com.jalsavel.strings;

/**
 * R.id ids, pinned in res/values/public.xml.
 */
public final class IdResources {
    public static final int full_desc_view = 2131361953;
    public static final int pager = 2131361954;
    public static final int version = 2131361955;
}
