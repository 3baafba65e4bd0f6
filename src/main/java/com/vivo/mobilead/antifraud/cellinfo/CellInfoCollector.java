/*
 * Builds a string map describing the device's current cell location. It reaches the telephony
 * classes and methods through reflection, and every class name, method name, key and value is
 * decoded at run time. The constructor stores the shared context and the result of one reflective
 * call on it. getCellInfoMap checks two permissions and then calls getCellLocation.
 * getCellLocation detects a phone type, fetches a service object and checks it against a class
 * loaded for that type. It then tries several method names and slot arguments, and last parses a
 * list through parseCellLocation. If all of these give null, one more call is made on the
 * constructor's object, and a GSM or CDMA location is turned into keys under a shared type key.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.CellLocation;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.common.decrypt_string;
import com.vivo.mobilead.antifraud.app.AppContextHolder;
import com.vivo.mobilead.antifraud.util.ReflectUtil;
import com.vivo.mobilead.antifraud.util.StringUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

/**
 * Instances take their state only from the constructor, so create one after
 * AppContextHolder.context is set; otherwise context stays null and getCellInfoMap returns a map
 * holding only the exception marker under its type key.
 */
public final class CellInfoCollector {
    /**
     * Result of the constructor's reflective call; it stays null when there is no shared context
     * or that call throws, and then getCellInfoMap skips its last fallback.
     */
    private Object telephony = null;
    /**
     * Copied from AppContextHolder; the permission checks, the package name and every reflective
     * service lookup start from this value.
     */
    private Context context = null;

    public CellInfoCollector() {
        try {
            // Without a shared context both fields stay null and construction still succeeds; the
            // failure only shows up later, in getCellInfoMap.
            if (AppContextHolder.context == null) {
                return;
            }
            this.context = AppContextHolder.context;
            // Calls a method on the context that takes one String, with both the method name and
            // the argument decoded here; any exception is swallowed and leaves telephony null.
            this.telephony = ReflectUtil.callMethod(this.context, StringUtils.decodeHexString(decrypt_string.decrypt(new int[]{25116, 37, 36, 37, 125, 36, 126, 125, 127, 36, 42, 36, 127, 36, 126, 37, 125, 37, 46, 125, 127, 37, 125, 36, 120, 36, 37, 37, 42, 37, 127, 37, 125})), new Class[]{String.class}, new Object[]{StringUtils.decodeHexString(decrypt_string.decrypt(new int[]{20774, 30, 64, 31, 17, 31, 22, 31, 23, 31, 71}))});
        } catch (Exception e) {
        }
    }

    /**
     * Looks up a parameterless method declared directly on the runtime class, so inherited methods
     * are not found. args must therefore be empty. The result is unboxed, so a null return
     * throws NullPointerException and a non-Integer return throws ClassCastException.
     */
    private static int callIntMethod(Object target, String methodName, Object... args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // No parameter types are passed, so only a parameterless method matches; a method that
        // takes arguments raises NoSuchMethodException to the caller.
        Method declaredMethod = target.getClass().getDeclaredMethod(methodName);
        if (!declaredMethod.isAccessible()) {
            declaredMethod.setAccessible(true);
        }
        return ((Integer) declaredMethod.invoke(target, args)).intValue();
    }

