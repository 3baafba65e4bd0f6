/*
 * Defines a Binder IPC contract for managing APK download tasks: listing tasks by group, looking a
 * task up by id or string key, inserting, updating, cancelling and removing tasks, and recording
 * progress. ApkDownloadManagerStub is the receiving side. A concrete subclass supplies the
 * methods, and onTransact unpacks each numbered transaction from a Parcel, calls the matching
 * method and writes the result back. The nested proxy is the calling side that asInterface returns
 * for a binder in another process. Each proxy method writes an interface token and its arguments,
 * calls transact with the same code the stub switches on, then reads the reply in the order the
 * stub wrote it. Transaction codes and argument order must stay in step between the proxy and
 * onTransact, or the receiver will misread the parcel.
 */
package com.qq.e.comm.plugin.apkmanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

import java.util.List;

/**
 * Every method declares RemoteException because a caller may hold a proxy whose calls cross a
 * process boundary. The same contract is implemented directly by subclasses of the stub, and those
 * local calls never touch a Parcel.
 */
public interface IApkDownloadManager extends IInterface {
    /**
     * Sent as transaction 15. The task may be null; it crosses the binder as a 1/0 presence marker
     * followed by its fields, and the boolean result comes back as a nonzero or zero int.
     */
    boolean cancelTask(ApkDownloadTask apkDownloadTask) throws RemoteException;

    /**
     * Sent as transaction 13, with the string written before the int. The stub reads them back in
     * that same order.
     */
    boolean checkTask(String url, int state) throws RemoteException;

    /**
     * Sent as transaction 14; only the string goes over, and the boolean comes back as an int.
     */
    boolean deleteTaskByUrl(String url) throws RemoteException;

    /**
     * Sent as transaction 3 with no arguments; the proxy rebuilds the list element by element
     * through ApkDownloadTask.CREATOR.
     */
    List<ApkDownloadTask> getDownloadingTasks() throws RemoteException;

    /**
     * Sent as transaction 4; it uses the same typed-list encoding as getDownloadingTasks.
     */
    List<ApkDownloadTask> getFinishedTasks() throws RemoteException;

    /**
     * Sent as transaction 5; it uses the same typed-list encoding as the other two list queries.
     */
    List<ApkDownloadTask> getPendingTasks() throws RemoteException;

    /**
     * Sent as transaction 1; the int result is whatever the implementation returns, passed through
     * unchanged.
     */
    int getTaskProgressByUrl(String packageName) throws RemoteException;

    /**
     * Sent as transaction 10, with the string first and then the int.
     */
    int getTaskStatus(String url, int state) throws RemoteException;

    /**
     * Sent as transaction 12; the single int goes over and a 1/0 int comes back.
     */
    boolean hasTaskId(int taskId) throws RemoteException;

    /**
     * Sent as transaction 7; a null result is encoded as a 0 marker with no task data after it.
     */
    ApkDownloadTask getTaskById(int taskId) throws RemoteException;

    /**
     * Sent as transaction 6; it uses the same nullable-task reply encoding as getTaskById.
     */
    ApkDownloadTask getTaskByUrl(String url) throws RemoteException;

    /**
     * Sent as transaction 9; the task is nullable on the wire, and the int result is passed back
     * unchanged.
     */
    int insertTask(ApkDownloadTask apkDownloadTask) throws RemoteException;

    boolean isTaskPaused(int taskId) throws RemoteException;

    /**
     * Sent as transaction 2; one string in, one int out.
     */
    int queryStateByUrl(String packageName) throws RemoteException;

    /**
     * Sent as transaction 16, with the same nullable-task encoding as cancelTask.
     */
    boolean removeTask(ApkDownloadTask apkDownloadTask) throws RemoteException;

    /**
     * Sent as transaction 17; the task marker and task come first, then the flag as 1 or 0.
     */
    boolean setTaskState(ApkDownloadTask apkDownloadTask, boolean state) throws RemoteException;

    /**
     * Sent as transaction 8; the implementation's int result is returned unchanged.
     */
    int updateTask(ApkDownloadTask apkDownloadTask) throws RemoteException;

    /**
     * Sent as transaction 18; the arguments are written as int, int, then long, and must be read
     * back in that order.
     */
    boolean updateTaskProgress(int id, int progress, long size) throws RemoteException;

    /**
     * A Binder that is itself an IApkDownloadManager. Subclasses implement the methods, onTransact
     * routes incoming transactions to them, and asInterface chooses between the local object and a
     * proxy.
     */
    public static abstract class ApkDownloadManagerStub extends Binder implements IApkDownloadManager {
        // Client side: marshals calls over the binder, falling back to the default implementation when the transaction is not handled.
        private static class ApkDownloadManagerProxy implements IApkDownloadManager {
            /**
             * Shared by all proxies and read through getDefaultImpl. It is consulted only when
             * transact reports the code as unhandled; if it is null, the proxy goes on to read the
             * reply anyway.
             */
            public static IApkDownloadManager sDefaultImpl;
            /**
             * Every transaction goes through this binder. asBinder also returns it, so the proxy
             * can be passed along and wrapped again by asInterface.
             */
            private IBinder mRemote;

            ApkDownloadManagerProxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public boolean cancelTask(ApkDownloadTask apkDownloadTask) throws RemoteException {
                // Both parcels come from the platform pool and are returned in the finally block.
                // That also happens when readException throws or the default implementation is
                // used.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    // The token goes first so that enforceInterface on the receiving side can
                    // check which interface the caller speaks before it reads any argument.
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{32462, 173, 161, 163, 224, 191, 191, 224, 171, 224, 173, 161, 163, 163, 224, 190, 162, 187, 169, 167, 160, 224, 175, 190, 165, 163, 175, 160, 175, 169, 171, 188, 224, 135, 138, 161, 185, 160, 162, 161, 175, 170, 157, 171, 188, 184, 167, 173, 171}));
                    // A nullable parcelable is written as a marker, 1 when present and 0 when
                    // null, with its fields only after a 1. Case 15 of onTransact reads the marker
                    // first, so the order must not change.
                    if (apkDownloadTask != null) {
                        data.writeInt(1);
                        apkDownloadTask.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // transact returns false when the receiver did not handle the code. Only then,
                    // and only if a default implementation is set, is the call delegated to it. In
                    // every other case the reply parcel is read.
                    if (this.mRemote.transact(15, data, reply, 0) || ApkDownloadManagerStub.getDefaultImpl() == null) {
                        // readException consumes the header that writeNoException put in the
                        // reply. If the remote side recorded an exception instead, it is rethrown
                        // here before any result is read.
                        reply.readException();
                        // Booleans travel as ints and any nonzero value counts as true. A reply of
                        // 1 sets true, and 0 leaves the false the method started with.
                        if (reply.readInt() != 0) {
                            result = true;
                        }
                        return result;
                    }
                    return ApkDownloadManagerStub.getDefaultImpl().cancelTask(apkDownloadTask);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean checkTask(String url, int state) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    // The string is written before the int because case 13 reads readString and
                    // then readInt. Swapping the order on either side would mix up the arguments.
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{18037, 22, 26, 24, 91, 4, 4, 91, 16, 91, 22, 26, 24, 24, 91, 5, 25, 0, 18, 28, 27, 91, 20, 5, 30, 24, 20, 27, 20, 18, 16, 7, 91, 60, 49, 26, 2, 27, 25, 26, 20, 17, 38, 16, 7, 3, 28, 22, 16}));
                    data.writeString(url);
                    data.writeInt(state);
                    // Code 13 must match case 13 in onTransact. The two boolean-from-int
                    // conversions on each side give the same result for 0 and 1.
                    if (this.mRemote.transact(13, data, reply, 0) || ApkDownloadManagerStub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() != 0) {
                            result = true;
                        }
                        return result;
                    }
                    return ApkDownloadManagerStub.getDefaultImpl().checkTask(url, state);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean deleteTaskByUrl(String url) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    // Only the string is sent. A null string is carried by Parcel itself and is
                    // read back as null by readString on the other side.
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{62722, 97, 109, 111, 44, 115, 115, 44, 103, 44, 97, 109, 111, 111, 44, 114, 110, 119, 101, 107, 108, 44, 99, 114, 105, 111, 99, 108, 99, 101, 103, 112, 44, 75, 70, 109, 117, 108, 110, 109, 99, 102, 81, 103, 112, 116, 107, 97, 103}));
                    data.writeString(url);
                    // Code 14 pairs with the case that calls deleteTaskByUrl and writes its result
                    // as 1 or 0.
                    if (this.mRemote.transact(14, data, reply, 0) || ApkDownloadManagerStub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() != 0) {
                            result = true;
                        }
                        return result;
                    }
                    return ApkDownloadManagerStub.getDefaultImpl().deleteTaskByUrl(url);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public List<ApkDownloadTask> getDownloadingTasks() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{58397, 126, 114, 112, 51, 108, 108, 51, 120, 51, 126, 114, 112, 112, 51, 109, 113, 104, 122, 116, 115, 51, 124, 109, 118, 112, 124, 115, 124, 122, 120, 111, 51, 84, 89, 114, 106, 115, 113, 114, 124, 121, 78, 120, 111, 107, 116, 126, 120}));
                    List<ApkDownloadTask> list;
                    // No arguments follow the token. Code 3 pairs with the case that writes the
                    // list with writeTypedList.
                    if (this.mRemote.transact(3, data, reply, 0) || ApkDownloadManagerStub.getDefaultImpl() == null) {
                        reply.readException();
                        // createTypedArrayList reads an element count and then builds each element
                        // with CREATOR. A null list written by the stub comes back as null rather
                        // than as an empty list.
                        list = reply.createTypedArrayList(ApkDownloadTask.CREATOR);
                        return list;
                    }
                    // The fallback result is returned as is; nothing is read from the reply in
                    // this branch.
                    list = ApkDownloadManagerStub.getDefaultImpl().getDownloadingTasks();
                    return list;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public List<ApkDownloadTask> getFinishedTasks() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{59998, 61, 49, 51, 112, 47, 47, 112, 59, 112, 61, 49, 51, 51, 112, 46, 50, 43, 57, 55, 48, 112, 63, 46, 53, 51, 63, 48, 63, 57, 59, 44, 112, 23, 26, 49, 41, 48, 50, 49, 63, 58, 13, 59, 44, 40, 55, 61, 59}));
                    List<ApkDownloadTask> list;
                    // Code 4 pairs with the finished-task case in onTransact; the decoding is the
                    // same as for the downloading list.
                    if (this.mRemote.transact(4, data, reply, 0) || ApkDownloadManagerStub.getDefaultImpl() == null) {
                        reply.readException();
                        list = reply.createTypedArrayList(ApkDownloadTask.CREATOR);
                        return list;
                    }
                    list = ApkDownloadManagerStub.getDefaultImpl().getFinishedTasks();
                    return list;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public List<ApkDownloadTask> getPendingTasks() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{11588, 39, 43, 41, 106, 53, 53, 106, 33, 106, 39, 43, 41, 41, 106, 52, 40, 49, 35, 45, 42, 106, 37, 52, 47, 41, 37, 42, 37, 35, 33, 54, 106, 13, 0, 43, 51, 42, 40, 43, 37, 32, 23, 33, 54, 50, 45, 39, 33}));
                    List<ApkDownloadTask> list;
                    // Code 5 pairs with the pending-task case; the decoding is again a typed list
                    // read through CREATOR.
                    if (this.mRemote.transact(5, data, reply, 0) || ApkDownloadManagerStub.getDefaultImpl() == null) {
                        reply.readException();
                        list = reply.createTypedArrayList(ApkDownloadTask.CREATOR);
                        return list;
                    }
                    list = ApkDownloadManagerStub.getDefaultImpl().getPendingTasks();
                    return list;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int getTaskProgressByUrl(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{28426, 105, 101, 103, 36, 123, 123, 36, 111, 36, 105, 101, 103, 103, 36, 122, 102, 127, 109, 99, 100, 36, 107, 122, 97, 103, 107, 100, 107, 109, 111, 120, 36, 67, 78, 101, 125, 100, 102, 101, 107, 110, 89, 111, 120, 124, 99, 105, 111}));
                    // The string argument is forwarded unchanged. Case 1 reads it back with
                    // readString and passes it straight to the implementation.
                    data.writeString(packageName);
                    // The reply carries only the header and one int, so readInt right after
                    // readException yields the implementation's value.
                    if (this.mRemote.transact(1, data, reply, 0) || ApkDownloadManagerStub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    return ApkDownloadManagerStub.getDefaultImpl().getTaskProgressByUrl(packageName);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int getTaskStatus(String url, int state) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{32343, 52, 56, 58, 121, 38, 38, 121, 50, 121, 52, 56, 58, 58, 121, 39, 59, 34, 48, 62, 57, 121, 54, 39, 60, 58, 54, 57, 54, 48, 50, 37, 121, 30, 19, 56, 32, 57, 59, 56, 54, 51, 4, 50, 37, 33, 62, 52, 50}));
                    data.writeString(url);
                    data.writeInt(state);
                    // Code 10. Case 10 reads the string and then the int, in the order written
                    // just above.
                    if (this.mRemote.transact(10, data, reply, 0) || ApkDownloadManagerStub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    return ApkDownloadManagerStub.getDefaultImpl().getTaskStatus(url, state);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean hasTaskId(int taskId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{24195, 224, 236, 238, 173, 242, 242, 173, 230, 173, 224, 236, 238, 238, 173, 243, 239, 246, 228, 234, 237, 173, 226, 243, 232, 238, 226, 237, 226, 228, 230, 241, 173, 202, 199, 236, 244, 237, 239, 236, 226, 231, 208, 230, 241, 245, 234, 224, 230}));
                    data.writeInt(taskId);
                    // Code 12. The receiver turns its boolean into 1 or 0 before writing it.
                    if (this.mRemote.transact(12, data, reply, 0) || ApkDownloadManagerStub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() != 0) {
                            result = true;
                        }
                        return result;
                    }
                    return ApkDownloadManagerStub.getDefaultImpl().hasTaskId(taskId);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public ApkDownloadTask getTaskById(int taskId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{53663, 252, 240, 242, 177, 238, 238, 177, 250, 177, 252, 240, 242, 242, 177, 239, 243, 234, 248, 246, 241, 177, 254, 239, 244, 242, 254, 241, 254, 248, 250, 237, 177, 214, 219, 240, 232, 241, 243, 240, 254, 251, 204, 250, 237, 233, 246, 252, 250}));
                    data.writeInt(taskId);
                    if (this.mRemote.transact(7, data, reply, 0) || ApkDownloadManagerStub.getDefaultImpl() == null) {
                        reply.readException();
                        // The marker int decides whether a task follows: 0 gives null, and nonzero
                        // makes CREATOR build the task from the rest of the reply. This mirrors
                        // how case 7 writes the reply.
                        return reply.readInt() != 0 ? ApkDownloadTask.CREATOR.createFromParcel(reply) : null;
                    }
                    return ApkDownloadManagerStub.getDefaultImpl().getTaskById(taskId);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public ApkDownloadTask getTaskByUrl(String url) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{60784, 19, 31, 29, 94, 1, 1, 94, 21, 94, 19, 31, 29, 29, 94, 0, 28, 5, 23, 25, 30, 94, 17, 0, 27, 29, 17, 30, 17, 23, 21, 2, 94, 57, 52, 31, 7, 30, 28, 31, 17, 20, 35, 21, 2, 6, 25, 19, 21}));
                    data.writeString(url);
                    // Code 6 pairs with the lookup case that writes a marker and then, only when
                    // found, the task.
                    if (this.mRemote.transact(6, data, reply, 0) || ApkDownloadManagerStub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt() != 0 ? ApkDownloadTask.CREATOR.createFromParcel(reply) : null;
                    }
                    return ApkDownloadManagerStub.getDefaultImpl().getTaskByUrl(url);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int insertTask(ApkDownloadTask apkDownloadTask) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{36099, 96, 108, 110, 45, 114, 114, 45, 102, 45, 96, 108, 110, 110, 45, 115, 111, 118, 100, 106, 109, 45, 98, 115, 104, 110, 98, 109, 98, 100, 102, 113, 45, 74, 71, 108, 116, 109, 111, 108, 98, 103, 80, 102, 113, 117, 106, 96, 102}));
                    // Same nullable encoding as in cancelTask; case 9 reads the marker before it
                    // attempts to build a task.
                    if (apkDownloadTask != null) {
                        data.writeInt(1);
                        apkDownloadTask.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 9. The int in the reply is the implementation's return value, written
                    // with no change.
                    if (this.mRemote.transact(9, data, reply, 0) || ApkDownloadManagerStub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    return ApkDownloadManagerStub.getDefaultImpl().insertTask(apkDownloadTask);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean isTaskPaused(int taskId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{16379, 152, 148, 150, 213, 138, 138, 213, 158, 213, 152, 148, 150, 150, 213, 139, 151, 142, 156, 146, 149, 213, 154, 139, 144, 150, 154, 149, 154, 156, 158, 137, 213, 178, 191, 148, 140, 149, 151, 148, 154, 159, 168, 158, 137, 141, 146, 152, 158}));
                    data.writeInt(taskId);
                    // Code 11. The pause check returns 1 or 0 from the receiver.
                    if (this.mRemote.transact(11, data, reply, 0) || ApkDownloadManagerStub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() != 0) {
                            result = true;
                        }
                        return result;
                    }
                    return ApkDownloadManagerStub.getDefaultImpl().isTaskPaused(taskId);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int queryStateByUrl(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{30949, 134, 138, 136, 203, 148, 148, 203, 128, 203, 134, 138, 136, 136, 203, 149, 137, 144, 130, 140, 139, 203, 132, 149, 142, 136, 132, 139, 132, 130, 128, 151, 203, 172, 161, 138, 146, 139, 137, 138, 132, 129, 182, 128, 151, 147, 140, 134, 128}));
                    data.writeString(packageName);
                    // Code 2. One string out and one int back, with the same shape as transaction
                    // 1.
                    if (this.mRemote.transact(2, data, reply, 0) || ApkDownloadManagerStub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    return ApkDownloadManagerStub.getDefaultImpl().queryStateByUrl(packageName);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean removeTask(ApkDownloadTask apkDownloadTask) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{11656, 235, 231, 229, 166, 249, 249, 166, 237, 166, 235, 231, 229, 229, 166, 248, 228, 253, 239, 225, 230, 166, 233, 248, 227, 229, 233, 230, 233, 239, 237, 250, 166, 193, 204, 231, 255, 230, 228, 231, 233, 236, 219, 237, 250, 254, 225, 235, 237}));
                    // The marker and task layout must match case 16, which reads the marker into
                    // the shared task variable.
                    if (apkDownloadTask != null) {
                        data.writeInt(1);
                        apkDownloadTask.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.mRemote.transact(16, data, reply, 0) || ApkDownloadManagerStub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() != 0) {
                            result = true;
                        }
                        return result;
                    }
                    return ApkDownloadManagerStub.getDefaultImpl().removeTask(apkDownloadTask);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean setTaskState(ApkDownloadTask apkDownloadTask, boolean state) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{62676, 183, 187, 185, 250, 165, 165, 250, 177, 250, 183, 187, 185, 185, 250, 164, 184, 161, 179, 189, 186, 250, 181, 164, 191, 185, 181, 186, 181, 179, 177, 166, 250, 157, 144, 187, 163, 186, 184, 187, 181, 176, 135, 177, 166, 162, 189, 183, 177}));
                    if (apkDownloadTask != null) {
                        data.writeInt(1);
                        apkDownloadTask.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The flag goes after the task. Case 17 reads the task marker and task first,
                    // then this int, so state true is sent as 1 and false as 0.
                    data.writeInt(state ? 1 : 0);
                    // Code 17 pairs with the only case that reads two values after the token: a
                    // nullable task and an int flag.
                    if (this.mRemote.transact(17, data, reply, 0) || ApkDownloadManagerStub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() != 0) {
                            result = true;
                        }
                        return result;
                    }
                    return ApkDownloadManagerStub.getDefaultImpl().setTaskState(apkDownloadTask, state);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int updateTask(ApkDownloadTask apkDownloadTask) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{44661, 22, 26, 24, 91, 4, 4, 91, 16, 91, 22, 26, 24, 24, 91, 5, 25, 0, 18, 28, 27, 91, 20, 5, 30, 24, 20, 27, 20, 18, 16, 7, 91, 60, 49, 26, 2, 27, 25, 26, 20, 17, 38, 16, 7, 3, 28, 22, 16}));
                    // Same nullable-task layout as insertTask; case 8 decodes it the same way.
                    if (apkDownloadTask != null) {
                        data.writeInt(1);
                        apkDownloadTask.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 8. The receiver writes the int returned by updateTask directly into the
                    // reply.
                    if (this.mRemote.transact(8, data, reply, 0) || ApkDownloadManagerStub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    return ApkDownloadManagerStub.getDefaultImpl().updateTask(apkDownloadTask);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean updateTaskProgress(int id, int progress, long size) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{51292, 63, 51, 49, 114, 45, 45, 114, 57, 114, 63, 51, 49, 49, 114, 44, 48, 41, 59, 53, 50, 114, 61, 44, 55, 49, 61, 50, 61, 59, 57, 46, 114, 21, 24, 51, 43, 50, 48, 51, 61, 56, 15, 57, 46, 42, 53, 63, 57}));
                    data.writeInt(id);
                    data.writeInt(progress);
                    // The size is written as a long after two ints. Case 18 reads readInt, readInt
                    // and then readLong, so an id of 5, progress of 40 and size of 1024 arrive as
                    // those same three values.
                    data.writeLong(size);
                    // Code 18 pairs with the last numbered case in onTransact.
                    if (this.mRemote.transact(18, data, reply, 0) || ApkDownloadManagerStub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() != 0) {
                            result = true;
                        }
                        return result;
                    }
                    return ApkDownloadManagerStub.getDefaultImpl().updateTaskProgress(id, progress, size);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Registers this object under its descriptor. That lets queryLocalInterface return it
         * directly to callers in the same process instead of creating a proxy.
         */
        public ApkDownloadManagerStub() {
            attachInterface(this, decrypt_string.decrypt(new int[]{19205, 102, 106, 104, 43, 116, 116, 43, 96, 43, 102, 106, 104, 104, 43, 117, 105, 112, 98, 108, 107, 43, 100, 117, 110, 104, 100, 107, 100, 98, 96, 119, 43, 76, 65, 106, 114, 107, 105, 106, 100, 97, 86, 96, 119, 115, 108, 102, 96}));
        }

        /**
         * A null binder gives null. A binder whose local interface is an IApkDownloadManager is
         * returned as is, so calls skip parceling entirely. Any other binder is wrapped in a new
         * proxy on each call.
         */
        public static IApkDownloadManager asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(decrypt_string.decrypt(new int[]{45955, 224, 236, 238, 173, 242, 242, 173, 230, 173, 224, 236, 238, 238, 173, 243, 239, 246, 228, 234, 237, 173, 226, 243, 232, 238, 226, 237, 226, 228, 230, 241, 173, 202, 199, 236, 244, 237, 239, 236, 226, 231, 208, 230, 241, 245, 234, 224, 230}));
            // The instanceof check guards against a local interface registered under this
            // descriptor that is not actually an IApkDownloadManager. In that case a proxy is used
            // instead of a bad cast.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IApkDownloadManager)) ? new ApkDownloadManagerProxy(iBinder) : (IApkDownloadManager) queryLocalInterface;
        }

        /**
         * Returns the static field that every proxy consults when a transaction goes unhandled.
         */
        public static IApkDownloadManager getDefaultImpl() {
            return ApkDownloadManagerProxy.sDefaultImpl;
        }

        /**
         * The stub is itself the binder, so it hands back this.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Cases 1 to 18 each enforce the token, read arguments in the order the proxy wrote them,
         * call the abstract method, write the no-exception header followed by the result, and
         * return true. An exception thrown by the implementation propagates out of this method and
         * never reaches writeNoException.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The task starts as null so that cases 8, 9, 16 and 17 pass null to the
            // implementation when the presence marker is 0.
            ApkDownloadTask apkDownloadTask = null;
            boolean result = false;
            ApkDownloadTask foundTask;
            ApkDownloadTask taskToCancel;
            switch (code) {
                // Codes 1 to 18 here must match the numbers the proxy passes to transact.
                // Renumbering one side alone would route calls to the wrong method.
                case 1:
                    data.enforceInterface(decrypt_string.decrypt(new int[]{57525, 214, 218, 216, 155, 196, 196, 155, 208, 155, 214, 218, 216, 216, 155, 197, 217, 192, 210, 220, 219, 155, 212, 197, 222, 216, 212, 219, 212, 210, 208, 199, 155, 252, 241, 218, 194, 219, 217, 218, 212, 209, 230, 208, 199, 195, 220, 214, 208}));
                    // The code parameter is reused to hold the int result. The switch has already
                    // branched on it, so overwriting it only changes the value written next.
                    code = getTaskProgressByUrl(data.readString());
                    reply.writeNoException();
                    reply.writeInt(code);
                    return true;
                case 2:
                    data.enforceInterface(decrypt_string.decrypt(new int[]{57525, 214, 218, 216, 155, 196, 196, 155, 208, 155, 214, 218, 216, 216, 155, 197, 217, 192, 210, 220, 219, 155, 212, 197, 222, 216, 212, 219, 212, 210, 208, 199, 155, 252, 241, 218, 194, 219, 217, 218, 212, 209, 230, 208, 199, 195, 220, 214, 208}));
                    code = queryStateByUrl(data.readString());
                    reply.writeNoException();
                    reply.writeInt(code);
                    return true;
                case 3:
                    data.enforceInterface(decrypt_string.decrypt(new int[]{57525, 214, 218, 216, 155, 196, 196, 155, 208, 155, 214, 218, 216, 216, 155, 197, 217, 192, 210, 220, 219, 155, 212, 197, 222, 216, 212, 219, 212, 210, 208, 199, 155, 252, 241, 218, 194, 219, 217, 218, 212, 209, 230, 208, 199, 195, 220, 214, 208}));
                    // The list comes back untyped from the call site's point of view, but
                    // writeTypedList needs only Parcelable elements to write it.
                    List downloadingTasks = getDownloadingTasks();
                    reply.writeNoException();
                    // writeTypedList writes the count and then each element, matching
                    // createTypedArrayList in the proxy's getDownloadingTasks.
                    reply.writeTypedList(downloadingTasks);
                    return true;
                case 4:
                    data.enforceInterface(decrypt_string.decrypt(new int[]{57525, 214, 218, 216, 155, 196, 196, 155, 208, 155, 214, 218, 216, 216, 155, 197, 217, 192, 210, 220, 219, 155, 212, 197, 222, 216, 212, 219, 212, 210, 208, 199, 155, 252, 241, 218, 194, 219, 217, 218, 212, 209, 230, 208, 199, 195, 220, 214, 208}));
                    List finishedTasks = getFinishedTasks();
                    reply.writeNoException();
                    reply.writeTypedList(finishedTasks);
                    return true;
                case 5:
                    data.enforceInterface(decrypt_string.decrypt(new int[]{57525, 214, 218, 216, 155, 196, 196, 155, 208, 155, 214, 218, 216, 216, 155, 197, 217, 192, 210, 220, 219, 155, 212, 197, 222, 216, 212, 219, 212, 210, 208, 199, 155, 252, 241, 218, 194, 219, 217, 218, 212, 209, 230, 208, 199, 195, 220, 214, 208}));
                    List pendingTasks = getPendingTasks();
                    reply.writeNoException();
                    reply.writeTypedList(pendingTasks);
                    return true;
                case 6:
                    data.enforceInterface(decrypt_string.decrypt(new int[]{57525, 214, 218, 216, 155, 196, 196, 155, 208, 155, 214, 218, 216, 216, 155, 197, 217, 192, 210, 220, 219, 155, 212, 197, 222, 216, 212, 219, 212, 210, 208, 199, 155, 252, 241, 218, 194, 219, 217, 218, 212, 209, 230, 208, 199, 195, 220, 214, 208}));
                    // A null result is reported with a 0 marker instead of throwing, so a missing
                    // task is an ordinary answer.
                    foundTask = getTaskByUrl(data.readString());
                    reply.writeNoException();
                    if (foundTask != null) {
                        reply.writeInt(1);
                        // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which tells the task
                        // it is being written as a return value.
                        foundTask.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case 7:
                    data.enforceInterface(decrypt_string.decrypt(new int[]{57525, 214, 218, 216, 155, 196, 196, 155, 208, 155, 214, 218, 216, 216, 155, 197, 217, 192, 210, 220, 219, 155, 212, 197, 222, 216, 212, 219, 212, 210, 208, 199, 155, 252, 241, 218, 194, 219, 217, 218, 212, 209, 230, 208, 199, 195, 220, 214, 208}));
                    // Same reply layout as case 6, but the lookup key is read with readInt.
                    foundTask = getTaskById(data.readInt());
                    reply.writeNoException();
                    if (foundTask != null) {
                        reply.writeInt(1);
                        foundTask.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case 8:
                    data.enforceInterface(decrypt_string.decrypt(new int[]{57525, 214, 218, 216, 155, 196, 196, 155, 208, 155, 214, 218, 216, 216, 155, 197, 217, 192, 210, 220, 219, 155, 212, 197, 222, 216, 212, 219, 212, 210, 208, 199, 155, 252, 241, 218, 194, 219, 217, 218, 212, 209, 230, 208, 199, 195, 220, 214, 208}));
                    // The marker is read before the task. A nonzero marker means task fields
                    // follow, and 0 leaves the task null.
                    if (data.readInt() != 0) {
                        apkDownloadTask = ApkDownloadTask.CREATOR.createFromParcel(data);
                    }
                    // The int returned by updateTask is stored in code and written as the reply
                    // value.
                    code = updateTask(apkDownloadTask);
                    reply.writeNoException();
                    reply.writeInt(code);
                    return true;
                case 9:
                    data.enforceInterface(decrypt_string.decrypt(new int[]{57525, 214, 218, 216, 155, 196, 196, 155, 208, 155, 214, 218, 216, 216, 155, 197, 217, 192, 210, 220, 219, 155, 212, 197, 222, 216, 212, 219, 212, 210, 208, 199, 155, 252, 241, 218, 194, 219, 217, 218, 212, 209, 230, 208, 199, 195, 220, 214, 208}));
                    // Same decoding as case 8. Each transaction reaches only one case, so sharing
                    // the task variable does not leak values between calls.
                    if (data.readInt() != 0) {
                        apkDownloadTask = ApkDownloadTask.CREATOR.createFromParcel(data);
                    }
                    code = insertTask(apkDownloadTask);
                    reply.writeNoException();
                    reply.writeInt(code);
                    return true;
                case 10:
                    data.enforceInterface(decrypt_string.decrypt(new int[]{57525, 214, 218, 216, 155, 196, 196, 155, 208, 155, 214, 218, 216, 216, 155, 197, 217, 192, 210, 220, 219, 155, 212, 197, 222, 216, 212, 219, 212, 210, 208, 199, 155, 252, 241, 218, 194, 219, 217, 218, 212, 209, 230, 208, 199, 195, 220, 214, 208}));
                    code = getTaskStatus(data.readString(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(code);
                    return true;
                case 11:
                    data.enforceInterface(decrypt_string.decrypt(new int[]{57525, 214, 218, 216, 155, 196, 196, 155, 208, 155, 214, 218, 216, 216, 155, 197, 217, 192, 210, 220, 219, 155, 212, 197, 222, 216, 212, 219, 212, 210, 208, 199, 155, 252, 241, 218, 194, 219, 217, 218, 212, 209, 230, 208, 199, 195, 220, 214, 208}));
                    // Boolean results are turned into ints by hand: true becomes 1 and false
                    // becomes 0. The proxy then treats any nonzero value as true.
                    boolean isTaskPaused = isTaskPaused(data.readInt());
                    reply.writeNoException();
                    if (isTaskPaused) {
                        code = 1;
                    } else {
                        code = 0;
                    }
                    reply.writeInt(code);
                    return true;
                case 12:
                    data.enforceInterface(decrypt_string.decrypt(new int[]{57525, 214, 218, 216, 155, 196, 196, 155, 208, 155, 214, 218, 216, 216, 155, 197, 217, 192, 210, 220, 219, 155, 212, 197, 222, 216, 212, 219, 212, 210, 208, 199, 155, 252, 241, 218, 194, 219, 217, 218, 212, 209, 230, 208, 199, 195, 220, 214, 208}));
                    // Same boolean-to-int conversion as case 11, applied to the id check.
                    boolean hasTaskId = hasTaskId(data.readInt());
                    reply.writeNoException();
                    if (hasTaskId) {
                        code = 1;
                    } else {
                        code = 0;
                    }
                    reply.writeInt(code);
                    return true;
                case 13:
                    data.enforceInterface(decrypt_string.decrypt(new int[]{57525, 214, 218, 216, 155, 196, 196, 155, 208, 155, 214, 218, 216, 216, 155, 197, 217, 192, 210, 220, 219, 155, 212, 197, 222, 216, 212, 219, 212, 210, 208, 199, 155, 252, 241, 218, 194, 219, 217, 218, 212, 209, 230, 208, 199, 195, 220, 214, 208}));
                    // Java evaluates arguments left to right, so the string is read before the
                    // int, matching the order the proxy wrote them.
                    boolean checkTask = checkTask(data.readString(), data.readInt());
                    reply.writeNoException();
                    if (checkTask) {
                        code = 1;
                    } else {
                        code = 0;
                    }
                    reply.writeInt(code);
                    return true;
                case 14:
                    data.enforceInterface(decrypt_string.decrypt(new int[]{57525, 214, 218, 216, 155, 196, 196, 155, 208, 155, 214, 218, 216, 216, 155, 197, 217, 192, 210, 220, 219, 155, 212, 197, 222, 216, 212, 219, 212, 210, 208, 199, 155, 252, 241, 218, 194, 219, 217, 218, 212, 209, 230, 208, 199, 195, 220, 214, 208}));
                    // A null string from the proxy arrives here as null and is passed to the
                    // implementation as is.
                    boolean deleteTaskByUrl = deleteTaskByUrl(data.readString());
                    reply.writeNoException();
                    if (deleteTaskByUrl) {
                        code = 1;
                    } else {
                        code = 0;
                    }
                    reply.writeInt(code);
                    return true;
                case 15:
                    data.enforceInterface(decrypt_string.decrypt(new int[]{57525, 214, 218, 216, 155, 196, 196, 155, 208, 155, 214, 218, 216, 216, 155, 197, 217, 192, 210, 220, 219, 155, 212, 197, 222, 216, 212, 219, 212, 210, 208, 199, 155, 252, 241, 218, 194, 219, 217, 218, 212, 209, 230, 208, 199, 195, 220, 214, 208}));
                    // This case builds the task into its own variable. A 0 marker sets it to null
                    // explicitly, which gives the same effect as the shared variable in the other
                    // cases.
                    if (data.readInt() != 0) {
                        taskToCancel = ApkDownloadTask.CREATOR.createFromParcel(data);
                    } else {
                        taskToCancel = null;
                    }
                    boolean cancelTask = cancelTask(taskToCancel);
                    reply.writeNoException();
                    if (cancelTask) {
                        code = 1;
                    } else {
                        code = 0;
                    }
                    reply.writeInt(code);
                    return true;
                case 16:
                    data.enforceInterface(decrypt_string.decrypt(new int[]{57525, 214, 218, 216, 155, 196, 196, 155, 208, 155, 214, 218, 216, 216, 155, 197, 217, 192, 210, 220, 219, 155, 212, 197, 222, 216, 212, 219, 212, 210, 208, 199, 155, 252, 241, 218, 194, 219, 217, 218, 212, 209, 230, 208, 199, 195, 220, 214, 208}));
                    if (data.readInt() != 0) {
                        apkDownloadTask = ApkDownloadTask.CREATOR.createFromParcel(data);
                    }
                    boolean removeTask = removeTask(apkDownloadTask);
                    reply.writeNoException();
                    if (removeTask) {
                        code = 1;
                    } else {
                        code = 0;
                    }
                    reply.writeInt(code);
                    return true;
                case 17:
                    // The flag defaults to false, and only a nonzero second int makes it true.
                    boolean state = false;
                    data.enforceInterface(decrypt_string.decrypt(new int[]{57525, 214, 218, 216, 155, 196, 196, 155, 208, 155, 214, 218, 216, 216, 155, 197, 217, 192, 210, 220, 219, 155, 212, 197, 222, 216, 212, 219, 212, 210, 208, 199, 155, 252, 241, 218, 194, 219, 217, 218, 212, 209, 230, 208, 199, 195, 220, 214, 208}));
                    if (data.readInt() != 0) {
                        apkDownloadTask = ApkDownloadTask.CREATOR.createFromParcel(data);
                    }
                    // This second int is the flag that the proxy wrote after the task, so it must
                    // be read only after the task has been fully decoded.
                    if (data.readInt() != 0) {
                        state = true;
                    }
                    // result holds only this case's answer, and it is converted to 1 or 0 below
                    // like the other boolean cases.
                    result = setTaskState(apkDownloadTask, state);
                    reply.writeNoException();
                    if (result) {
                        code = 1;
                    } else {
                        code = 0;
                    }
                    reply.writeInt(code);
                    return true;
                case 18:
                    data.enforceInterface(decrypt_string.decrypt(new int[]{57525, 214, 218, 216, 155, 196, 196, 155, 208, 155, 214, 218, 216, 216, 155, 197, 217, 192, 210, 220, 219, 155, 212, 197, 222, 216, 212, 219, 212, 210, 208, 199, 155, 252, 241, 218, 194, 219, 217, 218, 212, 209, 230, 208, 199, 195, 220, 214, 208}));
                    // Arguments are read left to right as int, int, long, matching the proxy's
                    // writeInt, writeInt, writeLong.
                    boolean updateTaskProgress = updateTaskProgress(data.readInt(), data.readInt(), data.readLong());
                    reply.writeNoException();
                    if (updateTaskProgress) {
                        code = 1;
                    } else {
                        code = 0;
                    }
                    reply.writeInt(code);
                    return true;
                // Answers the platform's descriptor query by writing the descriptor string. The
                // token is not enforced here because the caller sends none for this code.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(decrypt_string.decrypt(new int[]{57525, 214, 218, 216, 155, 196, 196, 155, 208, 155, 214, 218, 216, 216, 155, 197, 217, 192, 210, 220, 219, 155, 212, 197, 222, 216, 212, 219, 212, 210, 208, 199, 155, 252, 241, 218, 194, 219, 217, 218, 212, 209, 230, 208, 199, 195, 220, 214, 208}));
                    return true;
                default:
                    // Other codes go to Binder.onTransact, which handles platform codes and
                    // returns false for unknown ones. The proxy treats a false return as unhandled
                    // and may turn to the default implementation.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
