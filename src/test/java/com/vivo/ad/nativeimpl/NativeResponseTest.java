package com.vivo.ad.nativeimpl;

import static org.junit.Assert.assertEquals;

import com.common.decrypt_string;
import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A native ad response's bid price and its win and loss results. Ad count and slot index are read
 * under the hidden keys the ad parser uses, taken from the same encoded values.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeResponseTest {
    private final List<Integer> noAds = new ArrayList<>();

    private AdData ad(int adCount, int slotIndex) throws Exception {
        return new AdData(new JSONObject()
                .put(decrypt_string.decrypt(new int[]{38344, 170, 161, 172, 133, 167, 172, 173}), adCount)
                .put(decrypt_string.decrypt(new int[]{27371, 155, 153, 130, 136, 142}), slotIndex));
    }

    private NativeResponseBase response(AdData ad) {
        return new NativeResponseBase(ad, new NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeResponse> adList) {
            }

            @Override
            public void onNoAD(AdError error) {
                noAds.add(error.getErrorCode());
            }

            @Override
            public void onAdShow(NativeResponse response) {
            }

            @Override
            public void onClick(NativeResponse response) {
            }

            @Override
            public void onAdClose() {
            }
        }) {
        };
    }

    @Test
    public void thePriceIsTheSlotIndexOrACodeForWhyThereIsNone() throws Exception {
        assertEquals(-2001, response(null).getPrice());
        assertEquals(-2002, response(ad(0, 5)).getPrice());
        assertEquals(-2003, response(ad(2, -1)).getPrice());
        assertEquals(5, response(ad(2, 5)).getPrice());
    }

    @Test
    public void aWinIsAppliedWithinTheSlotIndexAndReportedOnlyOnce() throws Exception {
        AdData two = ad(2, 100);
        NativeResponseBase response = response(two);
        response.sendWinNotification(80);
        assertEquals(80, two.getDisplayType());
        response.sendWinNotification(90);
        response.sendLossNotification(1, 2, 3, "x");
        assertEquals(80, two.getDisplayType());

        // A price above the slot index is refused and the host hears there is no ad.
        AdData other = ad(2, 100);
        response(other).sendWinNotification(120);
        assertEquals(0, other.getDisplayType());
        assertEquals(1, noAds.size());
        assertEquals(402136, (int) noAds.get(0));

        // With one ad the slot index is applied whatever price is given.
        AdData one = ad(1, 40);
        response(one).sendWinNotification(7);
        assertEquals(40, one.getDisplayType());
    }
}