    /**
     * Returns null for a null or empty list, and also when no element yields a non-null identity
     * object. The result type follows cellType: 4 gives the CdmaCellLocation, every other value gives the
     * GsmCellLocation, which is still null unless a GSM branch completed.
     */
    private CellLocation parseCellLocation(List<?> list) {
        CdmaCellLocation cdmaCellLocation = null;
        GsmCellLocation gsmCellLocation = null;
        if (list == null || list.isEmpty()) {
            return null;
        }
        // Index (1..4) of the matched cell-info class; 4 produces a CdmaCellLocation, the others a GsmCellLocation
        int cellType = 0;
        // The system class loader serves all four lookups; if any loadClass call fails, the
        // element falls into the per-element catch and the loop moves on.
        ClassLoader systemClassLoader = ClassLoader.getSystemClassLoader();
        for (int i = 0; i < list.size(); i++) {
            Object cellInfo = list.get(i);
            if (cellInfo != null) {
                try {
                    // The four classes do not depend on the element, yet they are loaded again on
                    // every pass of the loop.
                    Class loadClass = systemClassLoader.loadClass(StringUtils.decodeHexString(decrypt_string.decrypt(new int[]{25433, 96, 60, 96, 104, 96, 59, 97, 61, 96, 105, 96, 111, 96, 59, 61, 104, 97, 59, 96, 56, 96, 106, 96, 56, 97, 63, 96, 110, 96, 105, 96, 104, 97, 111, 61, 104, 59, 58, 96, 56, 96, 106, 96, 106, 59, 111, 96, 104, 96, 96, 96, 105, 59, 97, 97, 58, 96, 107})));
                    Class loadClass2 = systemClassLoader.loadClass(StringUtils.decodeHexString(decrypt_string.decrypt(new int[]{31503, 54, 106, 54, 62, 54, 109, 55, 107, 54, 63, 54, 57, 54, 109, 107, 62, 55, 109, 54, 110, 54, 60, 54, 110, 55, 105, 54, 56, 54, 63, 54, 62, 55, 57, 107, 62, 109, 108, 54, 110, 54, 60, 54, 60, 109, 57, 54, 62, 54, 54, 54, 63, 110, 55, 54, 108, 54, 109, 54, 61, 54, 106})));
                    Class loadClass3 = systemClassLoader.loadClass(StringUtils.decodeHexString(decrypt_string.decrypt(new int[]{39916, 213, 137, 213, 221, 213, 142, 212, 136, 213, 220, 213, 218, 213, 142, 136, 221, 212, 142, 213, 141, 213, 223, 213, 141, 212, 138, 213, 219, 213, 220, 213, 221, 212, 218, 136, 221, 142, 143, 213, 141, 213, 223, 213, 223, 142, 218, 213, 221, 213, 213, 213, 220, 142, 223, 212, 142, 213, 141})));
                    Class loadClass4 = systemClassLoader.loadClass(StringUtils.decodeHexString(decrypt_string.decrypt(new int[]{27052, 149, 201, 149, 157, 149, 206, 148, 200, 149, 156, 149, 154, 149, 206, 200, 157, 148, 206, 149, 205, 149, 159, 149, 205, 148, 202, 149, 155, 149, 156, 149, 157, 148, 154, 200, 157, 206, 207, 149, 205, 149, 159, 149, 159, 206, 154, 149, 157, 149, 149, 149, 156, 206, 207, 149, 206, 149, 158, 149, 201})));
                    // The checks run in a fixed order and the first match sets cellType. An element
                    // matching none of the classes resets cellType to 0, so a match on an earlier element
                    // is not carried forward.
                    if (loadClass.isInstance(cellInfo)) {
                        cellType = 1;
                    } else if (loadClass2.isInstance(cellInfo)) {
                        cellType = 2;
                    } else if (loadClass3.isInstance(cellInfo)) {
                        cellType = 3;
                    } else if (loadClass4.isInstance(cellInfo)) {
                        cellType = 4;
                    } else {
                        cellType = 0;
                    }
                    if (cellType > 0) {
                        if (cellType == 1) {
                            cellInfo = loadClass.cast(cellInfo);
                        } else if (cellType == 2) {
                            cellInfo = loadClass2.cast(cellInfo);
                        } else {
                            cellInfo = cellType == 3 ? loadClass3.cast(cellInfo) : loadClass4.cast(cellInfo);
                        }
                        // Fetches an identity object through a no-argument method declared on the
                        // element's own runtime class, as invokeMethod requires.
                        Object cellIdentity = invokeMethod(cellInfo, StringUtils.decodeHexString(decrypt_string.decrypt(new int[]{56418, 91, 90, 91, 3, 90, 0, 0, 1, 91, 3, 91, 81, 91, 81, 0, 84, 91, 0, 91, 3, 91, 83, 90, 0, 91, 84, 90, 0, 90, 84})));
                        // A null identity skips the break, so a later element can still produce a
                        // location.
                        if (cellIdentity != null) {
                            int callIntMethod;
                            int callIntMethod2;
                            int callIntMethod3;
                            int longitude;
                            int latitude;
                            // For type 4, setCellLocationData takes base station id, latitude,
                            // longitude, system id and network id in that order, so callIntMethod3
                            // supplies the base station id, callIntMethod the system id and
                            // callIntMethod2 the network id.
                            if (cellType == 4) {
                                // The location object is created before its getters run; if one of
                                // them throws, this object stays assigned, and it is what gets
                                // returned when no later element changes cellType.
                                cdmaCellLocation = new CdmaCellLocation();
                                callIntMethod = callIntMethod(cellIdentity, StringUtils.decodeHexString(decrypt_string.decrypt(new int[]{55419, 66, 67, 66, 26, 67, 25, 26, 24, 67, 77, 67, 24, 67, 25, 66, 26, 66, 73, 25, 77, 66, 25})), new Object[0]);
                                callIntMethod2 = callIntMethod(cellIdentity, StringUtils.decodeHexString(decrypt_string.decrypt(new int[]{20945, 232, 233, 232, 176, 233, 179, 179, 224, 232, 176, 233, 179, 233, 233, 232, 225, 233, 181, 232, 229, 179, 231, 232, 179})), new Object[0]);
                                callIntMethod3 = callIntMethod(cellIdentity, StringUtils.decodeHexString(decrypt_string.decrypt(new int[]{23237, 252, 253, 252, 164, 253, 167, 167, 161, 252, 160, 253, 166, 252, 164, 253, 166, 253, 167, 252, 160, 253, 167, 252, 243, 252, 245, 252, 244, 167, 243, 252, 167})), new Object[0]);
                                longitude = callIntMethod(cellIdentity, StringUtils.decodeHexString(decrypt_string.decrypt(new int[]{23644, 101, 100, 101, 61, 100, 62, 62, 111, 101, 108, 101, 109, 101, 100, 101, 106, 100, 62, 100, 61, 101, 62, 101, 61})), new Object[0]);
                                latitude = callIntMethod(cellIdentity, StringUtils.decodeHexString(decrypt_string.decrypt(new int[]{25281, 248, 249, 248, 160, 249, 163, 163, 242, 248, 164, 249, 163, 248, 247, 249, 163, 249, 160, 248, 163, 248, 160})), new Object[0]);
                                cdmaCellLocation.setCellLocationData(callIntMethod3, latitude, longitude, callIntMethod, callIntMethod2);
                            } else {
                                // Type 3 reads its two ints from one pair of getter names and
                                // types 1 and 2 share another pair; setLacAndCid takes LAC first
                                // and CID second.
                                if (cellType == 3) {
                                    callIntMethod = callIntMethod(cellIdentity, StringUtils.decodeHexString(decrypt_string.decrypt(new int[]{34395, 98, 99, 98, 58, 99, 57, 58, 57, 98, 62, 98, 56})), new Object[0]);
                                    callIntMethod2 = callIntMethod(cellIdentity, StringUtils.decodeHexString(decrypt_string.decrypt(new int[]{21158, 159, 158, 159, 199, 158, 196, 196, 197, 159, 144})), new Object[0]);
                                    gsmCellLocation = new GsmCellLocation();
                                } else {
                                    callIntMethod = callIntMethod(cellIdentity, StringUtils.decodeHexString(decrypt_string.decrypt(new int[]{57587, 202, 203, 202, 146, 203, 145, 145, 192, 202, 150, 202, 144})), new Object[0]);
                                    callIntMethod2 = callIntMethod(cellIdentity, StringUtils.decodeHexString(decrypt_string.decrypt(new int[]{59586, 251, 250, 251, 163, 250, 160, 160, 161, 251, 244, 251, 160})), new Object[0]);
                                    gsmCellLocation = new GsmCellLocation();
                                }
                                gsmCellLocation.setLacAndCid(callIntMethod, callIntMethod2);
                            }
                            // The loop stops at the first element whose identity is non-null and
                            // whose getters all return; a getter exception goes to the catch and
                            // scanning goes on.
                            break;
                        }
                    }
                } catch (Exception exception) {
                }
            }
        }
        // The choice follows cellType as left by the last element examined. Example: if a type-2
        // element has a null identity and is followed by an unmatched object, cellType ends at 0
        // and the still-null gsmCellLocation is returned.
        return cellType == 4 ? cdmaCellLocation : gsmCellLocation;
    }

