/*
 * Checks that Market and PushMessage values put into a Bundle come back with their fields intact
 * after the Bundle is written to a Parcel and read back, under Robolectric's Android runtime. The
 * roundTrip helper writes, rewinds and reads. The test fills a Bundle with two markets, one built
 * with three arguments and one with two, and a push message parsed by Gson from JSON. It then
 * reads each value back from the copy.
 */
package com.lorneza.app.model.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.os.Parcel;

import com.lorneza.app.model.PushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Markets travel in fragment arguments and push messages in intent extras. */
@RunWith(RobolectricTestRunner.class)
public class ParcelableModelsTest {

    private static Bundle roundTrip(Bundle bundle) {
        Parcel parcel = Parcel.obtain();
        try {
            bundle.writeToParcel(parcel, 0);
            // Rewinding to position 0 is needed before reading, or the read would start after the
            // written data.
            parcel.setDataPosition(0);
            Bundle copy = parcel.readBundle(ParcelableModelsTest.class.getClassLoader());
            // The class loader is set on the copy so that getParcelable can find the app's
            // Parcelable classes when the bundle is unpacked.
            copy.setClassLoader(ParcelableModelsTest.class.getClassLoader());
            return copy;
        } finally {
            // Recycling in finally returns the parcel to the pool even when writing or reading
            // throws.
            parcel.recycle();
        }
    }

    @Test
    public void marketAndPushMessageSurviveParceling() {
        Bundle args = new Bundle();
        args.putParcelable("market", new Market("ETF", "ETF", "4"));
        args.putParcelable("hk", new Market("HKEX", "HK"));
        PushMessage push = new com.google.gson.Gson().fromJson(
                "{\"id\":\"7\",\"messageId\":\"m7\",\"type\":\"openWeb\",\"data\":\"{\\\"url\\\":\\\"u\\\"}\"}",
                PushMessage.class);
        args.putParcelable("pushMessage", push);

        Bundle copy = roundTrip(args);

        Market market = copy.getParcelable("market");
        assertEquals("ETF", market.getExchange());
        assertEquals("4", market.getType());
        Market hk = copy.getParcelable("hk");
        assertEquals("HK", hk.getName());
        // The two-argument Market carries no type, and that null must survive the round trip.
        assertNull(hk.getType());
        PushMessage message = copy.getParcelable("pushMessage");
        assertEquals("m7", message.getMessageId());
        assertEquals("openWeb", message.getType());
        assertEquals("{\"url\":\"u\"}", message.getData());
        assertEquals("7", message.getId());
    }
}
