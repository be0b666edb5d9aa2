// Stand-in for QSVideoPlayer's PlayListener (not served here): the player's state, mode and event callbacks.
package org.song.videoplayer;

/**
 * status：0 未播放，1 准备中，2 播放中，4 暂停，5 播放完毕，6 出错；
 * mode：100 普通，101 全屏，102 悬浮窗；event 1001：控制栏显示（extra[0] 为 0）或隐藏（1）。
 */
public interface PlayListener {
    void onStatus(int status);

    void onMode(int mode);

    void onEvent(int what, Integer... extra);
}
