/*
 * Lists a scene's loading stages, from nothing loaded through to ready.
 */
package com.jalsavel.skyatdawnlw.common.rendering;

enum LoadState {
    EMPTY, SHOULD_START_LOADING_ASYNC, STARTED_LOADING_ASYNC, SHOULD_START_LOADING_SYNC, READY
}
