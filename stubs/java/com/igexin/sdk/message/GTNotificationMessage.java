// Stand-in for the Getui push SDK's message classes (com.igexin.sdk: not served by Maven Central;
// its push server cannot be had here). Plain values with the getters the app reads.
package com.igexin.sdk.message;

/** A notification message: task id, message id, title and content. */
public class GTNotificationMessage extends GTPushMessage {

    /**
     * Nothing here sets these, so every getter returns null, while the SDK fills them from the
     * notification.
     */
    private String taskId;
    private String messageId;
    private String title;
    private String content;

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "GTNotificationMessage{appid=" + getAppid() + ", taskId=" + taskId + ", messageId=" + messageId
                + ", title=" + title + ", content=" + content + ", pkgName=" + getPkgName()
                + ", clientId=" + getClientId() + "}";
    }
}
