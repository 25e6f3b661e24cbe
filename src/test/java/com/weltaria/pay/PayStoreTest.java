/*
 * Stores three orders in the pay database, marks two FAILED and one UNSENT, and checks the
 * comma-joined failed order list, the stored status, response and code of one order, the
 * failure-order query, and that resetting an order removes it from the list.
 */
package com.weltaria.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppRun;

@RunWith(RobolectricTestRunner.class)
public class PayStoreTest {

    /**
     * An order here carries only its number and a signature made from it.
     */
    private static PayData order(String number) {
        PayData data = new PayData();
        data.orderNum = number;
        data.orderSign = "sign-" + number;
        return data;
    }

    @Test
    public void anOrderMarkedFailedIsListedAmongTheFailedOrders() {
        Context context = AppRun.app();
        PayDBUtil store = PayDBUtil.getInstance();
        // init must run before the first insert.
        store.init(context);
        store.insertOrderSign(context, order("A1"));
        store.insertOrderSign(context, order("B2"));
        // A 25-digit order number, too long for a long; though marked FAILED below, it is absent
        // from the failed list, which holds only A1 and B2.
        store.insertOrderSign(context, order("1000000000000000000000000"));

        // Marks A1 FAILED with the response text and code 402 that are read back below.
        store.modifyPayStatus(context, "A1", PaySqliteHelper.PayStatus.FAILED, "pay", "declined", 402);
        store.modifyPayStatus(context, "B2", PaySqliteHelper.PayStatus.UNSENT, "report");
        store.modifyPayStatus(context, "1000000000000000000000000", PaySqliteHelper.PayStatus.FAILED, "pay");

        // B2, marked UNSENT, is listed too, and the ids come joined by commas in insert order.
        assertEquals("A1,B2", store.getAllFailedOrderID(context));
        List<PayData> a1 = store.queryAll(context, "A1");
        assertEquals(PaySqliteHelper.PayStatus.FAILED, a1.get(0).payStatus);
        assertEquals("declined", a1.get(0).response);
        assertEquals(402, a1.get(0).code);
        // queryFailureOrder finds B2, marked UNSENT, but not A1, marked FAILED.
        assertEquals(1, store.queryFailureOrder(context, "B2").size());
        assertTrue(store.queryFailureOrder(context, "A1").isEmpty());

        store.resetPayStatus(context, "A1");
        // After the reset only B2 remains in the failed list.
        assertEquals("B2", store.getAllFailedOrderID(context));
    }
}
