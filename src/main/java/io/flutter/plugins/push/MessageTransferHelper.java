/*
 * Callback contract through which received push payloads are handed on, tagged by source and kind.
 */
package io.flutter.plugins.push;

public interface MessageTransferHelper {

     enum MessageType{
        ALI_PUSH_MESSAGE,//阿里推送过来的消息
        ALI_PUSH_NOTICE,//阿里推送过来的系统通知
        ALI_PUSH_ASSIST,//阿里推送过来的第三厂商的消息
        GETUI_PUSH_MESSAGE,//个推推送过来的消息
        GETUI_PUSH_NOTICE,//个推推送过来的系统通知
        GETUI_PUSH_ASSIST//个推推送过来的第三厂商消息
    }

    /**
     * GeTuiIntentService passes an empty title here, with the raw payload as the summary.
     */
    void sendPsuhMessage(MessageType type,String title,String summary);

    void sendPsuhNoticeMessage(MessageType type, String msg);

}
