/*
 * Carries a task event, made of a DownloadInfo, a BaseException and an int, from one process to
 * another over Binder. Proxy2 writes the interface token and then, for each object, either a flag
 * of 1 followed by the object's parcel form or a single 0 for null. The int goes last, and the
 * whole thing is sent as transaction code 1. Stub.onTransact reads the same sequence back,
 * rebuilding each object through its CREATOR or passing null, and then calls the subclass's
 * onTaskEvent. If transact returns false and Proxy2.sDefaultImpl is set, the event goes to that
 * object instead. Both sides depend on the identical field order.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface IDownloadTaskListener extends IInterface {

    void onTaskEvent(DownloadInfo downloadInfo, BaseException baseException, int i) throws RemoteException;

    abstract class Stub extends Binder implements IDownloadTaskListener {

        private static class Proxy2 implements IDownloadTaskListener {

            /**
             * Fallback listener shared by all proxies of this interface and returned by
             * Stub.getDefaultImpl; it is used only when transact reports the call unhandled.
             */
            public static IDownloadTaskListener sDefaultImpl;
            private IBinder mRemote;

            Proxy2(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onTaskEvent(DownloadInfo downloadInfo, BaseException baseException, int i) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{37591, 180, 184, 186, 249, 164, 164, 249, 182, 185, 179, 165, 184, 190, 179, 249, 164, 184, 180, 190, 182, 187, 181, 182, 164, 178, 249, 179, 184, 160, 185, 187, 184, 182, 179, 178, 165, 249, 179, 178, 167, 178, 185, 179, 249, 158, 147, 184, 160, 185, 187, 184, 182, 179, 150, 190, 179, 187, 147, 178, 167, 178, 185, 179}));
                    // The presence flag lets null travel across the boundary. For example, a null
                    // downloadInfo, a non-null exception and i = 3 become 0, 1, the exception's
                    // fields, then 3.
                    if (downloadInfo != null) {
                        data.writeInt(1);
                        // Flags of 0 mean a plain write, not a return-value write.
                        downloadInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (baseException != null) {
                        data.writeInt(1);
                        baseException.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Written last because onTransact reads it last; putting it earlier would
                    // shift every later read.
                    data.writeInt(i);
                    // fall back to the default implementation when the remote side did not handle the call
                    if (mRemote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    // The fallback gets the caller's original objects rather than copies read back
                    // from the parcel.
                    Stub.getDefaultImpl().onTaskEvent(downloadInfo, baseException, i);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public Stub() {
            // Attaching the descriptor makes queryLocalInterface return this Stub for callers in
            // the same process.
            attachInterface(this, decrypt_string.decrypt(new int[]{51461, 102, 106, 104, 43, 118, 118, 43, 100, 107, 97, 119, 106, 108, 97, 43, 118, 106, 102, 108, 100, 105, 103, 100, 118, 96, 43, 97, 106, 114, 107, 105, 106, 100, 97, 96, 119, 43, 97, 96, 117, 96, 107, 97, 43, 76, 65, 106, 114, 107, 105, 106, 100, 97, 68, 108, 97, 105, 65, 96, 117, 96, 107, 97}));
        }

        /**
         * Hands back null for a null binder, the Stub itself for an in-process listener, and
         * otherwise a Proxy2 wrapping the binder.
         */
        public static IDownloadTaskListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(decrypt_string.decrypt(new int[]{53238, 149, 153, 155, 216, 133, 133, 216, 151, 152, 146, 132, 153, 159, 146, 216, 133, 153, 149, 159, 151, 154, 148, 151, 133, 147, 216, 146, 153, 129, 152, 154, 153, 151, 146, 147, 132, 216, 146, 147, 134, 147, 152, 146, 216, 191, 178, 153, 129, 152, 154, 153, 151, 146, 183, 159, 146, 154, 178, 147, 134, 147, 152, 146}));
            if (localInterface == null || !(localInterface instanceof IDownloadTaskListener)) {
                return new Proxy2(binder);
            }
            return (IDownloadTaskListener) localInterface;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = decrypt_string.decrypt(new int[]{688, 211, 223, 221, 158, 195, 195, 158, 209, 222, 212, 194, 223, 217, 212, 158, 195, 223, 211, 217, 209, 220, 210, 209, 195, 213, 158, 212, 223, 199, 222, 220, 223, 209, 212, 213, 194, 158, 212, 213, 192, 213, 222, 212, 158, 249, 244, 223, 199, 222, 220, 223, 209, 212, 241, 217, 212, 220, 244, 213, 192, 213, 222, 212});
            // Only code 1 carries an event. INTERFACE_TRANSACTION returns the descriptor, and
            // other codes fall to Binder.
            if (code != 1) {
                // Answer with the descriptor
                if (code != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString(descriptor);
                return true;
            }
            // Checks and consumes the token first; a mismatched token throws before any argument
            // is read.
            data.enforceInterface(descriptor);
            // Java evaluates arguments left to right, so this consumes the flag and object for
            // downloadInfo, then the flag and object for the exception, then the int, matching the
            // proxy's write order. Reordering the arguments would misread the parcel.
            onTaskEvent(data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null, data.readInt() != 0 ? BaseException.CREATOR.createFromParcel(data) : null, data.readInt());
            // Writes the empty exception header that the proxy's readException expects.
            reply.writeNoException();
            return true;
        }

        public static IDownloadTaskListener getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }
    }
}
