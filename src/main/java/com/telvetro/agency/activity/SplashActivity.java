/*
 * The launcher: sends an agent who is logged in to the main screen (to the phone binding screen while
 * no phone is bound, as LoginActivity does) and anyone else to the login screen, then finishes.
 */
package com.telvetro.agency.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorvenor.sheep.common.utils.StringUtils;
import com.telvetro.agency.MainActivity;
import com.telvetro.agency.utils.UserCacheUtil;

public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!UserCacheUtil.isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
        } else if (StringUtils.isEmpty(UserCacheUtil.getUserInfo().getPhone())) {
            startActivity(new Intent(this, PhoneBindActivity.class));
        } else {
            MainActivity.startAction(this, true);
        }
        finish();
    }
}
