/*
 * Receives push SDK callbacks on a background service and, for pass-through messages, decodes the
 * payload and forwards it through the MessageTransferHelper registered on PushApplication. When a
 * client id arrives, it completes any pending alias bind through PushManager. Command results are
 * sent to a per-type handler that turns the SDK result code into a localized string for the log.
 * Notification arrival and clicks, online state, device tokens and service pids are only logged.
 */
package io.flutter.plugins.push;

import android.content.Context;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;
import com.owner.linghao.R;

public class GeTuiIntentService extends GTIntentService {

    private static final String TAG = "个推";
    private static int cnt = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG,"服务启动---------GeTuiIntentService");
    }

    @Override
    public void onReceiveDeviceToken(Context context, String token) {
        // The superclass runs first, before the token is logged.
        super.onReceiveDeviceToken(context, token);

        Log.e(TAG,"打印厂商Token = " + token);
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.d(TAG, "onReceiveServicePid -> " + pid);
    }

    @Override
    public void onDestroy() {
        Log.e(TAG,"个推服务停止了---------");
        super.onDestroy();
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage message) {
        String appid = message.getAppid();
        String taskid = message.getTaskId();
        String messageid = message.getMessageId();
        byte[] payload = message.getPayload();
        String pkg = message.getPkgName();
        String cid = message.getClientId();


        // Feedback for this task and message id is sent with a fixed action code before the
        // payload is handled; the result is only logged.
        boolean result = com.igexin.sdk.PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        Log.e(TAG,"call sendFeedbackMessage = " + (result ? "success" : "failed"));
        Log.e(TAG,"自定义透传消息 -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid +
                "\npkg = " + pkg + "\ncid = " + cid + "\npayload = " + (payload != null ? new String(payload) : null));

        // A null payload is logged as "null" and not forwarded. Otherwise it is decoded with the
        // platform default charset.
        if (payload != null) {
            String data = new String(payload);
            // The check looks for the marker alone, but the replace removes the marker followed by
            // a full-width colon. If the marker appears without that colon, it stays in the
            // forwarded text.
            if(data.contains("自定义消息体")){
                data = data.replace("自定义消息体：","");
                // getTransferHelper returns whatever setTransferHelper stored, so a helper must be
                // registered before any message arrives.
                PushApplication.getTransferHelper().sendPsuhNoticeMessage(MessageTransferHelper.MessageType.GETUI_PUSH_MESSAGE,data);
            }else{
                // Plain payloads are passed as the summary with an empty title.
                PushApplication.getTransferHelper().sendPsuhMessage(MessageTransferHelper.MessageType.GETUI_PUSH_MESSAGE,"",data);
            }
            Log.e(TAG,"处理透传消息 -> " + data);

        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e(TAG,"接收 cid -> " + "clientid = " + clientid);


        // An empty alias with isStart true tells GeTuiHelper to bind whatever alias was stored
        // earlier. If none is stored, or a bind already succeeded, nothing happens.
        PushManager.bindAlias(this,"",true );
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.e(TAG,"离线上线通知 onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.d(TAG, "onReceiveCommandResult -> " + cmdMessage);

        int action = cmdMessage.getAction();

        // Each action code is matched to the message subclass it is cast to: 10009 set-tag, 10010
        // bind-alias, 10011 unbind-alias, 10006 feedback. Any other action is only logged above.
        if (action == 10009) {
            setTagResult((SetTagCmdMessage) cmdMessage);
        } else if (action == 10010) {
            bindAliasResult((BindAliasCmdMessage) cmdMessage);
        } else if (action == 10011) {
            unbindAliasResult((UnBindAliasCmdMessage) cmdMessage);
        } else if((action == 10006)){
            feedbackResult((FeedbackCmdMessage) cmdMessage);
        }

    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        Log.e(TAG, "通知到达 -> " + "appid = " + msg.getAppid() +
                "\ntaskid = " + msg.getTaskId() +
                "\nmessageid = " + msg.getMessageId() +
                "\npkg = " + msg.getPkgName() +
                "\ncid = " + msg.getClientId() +
                "\ntitle = " + msg.getTitle() +
                "\ncontent = " + msg.getContent());
        Log.e(TAG,"通知到达 -> " + msg.toString());
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        Log.e(TAG, "通知点击  -> " + "appid = " + msg.getAppid() +
                "\ntaskid = " + msg.getTaskId() +
                "\nmessageid = " + msg.getMessageId() +
                "\npkg = " + msg.getPkgName() +
                "\ncid = " + msg.getClientId() +
                "\ntitle = " + msg.getTitle() +
                "\ncontent = " + msg.getContent());

    }

    /**
     * The code string is parsed with Integer.valueOf, so a null or non-numeric code throws
     * NumberFormatException inside the callback.
     */
    private void setTagResult(SetTagCmdMessage setTagCmdMsg) {
        String sn = setTagCmdMsg.getSn();
        String code = setTagCmdMsg.getCode();

        // This default stays for any code not listed below; case 20005 sets the same string
        // explicitly.
        int text = R.string.add_tag_unknown_exception;
        switch (Integer.valueOf(code)) {
            case 0:
                text = R.string.add_tag_success;
                break;

            case 20001:
                text = R.string.add_tag_error_count;
                break;

            case 20002:
                text = R.string.add_tag_error_frequency;
                break;

            case 20003:
                text = R.string.add_tag_error_repeat;
                break;

            case 20004:
                text = R.string.add_tag_error_unbind;
                break;

            case 20005:
                text = R.string.add_tag_unknown_exception;
                break;

            case 20006:
                text = R.string.add_tag_error_null;
                break;

            case 20008:
                text = R.string.add_tag_error_not_online;
                break;

            case 20009:
                text = R.string.add_tag_error_black_list;
                break;

            case 20010:
                text = R.string.add_tag_error_exceed;
                break;

            case 20011:
                text = R.string.add_tag_error_tagIllegal;
                break;
            default:
                break;

        }

        // getResources comes from the service itself, so the text follows the device locale.
        Log.e(TAG, "settag result sn = " + sn + ", code = " + code + ", text = " + getResources().getString(text));
    }

    /**
     * Same pattern as setTagResult, with alias result codes. Unknown codes keep the
     * unknown-exception string.
     */
    private void bindAliasResult(BindAliasCmdMessage bindAliasCmdMessage) {
        String sn = bindAliasCmdMessage.getSn();
        String code = bindAliasCmdMessage.getCode();

        int text = R.string.bind_alias_unknown_exception;
        switch (Integer.valueOf(code)) {
            case 0:
                text = R.string.bind_alias_success;
                break;
            case 30001:
                text = R.string.bind_alias_error_frequency;
                break;
            case 30002:
                text = R.string.bind_alias_error_param_error;
                break;
            case 30003:
                text = R.string.bind_alias_error_request_filter;
                break;
            case 30005:
                text = R.string.bind_alias_error_cid_lost;
                break;
            case 30006:
                text = R.string.bind_alias_error_connect_lost;
                break;
            case 30007:
                text = R.string.bind_alias_error_alias_invalid;
                break;
            case 30008:
                text = R.string.bind_alias_error_sn_invalid;
                break;
            default:
                break;
        }

        Log.e(TAG, "bindAlias result sn = " + sn + ", code = " + code + ", text = " + getResources().getString(text));
    }

    /**
     * Mirrors bindAliasResult with the unbind strings, but logs at debug level.
     */
    private void unbindAliasResult(UnBindAliasCmdMessage unBindAliasCmdMessage) {
        String sn = unBindAliasCmdMessage.getSn();
        String code = unBindAliasCmdMessage.getCode();

        int text = R.string.unbind_alias_unknown_exception;
        switch (Integer.valueOf(code)) {
            case 0:
                text = R.string.unbind_alias_success;
                break;
            case 30001:
                text = R.string.unbind_alias_error_frequency;
                break;
            case 30002:
                text = R.string.unbind_alias_error_param_error;
                break;
            case 30003:
                text = R.string.unbind_alias_error_request_filter;
                break;
            case 30005:
                text = R.string.unbind_alias_error_cid_lost;
                break;
            case 30006:
                text = R.string.unbind_alias_error_connect_lost;
                break;
            case 30007:
                text = R.string.unbind_alias_error_alias_invalid;
                break;
            case 30008:
                text = R.string.unbind_alias_error_sn_invalid;
                break;
            default:
                break;
        }

        Log.d(TAG, "unbindAlias result sn = " + sn + ", code = " + code + ", text = " + getResources().getString(text));
    }

    /**
     * Copies the feedback fields for a single debug log line and does nothing else.
     */
    private void feedbackResult(FeedbackCmdMessage feedbackCmdMessage) {
        String appid = feedbackCmdMessage.getAppid();
        String taskid = feedbackCmdMessage.getTaskId();
        String actionid = feedbackCmdMessage.getActionId();
        String result = feedbackCmdMessage.getResult();
        long timestamp = feedbackCmdMessage.getTimeStamp();
        String cid = feedbackCmdMessage.getClientId();

        Log.d(TAG, "onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = " + actionid + "\nresult = " + result + "\ncid = " + cid + "\ntimestamp = " + timestamp);
    }
}
