/*
 * Login screen used after the session has expired. After a successful login it starts MainActivity
 * and closes itself instead of only returning. FLAG_ACTIVITY_CLEAR_TOP clears any activities above
 * an existing MainActivity in the task.
 */
package com.priletor.android.yjq.activity;

import android.content.Intent;

import com.priletor.android.yjq.MainActivity;

/**
 * 登录失效(403)后重新登录: 调用页已关闭了主页, 登录后重新打开主页
 */
public class Sign1Activity extends SignActivity {

    @Override
    protected void signSuccess() {
        Intent it = new Intent();
        it.setClass(Sign1Activity.this, MainActivity.class);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(it);
        finish();
    }

}
