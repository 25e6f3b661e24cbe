/*
 * Gives an otherwise empty DauBaseController two adapter classes and checks how
 * getPlatAdapterClass maps platform ids to them.
 */
package com.jh.adsplash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ads.adapters.AdmobBannerAdapter;
import com.ads.adapters.AdmobBannerAdapter2;

import java.util.List;

import org.junit.Test;

public class PlatAdapterClassTest {

    @Test
    public void platformIdsAndTheirSubIdsFindTheRegisteredAdapter() {
        DauBaseController controller = new DauBaseController() {
        };
        controller.adapters = List.of(AdmobBannerAdapter.class, AdmobBannerAdapter2.class);
        // A plain platform id finds the first adapter.
        assertEquals(AdmobBannerAdapter.class, controller.getPlatAdapterClass(108));
        // A longer sub-id resolves to the second, distinct adapter.
        assertEquals(AdmobBannerAdapter2.class, controller.getPlatAdapterClass(80701));
        // An id that no listed adapter declares gives null.
        assertNull(controller.getPlatAdapterClass(664));
        // 0 is the id the base adapter class declares, not a platform
        assertNull(controller.getPlatAdapterClass(0));
    }
}
