/*
 * Reads an identifier from another app's bound service. readId binds with an explicit intent that
 * carries the caller's package name, then waits for the connection callback to hand over the
 * binder through a one-slot queue. It then sends a raw transaction with code 3 and reads back a
 * string. Once binding has succeeded, each exit path unbinds the service, and a fixed fallback
 * string is returned when the wait, the parcel setup or the transaction fails.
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

/**
 * 基于绑定服务获取 DeviceId
 */
public final class AidlIdReader extends IdReader {

    private final Context context;
    private ServiceConnection connection;
    /**
     * Hands the binder from the connection callback to the thread blocked in readId; with capacity
     * 1, a second put blocks until the first binder has been taken.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

    AidlIdReader(Context ctx) {
        super();
        // The callback only enqueues the binder and disconnection is ignored, so readId depends on
        // the poll timeout alone to stop waiting.
        this.connection = new ServiceConnection() {

            @Override // android.content.ServiceConnection
            public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                try {
                    // If the put is interrupted the binder is dropped, and readId then waits until
                    // its poll times out.
                    AidlIdReader.this.binderQueue.put(iBinder);
                } catch (InterruptedException e) {
                }
            }

            @Override // android.content.ServiceConnection
            public final void onServiceDisconnected(ComponentName componentName) {
            }
        };
        this.context = ctx;
    }

    @Override
    public final String readId() {
        Intent intent = new Intent();
        intent.setClassName(decrypt_string.decrypt(new int[]{25772, 207, 195, 193, 130, 193, 200, 197, 200, 130, 193, 223, 205}), decrypt_string.decrypt(new int[]{41874, 241, 253, 255, 188, 255, 246, 251, 246, 188, 255, 225, 243, 188, 225, 247, 224, 228, 251, 241, 247, 188, 223, 225, 243, 219, 246, 193, 247, 224, 228, 251, 241, 247}));
        intent.setAction(decrypt_string.decrypt(new int[]{19299, 0, 12, 14, 77, 1, 22, 13, 77, 14, 16, 2, 77, 2, 0, 23, 10, 12, 13, 77, 1, 10, 13, 7, 23, 12, 77, 16, 6, 17, 21, 10, 0, 6}));
        String packageName = this.context.getPackageName();
        intent.putExtra(decrypt_string.decrypt(new int[]{23063, 116, 120, 122, 57, 117, 98, 121, 57, 122, 100, 118, 57, 103, 118, 101, 118, 122, 57, 103, 124, 112, 121, 118, 122, 114}), packageName);
        // Context.BIND_AUTO_CREATE creates the service if it is not already running.
        boolean bound = this.context.bindService(intent, this.connection, Context.BIND_AUTO_CREATE);
        // This fallback stays in result unless the reply string is read and the cleanup runs
        // without throwing.
        String result = decrypt_string.decrypt(new int[]{8187});


        if (bound) {
            IBinder binder;
            Parcel data;
            Parcel reply;
            try {
                // Waits no longer than the caller's 150 ms for onServiceConnected; a null binder
                // fails the transaction below and the fallback is returned.
                binder = this.binderQueue.poll(150, TimeUnit.MILLISECONDS);
                data = Parcel.obtain();
                reply = Parcel.obtain();
            } catch (Exception e) {
                this.context.unbindService(this.connection);
                return result;
            }
            String readString;
            try {
                // The token is written first because the receiving side checks the interface
                // descriptor before reading arguments; a mismatch comes back as an exception in
                // the reply.
                data.writeInterfaceToken(decrypt_string.decrypt(new int[]{3013, 166, 170, 168, 235, 167, 176, 171, 235, 169, 172, 167, 235, 136, 182, 164, 140, 161, 140, 171, 177, 160, 183, 163, 164, 166, 160}));

                // Flags 0 make this a synchronous call, so the reply parcel is filled when
                // transact returns: an exception header followed by the string.
                binder.transact(3, data, reply, 0);
                // Rethrows any exception the service wrote into the reply, which sends control to
                // the catch below and so to the fallback.
                reply.readException();
                readString = reply.readString();
            } catch (Throwable t) {
                // the service is unbound on failure as well as on success
                try {
                    data.recycle();
                    reply.recycle();
                    this.context.unbindService(this.connection);
                } catch (Exception ee) {

                }
                return result;
            }
            try {
                data.recycle();
                reply.recycle();
                this.context.unbindService(this.connection);

                // The read string replaces the fallback only after the parcels are recycled and
                // the service is unbound.
                result = readString;
            } catch (Exception e) {
            }

        }
        return result;
    }

}
