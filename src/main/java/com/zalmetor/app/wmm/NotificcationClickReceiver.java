/*
 * When a notification is tapped, stores its title and message through SPUtils under inform_title
 * and inform_message, then starts MainNewActivity.
 */
package com.zalmetor.app.wmm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalmetor.app.common.SPUtils;

import miretix.ui.activitys.MainNewActivity;

public class NotificcationClickReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        String title=intent.getStringExtra("title");
        String message=intent.getStringExtra("message");
        Intent intent1 = new Intent(context, MainNewActivity.class);

        SPUtils.saveStringData(context,"inform_title",title);
        SPUtils.saveStringData(context,"inform_message",message);
        // NEW_TASK is required when starting from a receiver context; CLEAR_TOP with SINGLE_TOP
        // reuses a running instance and removes the activities above it.
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent1);


    }
}
