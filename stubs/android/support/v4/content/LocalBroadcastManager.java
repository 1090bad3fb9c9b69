// Stand-in for the support library's LocalBroadcastManager, served only as an AAR. Intents go to the
// matching receivers of the same application, on the main thread.
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LocalBroadcastManager {
    private static LocalBroadcastManager instance;

    private final Context appContext;
    private final Map<BroadcastReceiver, IntentFilter> receivers = new LinkedHashMap<>();

    private LocalBroadcastManager(Context appContext) {
        this.appContext = appContext;
    }

    public static LocalBroadcastManager getInstance(Context context) {
        // A different application context replaces the instance in this stub, whereas the support
        // library keeps its first instance for the process.
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new LocalBroadcastManager(context.getApplicationContext());
        }
        return instance;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.put(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        receivers.remove(receiver);
    }

    public void sendBroadcast(Intent intent) {
        receivers.forEach((receiver, filter) -> {
            if (filter.match(appContext.getContentResolver(), intent, false, "LocalBroadcastManager") >= 0) {
                new Handler(Looper.getMainLooper()).post(() -> receiver.onReceive(appContext, intent));
            }
        });
    }
}
