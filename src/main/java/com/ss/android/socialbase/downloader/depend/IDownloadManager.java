package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Binder contract with two calls: transaction code 1 is enqueue and code 2 is contains. Stub and
 * Proxy2 must agree on these codes and on the parcel layout.
 */
public interface IDownloadManager extends IInterface {
    boolean contains(DownloadInfo paramDownloadInfo) throws RemoteException;

    void enqueue(DownloadInfo paramDownloadInfo) throws RemoteException;

    abstract class Stub extends Binder implements IDownloadManager {
        public Stub() {
            // Registers this object under the interface descriptor. It must match the token Proxy2
            // writes and onTransact enforces, or enforceInterface throws SecurityException.
            attachInterface(this, decrypt_string.decrypt(new int[]{
                    23312, 115, 127, 125, 62, 99, 99, 62, 113, 126, 116, 98, 127, 121, 116, 62, 99,
                    127, 115, 121, 113, 124, 114, 113, 99, 117, 62, 116, 127, 103, 126, 124, 127,
                    113, 116, 117, 98, 62, 116, 117, 96, 117, 126, 116, 62, 89, 84, 127, 103, 126,
                    124, 127, 113, 116, 83, 127, 125, 96, 124, 117, 100, 117, 81, 121, 116, 124, 88,
                    113, 126, 116, 124, 117, 98
            }));
        }

        /**
         * Returns null for a null binder. Returns the object itself when it lives in this process.
         * Otherwise wraps the binder in Proxy2 so calls cross processes.
         */
        public static IDownloadManager asInterface(IBinder paramIBinder) {
            if (paramIBinder == null)
                return null;
            IInterface iInterface = paramIBinder.queryLocalInterface(decrypt_string.decrypt(new int[]{
                    33560, 123, 119, 117, 54, 107, 107, 54, 121, 118, 124, 106, 119, 113, 124, 54,
                    107, 119, 123, 113, 121, 116, 122, 121, 107, 125, 54, 124, 119, 111, 118, 116,
                    119, 121, 124, 125, 106, 54, 124, 125, 104, 125, 118, 124, 54, 81, 92, 119, 111,
                    118, 116, 119, 121, 124, 91, 119, 117, 104, 116, 125, 108, 125, 89, 113, 124, 116,
                    80, 121, 118, 124, 116, 125, 106
            }));
            if (iInterface != null && iInterface instanceof IDownloadManager)
                return (IDownloadManager) iInterface;
            return new Proxy2(paramIBinder);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2) throws RemoteException {
            String str = decrypt_string.decrypt(new int[]{
                    62083, 224, 236, 238, 173, 240, 240, 173, 226, 237, 231, 241, 236, 234, 231, 173,
                    240, 236, 224, 234, 226, 239, 225, 226, 240, 230, 173, 231, 236, 244, 237, 239,
                    236, 226, 231, 230, 241, 173, 231, 230, 243, 230, 237, 231, 173, 202, 199, 236, 244,
                    237, 239, 236, 226, 231, 192, 236, 238, 243, 239, 230, 247, 230, 194, 234, 231,
                    239, 203, 226, 237, 231, 239, 230, 241
            });
            // Code 1 runs enqueue, code 2 runs contains, and unknown codes go to Binder's default
            // handling.
            if (paramInt1 != 1) {
                if (paramInt1 != 2) {
                    // 1598968902 is the interface descriptor transaction
                    if (paramInt1 != 1598968902) {
                        return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
                    }
                    paramParcel2.writeString(str);
                    return true;
                }
                paramParcel1.enforceInterface(str);
                // A leading int of 0 means a null DownloadInfo. Any other value means a parcelled
                // DownloadInfo follows, which is the order Proxy2 writes.
                boolean bool = contains((paramParcel1.readInt() != 0) ? DownloadInfo.CREATOR.createFromParcel(paramParcel1) : null);
                // The no-exception header goes first because Proxy2 calls readException before
                // reading the result.
                paramParcel2.writeNoException();
                // The boolean travels as an int, 1 for true and 0 for false.
                paramParcel2.writeInt(bool ? 1 : 0);
                return true;
            }
            paramParcel1.enforceInterface(str);
            enqueue((paramParcel1.readInt() != 0) ? DownloadInfo.CREATOR.createFromParcel(paramParcel1) : null);
            paramParcel2.writeNoException();
            return true;
        }

        public static IDownloadManager getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }

        private static class Proxy2 implements IDownloadManager {
            /**
             * Fallback used only when transact returns false. While it is null, such a call falls
             * through to readException.
             */
            public static IDownloadManager sDefaultImpl;
            private IBinder mRemote;

            Proxy2(IBinder param1IBinder) {
                this.mRemote = param1IBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public void enqueue(DownloadInfo param2DownloadInfo) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                String str = decrypt_string.decrypt(new int[]{
                        59219, 48, 60, 62, 125, 32, 32, 125, 50, 61, 55, 33, 60, 58, 55, 125, 32, 60, 48,
                        58, 50, 63, 49, 50, 32, 54, 125, 55, 60, 36, 61, 63, 60, 50, 55, 54, 33, 125, 55,
                        54, 35, 54, 61, 55, 125, 26, 23, 60, 36, 61, 63, 60, 50, 55, 16, 60, 62, 35, 63,
                        54, 39, 54, 18, 58, 55, 63, 27, 50, 61, 55, 63, 54, 33
                });
                try {
                    parcel1.writeInterfaceToken(str);
                    if (param2DownloadInfo != null) {
                        parcel1.writeInt(1);
                        param2DownloadInfo.writeToParcel(parcel1, 0);
                    } else {
                        parcel1.writeInt(0);
                    }
                    // A false transact means the remote did not handle code 1. The call is
                    // delegated only if a default implementation exists.
                    if (!this.mRemote.transact(1, parcel1, parcel2, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().enqueue(param2DownloadInfo);
                        return;
                    }
                    parcel2.readException();
                    return;
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }

            public boolean contains(DownloadInfo param2DownloadInfo) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                String str = decrypt_string.decrypt(new int[]{
                        57625, 122, 118, 116, 55, 106, 106, 55, 120, 119, 125, 107, 118, 112, 125, 55,
                        106, 118, 122, 112, 120, 117, 123, 120, 106, 124, 55, 125, 118, 110, 119, 117,
                        118, 120, 125, 124, 107, 55, 125, 124, 105, 124, 119, 125, 55, 80, 93, 118, 110,
                        119, 117, 118, 120, 125, 90, 118, 116, 105, 117, 124, 109, 124, 88, 112, 125, 117,
                        81, 120, 119, 125, 117, 124, 107
                });
                try {
                    boolean bool;
                    parcel1.writeInterfaceToken(str);
                    if (param2DownloadInfo != null) {
                        parcel1.writeInt(1);
                        param2DownloadInfo.writeToParcel(parcel1, 0);
                    } else {
                        parcel1.writeInt(0);
                    }
                    // Same fallback rule as enqueue, for transaction code 2.
                    if (!this.mRemote.transact(2, parcel1, parcel2, 0) && Stub.getDefaultImpl() != null)
                        return Stub.getDefaultImpl().contains(param2DownloadInfo);
                    parcel2.readException();
                    // Any nonzero reply int counts as true, matching the 1/0 written by
                    // onTransact.
                    if (parcel2.readInt() != 0) {
                        bool = true;
                    } else {
                        bool = false;
                    }
                    return bool;
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }
        }
    }
}
