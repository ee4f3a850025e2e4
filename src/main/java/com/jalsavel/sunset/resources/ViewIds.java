/*
 * Integer view id of the free sounds checkbox, used by tests to find it.
 */
package com.jalsavel.sunset.resources;

/**
 * Helper class for R.id ids (pinned in res/values/public.xml)
 * 
 */
public final class ViewIds {

    public static final int free_feature_sounds = 2131361952;
}
