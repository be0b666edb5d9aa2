/*
 * Gathers shared values for the meeting app: mutable static flags that screens read and write to
 * coordinate refreshes and audio-meeting state, storage paths under external storage, request and
 * dialog codes, and the string method names exchanged over the long connection and meeting APIs.
 * Nested classes group the strings by use: hand-up and invite replies, whiteboard and room push
 * methods, whiteboard vector and shape types, and general room requests. The final String and int
 * fields are compile-time constants, so code using them is bound to their values at build time;
 * the flags and paths are plain statics living for the whole process.
 */
package com.solnevia.miatable.utils;

import android.os.Environment;

public class Contents {
    /**
     * These boxed flags start false, have no synchronization, and keep whatever value any code
     * last set until some code resets them.
     */
    public static Boolean IS_IN_ROOM_MEETING = false;       //音频会议中判断. 默认不在音频会议中.
    public static Boolean forceRefreshMeeting = false;      //控制MeetingFragment 刷新切换公司    true:刷新  false:不刷新
    public static Boolean forceRefreshRecord = false;      //控制RecordFragment 刷新切换公司    true:刷新  false:不刷新

    public static String Net_Work = "";              //网络类型

    /**
     * Values in a media-control message telling this user what another participant did to their
     * audio or video.
     */
    public static final String CONTROL_MUTE = "mute";        //其他人视频控制自己 禁音
    public static final String CONTROL_UNMUTE = "unmute";    //其他人视频控制自己 取消禁音
    public static final String CONTROL_OPEN_VIDEO = "openvideo";
    public static final String CONTROL_CLOSE_VIDEO = "closevideo";

    //长连接消息类型
    public static final String WEB_CONNECT = "connect";
    /**
     * Message types on the long connection; pull.msg and reconnect recur with the same values in
     * MiaRequestMethod, so either constant matches the same message.
     */
    public static final String WEB_DISCONNECT = "disconnect";
    public static final String WEB_PING = "ping";
    public static final String WEB_PULL_MSG = "pull.msg";
    public static final String WEB_RECONNECT = "reconnect";

    public static final String ROOM_CODE = "ROOM_CODE";   //用于进入会议room 传参数.
    public static final String ROOM_JOIN_MUTE = "ROOM_JOIN_MUTE";   //用于进入会议room 传参数.
    public static final String ROOM_DETAIL_DATA = "ROOM_DETAIL_DATA";  //接口room.detail 获得的会议详情的整体data
    public static final String ROOM_HOST_DATA = "ROOM_HOST_DATA";//接主持人信息

    /**
     * Request codes and the doodle dialog type overlap in value (2 appears three times across the
     * groups here), so a code must be compared only against others of its own group.
     */
    public static final int DOODLEDIALOGTYPE = 2;
    public static final int REQUEST_LIST_CODE = 0;
    public static final int REQUEST_CAMERA_CODE = 1;
    public static final int REQUEST_FILE_CODE = 2;
    public static final int REQUEST_LIST_CODE_D = 3;
    public static final int REQUEST_IMG = 5;
    /**
     * Indices 0 to 6 for the entries of the more-options dialog; a new entry would take the next
     * free index, 7.
     */
    public static final int more_dialog_mute = 0;
    public static final int more_dialog_lock = 1;
    public static final int more_dialog_beauty = 2;
    public static final int more_dialog_image = 3;
    public static final int more_dialog_change_name = 4;
    public static final int more_dialog_theme = 5;
    public static final int more_dialog_blacklist = 6;

    /**
     * Key names for the lock and fast-start settings, spelled as the key strings themselves.
     */
    public static final String ISLOCK = "isLock";
    public static final String ISFASTSTART = "isFastStart";     //快速开会，演示文档直接开启自由模式

    //存储路径
    public static String APP_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Concatenated once when the class loads; reassigning APP_DIR later does not move these paths.
     */
    public static String RECORD_DIR = APP_DIR + "/record/";
    public static String RECORD_DOWNLOAD_DIR = APP_DIR + "/record/download/";
    public static String VIDEO_DOWNLOAD_DIR = APP_DIR + "/video/download/";
    public static String IMAGE_BASE_DIR = APP_DIR + "/image/";
    /**
     * Built from IMAGE_BASE_DIR, giving APP_DIR plus /image/download/.
     */
    public static String IMAGE_DOWNLOAD_DIR = IMAGE_BASE_DIR + "download/";


    /**
     * Non-static inner classes, but their compile-time constants are read through the class name,
     * e.g. Contents.HandupParams.APPLY, with no instance needed.
     */
    public class HandupParams {
        public final static String APPLY = "apply";   //会议界面 -user点击手持 向主持举手
        public final static String REFUSED = "refused";  //会议界面 -在统计票数时,主持取消用户手持,给用户消息.

        public final static String ACCEPTED = "accepted";  //会议界面 -在统计票数时,主持允许用户手持,给用户消息.
        /**
         * Same value as InviteParams.CANCEL, so a receiver must know whether it is handling a
         * hand-up or an invite message to read it.
         */
        public final static String CANCEL = "cancel";  //会议界面, user自己 点击取消举手申请,给主持发消息
    }


