/*
 * The two greeting windows that GreetingKey.forNow chooses between.
 */
package com.jalsavel.skyatdawnlw.common.effects;

enum TimeOfDay {
  GOOD_MORNING,
  GOOD_NIGHT
}
