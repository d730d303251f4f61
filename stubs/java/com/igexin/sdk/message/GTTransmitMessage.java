// Stand-in for the Getui push SDK's message classes (com.igexin.sdk: not served by Maven Central;
// its push server cannot be had here). Plain values with the getters the app reads and public
// constructors/setters, so the SDK stand-in or a caller can build one with values.
package com.igexin.sdk.message;

import java.util.Arrays;

/** A transparent (pass-through) message: task id, message id and the raw payload. */
public class GTTransmitMessage extends GTPushMessage {

    private String taskId;
    private String messageId;
    private String payloadId;
    private byte[] payload;

    public GTTransmitMessage() {
    }

    public GTTransmitMessage(String taskId, String messageId, String payloadId, byte[] payload) {
        this.taskId = taskId;
        this.messageId = messageId;
        this.payloadId = payloadId;
        this.payload = payload;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getPayloadId() {
        return payloadId;
    }

    public void setPayloadId(String payloadId) {
        this.payloadId = payloadId;
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    @Override
    public String toString() {
        return "GTTransmitMessage{appid=" + getAppid() + ", taskId=" + taskId + ", messageId=" + messageId
                + ", payloadId=" + payloadId + ", payload=" + (payload == null ? null : Arrays.toString(payload))
                + ", pkgName=" + getPkgName() + ", clientId=" + getClientId() + "}";
    }
}
