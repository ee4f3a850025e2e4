/*
 * Load stages that WallpaperRenderer holds: none, in progress, complete.
 */
package com.jalsavel.skyatdawnlw.common;

public
enum LoadState {
    EMPTY,
    LOADING,
    LOADED
}
