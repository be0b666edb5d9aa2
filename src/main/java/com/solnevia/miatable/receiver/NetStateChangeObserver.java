/*
 * Callbacks for changes in device connectivity and in a web connection's state.
 */
package com.solnevia.miatable.receiver;

public interface NetStateChangeObserver {

    void onNetConnected();

    void onNetDisconnected();

    void onWebConnected(boolean isReconnect, String msg);

    void onWebDisconnected(String msg);
}
