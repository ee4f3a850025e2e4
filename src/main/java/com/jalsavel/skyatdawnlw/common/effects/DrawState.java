/*
 * Empty type; SilhouetteDelegate keeps one instance in its state field.
 */
package com.jalsavel.skyatdawnlw.common.effects;

public class DrawState {
}
