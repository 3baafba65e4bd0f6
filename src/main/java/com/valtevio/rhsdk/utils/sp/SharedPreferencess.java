/*
 * Persists strings and Java-serialized objects in one fixed SharedPreferences file, storing
 * objects as Base64 text of their serialized bytes. A list goes through listToString into a Base64
 * string. saveSharedPreferencesByObject then serializes that string again under the fixed list
 * key. getDataByList undoes both layers, first with getSharedPreferencesByObject and then with
 * StringToList. Plain strings use saveSharedPreferences and getSharedPreferences, and removeByKey
 * deletes any key. Every method reopens the file with the same name and mode flag, so they all
 * share one store.
 */
package com.valtevio.rhsdk.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.valtevio.rhsdk.YDLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

/**
 * 存储信息用的
 */

public class SharedPreferencess {


    /**
     * Name of the single preferences file that every method opens.
     */
    private static String preferenceName = "androidR";
    /**
     * Key under which saveDataByList and getDataByList keep the list.
     */
    private static String listKEY = "afsze4as";
    /**
     * Same value as Context.MODE_MULTI_PROCESS.
     */
    private static final int MODE_MULTI_PROCESS = 0x0004;


    /**
     * Private so the class is used only through its static methods.
     */
    private SharedPreferencess() {

    }

    /**
     * 将List保存到sharedPreferences
     *
     * @param mContext
     * @param userList
     * @throws Exception
     */
    public static void saveDataByList(
            Context mContext, List<?> userList) throws Exception {

        // Throws IOException when an element is not serializable, so nothing is stored in that
        // case.
        String strJson = listToString(userList);
        YDLogger.getInstance().i(com.common.decrypt_string.decrypt(new int[]{14306,93370,91978,174,171,177,182,116984}) + strJson);
        // A fallback string replaces empty output, so a String object is always passed on to be
        // stored.
        if (TextUtils.isEmpty(strJson)) {
            strJson = com.common.decrypt_string.decrypt(new int[]{26588});
        }

        // The Base64 text is serialized again as a String object, so the stored value is encoded
        // twice. Readers must unwrap it with getSharedPreferencesByObject before calling
        // StringToList.
        saveSharedPreferencesByObject(mContext, listKEY, strJson);

    }


