// Stand-in for the Getui push SDK's message classes (com.igexin.sdk: not served by Maven Central;
// its push server cannot be had here). Plain values with the getters the app reads and public
// constructors/setters, so the SDK stand-in or a caller can build one with values.
package com.igexin.sdk.message;

/** A notification message: task id, message id, title and content. */
public class GTNotificationMessage extends GTPushMessage {

    private String taskId;
    private String messageId;
    private String title;
    private String content;

    public GTNotificationMessage() {
    }

    public GTNotificationMessage(String taskId, String messageId, String title, String content) {
        this.taskId = taskId;
        this.messageId = messageId;
        this.title = title;
        this.content = content;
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

    @Override
    public String toString() {
        return "GTNotificationMessage{appid=" + getAppid() + ", taskId=" + taskId + ", messageId=" + messageId
                + ", title=" + title + ", content=" + content + ", pkgName=" + getPkgName()
                + ", clientId=" + getClientId() + "}";
    }
}