    public class InviteParams {
        public final static String INVITE = "invite";   //会议界面 -主持邀请成员发言, (给user的)
        public final static String REFUSE = "refuse";   //会议界面 -user不同意主持邀请成员发言, (给主持的)
        public final static String CANCEL = "cancel";  //会议界面, 主持取消邀请user,(给user的)
        public final static String ACCEPT = "accept";  //会议界面, user同意主持邀请,(给主持的)
    }

    /**
     * Pairs such as room.board.start/room.board.started and room.screen.stop/room.screen.stoped
     * separate a request from its push; the spellings are the server's strings and must match
     * exactly as written, including stoped.
     */
    public class MiaBoardMethod {
        public final static String ROOM_BOARD_START = "room.board.start"; //开启白板
        public final static String ROOM_BOARD_STOP = "room.board.stop"; //结束白板
        public final static String ROOM_BOARD_LOCK = "room.board.lock"; //开启锁定和强制同步参数
        public final static String ROOM_BOARD_PREVIEW_CHANGE = "room.board.preview.change"; //用户触发操作
        public final static String ROOM_BOARD_EDIT_CHANGE = "room.board.edit.change"; //全局布局状态变更
        public final static String ROOM_BOARD_OPERATION = "room.board.operation"; //白板操作
        public final static String ROOM_BOARD_RESOURCE_GET = "room.board.resource.get"; //获取白板所有页码
        public final static String ROOM_BOARD_VECTOR_GET = "room.board.vector.get"; //获取白板详情(所有页数)
        public final static String ROOM_BOARD_WHITEBOARD_LIST_GET = "room.board.whiteboard.list.get"; //获取文档白板列表
        public final static String ROOM_BOARD_APPEND = "room.board.resource.append"; //追加白板
        public final static String ROOM_BOARD_UNLOCK = "room.board.unlock"; //解除锁定
        public final static String ROOM_BOARD_STARTED = "room.board.started"; //开启白板推送
        public final static String ROOM_BOARD_STOPED = "room.board.stoped"; //关闭白板推送
        public final static String ROOM_OPENED = "room.opened"; //开启会议推送
        public final static String ROOM_WAIT = "room.wait"; //等待主持人推送
        public final static String ROOM_UNWAIT = "room.unwait"; //结束等待模式推送
        public final static String ROOM_REMIND = "room.remind.host"; //提醒主持人推送
        public final static String ROOM_RECORDING = "room.recording"; //开始录制推送
        public final static String ROOM_SCREEN_STARTED = "room.screen.started"; //开启桌面分享推送
        public final static String ROOM_SCREEN_STOP = "room.screen.stop"; //结束桌面分享
        public final static String ROOM_SCREEN_STOPED = "room.screen.stoped"; //分享停止推送
        public final static String ROOM_SHARE_STOP = "room.share.stop"; //分享停止推送

    }

    /**
     * Names of whiteboard vector kinds and page operations, plus the shapes a diagram vector can
     * take.
     */
    public class MiaVectors {
        public final static String ROOM_BOARD_CURRPAGE = "currpage";  //获取的当前第几页
        public final static String ROOM_BOARD_REMOVE = "remove";    //房间删除相关形状数据
        public final static String ROOM_BOARD_CLEAR = "clear";        //房间清理相关数据
        public final static String ROOM_BOARD_VECTOR_SNAPSHOT = "snapshot";      //向全体用户发送快照
        public final static String ROOM_BOARD_SWITCH_PAGE = "switchPage";    //触发id

        public final static String ROOM_BOARD_VECTOR_CURSOR = "cursor";  //光标
        public final static String ROOM_BOARD_VECTOR_LINE = "line";  //笔迹
        public final static String ROOM_BOARD_VECTOR_TEXT = "text";      //文字
        public final static String ROOM_BOARD_VECTOR_IMAGE = "image";     //图片
        public final static String ROOM_BOARD_VECTOR_LIST = "vector_list";    //需要打散的矢量集合
        public final static String ROOM_BOARD_VECTOR_DIAGRAM = "diagram";   //图形
        public final static String ROOM_BOARD_VECTOR_MARKER_PEN = "markerPen";  //荧光笔
        public final static String ROOM_BOARD_VECTOR_MAGNIFIER = "magnifier";  //放大镜
        public final static String ROOM_BOARD_VECTOR_MEDIA = "media";  //媒体

        /**
         * DIAGRAM_LINE shares the value line with ROOM_BOARD_VECTOR_LINE, so which one a line
         * means depends on where in the message it appears.
         */
        public final static String DIAGRAM_CIRCLE = "circle";
        public final static String DIAGRAM_ARROW_LINE = "arrowLine";
        public final static String DIAGRAM_RECTANGLE = "rectangle";
        public final static String DIAGRAM_RHOMBUS = "rhombus";
        public final static String DIAGRAM_TRIANGLE = "triangle";
        public final static String DIAGRAM_ELLIPSE = "ellipse";
        public final static String DIAGRAM_LINE = "line";
        /**
         * A font family name rather than a vector type, kept with the vector constants.
         */
        public final static String ROOM_BOARD_VECTOR_FONT_NAME = "Arial";

    }

