/*
 * Keeps a global application Context and a static handle to the middleware AIDL interface.
 * onCreate stores the context, logs apk info, initializes ApiApplication and asks it for the
 * proxy. If the proxy's binder is not alive, it binds to the middleware service by action and
 * package. The ServiceConnection then replaces the static handle on connect and nulls it on
 * disconnect.
 */
package com.talrarex.suspendedball;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.talrarex.sdk.client.ApiApplication;
import com.talrarex.suspendedball.utils.GitUtils;

import xbh.platform.middleware.IMiddleWareAidlInterface;

public class MyApplication extends ApiApplication {

    /**
     * Set in onCreate; FloatService passes it when building the circle view.
     */
    public static Context instance;//获取全局的Context对象

    public static IMiddleWareAidlInterface mMiddleWareAidlInterface;

    private static final String ACTION_MIDDLE_WARE = "xbh.platform.middleware.MiddleWareService";
    private static final String PACKAGE_NAME_MIDDLE_WARE = "xbh.platform.middleware";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = getApplicationContext();
        GitUtils.showApkInfo(this);
        ApiApplication.init(this);
        ApiApplication.getApi((proxy)->{
            try {
                mMiddleWareAidlInterface = proxy;
                // setPackage makes the intent explicit, which bindService requires on Android 5.0
                // and later.
                if (!mMiddleWareAidlInterface.asBinder().isBinderAlive()) {
                    Intent intent = new Intent(ACTION_MIDDLE_WARE);
                    intent.setPackage(PACKAGE_NAME_MIDDLE_WARE);
                    bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
                }
            } catch (Exception e) {
                // Any failure, including a null proxy, is only printed, and the handle may stay
                // unusable.
                e.printStackTrace();
            }
        });

    }


    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mMiddleWareAidlInterface = IMiddleWareAidlInterface.Stub.asInterface(service);
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The handle becomes null after a disconnect, so callers must check it before use.
            mMiddleWareAidlInterface = null;
        }
    };


}
