/*
 * Base for layers: the show, hide, touch, render and dispose hooks all have empty bodies, so
 * subclasses override only the ones they use.
 */
package com.jalsavel.skyatdawnlw.common.rendering.layer;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;

/**
 * A layer whose callbacks do nothing by default.
 *
 */
public abstract class SkyLayer {

    public void onShow() {
    }

    public void onTouchDragged(float screenX, float screenY, int pointer) {
    }

    public void onTouchDown(float screenX, float screenY, int pointer, int button) {
    }

    /**
     * The base version leaves the batch and state untouched.
     */
    public void render(SpriteBatch batch, ViewState state, float delta) {
    }

    public void onHide() {
    }

    public void onTouchUp(float screenX, float screenY, int pointer, int button) {
    }

    public void onDispose() {
    }
}