    /**
     * Room request and push method names used on the meeting connection.
     */
    public class MiaRequestMethod {
        //获取成员在线信息
        public final static String ROOM_MEMBER_LIST = "room.memberlist.get";
        //成员入会推送
        public final static String ROOM_MEMBER_JOIN = "room.member.join";
        //成员出会推送
        public final static String ROOM_MEMBER_LEAVE = "room.member.leave";
        //成员加入会议（手机入会）
        public final static String ROOM_JOIN = "room.join";
        //成员离开会议也即务挂断（手机推出）
        public final static String ROOM_LEAVE = "room.leave";

        public final static String ROOM_CLOSE = "room.close"; //关闭会议
        public final static String ROOM_CLOSED = "room.closed"; //会议关闭通知
        public final static String ROOM_LOCK = "room.lock"; //锁定会议
        public final static String ROOM_UNLOCK = "room.unlock"; //解锁会议
        public final static String ROOM_HAND_UP = "room.handup"; //成员举手
        public final static String ROOM_HAND_UP_RESULT = "room.handup.result";//举手结果通知
        public final static String ROOM_MUTE = "room.mute"; //禁音
        public final static String ROOM_UNMUTE = "room.unmute"; //取消禁音
        // 白板
        public final static String ROOM_BOARD_PAGE_GET = "room.board.page.get"; //获取文档页数
        /**
         * Uses an underscore, unlike the dotted method names around it, and must be matched as
         * written.
         */
        public final static String ROOM_HOST_LEAVE = "host_leave"; //主持人离开，实际为切换主持
        public final static String MEMBER_MEDIA_STATUS = "member.media.status"; //成员媒体状态变更
        public final static String MEMBER_MEDIA_CONTROL_STATUS = "room.member.media.control"; //成员媒体控制
        public final static String ROOM_MEMBER_STATUS = "room.member.status"; //成员状态变更
        public final static String ROOM_UPDATE_NICK = "room.member.nick.update"; //房间成员昵称更新
        public final static String ROOM_STATUS_GET = "room.status.get"; //获取房间状态
        public final static String ROOM_CHAIRMAN_GET_LIST = "room.chairman.list.get"; //获取主持人列表
        /**
         * Lower-case names, but the same values as WEB_RECONNECT and WEB_PULL_MSG.
         */
        public final static String reconnect = "reconnect"; //手动重连
        public final static String pullMsg = "pull.msg"; //推送离线消息
        public final static String ROOM_ONLINE_NUM = "room.online.num"; //推送房间人数
        public final static String ROOM_CHAIRMAN_INVITE = "room.chairman.invite"; //邀请成为主持人
        public final static String ROOM_CHAIRMAN_INVITE_RESULT = "room.chairman.invite.result"; //回复是否成为演讲人，自己回复结果（演讲人同意/拒绝）
        public final static String ROOM_CHAIRMAN_CHANGE = "room.chairman.change"; //变更主持人（内部）
        public final static String ROOM_MAIN_SPEAKER = "room.main.speaker"; //房间主讲人
        public final static String ROOM_UPDATE_TIITLE = "room.title.update"; //房间名称更新
        public final static String ROOM_REPLAY_COMPLETE = "room.replay.complete"; //recording is completed.
        /**
         * Room status values rather than method names.
         */
        public final static String STATUS_OPENED = "opened";
        public final static String STATUS_CLOSED = "closed";
        public final static String STATUS_DISABLE = "disable";
        public final static String ROOM_MEM_IM_CONTROL = "room.member.im.control";
        public final static String ROOM_GET_IM_BLACKLIST = "room.im.blacklist.get";
        public final static String ROOM_LIKE = "room.like"; //点赞
        public final static String ROOM_ONLINE_STATUS = "user.online.status"; //查询公司成员是否在线
        public final static String NOTICE_NEW = "push.notice.new"; //推送新消息通知
        public final static String ROOM_CHAIRMAN_STATUS = "room.chairman.status";//可演讲操作状态
        public final static String ROOM_KICK_ROOM = "room.kickout";//踢出会议

        public final static String ROOM_TOPUP_ALERT = "room.topup.alert";   //账户余额不足冻结会议通知
        public final static String ROOM_EXPIRE_ALERT = "room.expire.alert";     //会议到期前1小时通知
        public final static String ROOM_HANDUPLIST = "room.handuplist.get";   //获取某个会议举手列表
        public final static String ROOM_WALL_ADD = "room.wall.add";
        public final static String ROOM_WALL_LIST = "room.wall.list";
        public final static String ROOM_WALL_OPEN = "room.wall.open";
        public final static String ROOM_WALL_CLOSE = "room.wall.close";

    }
}
