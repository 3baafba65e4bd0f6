/*
 * Holds the details of one payment request (product, price and counts, server, role, order ids and
 * pay settings) as a mutable Serializable bean that callers fill through setters and read back
 * through getters. Every String setter except setCpOrderId first passes the new value to
 * returnNull. When the value is null, returnNull writes an error through YDLogger, but the setter
 * still stores the null. The int and boolean setters store their argument with no check. info()
 * joins the field values, interleaved with strings from decrypt_string.decrypt, into a single
 * string.
 */
package com.valtevio.rhsdk;

import com.common.decrypt_string;

import java.io.Serializable;

/**
 * Fields start as null, 0 or false until their setters run, and nothing here checks that the
 * numeric values are positive or consistent with one another.
 */
public class YDPayParams implements Serializable {
    /**
     * Fixed serialization version. Changing it makes streams written with the old value fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 12L;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * Like the other int fields, it accepts any value, including zero and negatives, and getPrice
     * returns exactly what setPrice stored.
     */
    private int price;
    private int ratio;
    private int buyNum;
    private int coinNum;
    private String serverId;//服务器ID
    private String roleId;//角色
    private String roleName;
    private int roleLevel;
    private String extension;//扩展参数
    private String serverName;
    private String vip;
    private String payNotifyUrl;
    private String orderID;
    private String remark;
    private int payType;
    private int payPlatform;
    private int payModel;
    /**
     * Accessed through isNewPay() and setNewPay(boolean) rather than a getIsNewPay pair. It
     * defaults to false and appears in info() as true or false.
     */
    private boolean isNewPay;
    /**
     * The only String field whose setter skips returnNull, so a null here leaves no log entry.
     */
    private String cpOrderId;

    // Logs an error naming the parameter when the given value is null
    private void returnNull(String content, String var) {
        // A non-null value returns at once with no output. In either case the caller's assignment
        // still runs afterwards, because this method reports the null and never rejects it.
        if (content == null) {
            try {
                // The Throwable is thrown and caught straight away only to carry a message: a
                // prefix from decrypt_string.decrypt followed by var. Nothing propagates to the
                // setter.
                throw new Throwable(decrypt_string.decrypt(new int[]{   48728,    61,    42,    42,    55,    42,    98}) + var);
            } catch (Throwable e) {
                // Only the message text is logged, not the stack trace of the Throwable.
                YDLogger.getInstance().e(e.getMessage());
            }
        }
    }

    public String getProductId() {
        return productId;
    }

    /**
     * Logs first and then assigns, so a null product id still ends up stored. The same
     * log-then-store order holds in every String setter except setCpOrderId.
     */
    public void setProductId(String productId) {
        returnNull(productId,decrypt_string.decrypt(new int[]{   60993,    49,    51,    46,    37,    52,    34,    53,     8,    37,    97,    40,    50,    97,    47,    52,    45,    45}));
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        returnNull(productName,decrypt_string.decrypt(new int[]{    1335,    71,    69,    88,    83,    66,    84,    67,   121,    86,    90,    82,    23,    94,    68,    23,    89,    66,    91,    91}));
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        returnNull(productDesc,decrypt_string.decrypt(new int[]{   24999,   215,   213,   200,   195,   210,   196,   211,   227,   194,   212,   196,   135,   206,   212,   135,   201,   210,   203,   203}));
        this.productDesc = productDesc;
    }

    /**
     * Stored as given; a zero or negative price is neither rejected nor logged.
     */
    public void setPrice(int price) {
        this.price = price;
    }

    public int getPrice() {
        return price;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        returnNull(serverId,decrypt_string.decrypt(new int[]{   51860,   231,   241,   230,   226,   241,   230,   221,   240,   180,   253,   231,   180,   250,   225,   248,   248}));
        this.serverId = serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        returnNull(roleId,decrypt_string.decrypt(new int[]{   19563,    25,     4,     7,    14,    34,    15,    75,     2,    24,    75,     5,    30,     7,     7}));
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        returnNull(roleName,decrypt_string.decrypt(new int[]{   22462,   204,   209,   210,   219,   240,   223,   211,   219,   158,   215,   205,   158,   208,   203,   210,   210}));
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        returnNull(extension,decrypt_string.decrypt(new int[]{   45316,    97,   124,   112,    97,   106,   119,   109,   107,   106,    36,   109,   119,    36,   106,   113,   104,   104}));
        this.extension = extension;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        returnNull(serverName,decrypt_string.decrypt(new int[]{   18101,   198,   208,   199,   195,   208,   199,   251,   212,   216,   208,   149,   220,   198,   149,   219,   192,   217,   217}));
        this.serverName = serverName;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        returnNull(vip,decrypt_string.decrypt(new int[]{   59166,   104,   119,   110,    62,   119,   109,    62,   112,   107,   114,   114}));
        this.vip = vip;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        returnNull(payNotifyUrl,decrypt_string.decrypt(new int[]{   51037,    45,    60,    36,    19,    50,    41,    52,    59,    36,     8,    47,    49,   125,    52,    46,   125,    51,    40,    49,    49}));
        this.payNotifyUrl = payNotifyUrl;
    }

