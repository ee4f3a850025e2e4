/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.jalsavel.skyatdawnlw.common.rendering;

class EmptyHolder {

}
