/*
 * Pay plugins implement pay; prepareOrder falls back to a fixed decoded string unless overridden.
 */
package com.valtevio.rhsdk;

import com.common.decrypt_string;

public interface IPay extends IPlugin{

    int PLUGIN_TYPE = 2;

    void pay(YDPayParams params);

    default String prepareOrder(YDPayParams params){
        return decrypt_string.decrypt(new int[]{47243});
    }
}
