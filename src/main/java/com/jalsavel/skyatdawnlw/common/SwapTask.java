/*
 * Runnable that carries one day-period transition, the old period and the new one, and delivers it
 * to the dispatcher's wrapped listener on the thread that runs it.
 */
package com.jalsavel.skyatdawnlw.common;

import com.jalsavel.skyatdawnlw.common.scene.settings.options.DayPeriod;

class SwapTask implements Runnable {
    final DayPeriod before;
    final DayPeriod after;
    final ThreadedCallback dispatcher;

    SwapTask(ThreadedCallback dispatcher, DayPeriod before, DayPeriod after) {
        this.dispatcher = dispatcher;
        this.before = before;
        this.after = after;
    }

    @Override
    public void run() {
        this.dispatcher.listener.onChange(before, after);
    }
}
