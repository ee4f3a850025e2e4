// Stand-in (stubs/): the device's EGL driver, which the JVM host lacks. From the build recipe.
package com.google.android.gles_jni;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;
import java.lang.reflect.Proxy;
/** Stand-in for the GPU's EGL context. */
public class EGLContextImpl extends EGLContext {
  public EGLContextImpl(long handle) {}
  /**
   * GL calls here do nothing and return fixed values, unlike Android's GLImpl.
   */
  public GL getGL() { return (GL) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, (p, m, a) ->
        m.getName().equals("glGetString") ? "OpenGL ES 2.0 stand-in" : m.getReturnType() == int.class ? 0 : m.getReturnType() == boolean.class ? false : null); }
}
