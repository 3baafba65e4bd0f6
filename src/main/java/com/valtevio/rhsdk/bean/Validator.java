/*
 * Checks user input strings against regular expressions. Each static method passes one pattern
 * string from decrypt_string.decrypt, plus the input, to Pattern.matches and returns whether the
 * entire input matches. No state is kept between calls, so the methods can run in any order and
 * from any thread. The class also exposes REGEX_ string constants that callers can use with their
 * own matching.
 */
package com.valtevio.rhsdk.bean;

import com.common.decrypt_string;

import java.util.regex.Pattern;

public class Validator {
    /**
     * Username的规则：必须包含英文字符，且能包含数字，最长16位，最短4位
     */
    public static final String REGEX_USERNAME = "^(?=.*[a-zA-Z])[a-zA-Z0-9]{4,16}$";
    /**
     * 密码的规则：必须包含英文字符和数字，可包含符号，且位数有 8 到 12 位
     */
    public static final String REGEX_PASSWORD = "^(?=.*[a-zA-Z])(?=.*[0-9])[!-~]{8,12}$";
    /**
     * 验证码的规则：必须为 6 位数字
     */
    public static final String REGEX_VER_CODE = "^\\d{6}$";
    /**
     * 邮箱
     */
    public static final String REGEX_EMAIL = "^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$";
    /**
     * 身份证检验
     */
    public static final String REGEX_ID_CARD = "^[1-9]\\d{5}(19|2\\d)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[1-2]\\d|3[0-1])\\d{3}[\\dX]$";
    /**
     * 内地手机
     */
    public static final String REGEX_INLAND_MOBILE = "^1[3-9]\\d{9}$";
    /**
     * URL
     */
    public static final String REGEX_URL = "^(https?|ftp)://[^\\s/$.?#].[^\\s]*$";
    /**
     * IPv4 合法地址
     */
    public static final String REGEX_IP_ADDR = "^(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)$";
    /**
     * 是否为用户名
     * @param username 用户名
     * @return 是否为用户名
     */
    public static boolean isUserName(String username){
        // Pattern.matches compiles the pattern on every call and succeeds only when it spans the
        // whole input, so one extra trailing character gives false. A null username throws
        // NullPointerException instead of returning false.
        return Pattern.matches(decrypt_string.decrypt(new int[]{   24990,     192,     182,     161,     163,     176,     180,     197,     255,     179,     228,     223,     179,     196,     195,     183,     197,     255,     179,     228,     223,     179,     196,     174,     179,     167,     195,     229,     170,     178,     175,     168,     227,     186}),username);
    }

    /**
     * 是否为密码
     * @param password 密码
     * @return 是否为密码
     */
    public static boolean isPassword(String password){
        // Same whole-string match as isUserName but with its own pattern string. The pattern is
        // produced and compiled again on each call.
        return Pattern.matches(decrypt_string.decrypt(new int[]{   19344,     206,     184,     175,     173,     190,     186,     203,     241,     189,     234,     209,     189,     202,     205,     185,     184,     175,     173,     190,     186,     203,     160,     189,     169,     205,     185,     203,     177,     189,     238,     205,     235,     168,     188,     161,     162,     237,     180}),password);
    }

    /**
     * Returns true only for a full match of mobile. The input is not trimmed, so leading or
     * trailing spaces make the result false.
     */
    public static boolean isInLandMobile(String mobile){
        return Pattern.matches(decrypt_string.decrypt(new int[]{   52426,     148,     251,     145,     249,     231,     243,     151,     150,     174,     177,     243,     183,     238}),mobile);
    }
    /**
     * Whole-string match with no trimming or lowercasing of email first, so the pattern alone
     * decides how case and whitespace are treated.
     */
    public static boolean isEmail(String email){
        return Pattern.matches(decrypt_string.decrypt(new int[]{   56591,      81,      84,     110,      34,     117,      78,      34,      85,      63,      34,      54,      33,      80,      42,      36,      34,      82,      36,      79,      84,     110,      34,     117,      78,      34,      85,      63,      34,      54,      33,      34,      82,      36,      83,      33,      84,     110,      34,     117,      78,      34,      85,      82,     116,      61,      35,     114,      43}),email);
    }
    /**
     * Checks ver in full against its pattern. The code converts nothing, so a code with spaces
     * around it is judged as given.
     */
    public static boolean isVerCode(String ver){
        return Pattern.matches(decrypt_string.decrypt(new int[]{   60963,     125,     127,      71,      88,      21,      94,       7}),ver);
    }
    /**
     * Validates only the shape of idcard as the pattern defines it; no checksum or date
     * calculation runs in this method.
     */
    public static boolean isIDCard(String idcard){
        return Pattern.matches(decrypt_string.decrypt(new int[]{   63420,     226,     231,     141,     145,     133,     225,     224,     216,     199,     137,     193,     148,     141,     133,     192,     142,     224,     216,     149,     224,     216,     199,     142,     193,     148,     140,     231,     141,     145,     133,     225,     192,     141,     231,     140,     145,     142,     225,     149,     148,     140,     231,     141,     145,     133,     225,     192,     231,     141,     145,     142,     225,     224,     216,     192,     143,     231,     140,     145,     141,     225,     149,     224,     216,     199,     143,     193,     231,     224,     216,     228,     225,     152}),idcard);
    }
    /**
     * A full-match test of url against its pattern; the string is not parsed into a URL object, so
     * nothing is resolved or fetched.
     */
    public static boolean isUrl(String url){
        return Pattern.matches(decrypt_string.decrypt(new int[]{   14176,      62,      72,       8,      20,      20,      16,      19,      95,      28,       6,      20,      16,      73,      90,      79,      79,      59,      62,      60,      19,      79,      68,      78,      95,      67,      61,      78,      59,      62,      60,      19,      61,      74,      68}),url);
    }
    /**
     * Returns the result of one full match of ip against its pattern. No InetAddress parsing or
     * DNS lookup happens, so host names are judged as plain text.
     */
    public static boolean isIPAddress(String ip){
        return Pattern.matches(decrypt_string.decrypt(new int[]{   37397,      75,      61,      39,      32,      78,      37,      56,      32,      72,     105,      39,      78,      37,      56,      33,      72,      78,      37,      56,      44,      72,     105,      78,      37,      36,      72,      42,      78,      37,      56,      44,      72,      78,      37,      56,      44,      72,      42,      60,      73,      59,      61,      39,      32,      78,      37,      56,      32,      72,     105,      39,      78,      37,      56,      33,      72,      78,      37,      56,      44,      72,     105,      78,      37,      36,      72,      42,      78,      37,      56,      44,      72,      78,      37,      56,      44,      72,      42,      60,      73,      59,      61,      39,      32,      78,      37,      56,      32,      72,     105,      39,      78,      37,      56,      33,      72,      78,      37,      56,      44,      72,     105,      78,      37,      36,      72,      42,      78,      37,      56,      44,      72,      78,      37,      56,      44,      72,      42,      60,      73,      59,      61,      39,      32,      78,      37,      56,      32,      72,     105,      39,      78,      37,      56,      33,      72,      78,      37,      56,      44,      72,     105,      78,      37,      36,      72,      42,      78,      37,      56,      44,      72,      78,      37,      56,      44,      72,      42,      60,      49}),ip);
    }
}
