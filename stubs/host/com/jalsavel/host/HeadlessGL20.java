// Stand-in (stubs/): the GPU's GL20 for the JVM host. Shader, program and framebuffer status
// queries answer success and glGetString answers ""; Robolectric's GLES20 shadow does the rest.
package com.jalsavel.host;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGL20;
import java.nio.IntBuffer;

public class HeadlessGL20 extends AndroidGL20 {
  @Override public void glGetShaderiv(int shader, int pname, IntBuffer params) { params.put(0, 1); }
  @Override public void glGetProgramiv(int program, int pname, IntBuffer params) { params.put(0, pname == GL_ACTIVE_UNIFORMS || pname == GL_ACTIVE_ATTRIBUTES ? 0 : 1); }
  @Override public int glCheckFramebufferStatus(int target) { return GL_FRAMEBUFFER_COMPLETE; }
  @Override public String glGetString(int name) { return ""; }

  /** Plays the GL thread's part: installs this GL20 as libGDX's. */
  public static void install() { Gdx.gl = Gdx.gl20 = new HeadlessGL20(); }
}