    public String getOrderID() {
        return orderID;
    }

    /**
     * orderID and cpOrderId are separate fields set independently, and setting one never changes
     * the other.
     */
    public void setOrderID(String orderID) {
        returnNull(orderID,decrypt_string.decrypt(new int[]{   22688,   207,   210,   196,   197,   210,   233,   228,   128,   201,   211,   128,   206,   213,   204,   204}));
        this.orderID = orderID;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Null-checked like the other String setters, but remark is the one field that info() leaves
     * out of its output.
     */
    public void setRemark(String remark) {
        returnNull(remark,decrypt_string.decrypt(new int[]{    6517,     7,    16,    24,    20,     7,    30,    85,    28,     6,    85,    27,     0,    25,    25}));
        this.remark = remark;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getPayPlatform() {
        return payPlatform;
    }

    public void setPayPlatform(int payPlatform) {
        this.payPlatform = payPlatform;
    }

    public int getPayModel() {
        return payModel;
    }

    public void setPayModel(int payModel) {
        this.payModel = payModel;
    }

    public boolean isNewPay() {
        return isNewPay;
    }

    /**
     * The parameter is named newPay while the field is isNewPay, so the assignment needs no this
     * qualifier.
     */
    public void setNewPay(boolean newPay) {
        isNewPay = newPay;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    /**
     * Unlike the other String setters, this stores the value without calling returnNull, so null
     * passes silently.
     */
    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    /**
     * Intended for logging the whole request in one line. The result is rebuilt from the current
     * field values on each call and nothing is cached.
     */
    public String info() {
        // Uses one + concatenation expression, so a null String field appears as the text "null"
        // rather than throwing. Ints print in decimal and isNewPay as true or false, and remark is
        // the only field not included.
        return decrypt_string.decrypt(new int[]{   30263,   70424,   80111,   75253,   70471,  100653,      61,      23,      71,      69,      88,      83,      66,      84,      67,     126,      83,      10})+ productId +
                decrypt_string.decrypt(new int[]{   65222,     204,     230,     182,     180,     169,     162,     179,     165,     178,     136,     167,     171,     163,     251}) + productName + decrypt_string.decrypt(new int[]{   24700,     118,      92,      12,      14,      19,      24,       9,      31,       8,      56,      25,      15,      31,      65}) + productDesc +
                decrypt_string.decrypt(new int[]{   47520,     170,     128,     208,     210,     201,     195,     197,     157}) + price + decrypt_string.decrypt(new int[]{   51782,      76,     102,      52,      39,      50,      47,      41,     123}) + ratio + decrypt_string.decrypt(new int[]{   25147,      49,      27,      89,      78,      66,     117,      78,      86,       6}) + buyNum +
                decrypt_string.decrypt(new int[]{   10106,     112,      90,      25,      21,      19,      20,      52,      15,      23,      71}) + coinNum + decrypt_string.decrypt(new int[]{   60392,     226,     200,     155,     141,     154,     158,     141,     154,     161,     140,     213}) + serverId + decrypt_string.decrypt(new int[]{   53207,     221,     247,     164,     178,     165,     161,     178,     165,     153,     182,     186,     178,     234}) + serverName +
                decrypt_string.decrypt(new int[]{   30563,     105,      67,      17,      12,      15,       6,      42,       7,      94}) + roleId + decrypt_string.decrypt(new int[]{   51734,      28,      54,     100,     121,     122,     115,      88,     119,     123,     115,      43}) + roleName +
                decrypt_string.decrypt(new int[]{   16664,      18,      56,     106,     119,     116,     125,      84,     125,     110,     125,     116,      37}) + roleLevel + decrypt_string.decrypt(new int[]{   33329,      59,      17,      65,      80,      72,     127,      94,      69,      88,      87,      72,     100,      67,      93,      12}) + payNotifyUrl +
                decrypt_string.decrypt(new int[]{   54696,     162,     136,     222,     193,     216,     149}) + vip + decrypt_string.decrypt(new int[]{   51730,      24,      50,     125,      96,     118,     119,      96,      91,      86,      47}) + orderID + decrypt_string.decrypt(new int[]{   42107,     113,      91,      30,       3,      15,      30,      21,       8,      18,      20,      21,      70}) + extension +
                decrypt_string.decrypt(new int[]{   39574,     156,     182,     230,     247,     239,     194,     239,     230,     243,     171}) + payType + decrypt_string.decrypt(new int[]{   49129,     227,     201,     153,     136,     144,     185,     133,     136,     157,     143,     134,     155,     132,     212}) + payPlatform +
                decrypt_string.decrypt(new int[]{   38870,     220,     246,     166,     183,     175,     155,     185,     178,     179,     186,     235}) + payModel + decrypt_string.decrypt(new int[]{   24531,     217,     243,     186,     160,     157,     182,     164,     131,     178,     170,     238}) + isNewPay + decrypt_string.decrypt(new int[]{   10784,      42,       0,      67,      80,     111,      82,      68,      69,      82,     105,      68,      29}) + cpOrderId;
    }
}
