/*
 * Stores a reflected Method with its arguments so the call can be replayed later against a client
 * object; failures are logged and, except for one method name, passed to the client's onCrash.
 */
package com.vivo.unionsdk.module.client.queue;

import com.common.decrypt_string;
import com.vivo.unionsdk.client.SdkClientManager;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.Method;

/**
 * 记录待执行的包装方法的信息
 */
public class MethodInvoker {

    private Method method;
    /**
     * Passed unchanged as the argument array of Method.invoke, so their number and types must fit
     * the method.
     */
    private Object[] args;


    public MethodInvoker(Method method, Object[] args) {
        this.method = method;
        this.args = args;
    }

    /**
     * 反射执行方法
     *
     * @param client 方法调用的client实例
     */
    public void invoke(Object client) {
        String TAG = decrypt_string.decrypt(new int[]{51751, 102, 87, 78, 100, 70, 75, 75});
        Throwable e;
        try {
            // Method.invoke throws InvocationTargetException when the called method fails and
            // IllegalArgumentException or IllegalAccessException on bad arguments or access; all
            // of these are caught below.
            method.invoke(client, args);
            StringBuilder logText = new StringBuilder();
            String logPrefix = decrypt_string.decrypt(new int[]{12612, 31, 7, 40, 45, 33, 42, 48, 25, 45, 42, 50, 43, 47, 33, 100, 55, 32, 47, 100, 37, 52, 45, 100, 126, 100});
            LOG.d(TAG, logText.append(logPrefix).append(method.getName()).toString());
            return;
        } catch (Throwable thrown) {
            e = thrown;
        }
        LOG.d(TAG, decrypt_string.decrypt(new int[]{53657, 194, 218, 245, 240, 252, 247, 237, 196, 240, 247, 239, 246, 242, 252, 185, 234, 253, 242, 185, 248, 233, 240, 185, 252, 225, 250, 252, 233, 237, 240, 246, 247, 163, 185}) + method.getName());
        String name = method.getName();
        String excludedName = decrypt_string.decrypt(new int[]{33964, 195, 194, 239, 222, 205, 223, 196});
        // A failure of the one excluded method name is only logged; a failure of any other method
        // goes to the client's onCrash.
        if (!excludedName.equals(name)) {
            SdkClientManager.getInstance().getClient().onCrash(e);
        }
    }
}
