// Stand-in (stubs/): the GPU's GL20 for the JVM host. Shader, program and framebuffer status
// queries answer success and glGetString answers ""; Robolectric's GLES20 shadow does the rest.
// Draw calls are counted.
package com.jalsavel.host;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGL20;
import java.nio.IntBuffer;

public class HeadlessGL20 extends AndroidGL20 {
  @Override public void glGetShaderiv(int shader, int pname, IntBuffer params) { params.put(0, 1); }
  /**
   * Reports no active uniforms or attributes, where a real GPU reports the linked program's
   * counts, and 1 for every other query.
   */
  @Override public void glGetProgramiv(int program, int pname, IntBuffer params) { params.put(0, pname == GL_ACTIVE_UNIFORMS || pname == GL_ACTIVE_ATTRIBUTES ? 0 : 1); }
  @Override public int glCheckFramebufferStatus(int target) { return GL_FRAMEBUFFER_COMPLETE; }
  @Override public String glGetString(int name) { return ""; }
  /** Draw calls made since install, so a run can tell that something was drawn. */
  public static int drawCalls;
  @Override public void glDrawElements(int mode, int count, int type, java.nio.Buffer indices) { drawCalls++; super.glDrawElements(mode, count, type, indices); }
  @Override public void glDrawElements(int mode, int count, int type, int indices) { drawCalls++; super.glDrawElements(mode, count, type, indices); }
  @Override public void glDrawArrays(int mode, int first, int count) { drawCalls++; super.glDrawArrays(mode, first, count); }

  /** Plays the GL thread's part: installs this GL20 as libGDX's. */
  public static void install() { drawCalls = 0; Gdx.gl = Gdx.gl20 = new HeadlessGL20(); }
}
