/*
 * Package-private, memberless implementation that backs the shared NoSound.DEFAULT instance.
 */
package com.jalsavel.skyatdawnlw.common.rendering;

final class NoSoundImpl implements NoSound {

  NoSoundImpl() {}
}
