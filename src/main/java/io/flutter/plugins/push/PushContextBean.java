/*
 * Four string fields with a getter and setter each. fastjson matches payload keys to the setters
 * by name, and the getters decide which keys appear when the bean is written back to JSON.
 */
package io.flutter.plugins.push;

import java.io.Serializable;

/**
 * What a push carries. Payloads arrive as JSON and are parsed into this bean with fastjson;
 * MainFlutterActivity sends it on to Dart as JSON under "pushMessage". Keys of the payload that
 * have no field here are dropped.
 */
public class PushContextBean implements Serializable {

    private String title;//标题
    private String content;//内容
    private String type;//业务类型
    /**
     * Filled by PushMessageTransferHelper after parsing, so any value under this key in the
     * payload is replaced.
     */
    private String messageType;//消息来源（MessageTransferHelper.MessageType 的名称）

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }
}
