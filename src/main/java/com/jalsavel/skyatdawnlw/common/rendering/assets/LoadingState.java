/*
 * Loading stages in ascending order, from nothing loaded to everything loaded and faded in.
 */
package com.jalsavel.skyatdawnlw.common.rendering.assets;

public enum LoadingState {
    ZERO,
    TRANSITIONER_LOADED,
    ALL_LOADED,
    ALL_LOADED_AND_FADED_IN,
}
