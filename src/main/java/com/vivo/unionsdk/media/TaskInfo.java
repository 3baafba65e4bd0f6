/*
 * Holds an integer code and an optional name; a name is assigned only for code 0, and toString
 * prints the flag, code and name.
 */
package com.vivo.unionsdk.media;

import com.common.decrypt_string;

public class TaskInfo {
    private boolean enabled = false;
    private int code = -1;
    private String name;

    /**
     * For any code other than 0, name stays null, so getName returns null.
     */
    public TaskInfo(int code) {
        this.code = code;
        if (code == 0) {
            this.name = decrypt_string.decrypt(new int[]{38561, 73046, 130657, 127300, 125424, 125053, 128183, 126124, 115375, 116524, 73076});
        }
    }

    public int getCode() {
        return this.code;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[]{11380, 48, 21, 0, 21, 56, 27, 21, 16, 49, 6, 6, 27, 6, 15, 25, 49, 6, 6, 27, 6, 33, 4, 19, 6, 21, 16, 17, 73}) + this.enabled + decrypt_string.decrypt(new int[]{44658, 94, 82, 31, 32, 23, 1, 7, 30, 6, 49, 29, 22, 23, 79}) + this.code + decrypt_string.decrypt(new int[]{24953, 85, 89, 20, 43, 28, 10, 12, 21, 13, 52, 28, 10, 10, 24, 30, 28, 68, 94}) + this.name + "'}";
    }
}
