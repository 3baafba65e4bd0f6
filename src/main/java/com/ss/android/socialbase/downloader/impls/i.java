package com.ss.android.socialbase.downloader.impls;

import android.app.Notification;
import android.os.IBinder;
import android.os.RemoteException;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.depend.a;
import com.ss.android.socialbase.downloader.depend.mk;
import com.ss.android.socialbase.downloader.depend.qp;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.IndependentProcessDownloadService;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;

import java.util.List;

/**
 * 主进程通信的代理类  处理和子进程的交换数据  触发子进程下载的代理
 */

public class i implements com.ss.android.socialbase.downloader.downloader.ns,
        com.ss.android.socialbase.downloader.downloader.p {
    private com.ss.android.socialbase.downloader.downloader.ns localDownloader;
    /**
     * Volatile because the binder callbacks u(IBinder) and lb() replace this field while other
     * threads call through it. A null value means no service is bound.
     */
    private volatile com.ss.android.socialbase.downloader.downloader.dr remoteService;
    private com.ss.android.socialbase.downloader.downloader.i<IndependentProcessDownloadService> serviceManager;
    private static final String TAG = i.class.getSimpleName();

    public i() {
        localDownloader = new m();
        serviceManager = com.ss.android.socialbase.downloader.downloader.z.ey();
        // Hands this proxy to the service manager. The u(IBinder) and lb() methods below are the
        // only places that set and clear remoteService.
        serviceManager.u(this);
    }

    @Override
    public void u(int i) {
        // Control calls with no local fallback do nothing while unbound, and a RemoteException is
        // printed and swallowed, so the caller cannot tell the call was lost.
        if (remoteService == null) return;
        try {
            remoteService.u(i);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void u(int i, boolean z) {
        if (remoteService == null) return;
        try {
            remoteService.u(i, z);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean f(int i) {
        boolean result = false;
        if (remoteService == null) {
            return result;
        }
        try {
            result = remoteService.f(i);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void z(int i) {
        if (remoteService == null) return;
        try {
            remoteService.z(i);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void it(int i) {
        if (remoteService == null) return;
        try {
            remoteService.it(i);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void u() {
        if (remoteService == null) return;
        try {
            remoteService.u();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    @Override
    public long ci(int i) {
        // Both "unbound" and "remote call failed" yield 0, which cannot be told apart from a real
        // value of 0.
        if (remoteService == null) return 0;
        try {
            return remoteService.ci(i);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int ln(int i) {
        if (remoteService == null) return 0;
        try {
            return remoteService.ln(i);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public boolean x(int i) {
        if (remoteService == null) return false;
        try {
            return remoteService.x(i);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public DownloadInfo lb(int i) {
        // When unbound, queries like this fall back to localDownloader. When bound and the call
        // throws, the result is null and localDownloader is not consulted.
        if (remoteService == null) return localDownloader.lb(i);
        try {
            DownloadInfo downloadInfo = remoteService.lb(i);
            return downloadInfo;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public List<DownloadInfo> u(String s) {
        if (remoteService == null) return localDownloader.u(s);
        try {
            return remoteService.u(s);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<com.ss.android.socialbase.downloader.model.f> dr(int i) {
        if (remoteService == null) return localDownloader.dr(i);
        List<com.ss.android.socialbase.downloader.model.f> result = null;
        try {
            result = remoteService.dr(i);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int u(String s, String s1) {
        // The id is computed in this process from the URL and save path, with no IPC, so it is
        // available even while unbound.
        return com.ss.android.socialbase.downloader.downloader.z.u(s, s1);
    }

    @Override
    public DownloadInfo f(String s, String s1) {
        // The id from u(s, s1) is used to look up the info, so the null, local and remote
        // behaviour of lb(int) applies here too.
        return lb(u(s, s1));
    }


    @Override
    public List<DownloadInfo> f(String s) {
        if (remoteService == null) return localDownloader.f(s);
        try {
            return remoteService.f(s);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<DownloadInfo> z(String s) {
        if (remoteService == null) return localDownloader.z(s);
        try {
            return remoteService.z(s);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<DownloadInfo> it() {
        if (remoteService == null) return localDownloader.it();

        try {
            // The method names differ between the two interfaces: local it() is served by remote
            // f().
            return remoteService.f();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void u(List<String> list) {

        if (remoteService == null) {
            localDownloader.u(list);
        } else {
            try {
                remoteService.u(list);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void f(List<String> list) {
        if (remoteService == null) {
            localDownloader.f(list);
        } else {
            try {
                remoteService.f(list);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void f(int i, boolean isDeleteAll) {
        if (remoteService == null) {
            localDownloader.f(i, isDeleteAll);
        } else {
            try {
                remoteService.f(i, isDeleteAll);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void oe(int d) {
        if (remoteService == null) {
            localDownloader.oe(d);
        } else {
            try {
                remoteService.oe(d);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void u(int i, int id, IDownloadListener listener, com.ss.android.socialbase.downloader.constants.ln type,
            boolean mainThreadListener) {
        if (remoteService == null) return;
        try {
            // The listener is wrapped into a form that can cross the process boundary. The flag is
            // true for every type except ln.f. The type travels as its ordinal, so both processes
            // must declare the ln constants in the same order.
            remoteService.f(i, id, com.ss.android.socialbase.downloader.dr.x.u(listener,
                    type != com.ss.android.socialbase.downloader.constants.ln.f),
                    type.ordinal(), mainThreadListener);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void u(int id, int i, IDownloadListener listener, com.ss.android.socialbase.downloader.constants.ln type,
            boolean isBackDownload, boolean mainThreadListener) {
        if (remoteService == null) return;
        try {
            remoteService.u(id, i, com.ss.android.socialbase.downloader.dr.x.u(listener,
                    type != com.ss.android.socialbase.downloader.constants.ln.f),
                    type.ordinal(), isBackDownload, mainThreadListener);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void f(int i, int id, IDownloadListener listener, com.ss.android.socialbase.downloader.constants.ln type,
            boolean isBackDownload) {
        if (remoteService == null) return;
        try {
            remoteService.u(i, id, com.ss.android.socialbase.downloader.dr.x.u(listener,
                    type != com.ss.android.socialbase.downloader.constants.ln.f),
                    type.ordinal(), isBackDownload);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean u(DownloadInfo info) {
        if (remoteService == null) return localDownloader.u(info);
        try {
            remoteService.u(info);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void u(int id, Notification notification) {
        if (remoteService == null) {
            // While unbound, the notification is not shown. The call only logs and returns.
            com.ss.android.socialbase.downloader.z.u.it(TAG, decrypt_string.decrypt(new int[]{2228, 199, 192, 213, 198, 
                    192, 242, 219, 198, 209, 211, 198, 219, 193, 218, 208, 152, 148, 213, 221, 
                    208, 216, 231, 209, 198, 194, 221, 215, 209, 148, 221, 199, 148, 218, 193, 
                    216, 216}));
            return;
        }
        // The download id is appended to the logged text.
        com.ss.android.socialbase.downloader.z.u.z(TAG, decrypt_string.decrypt(new int[]{30501, 68, 76, 65, 73, 118, 64, 
                87, 83, 76, 70, 64, 11, 86, 81, 68, 87, 81, 99, 74, 87, 64, 66, 87, 74, 80, 
                75, 65, 9, 5, 76, 65, 5, 24, 5}) + id);
        try {
            remoteService.u(id, notification);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void u(boolean ignored, boolean disableNotificationServiceForeground) {
        if (remoteService == null) {
            com.ss.android.socialbase.downloader.z.u.it(TAG, decrypt_string.decrypt(new int[]{62656, 179, 180, 175, 176, 
                    134, 175, 178, 165, 167, 178, 175, 181, 174, 164, 236, 224, 161, 169, 164, 
                    172, 147, 165, 178, 182, 169, 163, 165, 224, 169, 179, 224, 174, 181, 172, 
                    172}));
            return;
        }
        com.ss.android.socialbase.downloader.z.u.z(TAG, decrypt_string.decrypt(new int[]{47711, 62, 54, 59, 51, 12, 58, 
                45, 41, 54, 60, 58, 113, 44, 43, 48, 47, 25, 48, 45, 58, 56, 45, 48, 42, 49, 
                59}));
        try {
            remoteService.u(disableNotificationServiceForeground);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean f() {
        if (remoteService == null) {
            com.ss.android.socialbase.downloader.z.u.it(TAG, decrypt_string.decrypt(new int[]{26412, 69, 95, 127, 73, 94, 
                    90, 69, 79, 73, 106, 67, 94, 73, 75, 94, 67, 89, 66, 72, 0, 12, 77, 69, 72, 
                    64, 127, 73, 94, 90, 69, 79, 73, 12, 69, 95, 12, 66, 89, 64, 64}));
            return false;
        }
        com.ss.android.socialbase.downloader.z.u.z(TAG, decrypt_string.decrypt(new int[]{27311, 206, 198, 203, 195, 252, 
                202, 221, 217, 198, 204, 202, 129, 198, 220, 252, 202, 221, 217, 198, 204, 
                202, 233, 192, 221, 202, 200, 221, 192, 218, 193, 203}));
        try {
            return remoteService.ln();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean z() {
        // Answered in this process from z.oj(), whether or not a service is bound.
        return com.ss.android.socialbase.downloader.downloader.z.oj();
    }

    @Override
    public List<DownloadInfo> it(String s) {
        if (remoteService == null) {
            return localDownloader.it(s);
        }
        try {
            // Local it(String) maps to remote ci(String). The reverse pairing is used in
            // ci(String) below.
            return remoteService.ci(s);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void f(DownloadInfo downloadInfo) {

    }

    @Override
    public List<DownloadInfo> ci(String s) {
        // Unlike the other list queries, this one has no local fallback and yields null while
        // unbound.
        if (remoteService == null) return null;
        try {
            return remoteService.it(s);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void u(DownloadTask downloadTask) {
        // Starting and stopping tasks goes through serviceManager rather than remoteService, so
        // these calls do not depend on the binder being connected. A null task is ignored.
        if (downloadTask == null) return;

        if (serviceManager != null) {
            serviceManager.f(downloadTask);
        }
    }

    @Override
    public void f(DownloadTask downloadTask) {
        if (downloadTask == null) return;

        if (serviceManager != null) {
            serviceManager.z(downloadTask);
        }
    }

    @Override
    public boolean xz(int i) {
        if (remoteService == null) return false;
        try {
            // Local xz maps to remote d.
            return remoteService.d(i);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void d(int i) {
        if (serviceManager != null) {
            serviceManager.u(i);
        }
    }

    @Override
    public void startService() {
        if (serviceManager != null) {
            serviceManager.startService();
        }
    }


    @Override
    public boolean ci() {
        if (remoteService == null) return localDownloader.ci();
        try {
            return remoteService.it();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void u(int i, List<com.ss.android.socialbase.downloader.model.f> list) {
        if (remoteService == null) return;
        try {
            // The list overloads are cross-wired: local u(int, List) calls remote f(int, List),
            // and local f(int, List) calls remote u(int, List).
            remoteService.f(i, list);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void z(int i, boolean b) {
        if (remoteService == null) return;
        try {
            // Local z(int, boolean) maps to remote it(int, boolean).
            remoteService.it(i, b);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int ns(int i) {
        // While unbound, the answer comes from it.u() rather than localDownloader. A remote
        // failure yields -1 here, not the 0 used by the other int queries.
        if (remoteService == null) return com.ss.android.socialbase.downloader.downloader.it.u().f(i);
        try {
            return remoteService.ns(i);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public void u(com.ss.android.socialbase.downloader.model.f chunk) {
        if (remoteService == null) {
            localDownloader.u(chunk);
        } else {
            try {
                remoteService.u(chunk);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean z(DownloadInfo downloadInfo) {
        if (remoteService == null) return localDownloader.z(downloadInfo);
        try {
            return remoteService.f(downloadInfo);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean p(int i) {
        if (remoteService == null) return localDownloader.p(i);
        try {
            return remoteService.p(i);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void i(int i) {
        if (remoteService == null) {
            localDownloader.i(i);
        } else {
            try {
                remoteService.i(i);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void u(int i, int chunkIndex, long currentOffset) {
        if (remoteService == null) {
            localDownloader.u(i, chunkIndex, currentOffset);
        } else {
            try {
                remoteService.u(i, chunkIndex, currentOffset);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This overload and the next differ only in whether the last argument is long or int, so the
     * static type of retryDelay at the call site decides which one runs.
     */
    @Override
    public void u(int i, int chunkIndex, int retryCount, long retryDelay) {
        if (remoteService == null) {
            localDownloader.u(i, chunkIndex, retryCount, retryDelay);
        } else {
            try {
                remoteService.u(i, chunkIndex, retryCount, retryDelay);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void u(int i, int chunkIndex, int statusCode, int retryDelay) {
        if (remoteService == null) {
            localDownloader.u(i, chunkIndex, statusCode, retryDelay);
        } else {
            try {
                remoteService.u(i, chunkIndex, statusCode, retryDelay);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean m(int i) {
        if (remoteService == null) return localDownloader.m(i);
        try {
            return remoteService.m(i);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void ln() {
        if (remoteService == null) {
            localDownloader.ln();
        } else {
            try {
                // Local ln() maps to remote ci().
                remoteService.ci();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void f(int i, List<com.ss.android.socialbase.downloader.model.f> list) {
        if (remoteService == null) {
            localDownloader.f(i, list);
        } else {
            try {
                remoteService.u(i, list);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean x() {
        // True only while a binder is held, meaning between u(IBinder) and lb().
        return remoteService != null;
    }

    @Override
    public void u(qp downloadQueueListener) {
        if (remoteService == null) return;
        try {
            remoteService.u(com.ss.android.socialbase.downloader.dr.x.u(downloadQueueListener));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void u(int downloadId, int totalSpeed) {
        if (remoteService == null) return;
        try {
            remoteService.u(downloadId, totalSpeed);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public mk c(int downloadId) {
        if (remoteService == null) return null;
        try {
            // The binder-side object returned by the service is wrapped back into the local
            // interface type. Null is returned while unbound or if the call throws.
            return com.ss.android.socialbase.downloader.dr.x.u(remoteService.c(downloadId));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public a b(int downloadId) {
        if (remoteService == null) return null;
        try {
            return com.ss.android.socialbase.downloader.dr.x.u(remoteService.b(downloadId));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void u(int downloadId, mk notificationListener) {
        if (remoteService == null) return;
        try {
            remoteService.u(downloadId, com.ss.android.socialbase.downloader.dr.x.u(notificationListener));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public IDownloadFileUriProvider t(int downloadId) {
        if (remoteService == null) return null;
        try {
            return com.ss.android.socialbase.downloader.dr.x.u(remoteService.t(downloadId));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void u(IBinder downloadService) {
        // Runs when the service binds: the raw binder becomes the remote interface, and from here
        // every call goes across processes instead of to localDownloader.
        remoteService = com.ss.android.socialbase.downloader.downloader.dr.u.u(downloadService);
        if (com.ss.android.socialbase.downloader.dr.ln.u()) {
            // Registered only when dr.ln.u() is true. The remote side reports a download id plus
            // an action type through this listener.
            u(new qp() {
                @Override
                public void u(int downloadId, int type) {
                    // type 1: pause and hand the chunk list over to the other store; type 2: cancel
                    if (type == 1) {
                        // The pause is issued before the chunk list is read, and nothing is copied
                        // on type 2. A null chunk list from the first store skips the copy but
                        // keeps the pause.
                        Downloader.getInstance(com.ss.android.socialbase.downloader.downloader.z.eo()).pause(downloadId);
                        List<com.ss.android.socialbase.downloader.model.f> chunks = xz.u(false).dr(downloadId);

                        if (chunks != null) {
                            // The chunks are converted by dr.ln.u before being written to the
                            // xz.u(true) store, so the two stores do not share the list read from
                            // xz.u(false).
                            List<com.ss.android.socialbase.downloader.model.f> newChunks =
                                    com.ss.android.socialbase.downloader.dr.ln.u(chunks);

                            xz.u(true).u(downloadId, newChunks);
                        }

                    } else if (type == 2) {
                        Downloader.getInstance(com.ss.android.socialbase.downloader.downloader.z.eo()).cancel(downloadId);
                    }
                }
            });
        }
    }

    @Override
    public void lb() {
        // Called when the connection goes away. Afterwards, calls with a local fallback use
        // localDownloader again and the rest become no-ops until the next bind.
        remoteService = null;
    }

    @Override
    public void u(int id, long totalLength) {
        if (remoteService == null) return;
        try {
            remoteService.u(id, totalLength);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
