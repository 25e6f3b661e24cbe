package com.weltaria.pay;

/**
 * One pay order as the store keeps it.
 */
public class PayData {
    public String orderNum;
    public String orderSign;
    /**
     * Filled by PaySqliteHelper from the status column.
     */
    public PaySqliteHelper.PayStatus payStatus;
    public String step;
    public String response;
    public int code;
}
