/*
 * Clears the whole surface to a grey that fades up from black toward 0.15, taking one fader step
 * per render() call.
 */
package com.jalsavel.skyatdawnlw.common.rendering;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

public class ScreenClearer {
	private FadeAnimator fader = new FadeAnimator(this);
	
	public ScreenClearer() {
		fader.setTarget(0.15f, true);
	}
	
	public void render() {
		final int width = Gdx.graphics.getWidth();
		final int height = Gdx.graphics.getHeight();
		
		FadeAnimator anim = fader;
		if (!anim.settled) {
			anim.step();
		}
		
		final GL20 gl = Gdx.gl20;
		gl.glViewport(0, 0, width, height);
		
		// Equal red, green and blue values give a neutral grey.
		gl.glClearColor(anim.current, anim.current, anim.current, 1f);
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	}
}
