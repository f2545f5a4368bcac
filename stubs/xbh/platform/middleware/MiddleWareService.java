/*
 * Stand-in for the board's middleware service (xbh.platform.middleware), a device service that
 * isn't rebuilt here. It keeps what it is told, where a run can read it back, and logs each call.
 */
package xbh.platform.middleware;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class MiddleWareService extends Service {
    private static final String TAG = "MiddleWareService";

    public int source = -1;
    public final Map<Integer, int[]> throughZones = new HashMap<>();
    public final Map<Integer, Integer> touchStates = new HashMap<>();

    private final IMiddleWareAidlInterface.Stub mBinder = new IMiddleWareAidlInterface.Stub() {
        @Override
        public void changeToSource(int newSource) {
            Log.d(TAG, "changeToSource " + newSource);
            source = newSource;
        }

        @Override
        public void setThroughZoom(int id, int xmin, int ymin, int xmax, int ymax) {
            int[] zone = {xmin, ymin, xmax, ymax};
            Log.d(TAG, "setThroughZoom " + id + " " + Arrays.toString(zone));
            throughZones.put(id, zone);
        }

        @Override
        public void deleteThroughZoom(int id) {
            Log.d(TAG, "deleteThroughZoom " + id);
            throughZones.remove(id);
        }

        @Override
        public void updateTouchState(int id, int state) {
            Log.d(TAG, "updateTouchState " + id + " " + state);
            touchStates.put(id, state);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
