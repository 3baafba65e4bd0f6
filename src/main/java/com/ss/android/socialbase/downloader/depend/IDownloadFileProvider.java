/*
 * Defines a cross-process call that takes two strings and returns a Uri, which may be null.
 * asInterface gives callers either the local stub or a proxy that writes both strings into a
 * Parcel under transaction code 1. The stub's onTransact reads them back in the same order, calls
 * getDownloadUri and replies with a presence int followed by the Uri when there is one.
 */
package com.ss.android.socialbase.downloader.depend;

import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public interface IDownloadFileProvider extends IInterface {
    Uri getDownloadUri(String downloadId, String appName) throws RemoteException;

    public abstract class FileProviderStub extends Binder implements IDownloadFileProvider {


        /**
         * Registers under the descriptor so that same-process lookups in asInterface find this
         * object.
         */
        public FileProviderStub() {
            this.attachInterface(this, decrypt_string.decrypt(new int[]{61952,99,111,109,46,115,115,46,97,110,100,114,111,105,100,46,115,111,99,105,97,108,98,97,115,101,46,100,111,119,110,108,111,97,100,101,114,46,100,101,112,101,110,100,46,73,68,111,119,110,108,111,97,100,65,105,100,108,70,105,108,101,80,114,111,118,105,100,101,114}));
        }

        public static IDownloadFileProvider asInterface(IBinder binder) {
            // Returns null for a null binder, the local object when the lookup finds an instance
            // of this interface, and otherwise a new proxy over the binder.
            if (binder == null) {
                return null;
            } else {
                IInterface local = binder.queryLocalInterface(decrypt_string.decrypt(new int[]{21921,194,206,204,143,210,210,143,192,207,197,211,206,200,197,143,210,206,194,200,192,205,195,192,210,196,143,197,206,214,207,205,206,192,197,196,211,143,197,196,209,196,207,197,143,232,229,206,214,207,205,206,192,197,224,200,197,205,231,200,205,196,241,211,206,215,200,197,196,211}));
                return local != null && local instanceof IDownloadFileProvider ? (IDownloadFileProvider) local : new IDownloadFileProvider.FileProviderStub.FileProviderProxy(binder);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = decrypt_string.decrypt(new int[]{3327,156,144,146,209,140,140,209,158,145,155,141,144,150,155,209,140,144,156,150,158,147,157,158,140,154,209,155,144,136,145,147,144,158,155,154,141,209,155,154,143,154,145,155,209,182,187,144,136,145,147,144,158,155,190,150,155,147,185,150,147,154,175,141,144,137,150,155,154,141});
            // Only code 1 maps to getDownloadUri; INTERFACE_TRANSACTION answers with the
            // descriptor, and any other code goes to Binder's handling.
            if (code != 1) {
                // INTERFACE_TRANSACTION: answer with the descriptor
                if (code != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                } else {
                    reply.writeString(descriptor);
                    return true;
                }
            } else {
                data.enforceInterface(descriptor);
                // Arguments are read in the order the proxy writes them, downloadId then appName,
                // so swapping either side swaps the values silently.
                Uri uri = this.getDownloadUri(data.readString(), data.readString());
                reply.writeNoException();
                // A null Uri is sent as a 0 int alone; otherwise 1 is written and then the Uri.
                if (uri != null) {
                    reply.writeInt(1);
                    // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking the Uri as a
                    // return value.
                    uri.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }

                return true;
            }
        }

        /**
         * The fallback the proxies use when transact returns false; null unless sDefaultImpl is
         * assigned.
         */
        public static IDownloadFileProvider getDefaultImpl() {
            return IDownloadFileProvider.FileProviderStub.FileProviderProxy.sDefaultImpl;
        }

        private static class FileProviderProxy implements IDownloadFileProvider {

            public static IDownloadFileProvider sDefaultImpl;
            private IBinder mRemote;

            FileProviderProxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public Uri getDownloadUri(String downloadId, String appName) throws RemoteException {
                // Both parcels are recycled in the finally block, including on the early returns
                // and when an exception is thrown.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                Uri result;
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{31903,252,240,242,177,236,236,177,254,241,251,237,240,246,251,177,236,240,252,246,254,243,253,254,236,250,177,251,240,232,241,243,240,254,251,250,237,177,251,250,239,250,241,251,177,214,219,240,232,241,243,240,254,251,222,246,251,243,217,246,243,250,207,237,240,233,246,251,250,237}));
                    data.writeString(downloadId);
                    data.writeString(appName);
                    // Blocking call with code 1; if transact returns false and a default exists,
                    // the result comes from the default instead of the reply.
                    if (!this.mRemote.transact(1, data, reply, 0) && IDownloadFileProvider.FileProviderStub.getDefaultImpl() != null) {
                        result = IDownloadFileProvider.FileProviderStub.getDefaultImpl().getDownloadUri(downloadId, appName);
                        return result;
                    }

                    // Rethrows an exception the stub wrote; otherwise a 0 int means the remote
                    // returned null, which becomes the result here.
                    reply.readException();
                    if (0 != reply.readInt()) {
                        result = Uri.CREATOR.createFromParcel(reply);
                        return result;
                    }

                    result = null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }
        }
    }
}
