/*
 * Replacement for the board maker's SDK client (com.talrarex.sdk.client), which can't be had.
 * It binds the board's middleware service and hands its proxy on, with only the members that the
 * app calls.
 */
package com.talrarex.sdk.client;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

import xbh.platform.middleware.IMiddleWareAidlInterface;

public class ApiApplication extends Application {

    public interface ApiCallback {
        void onApi(IMiddleWareAidlInterface api);
    }

    private static IMiddleWareAidlInterface sApi;
    private static final List<ApiCallback> sWaiting = new ArrayList<>();

    private static final ServiceConnection sConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // A null binder means nothing answered; the callbacks keep waiting.
            if (service == null) {
                return;
            }
            sApi = IMiddleWareAidlInterface.Stub.asInterface(service);
            List<ApiCallback> waiting = new ArrayList<>(sWaiting);
            sWaiting.clear();
            for (ApiCallback callback : waiting) {
                callback.onApi(sApi);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            sApi = null;
        }
    };

    public static void init(Context context) {
        // A new binding waits for its own connection.
        sApi = null;
        Intent intent = new Intent("xbh.platform.middleware.MiddleWareService");
        intent.setPackage("xbh.platform.middleware");
        context.bindService(intent, sConnection, Context.BIND_AUTO_CREATE);
    }

    public static void getApi(ApiCallback callback) {
        if (sApi != null) {
            callback.onApi(sApi);
        } else {
            sWaiting.add(callback);
        }
    }
}
