// Stand-in for the Getui push SDK's message classes (com.igexin.sdk: not served by Maven Central;
// its push server cannot be had here). Plain values with the getters the app reads and public
// constructors/setters, so the SDK stand-in or a caller can build one with values.
package com.igexin.sdk.message;

/** Command message for the result of sendFeedbackMessage. */
public class FeedbackCmdMessage extends GTCmdMessage {

    private String taskId;
    private String actionId;
    private String result;
    private long timeStamp;

    public FeedbackCmdMessage() {
        super(ACTION_FEEDBACK);
    }

    public FeedbackCmdMessage(String taskId, String actionId, String result, long timeStamp, int action) {
        super(action);
        this.taskId = taskId;
        this.actionId = actionId;
        this.result = result;
        this.timeStamp = timeStamp;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public String toString() {
        return "FeedbackCmdMessage{action=" + getAction() + ", taskId=" + taskId + ", actionId=" + actionId
                + ", result=" + result + ", timeStamp=" + timeStamp + ", clientId=" + getClientId() + "}";
    }
}
