/*
 * Binds to another app's service, waits for its binder and reads an identifier with one raw Binder
 * transaction, then unbinds. onServiceConnected hands the binder to readId through a one-slot
 * blocking queue, because the connection callback arrives on another thread. readId returns a
 * default string when binding fails, no binder arrives within 150 ms, or the transaction throws.
 */
package com.vivo.mobilead.antifraud.device.id;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import com.common.decrypt_string;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class ServiceIdReader extends IdReader {

    /**
     * With capacity 1, the queue holds at most one binder between the connection callback and the
     * poll in readId; a second put blocks until that slot is taken.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1);

    private ServiceConnection connection;
    private Context context;

    ServiceIdReader(Context context) {
        // One connection object is kept per reader, so the same instance is passed to both
        // bindService and unbindService.
        this.connection = new ServiceConnection() {
            // 服务连接
            @Override
            public final void onServiceConnected(ComponentName className, IBinder service) {
                try {
                    // If this put is interrupted, the exception is swallowed and no binder is
                    // queued, so the poll in readId times out.
                    binderQueue.put(service);
                } catch (Exception e) {
                }
            }

            // 服务断开
            @Override
            public final void onServiceDisconnected(ComponentName className) {
            }
        };
        this.context = context;
    }

    @Override
    public final String readId() {
        Intent intent = new Intent();
        intent.setAction(decrypt_string.decrypt(new int[]{15651, 64, 76, 78, 13, 66, 80, 86, 80, 13, 78, 80, 66, 13, 66, 64, 87, 74, 76, 77, 13, 98, 96, 96, 102, 112, 112, 124, 103, 106, 103}));
        intent.setComponent(new ComponentName(decrypt_string.decrypt(new int[]{21334, 53, 57, 59, 120, 55, 37, 35, 37, 120, 59, 37, 55, 120, 5, 35, 38, 38, 58, 51, 59, 51, 56, 34, 55, 36, 47, 18, 31, 18}), decrypt_string.decrypt(new int[]{7663, 140, 128, 130, 193, 142, 156, 154, 156, 193, 130, 156, 142, 193, 188, 154, 159, 159, 131, 138, 130, 138, 129, 155, 142, 157, 150, 171, 166, 171, 193, 188, 154, 159, 159, 131, 138, 130, 138, 129, 155, 142, 157, 150, 171, 166, 171, 188, 138, 157, 153, 134, 140, 138})));
        // Context.BIND_AUTO_CREATE starts the service if it is not running.
        boolean bound = this.context.bindService(intent, this.connection, Context.BIND_AUTO_CREATE);
        String id = decrypt_string.decrypt(new int[]{8829});
        // When bindService returns false nothing is bound, so the default id is returned without
        // unbinding.
        if (bound == true) {
            IBinder binder;
            Parcel data;
            Parcel reply;
            try {
                // This poll waits no longer than the caller's 150 ms for onServiceConnected to
                // deliver a binder; if none arrives, binder is null and the default id is returned.
                binder = binderQueue.poll(150, TimeUnit.MILLISECONDS);
                data = Parcel.obtain();
                reply = Parcel.obtain();
            } catch (Exception en) {
                // An interrupt during the poll unbinds at once, so the service connection is not
                // left open.
                this.context.unbindService(this.connection);
                return id;
            }
            String localInterface = decrypt_string.decrypt(new int[]{26184, 43, 39, 37, 102, 41, 59, 61, 59, 102, 37, 59, 41, 102, 27, 61, 56, 56, 36, 45, 37, 45, 38, 60, 41, 58, 49, 12, 1, 12, 102, 1, 12, 33, 44, 9, 33, 44, 36, 1, 38, 60, 45, 58, 46, 41, 43, 45});
            // 通过绑定服务的接口（事务码 3）读取标识
            try {
                // The request carries only the interface token. Transaction code 3 with flags 0
                // makes a blocking call, and readException rethrows any exception the service
                // wrote into the reply before the string is read.
                data.writeInterfaceToken(localInterface);
                binder.transact(3, data, reply, 0);
                reply.readException();
                id = reply.readString();
            } catch (Throwable et) {
            } finally {
                // Unbinding in finally releases the connection whether or not the transaction
                // succeeded.
                this.context.unbindService(this.connection);
            }
            try {
                data.recycle();
                reply.recycle();
            } catch (Exception ep) {
            }
        }
        return id;
    }
}
