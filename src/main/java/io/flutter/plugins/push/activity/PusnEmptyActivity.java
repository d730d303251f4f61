/*
 * Reads push data from the "PUSH_DATA_JSON" extra, parses it into a PushContextBean and posts it
 * through EventBusManager as a plain, non-sticky event. Every path ends in finish, including a
 * missing intent, missing extras or empty data.
 */
package io.flutter.plugins.push.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.owner.linghao.R;

import io.flutter.plugins.push.PushContextBean;
import io.flutter.plugins.utils.EventBusManager;

public class PusnEmptyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pusn_empty);
        Intent intent = getIntent();

        if (intent == null) {
            finish();
            return;
        }

        Bundle extras = intent.getExtras();
        if (extras == null) {
            finish();
            return;
        }

        String pushDataJson = extras.getString("PUSH_DATA_JSON");

        // Missing or empty data skips the post and reaches the final finish.
        if (pushDataJson != null && !TextUtils.isEmpty(pushDataJson)) {
            PushContextBean resultBean = JSON.parseObject(pushDataJson, PushContextBean.class);
            // 发送消息
            EventBusManager.getInstance().post(resultBean);
            finish();
            return;
        }
        finish();
    }
}
