/*
 * Stores payment order records in a local SQLite store by passing each call to the PaySqliteHelper
 * singleton for the given context; this class keeps no order state of its own. getAllFailedOrderID
 * is the only method with logic of its own: it merges two failure queries into one comma-separated
 * string of order numbers.
 */
package com.weltaria.pay;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class PayDBUtil {

    private static String TAG = "DBT-PayDBUtil";

    private static volatile PayDBUtil instance;

    /**
     * Double-checked locking on the volatile field creates at most one instance, even when threads
     * race on the first call.
     */
    public static PayDBUtil getInstance() {
        if (instance == null) {
            synchronized (PayDBUtil.class) {
                if (instance == null) {
                    instance = new PayDBUtil();
                }
            }
        }
        return instance;
    }

    private PayDBUtil() {

    }

    public void init(Context context) {
        PaySqliteHelper.getInstance(context).init();
    }

    public void resetPayStatus(Context context, String orderId) {
        PaySqliteHelper.getInstance(context).resetPayStatus(orderId);
    }

    public void insertOrderSign(Context context, PayData data){
        PaySqliteHelper.getInstance(context).insertOrderSign(data);
    }

    /**
     * Joins the results of queryFailedOrders and then queryFailureAllOrder in that order, so an
     * order returned by both appears twice. Example: order numbers "A", "" and "B" give "A,B".
     * When nothing qualifies, the result is "", even if the lists were not empty.
     */
    public String getAllFailedOrderID(Context context){
        List<PayData> success = new ArrayList<>();
        List<PayData> failed_success = PaySqliteHelper.getInstance(context).queryFailedOrders();
        success.addAll(failed_success);
        List<PayData> failure_unsent_data = PaySqliteHelper.getInstance(context).queryFailureAllOrder();
        success.addAll(failure_unsent_data);
        if (success.size() > 0){
            StringBuilder stringBuilder = new StringBuilder();
            PayData payData;
            for (int i = 0 ; i< success.size() ; i++) {
                payData = success.get(i);
                // Skips records with a null or empty orderNum and records equal to the fixed
                // literal. A comma goes in only after something has been written, so the result
                // never starts with a comma.
                if (!TextUtils.isEmpty(payData.orderNum) && !"1000000000000000000000000".equals(payData.orderNum)) {
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append(",");
                    }
                    stringBuilder.append(payData.orderNum);
                }
            }
            return stringBuilder.toString();
        }
        return "";
    }

    public void modifyPayStatus(Context context, String orderId, PaySqliteHelper.PayStatus sendStatus, String step, String response, int code) {
        PaySqliteHelper.getInstance(context).modifyPayStatus(orderId,sendStatus,step,response,code);
    }

    public void modifyPayStatus(Context context, String orderId, PaySqliteHelper.PayStatus sendStatus, String step) {
        PaySqliteHelper.getInstance(context).modifyPayStatus(orderId,sendStatus,step);
    }

    public List<PayData> queryAll(Context context,String orderNum) {
        return PaySqliteHelper.getInstance(context).queryAll(orderNum);
    }

    public void queryAll(Context context, String orderNum, PaySqliteHelper.QueryCallback callback){
        PaySqliteHelper.getInstance(context).queryAll(orderNum,callback);
    }

    public List<PayData> queryFailureOrder(Context context,String orderNum) {
        return PaySqliteHelper.getInstance(context).queryFailureOrder(orderNum);
    }

    public List<PayData> queryFailureAllOrder(Context context) {
        return PaySqliteHelper.getInstance(context).queryFailureAllOrder();
    }
}
