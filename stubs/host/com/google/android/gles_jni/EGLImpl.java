// Stand-in (stubs/): the device's EGL driver, which the JVM host lacks. From the build recipe.
package com.google.android.gles_jni;
import javax.microedition.khronos.egl.*;
/** Stand-in for the GPU's EGL driver. */
public class EGLImpl implements EGL10 {
  static final EGLDisplay DISPLAY = new EGLDisplay() {};
  static final EGLSurface SURFACE = new EGLSurface() {};
  static final EGLConfig CONFIG = new EGLConfig() {};
  static final EGLContext CONTEXT = new EGLContextImpl(1);
  /**
   * Ignores the display and attrs and always offers one config, where a real driver offers only
   * the configs matching attrs.
   */
  public boolean eglChooseConfig(EGLDisplay d, int[] attrs, EGLConfig[] configs, int size, int[] num) { if (configs != null && configs.length > 0) configs[0] = CONFIG; if (num != null) num[0] = 1; return true; }
  public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object t) { return true; }
  public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext s, int[] a) { return CONTEXT; }
  public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] a) { return SURFACE; }
  public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object p, int[] a) { return SURFACE; }
  /**
   * Always returns EGL_NO_SURFACE, the value a real driver gives only when creating a window
   * surface fails.
   */
  public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object w, int[] a) { return EGL_NO_SURFACE; }
  public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { return true; }
  public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { return true; }
  public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig c, int attr, int[] v) { v[0] = attr == EGL_DEPTH_SIZE ? 16 : attr == EGL_STENCIL_SIZE || attr == EGL_SAMPLES || attr == EGL_ALPHA_SIZE ? 0 : attr == EGL_GREEN_SIZE ? 8 : 8; return true; }
  public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] c, int s, int[] n) { return eglChooseConfig(d, null, c, s, n); }
  public EGLContext eglGetCurrentContext() { return CONTEXT; }
  public EGLDisplay eglGetCurrentDisplay() { return DISPLAY; }
  public EGLSurface eglGetCurrentSurface(int w) { return SURFACE; }
  public EGLDisplay eglGetDisplay(Object o) { return DISPLAY; }
  public int eglGetError() { return EGL_SUCCESS; }
  public boolean eglInitialize(EGLDisplay d, int[] v) { if (v != null) { v[0] = 1; v[1] = 4; } return true; }
  public boolean eglMakeCurrent(EGLDisplay d, EGLSurface a, EGLSurface b, EGLContext c) { return true; }
  public boolean eglQueryContext(EGLDisplay d, EGLContext c, int a, int[] v) { return true; }
  public String eglQueryString(EGLDisplay d, int n) { return ""; }
  public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int a, int[] v) { return true; }
  public boolean eglReleaseThread() { return true; }
  public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { return true; }
  public boolean eglTerminate(EGLDisplay d) { return true; }
  public boolean eglWaitGL() { return true; }
  public boolean eglWaitNative(int e, Object o) { return true; }
}
