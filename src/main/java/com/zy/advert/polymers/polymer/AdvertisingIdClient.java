/*
 * Fetches the device advertising ID from the Google Play services identifier service by binding to
 * it and making one raw Binder call, then caches the result in a static field. initAdId picks the
 * path: on the main thread it starts a background thread, and elsewhere it fetches inline, because
 * the fetch blocks until the connection callback delivers the binder. AdIdServiceConnection hands
 * that binder across threads through a one-slot queue, and AdIdServiceProxy makes the call and
 * reads the string reply. Nothing is fetched while Constant.isDomestic is true, and a refused bind
 * leaves the cache empty.
 */
package com.zy.advert.polymers.polymer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.basics.utils.LogUtils;

import java.util.concurrent.LinkedBlockingQueue;

public class AdvertisingIdClient {

    private static final AdvertisingIdClient INSTANCE = new AdvertisingIdClient();

    private AdvertisingIdClient(){

    }

    /**
     * Refers to the most recent fetch thread and is cleared when that thread finishes; replacing
     * it does not stop an earlier thread.
     */
    private Thread thread;

    private void startFetchThread(final Context context) {
        if (thread != null) {
            thread = null;
        }
        thread = new Thread(new Runnable() {
            @Override public void run() {
                fetchAdIdBlocking(context);
                thread = null;
            }
        });
        try {
            thread.start();
        } catch (IllegalThreadStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must not run on the main thread: takeBinder waits with no timeout for onServiceConnected,
     * which Android delivers on the main thread, so running this there would wait forever.
     */
    private void fetchAdIdBlocking(Context context) {
        try {
            // The package info is discarded and a missing package is only logged; the bind below
            // is attempted either way.
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        AdIdServiceConnection conn = new AdIdServiceConnection();
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        // If bindService returns false, the cached ID is left unchanged and no unbind is
        // attempted.
        if (context.bindService(intent, conn, Context.BIND_AUTO_CREATE)) {
            try {
                googleAdId = new AdIdServiceProxy(conn.takeBinder()).getAdId();
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                // Unbinding in finally releases the connection whether the call succeeded, threw a
                // remote error or was interrupted.
                context.unbindService(conn);
            }
        }
    }

    private static final class AdIdServiceConnection implements ServiceConnection {
        boolean bound = false;
        /**
         * Capacity 1: the queue holds the single binder from onServiceConnected until takeBinder
         * removes it.
         */
        private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1);

        /**
         * May be called only once per connection; a second call throws IllegalStateException.
         */
        private IBinder takeBinder() throws InterruptedException {
            if (bound)
                throw new IllegalStateException();
            bound = true;
            return binderQueue.take();
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                this.binderQueue.put(service);
            } catch (InterruptedException e) {
                LogUtils.e(e.getMessage());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    private static final class AdIdServiceProxy implements IInterface {

        private IBinder remote;

        private AdIdServiceProxy(IBinder iBinder) {
            remote = iBinder;
        }

        /**
         * readException rethrows any exception the service wrote into the reply before the ID
         * string is read, and both parcels are recycled in finally even on failure.
         */
        public String getAdId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String id;
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                remote.transact(1, data, reply, 0);
                reply.readException();
                id = reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
            return id;
        }

        @Override
        public IBinder asBinder() {
            return this.remote;
        }
    }

    private static String googleAdId;

    public static AdvertisingIdClient getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the cached ID if there is one; otherwise it triggers initAdId. Off the main thread
     * that fetch finishes before this returns. On the main thread it only starts a background
     * fetch, so this call usually returns the still-empty value and a later call gets the ID.
     */
    public String getGoogleAdId(Context c) {
        if (Constant.isDomestic) {
            return null;
        }
        if (TextUtils.isEmpty(googleAdId)) {
            initAdId(c);
        }
        return googleAdId;
    }

    public void initAdId(Context c) {
        if (Constant.isDomestic) {
            return;
        }
        if (!TextUtils.isEmpty(googleAdId)) {
            return;
        }
        // A null context falls back to the application from BaseAgent; if that is also null,
        // nothing is fetched.
        if (null == c) {
            c = BaseAgent.getApplication();
            if (null == c) {
                return;
            }
        }
        // The class lock serializes thread starts and inline fetches, so two background callers
        // cannot bind at the same time.
        synchronized (AdvertisingIdClient.class) {
            if (AppUtils.isMainThread()) {
                startFetchThread(c);
            } else {
                fetchAdIdBlocking(c);
            }
        }
    }

}