    /**
     * Returns null when there is no context and also when the reflective call throws.
     */
    private Object getSystemServiceObject(String serviceName) {
        try {
            if (this.context == null) {
                return null;
            }
            // Calls a one-String method on the application context, passing serviceName; the
            // method name is decoded here.
            return ReflectUtil
                    .callMethod(this.context.getApplicationContext(),
                            StringUtils.decodeHexString(decrypt_string.decrypt(new int[]{3881, 16, 17, 16, 72, 17, 75, 72, 74, 17, 31, 17, 74, 17, 75, 16, 72, 16, 27, 72, 74, 16, 72, 17, 77, 17, 16, 16, 31, 16, 74, 16, 72})),
                            new Class[]{String.class}, new Object[]{serviceName});
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Maps the detectPhoneType result to one of three encoded names and decodes the chosen one
     * only after the null check; -1001 or any other value gives null.
     */
    private Object getTelephonyService() {
        int detectPhoneType = detectPhoneType();
        // In the nested ternary, 0 selects the last literal, 1 the middle one and 2 the first.
        String encodedServiceName = detectPhoneType != 0 ? detectPhoneType != 1 ? detectPhoneType != 2 ? null :
                decrypt_string.decrypt(new int[]{21499, 195, 157, 194, 204, 194, 203, 194, 202, 194, 154, 152, 159}) :
                decrypt_string.decrypt(new int[]{3134, 6, 88, 7, 9, 7, 14, 7, 15, 7, 95, 95, 14, 7, 12, 6, 93, 7, 8, 7, 12}) : decrypt_string.decrypt(new int[]{15059, 235, 181, 234, 228, 234, 227, 234, 226, 234, 178});
        if (encodedServiceName == null) {
            return null;
        }
        return getSystemServiceObject(StringUtils.decodeHexString(encodedServiceName));
    }

    /**
     * Returns null when the phone type is not 0, 1 or 2, because loadClass(null) throws and the
     * catch returns null. It also returns null when the class cannot be loaded.
     */
    private Class<?> loadTelephonyClass() {
        String className;
        // Branches on the same phone-type values as the service lookups, so the loaded class and
        // the fetched service come from matching cases.
        ClassLoader systemClassLoader = ClassLoader.getSystemClassLoader();
        int detectPhoneType = detectPhoneType();
        if (detectPhoneType != 0) {
            if (detectPhoneType != 1) {
                if (detectPhoneType != 2) {
                    className = null;
                } else {
                    className = StringUtils.decodeHexString(decrypt_string.decrypt(new int[]{36154,
                            3, 95, 3, 11, 3, 88, 2, 94, 3, 10, 3, 12, 3, 88, 94, 11, 2, 88, 3, 91, 3, 9, 3, 91, 2, 92, 3,
                            13, 3, 10, 3, 11, 2, 12, 94, 11, 91, 88, 3, 91, 3, 9, 3, 91, 2, 92, 3, 13, 3, 10, 3, 11, 2,
                            12, 88, 8, 3, 95, 3, 11, 3, 95, 3, 2, 3, 91, 2, 94, 89, 94}));
                }
            } else {
                className = StringUtils.decodeHexString(decrypt_string.decrypt(new int[]{8045, 84, 8, 84,
                        92, 84, 15, 85, 9, 84, 93, 84, 91, 84, 15, 9, 92, 85, 15, 84, 12, 84, 94, 84, 12, 85, 11, 84,
                        90, 84, 93, 84, 92, 85, 91, 9, 92, 15, 95, 12, 14, 84, 91, 84, 95, 12, 15, 84, 12, 84, 94, 84,
                        12, 85, 11, 84, 90, 84, 93, 84, 92, 85, 91, 15, 95, 84, 8, 84, 92, 84, 8, 84, 85, 84, 12, 85,
                        9}));
            }
        } else {
            className = StringUtils.decodeHexString(decrypt_string.decrypt(new int[]{21532, 37, 121,
                    37, 45, 37, 126, 36, 120, 37, 44, 37, 42, 37, 126, 120, 45, 36, 126, 37, 125, 37, 47, 37, 125, 36, 122, 37, 43, 37,
                    44, 37, 45, 36, 42, 120, 45, 125, 126, 37, 125, 37, 47, 37, 125, 36, 122, 37, 43, 37, 44, 37, 45, 36, 42, 126, 46,
                    37, 121, 37, 45, 37, 121, 37, 36, 37, 125, 36, 120}));
        }
        try {
            return systemClassLoader.loadClass(className);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Probes two class names in order and returns 1 if the first is found, 2 if the second is. A
     * SecurityException from the second probe gives -1001 and any other failure gives 0. Callers
     * map only 0, 1 and 2 to names, so -1001 ends their lookup with null.
     */
    private static int detectPhoneType() {
        try {
            Class.forName(StringUtils.decodeHexString(decrypt_string.decrypt(new int[]{51964, 197, 153, 197, 205, 197, 158, 196, 152, 197, 204, 197, 202, 197, 158, 152, 205, 196, 158, 197, 157, 197, 207, 197, 157, 196, 154, 197, 203, 197, 204, 197, 205, 196, 202, 152, 205, 158, 206, 157, 159, 197, 202, 197, 206, 157, 158, 197, 157, 197, 207, 197, 157, 196, 154, 197, 203, 197, 204, 197, 205, 196, 202, 158, 206, 197, 153, 197, 205, 197, 153, 197, 196, 197, 157, 196, 152})));
            return 1;
        } catch (Exception e) {
            try {
                Class.forName(StringUtils.decodeHexString(decrypt_string.decrypt(new int[]{29708, 53, 105, 53, 61, 53, 110, 52, 104, 53, 60, 53, 58, 53, 110, 104, 61, 52, 110, 53, 109, 53, 63, 53, 109, 52, 106, 53, 59, 53, 60, 53, 61, 52, 58, 104, 61, 109, 110, 53, 109, 53, 63, 53, 109, 52, 106, 53, 59, 53, 60, 53, 61, 52, 58, 110, 62, 53, 105, 53, 61, 53, 105, 53, 52, 53, 109, 52, 104, 111, 104})));
                return 2;
            } catch (SecurityException e2) {
                return -1001;
            } catch (Exception e3) {
                return 0;
            }
        }
    }

    /**
     * Returns the invoked method's raw result, which may be null; reflective failures and
     * exceptions thrown by the target propagate to the caller.
     */
    private static Object invokeMethod(Object target, String methodName, Object... args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class targetClass = target.getClass();
        Class[] paramTypes = new Class[args.length];
        for (int i = 0; i < args.length; i++) {
            // Parameter types come from the runtime classes of the arguments, so a null argument
            // throws NullPointerException here.
            paramTypes[i] = args[i].getClass();
            // Only Integer is unboxed, so Integer.valueOf(0) matches a method taking an int slot
            // index; other wrapper types would look for boxed parameters.
            if (paramTypes[i] == Integer.class) {
                paramTypes[i] = Integer.TYPE;
            }
        }
        // Only methods declared directly on the runtime class are searched; inherited ones raise
        // NoSuchMethodException.
        Method declaredMethod = targetClass.getDeclaredMethod(methodName, paramTypes);
        if (!declaredMethod.isAccessible()) {
            declaredMethod.setAccessible(true);
        }
        return declaredMethod.invoke(target, args);
    }

    /**
     * Every failure path returns null; the outer catch absorbs anything thrown, including casts
     * and null dereferences.
     */
    private CellLocation getCellLocation() {
        Object callMethod;
        CellLocation cellLocation = null;
        try {
            int detectPhoneType = detectPhoneType();
            // Uses the same phone-type-to-name mapping as getTelephonyService, repeated inline
            // with its own literals.
            String encodedServiceName = detectPhoneType != 0 ? detectPhoneType != 1 ? detectPhoneType != 2 ? null :
                    decrypt_string.decrypt(new int[]{25347, 59, 101, 58, 52, 58, 51, 58, 50, 58, 98, 96, 103}) : decrypt_string.decrypt(new int[]{4396, 20, 74, 21, 27, 21, 28, 21, 29, 21, 77, 77, 28, 21, 30, 20, 79, 21, 26, 21, 30}) : decrypt_string.decrypt(new int[]{42052, 124, 34, 125, 115, 125, 116, 125, 117, 125, 37});
            if (encodedServiceName == null) {
                return null;
            }
            callMethod = getSystemServiceObject(StringUtils.decodeHexString(encodedServiceName));
            if (callMethod == null) {
                return null;
            }
            Class<?> telephonyClass = loadTelephonyClass();
            // When loadTelephonyClass returned null this line throws NullPointerException, and the
            // outer catch turns that into a null result; a service object of another class also
            // gives null.
            if (!telephonyClass.isInstance(callMethod)) {
                return null;
            }
            Object telephonyInstance = telephonyClass.cast(callMethod);
            String methodName = StringUtils.decodeHexString(decrypt_string.decrypt(new int[]{5697, 120, 121, 120, 32, 121, 35, 35, 34, 120, 32, 120, 114, 120, 114, 35, 114, 120, 113, 120, 34, 120, 36, 121, 35, 120, 119, 120, 113, 120, 112}));
            // Try the no-argument form first, then the forms taking a slot index
            try {
                callMethod = invokeMethod(telephonyInstance, methodName, new Object[0]);
            } catch (Exception exception) {
                callMethod = null;
            }
            if (callMethod == null) {
                try {
                    // Slot 1 is tried only when slot 0 returns null; if slot 0 throws, slot 1 is
                    // skipped because both calls share one try.
                    callMethod = invokeMethod(telephonyInstance, methodName, Integer.valueOf(0));
                    if (callMethod == null) {
                        callMethod = invokeMethod(telephonyInstance, methodName, Integer.valueOf(1));
                    }
                } catch (Exception exception) {
                    callMethod = null;
                }
            }
            if (callMethod == null) {
                // A second method name, tried only with slot index 1.
                String fallbackMethodName = StringUtils.decodeHexString(decrypt_string.decrypt(new int[]{46851, 58, 59, 58, 98, 59, 97, 97, 96, 58, 98, 58, 48, 58, 48, 97, 48, 58, 51, 58, 96, 58, 102, 59, 97, 58, 53, 58, 51, 58, 50, 97, 59, 58, 98, 58, 49, 58, 53, 58, 50, 58, 53}));
                try {
                    callMethod = invokeMethod(telephonyInstance, fallbackMethodName, Integer.valueOf(1));
                } catch (Exception exception) {
                    callMethod = null;
                }
            }
            if (callMethod == null) {
                // Last attempt: a no-argument method whose result is treated as a List; a non-List
                // result throws ClassCastException, which is caught and becomes a null list.
                String listMethodName = StringUtils.decodeHexString(decrypt_string.decrypt(new int[]{33065, 16, 17, 16, 72, 17, 75, 75, 76, 16, 26, 16, 26, 75, 74, 16, 72, 16, 26, 16, 26, 75, 31, 16, 24, 16, 16, 16, 25}));
                List list;
                try {
                    list = (List) invokeMethod(telephonyInstance, listMethodName, new Object[0]);
                } catch (Exception exception) {
                    list = null;
                }
                // parseCellLocation returns null for a null or empty list, so this branch may
                // still end with callMethod null.
                callMethod = parseCellLocation(list);
            }
            if (callMethod != null) {
                // A non-CellLocation result throws ClassCastException here, and the outer catch
                // then yields null.
                return (CellLocation) callMethod;
            }
        } catch (Exception e) {
        }

        // cellLocation is never reassigned, so reaching this line always returns null.
        return cellLocation;
    }

    /**
     * Always returns a map and never null. An empty map means permission was missing or no
     * location was found. Otherwise the shared key typeKey holds a type marker, followed by
     * fields for that type.
     */
    public final HashMap<String, String> getCellInfoMap() {
        CellLocation cellLocation;
        // The same key carries the type marker for GSM, for CDMA and for both exception paths, so
        // readers check its value to tell them apart.
        String typeKey = decrypt_string.decrypt(new int[]{58374, 114, 127, 118, 99});
        HashMap<String, String> cellInfo = new HashMap<>();
        String failureValue;
        try {
            // A null context throws here; the catch below then stores a marker under typeKey and
            // returns at once.
            PackageManager 包管理器 = this.context.getPackageManager();
            int firstPermissionResult = 包管理器.checkPermission(decrypt_string.decrypt(new int[]{44641, 0, 15, 5, 19, 14, 8, 5, 79, 17, 4, 19, 12, 8, 18, 18, 8, 14, 15, 79, 32, 34, 34, 36, 50, 50, 62, 39, 40, 47, 36, 62, 45, 46, 34, 32, 53, 40, 46, 47}), this.context.getPackageName());
            int secondPermissionResult = 包管理器.checkPermission(decrypt_string.decrypt(new int[]{29924, 133, 138, 128, 150, 139, 141, 128, 202, 148, 129, 150, 137, 141, 151, 151, 141, 139, 138, 202, 165, 167, 167, 161, 183, 183, 187, 167, 171, 165, 182, 183, 161, 187, 168, 171, 167, 165, 176, 173, 171, 170}), this.context.getPackageName());
            // PERMISSION_GRANTED is 0, so the code goes on when at least one of the two
            // permissions is granted; the empty map comes back only when both are denied.
            if (firstPermissionResult != 0 && secondPermissionResult != 0) {
                return cellInfo;
            }
            // Decoded here because the second catch needs it; this line is the only way into the
            // second try, so failureValue is always set there.
            failureValue = StringUtils.decodeHexString(decrypt_string.decrypt(new int[]{51310, 12, 95, 12, 94, 15, 8, 12, 15, 15, 10, 12, 92}));
        } catch (Exception e) {
            cellInfo.put(typeKey, decrypt_string.decrypt(new int[]{10816}));
            return cellInfo;
        }

        try {
            cellLocation = getCellLocation();
            // Fallback when the reflective path gives null: a no-argument reflective call on the
            // constructor's object, with its result cast to CellLocation.
            if (cellLocation == null && this.telephony != null) {
                cellLocation = (CellLocation) ReflectUtil.callMethod(this.telephony, StringUtils.decodeHexString(decrypt_string.decrypt(new int[]{65243, 226, 227, 226, 186, 227, 185, 185, 184, 226, 186, 226, 232, 226, 232, 185, 232, 226, 235, 226, 184, 226, 190, 227, 185, 226, 237, 226, 235, 226, 234})));
            }
            if (cellLocation == null) {
                // No location from either path gives an empty map, with no type marker.
                return cellInfo;
            }
            if (cellLocation instanceof GsmCellLocation) {
                cellInfo.put(typeKey, StringUtils.decodeHexString(decrypt_string.decrypt(new int[]{27415, 46, 47, 47, 116, 46, 37})));
                GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
                // Ids are stored as decimal strings through String.valueOf; a CID of 4321 becomes
                // "4321", and an unknown value such as -1 is stored as "-1".
                cellInfo.put(StringUtils.decodeHexString(decrypt_string.decrypt(new int[]{14934, 111, 53, 111, 96, 111, 52})), String.valueOf(gsmCellLocation.getCid()));
                cellInfo.put(StringUtils.decodeHexString(decrypt_string.decrypt(new int[]{20124, 165, 175, 165, 249, 165, 255})), String.valueOf(gsmCellLocation.getLac()));
                return cellInfo;
            } else if (!(cellLocation instanceof CdmaCellLocation)) {
                return cellInfo;
            } else {
                cellInfo.put(typeKey, StringUtils.decodeHexString(decrypt_string.decrypt(new int[]{51020, 117, 47, 117, 46, 117, 126, 117, 41})));
                CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
                // Five CDMA fields follow the type marker, each converted with String.valueOf, so
                // latitude and longitude keep their raw integer form.
                cellInfo.put(StringUtils.decodeHexString(decrypt_string.decrypt(new int[]{65415, 190, 227, 190, 177, 190, 229})), String.valueOf(cdmaCellLocation.getBaseStationId()));
                cellInfo.put(StringUtils.decodeHexString(decrypt_string.decrypt(new int[]{3654, 127, 119, 127, 112, 127, 36})), String.valueOf(cdmaCellLocation.getNetworkId()));
                cellInfo.put(StringUtils.decodeHexString(decrypt_string.decrypt(new int[]{33114, 98, 57, 99, 108, 99, 56})), String.valueOf(cdmaCellLocation.getSystemId()));
                cellInfo.put(StringUtils.decodeHexString(decrypt_string.decrypt(new int[]{38663, 62, 52, 62, 98, 63, 101})), String.valueOf(cdmaCellLocation.getBaseStationLatitude()));
                cellInfo.put(StringUtils.decodeHexString(decrypt_string.decrypt(new int[]{26123, 50, 56, 50, 58, 50, 51})), String.valueOf(cdmaCellLocation.getBaseStationLongitude()));
                return cellInfo;
            }
        } catch (Exception exception) {
            // Keys put before the exception stay in the map, and typeKey is added or overwritten
            // with failureValue.
            cellInfo.put(typeKey, failureValue);
        }
        return cellInfo;
    }
}
