package com.talrarex.suspendedball.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootCompleteBroadcast extends BroadcastReceiver {
    /**
     * The boot broadcast is received and ignored.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
