/*
 * Interface with no methods; DEFAULT holds one shared NoSoundImpl instance.
 */
package com.jalsavel.skyatdawnlw.common.rendering;

public interface NoSound {

  NoSound DEFAULT = new NoSoundImpl();
}
