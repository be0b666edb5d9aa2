/*
 * Callbacks PlayingVideoView sends when its next, switchSize and multiple controls are tapped.
 */
package com.solnevia.miatable.utils;

public interface PlayingVideoListener {
    void NextButton();

    void showSwitchDialog(int i);

    void setMultiple();
}
