// Stand-in for QSVideoPlayer's QSVideo (not served here): one entry of a video's definition list.
package org.song.videoplayer;

/** 清晰度列表中的一项 */
public class QSVideo {
}
