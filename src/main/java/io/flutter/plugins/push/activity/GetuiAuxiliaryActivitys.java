/*
 * Handles a tap on a push notification by parsing the intent's "payload" JSON into a
 * PushContextBean and passing it to EventBusManager as a sticky event. It then sends a feedback
 * report for the "gttask" and "gtaction" extras through PushManager. Finally it starts
 * MainFlutterActivity when that class's static context is null, and otherwise finishes itself.
 */
package io.flutter.plugins.push.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.StringUtils;
import com.igexin.sdk.PushManager;
import com.owner.linghao.R;

import io.flutter.plugins.push.PushContextBean;
import io.flutter.plugins.ui.MainFlutterActivity;
import io.flutter.plugins.utils.ActivityUtil;
import io.flutter.plugins.utils.EventBusManager;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * 个推辅助页
 */
public class GetuiAuxiliaryActivitys extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getui_auxiliary_activitys);

        Intent intent = getIntent();
        if (intent != null) {
            try {
                String payload = intent.getStringExtra("payload");
                if (!StringUtils.isEmpty(payload)) {
                    Log.e("个推", "点击通知消息 携带数据 = " + payload);
                    PushContextBean resultBean = JSON.parseObject(payload, PushContextBean.class);
                    // 发送粘性事件
                    EventBusManager.getInstance().postSticky(resultBean);
                }
                // Runs even when the payload is empty, since the feedback needs only the task and
                // action extras.
                sendAplink(intent);
            } catch (Exception e) {
                Log.e("个推", "点击通知消息 解析失败 = " + e);
            }
        }
        Log.e("个推", "点击通知消息 判断页面 = " + (MainFlutterActivity.context == null));
        // A null static context is read here as the Flutter main page not running; this page is
        // only finished on the other branch.
        if (MainFlutterActivity.context == null) {
            // 如果flutter主页未运行 则启动
            ActivityUtil.startActivity(this, MainFlutterActivity.class, false);
        } else {
            finish();
        }
    }

    private void sendAplink(Intent intent) {
        try {
            String taskId = intent.getStringExtra("gttask");
            String actionId = intent.getStringExtra("gtaction");
            // Joining the task id, client id and a dash-free random UUID gives a different id on
            // every call, even for the same task. The MD5 hex text drops leading zeros, so it can
            // be shorter than 32 characters.
            String messageIdMd5 = taskId + PushManager.getInstance().getClientid(this) + UUID.randomUUID().toString().replaceAll("-", "");
            // 处理成Md5字符串
            byte[] joinMd5Bytes = MessageDigest.getInstance("MD5").digest(messageIdMd5.getBytes(StandardCharsets.UTF_8));
            // 生成字符串
            String joinMd5String = new BigInteger(1, joinMd5Bytes).toString(16);
            // A non-numeric action id throws in parseInt, and the empty catch drops it.
            if (actionId != null) {
                PushManager.getInstance().sendFeedbackMessage(this, taskId, joinMd5String, Integer.parseInt(actionId));
            }
        } catch (Exception e) {

        }
    }
}
