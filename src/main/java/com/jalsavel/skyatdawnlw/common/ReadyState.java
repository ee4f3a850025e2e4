/*
 * Tells whether WallpaperRenderer's GL-dependent setup has run yet.
 */
package com.jalsavel.skyatdawnlw.common;

enum ReadyState {
    NOT_READY,
    READY
}
