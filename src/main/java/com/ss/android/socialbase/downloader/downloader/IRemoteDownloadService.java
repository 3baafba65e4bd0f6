package com.ss.android.socialbase.downloader.downloader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * The download service of the separate download process, as the app's process calls it.
 */
public interface IRemoteDownloadService extends IInterface {

    void enqueue(DownloadInfo info) throws RemoteException;

    /** Sets the log level of the download process. */
    void removeNotification(int level) throws RemoteException;

    abstract class Stub extends Binder implements IRemoteDownloadService {
        private static final String DESCRIPTOR = "com.ss.android.socialbase.downloader.downloader.IRemoteDownloadService";
        static final int TRANSACTION_ENQUEUE = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_REMOVE_NOTIFICATION = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IRemoteDownloadService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IRemoteDownloadService) {
                return (IRemoteDownloadService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_ENQUEUE:
                    data.enforceInterface(DESCRIPTOR);
                    enqueue(data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_REMOVE_NOTIFICATION:
                    data.enforceInterface(DESCRIPTOR);
                    removeNotification(data.readInt());
                    reply.writeNoException();
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IRemoteDownloadService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private void call(int code, DownloadInfo info, int value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (code == TRANSACTION_ENQUEUE) {
                        if (info != null) {
                            data.writeInt(1);
                            info.writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }
                    } else {
                        data.writeInt(value);
                    }
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void enqueue(DownloadInfo info) throws RemoteException {
                call(TRANSACTION_ENQUEUE, info, 0);
            }

            @Override
            public void removeNotification(int level) throws RemoteException {
                call(TRANSACTION_REMOVE_NOTIFICATION, null, level);
            }
        }
    }
}
