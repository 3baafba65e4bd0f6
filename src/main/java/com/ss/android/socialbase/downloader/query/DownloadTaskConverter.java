package com.ss.android.socialbase.downloader.query;

import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Turns a task into what crosses to the download process: its info. Listeners stay behind.
 * The calls of an interface cross as a binder: CallBinder runs the calls that arrive on a local
 * object, and fromBinder gives an object of the interface that sends each call through the
 * binder. Values cross as Parcel.writeValue writes them, and an interface-typed value as a
 * binder of its own.
 */
public final class DownloadTaskConverter {

    private DownloadTaskConverter() {
    }

    public static DownloadInfo toRemoteTask(DownloadTask task) {
        return task == null ? null : task.getDownloadInfo();
    }

    /**
     * A listener as it is handed to the download process. Its calls come back on a binder
     * thread; those of a main-thread listener are posted to the main thread.
     */
    public static IDownloadListener toRemoteListener(final IDownloadListener listener, boolean onMainThread) {
        if (listener == null || !onMainThread) {
            return listener;
        }
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        return (IDownloadListener) Proxy.newProxyInstance(IDownloadListener.class.getClassLoader(),
                new Class<?>[]{IDownloadListener.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(listener, args);
                        }
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    method.invoke(listener, args);
                                } catch (ReflectiveOperationException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        return null;
                    }
                });
    }

    /**
     * Copies of the chunks, made the way they cross to the download process, so that the store
     * they are written to shares no chunk with the one they were read from.
     */
    public static List<DownloadChunk> toRemoteChunks(List<DownloadChunk> chunks) {
        List<DownloadChunk> copies = new ArrayList<>();
        for (DownloadChunk chunk : chunks) {
            Parcel parcel = Parcel.obtain();
            try {
                chunk.writeToParcel(parcel, 0);
                parcel.setDataPosition(0);
                copies.add(DownloadChunk.CREATOR.createFromParcel(parcel));
            } finally {
                parcel.recycle();
            }
        }
        return copies;
    }

    /**
     * The interface's calls in a fixed order, which gives each its transaction code in both
     * processes.
     */
    private static List<Method> callsOf(Class<?> type) {
        List<Method> calls = new ArrayList<>();
        for (Method method : type.getMethods()) {
            if (!Modifier.isStatic(method.getModifiers()) && method.getDeclaringClass() != IInterface.class) {
                calls.add(method);
            }
        }
        calls.sort(new Comparator<Method>() {
            @Override
            public int compare(Method a, Method b) {
                return (a.getName() + Arrays.toString(a.getParameterTypes()))
                        .compareTo(b.getName() + Arrays.toString(b.getParameterTypes()));
            }
        });
        return calls;
    }

    private static boolean crossesAsBinder(Class<?> type) {
        return type.isInterface() && type != IBinder.class && type != CharSequence.class
                && !Collection.class.isAssignableFrom(type) && !Map.class.isAssignableFrom(type);
    }

    private static Object toParcel(Object value, Class<?> type) {
        return value != null && crossesAsBinder(type) ? new CallBinder(value, type) : value;
    }

    private static Object fromParcel(Object value, Class<?> type) {
        return value instanceof IBinder && crossesAsBinder(type) ? fromBinder((IBinder) value, type) : value;
    }

    /**
     * The object behind a binder of this process, or one that sends each call of the interface
     * through the binder. Null for a null binder.
     */
    public static <T> T fromBinder(final IBinder binder, final Class<T> type) {
        if (binder == null) {
            return null;
        }
        if (binder instanceof CallBinder) {
            return type.cast(((CallBinder) binder).target);
        }
        final List<Method> calls = callsOf(type);
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(binder, args);
                }
                if (method.getDeclaringClass() == IInterface.class) {
                    return binder;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    Class<?>[] types = method.getParameterTypes();
                    for (int i = 0; i < types.length; i++) {
                        data.writeValue(toParcel(args[i], types[i]));
                    }
                    binder.transact(IBinder.FIRST_CALL_TRANSACTION + calls.indexOf(method), data, reply, 0);
                    reply.readException();
                    return fromParcel(reply.readValue(CallBinder.class.getClassLoader()), method.getReturnType());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }));
    }

    /**
     * Runs the calls of an interface that arrive through this binder on its target: the object
     * handed in, or the binder itself for a subclass that implements the interface.
     */
    public static class CallBinder extends Binder {
        private final Object target;
        private final List<Method> calls;

        protected CallBinder(Class<?> type) {
            target = this;
            calls = callsOf(type);
        }

        CallBinder(Object target, Class<?> type) {
            this.target = target;
            calls = callsOf(type);
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            int index = code - IBinder.FIRST_CALL_TRANSACTION;
            if (index < 0 || index >= calls.size()) {
                return super.onTransact(code, data, reply, flags);
            }
            Method method = calls.get(index);
            Class<?>[] types = method.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                args[i] = fromParcel(data.readValue(CallBinder.class.getClassLoader()), types[i]);
            }
            Object result;
            try {
                result = method.invoke(target, args);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RemoteException) {
                    throw (RemoteException) e.getCause();
                }
                throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            reply.writeNoException();
            reply.writeValue(toParcel(result, method.getReturnType()));
            return true;
        }
    }
}
