// Stand-in for QSVideoPlayer's IjkMedia (not served here): the decoder type the app picks; played through Android's MediaPlayer.
package org.song.videoplayer.media;

/** ijkplayer 解码器的类型标记 */
public class IjkMedia extends BaseMedia {
}
