// Stand-in for QSVideoPlayer's BaseMedia (not served here): the decoder type a player is told to use.
package org.song.videoplayer.media;

/** 解码器类型的基类；替身播放器一律用 Android 的 MediaPlayer 解码。 */
public abstract class BaseMedia {
}