    /**
     * 从sharedPreferences中取出数据
     *
     * @param mContext
     * @return
     * @throws StreamCorruptedException
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public static List<?> getDataByList(
            Context mContext
    )
            throws StreamCorruptedException,
            ClassNotFoundException, IOException {

        // json数据
        String strJson = (String) getSharedPreferencesByObject(mContext, listKEY);
        YDLogger.getInstance().i(com.common.decrypt_string.decrypt(new int[]{44990,130152,130946,242,247,237,234,86180})+strJson);
        List<?> userList = new ArrayList<>();

        // A null or empty string leaves the empty ArrayList as the result. Null arises when
        // getSharedPreferencesByObject caught a read error.
        if (!TextUtils.isEmpty(strJson)) {
            // Throws ClassCastException, IOException or ClassNotFoundException when the inner
            // bytes are not a readable List.
            userList = (List<?>) StringToList(strJson);
        }

        return userList;
    }


    /**
     * 数据存入sharedPreferencess
     *
     * @param mContext
     * @param key      键
     * @param value    值
     */
    public static void saveSharedPreferences(
            Context mContext, String key, String value) throws Exception {
        SharedPreferences preferences;

        preferences = mContext.getSharedPreferences(preferenceName, MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = preferences.edit();
        try {
            YDLogger.getInstance().i(com.common.decrypt_string.decrypt(new int[]{14914,111,111,49,35,52,39,17,42,35,48,39,38,18,48,39,36,39,48,39,44,33,39,49,98,41,39,59,98}) + key + com.common.decrypt_string.decrypt(new int[]{36501,181,227,244,249,224,240,230,181}) + value);
            editor.putString(key, value);
            // commit writes synchronously, and its boolean result is not checked. Exceptions from
            // putString or commit are logged and swallowed, so callers see no failure.
            editor.commit();
        } catch (Exception e) {
            YDLogger.getInstance().i(e.getMessage());
        }
    }

    /**
     * 获取数据
     *
     * @param mContext
     * @param key      键
     * @param def      默认值
     * @return
     */
    public static String getSharedPreferences(
            Context mContext, String key, String def) {
        SharedPreferences preferences;

        preferences = mContext.getSharedPreferences(preferenceName, MODE_MULTI_PROCESS);
        // Returns def when the key is absent. Values written by saveSharedPreferencesByObject are
        // also strings, but they come back still Base64-encoded.
        String value = preferences.getString(key, def);
        YDLogger.getInstance().i(com.common.decrypt_string.decrypt(new int[]{59496,69,69,15,13,28,59,0,9,26,13,12,56,26,13,14,13,26,13,6,11,13,27,72,3,13,17,72}) + key + com.common.decrypt_string.decrypt(new int[]{37271,183,225,246,251,226,242,228,183}) + value);
        return value;
    }

    /**
     * 清除数据
     *
     * @param mContext
     * @param key      键
     * @return
     */
    public static boolean removeByKey(
            Context mContext, String key) throws Exception {
        SharedPreferences preferences;
        // Stays false unless commit reports success.
        boolean flag = false;

        preferences = mContext.getSharedPreferences(preferenceName, MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = preferences.edit();
        try {
            YDLogger.getInstance().i(com.common.decrypt_string.decrypt(new int[]{19931,246,246,169,190,182,180,173,190,153,162,144,190,162,251,176,190,162,251}) + key);
            editor.remove(key);
            // commit returns false when the write to storage fails.
            flag = editor.commit();
        } catch (Exception e) {
            YDLogger.getInstance().i(e.getMessage());
        }

        return flag;
    }


    /**
     * 支持对象的存入
     *
     * @param context
     * @param key
     * @param object
     * @throws Exception
     */
    public static void saveSharedPreferencesByObject(Context context, String key, Object object) throws Exception {
        // Checked before storage is touched. A null object also fails instanceof, so null is
        // rejected with this exception.
        if (!(object instanceof Serializable)) {
            throw new Exception(com.common.decrypt_string.decrypt(new int[]{61375,234,204,218,205,159,210,202,204,203,159,214,210,207,211,218,210,218,209,203,204,159,236,218,205,214,222,211,214,197,222,221,211,218}));
        }
        SharedPreferences preferences = context.getSharedPreferences(preferenceName, MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = preferences.edit();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            // Base64.DEFAULT wraps lines and ends with a newline, which Base64.decode with DEFAULT
            // accepts when reading back.
            String objectStr = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            editor.putString(key, objectStr);
            editor.commit();
        } catch (IOException e) {
            YDLogger.getInstance().i(e.getMessage());
            // Rethrown after logging, so the caller knows the value was not stored.
            throw e;
        }
    }

    /**
     * 支持对象的获取
     *
     * @param context
     * @param key
     * @return
     */
    public static Object getSharedPreferencesByObject(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(preferenceName, MODE_MULTI_PROCESS);
        // The given fallback string is decoded when the key has never been written.
        String productBase64 = preferences.getString(key, com.common.decrypt_string.decrypt(new int[]{50678}));
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(Base64.decode(productBase64.getBytes(), Base64.DEFAULT));
        ObjectInputStream objectInputStream;
        try {
            objectInputStream = new ObjectInputStream(byteArrayInputStream);
            // Returns whatever object was stored, and the caller must cast it to the expected
            // type.
            return objectInputStream.readObject();
        } catch (IOException e) {
            YDLogger.getInstance().i(e.getMessage());
        } catch (ClassNotFoundException e) {
            YDLogger.getInstance().i(e.getMessage());
        }
        // Reached only after an IOException or ClassNotFoundException has been logged.
        return null;
    }

    /**
     * 清除数据
     *
     * @param mContext
     * @param key      键
     * @return
     */
    private static boolean removeSharedPreferencesByObject(Context mContext, String key) {
        SharedPreferences preferences = mContext.getSharedPreferences(preferenceName, MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = preferences.edit();
        boolean flag = false;
        try {
            editor.remove(key);
            // Same removal as removeByKey, but this method also logs the commit result.
            flag = editor.commit();
            YDLogger.getInstance().i(com.common.decrypt_string.decrypt(new int[]{53270,59,59,100,115,123,121,96,115,84,111,89,116,124,115,117,98,54,101,99,117,44,54}) + flag);
        } catch (Exception e) {
            YDLogger.getInstance().i(e.getMessage());
        }

        return flag;
    }

    /**
     * 将list序列化并转成Base64字符串
     *
     * @param list
     * @return
     * @throws IOException
     */
    public static String listToString(List<?> list) throws IOException {
        // 实例化一个ByteArrayOutputStream对象，用来装载序列化后的字节。
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // 然后将得到的字符数据装载到ObjectOutputStream
        ObjectOutputStream objEncode = new ObjectOutputStream(bos);
        // writeObject 方法负责写入特定类的对象的状态，以便相应的 readObject 方法可以还原它
        objEncode.writeObject(list);
        // Base64.DEFAULT output is wrapped at 76 characters and ends with a newline.
        String string = new String(Base64.encode(bos.toByteArray(), Base64.DEFAULT));
        objEncode.close();
        return string;
    }

    /**
     * 将sharedPreferencess中获取的数据转list
     *
     * @param productBase64
     * @return
     * @throws StreamCorruptedException
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public static List<?> StringToList(String productBase64)
            throws StreamCorruptedException,
            IOException, ClassNotFoundException {
        // Decoding with DEFAULT tolerates the line breaks written by listToString.
        byte[] mi = Base64.decode(productBase64.getBytes(), Base64.DEFAULT);
        // 一样，通过base64,将字符串转成byte数组
        ByteArrayInputStream bais = new ByteArrayInputStream(mi);
        // Throws StreamCorruptedException if the bytes do not start with a serialization stream
        // header.
        ObjectInputStream ois = new ObjectInputStream(bais);
        // The stored object must have been a List. Any other type makes this cast throw
        // ClassCastException.
        List<?> busInfos = (List<?>) ois.readObject();
        ois.close();
        return busInfos;
    }


}
