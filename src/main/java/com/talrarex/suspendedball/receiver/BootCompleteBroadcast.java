/*
 * Starts FloatService each time this receiver gets a broadcast; the intent's action and extras are
 * not checked.
 */
package com.talrarex.suspendedball.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talrarex.suspendedball.FloatService;

public class BootCompleteBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, FloatService.class));
    }
}
