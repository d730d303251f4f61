/*
 * Turns each push callback into a PushContextBean, tags it with the name of its MessageType and
 * posts it through EventBusManager.
 */
package io.flutter.plugins.push;

import com.alibaba.fastjson.JSON;

import io.flutter.plugins.utils.EventBusManager;

/**
 * The MessageTransferHelper SDKUils hands to PushApplication: each push becomes a PushContextBean
 * posted sticky, so MainFlutterActivity receives it even when it registers later.
 */
public class PushMessageTransferHelper implements MessageTransferHelper {

    /**
     * A plain payload: the title and the whole text as content.
     */
    @Override
    public void sendPsuhMessage(MessageType type, String title, String summary) {
        PushContextBean bean = new PushContextBean();
        // No type is set on this path; the summary fills content.
        bean.setTitle(title);
        bean.setContent(summary);
        bean.setMessageType(type.name());
        EventBusManager.getInstance().postSticky(bean);
    }

    /**
     * A notice: msg is the payload's JSON, parsed into the bean.
     */
    @Override
    public void sendPsuhNoticeMessage(MessageType type, String msg) {
        PushContextBean bean = JSON.parseObject(msg, PushContextBean.class);
        // Set after parsing, so the MessageType name always wins over a messageType key in the
        // JSON.
        bean.setMessageType(type.name());
        EventBusManager.getInstance().postSticky(bean);
    }
}
