/*
 * Keeps one row per order number in table pay_order of dbt_pay.db, with the status stored as the
 * enum's name. insertOrderSign starts an order at WAIT, the modifyPayStatus overloads move it on
 * by order number, and the query methods read rows back by status or order number into PayData.
 * The callback form of queryAll runs the same read on a new thread. Callers share the one instance
 * from getInstance.
 */
package com.weltaria.pay;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay-order store: one row per order with its sign, its status, the step it reached and the
 * server's last answer. FAILED marks a payment that failed; UNSENT an order whose result could not
 * be delivered yet.
 */
public class PaySqliteHelper extends SQLiteOpenHelper {
    private static final String TABLE = "pay_order";
    private static PaySqliteHelper instance;

    public enum PayStatus {
        WAIT, SUCCESS, FAILED, UNSENT
    }

    public interface QueryCallback {
        void onResult(List<PayData> orders);
    }

    /**
     * synchronized keeps two threads from making two helpers, and holding the application context
     * keeps the static field from pinning an activity.
     */
    public static synchronized PaySqliteHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PaySqliteHelper(context.getApplicationContext());
        }
        return instance;
    }

    private PaySqliteHelper(Context context) {
        super(context, "dbt_pay.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With order_num as the primary key, an order has at most one row; code reads 0 until it
        // is set.
        db.execSQL("CREATE TABLE " + TABLE + " (order_num TEXT PRIMARY KEY, order_sign TEXT,"
                + " status TEXT NOT NULL, step TEXT, response TEXT, code INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void init() {
        // Opening the database here runs onCreate on first use, ahead of any order call.
        getWritableDatabase();
    }

    public void insertOrderSign(PayData data) {
        ContentValues values = new ContentValues();
        values.put("order_num", data.orderNum);
        values.put("order_sign", data.orderSign);
        values.put("status", PayStatus.WAIT.name());
        // CONFLICT_REPLACE swaps out an existing row with the same order_num, so step, response
        // and code go back to null, null and 0, and status goes back to WAIT.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void resetPayStatus(String orderId) {
        // The null step also clears the step column.
        modifyPayStatus(orderId, PayStatus.WAIT, null);
    }

    public void modifyPayStatus(String orderId, PayStatus status, String step) {
        ContentValues values = new ContentValues();
        values.put("status", status.name());
        // This overload leaves response and code as they were.
        values.put("step", step);
        update(orderId, values);
    }

    public void modifyPayStatus(String orderId, PayStatus status, String step, String response, int code) {
        ContentValues values = new ContentValues();
        values.put("status", status.name());
        values.put("step", step);
        values.put("response", response);
        values.put("code", code);
        update(orderId, values);
    }

    private void update(String orderId, ContentValues values) {
        // An order number with no row updates nothing, without an error.
        getWritableDatabase().update(TABLE, values, "order_num = ?", new String[]{orderId});
    }

    public List<PayData> queryFailedOrders() {
        return query("status = ?", PayStatus.FAILED.name());
    }

    /**
     * Reads the UNSENT rows, as queryFailureOrder does for a single order.
     */
    public List<PayData> queryFailureAllOrder() {
        return query("status = ?", PayStatus.UNSENT.name());
    }

    public List<PayData> queryFailureOrder(String orderNum) {
        return query("status = ? AND order_num = ?", PayStatus.UNSENT.name(), orderNum);
    }

    public List<PayData> queryAll(String orderNum) {
        return query("order_num = ?", orderNum);
    }

    /**
     * Reads in the background and answers on the main thread.
     */
    public void queryAll(final String orderNum, final QueryCallback callback) {
        new Thread(() -> {
            List<PayData> orders = queryAll(orderNum);
            // A new Handler on the main looper posts the result back, so the callback runs on the
            // main thread.
            new Handler(Looper.getMainLooper()).post(() -> callback.onResult(orders));
        }).start();
    }

    private List<PayData> query(String selection, String... args) {
        List<PayData> orders = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, selection, args, null, null, null)) {
            while (cursor.moveToNext()) {
                PayData data = new PayData();
                data.orderNum = cursor.getString(cursor.getColumnIndexOrThrow("order_num"));
                data.orderSign = cursor.getString(cursor.getColumnIndexOrThrow("order_sign"));
                // A status text that is not one of the four enum names makes valueOf throw
                // IllegalArgumentException.
                data.payStatus = PayStatus.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("status")));
                data.step = cursor.getString(cursor.getColumnIndexOrThrow("step"));
                data.response = cursor.getString(cursor.getColumnIndexOrThrow("response"));
                data.code = cursor.getInt(cursor.getColumnIndexOrThrow("code"));
                orders.add(data);
            }
        }
        return orders;
    }
}
