/*
 * Runnable that passes a scene start event to the dispatcher's wrapped listener, on whichever
 * thread runs it.
 */
package com.jalsavel.skyatdawnlw.common;

class ClearTask implements Runnable {

    final ThreadedCallback dispatcher;

    ClearTask(ThreadedCallback dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() {
        this.dispatcher.listener.onStart();
    }
}
