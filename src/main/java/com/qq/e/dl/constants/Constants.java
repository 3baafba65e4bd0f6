/*
 * Holds two string tables, KEYS with five entries and TAGS with ten; as interface fields they are
 * public, static and final, and each entry comes from a decrypt_string.decrypt call made once when
 * the interface is initialized.
 */
package com.qq.e.dl.constants;

import com.common.decrypt_string;

public interface Constants {

    String[] KEYS = {
            decrypt_string.decrypt(new int[]{32860, 109, 100}),
            decrypt_string.decrypt(new int[]{7890, 224, 226}),
            decrypt_string.decrypt(new int[]{28278, 66, 70}),
            decrypt_string.decrypt(new int[]{14241, 149, 144}),
            decrypt_string.decrypt(new int[]{47355, 205, 204})
    };

    String[] TAGS = {
            decrypt_string.decrypt(new int[]{60365, 254}),
            decrypt_string.decrypt(new int[]{7763, 103}),
            decrypt_string.decrypt(new int[]{6683, 46}),
            decrypt_string.decrypt(new int[]{12807, 49}),
            decrypt_string.decrypt(new int[]{12259, 212}),
            decrypt_string.decrypt(new int[]{24883, 11}),
            decrypt_string.decrypt(new int[]{21724, 229}),
            decrypt_string.decrypt(new int[]{38137, 200, 201}),
            decrypt_string.decrypt(new int[]{55669, 68, 68}),
            decrypt_string.decrypt(new int[]{45711, 190, 189})
    };

}
