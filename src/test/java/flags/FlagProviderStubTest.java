package flags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlagProviderStubTest {

    /** A provider whose answers show that each call's arguments crossed the binder. */
    private static final class Provider extends FlagProviderStub {
        b2.IObjectWrapper wrapper;

        @Override
        public void init(b2.IObjectWrapper wrapper) {
            this.wrapper = wrapper;
        }

        @Override
        public boolean getBooleanFlagValue(String name, boolean defaultValue, int intValue) {
            // Gives true only if both the name and the flipped default crossed the binder.
            return name.equals("known") && !defaultValue;
        }

        @Override
        public int getIntFlagValue(String name, int defaultValue, int intValue) {
            // 3 * 7 = 21, so both ints must arrive.
            return defaultValue * intValue;
        }

        @Override
        public long getLongFlagValue(String name, long defaultValue, int intValue) {
            // 5 << 40 needs all 64 bits of the long to survive the round trip.
            return defaultValue << 40;
        }

        @Override
        public String getStringFlagValue(String name, String defaultValue, int intValue) {
            // "known" + "d" + 4 gives "knownd4".
            return name + defaultValue + intValue;
        }
    }

    @Test
    public void proxyCallsReachTheStubThroughTheBinder() throws Exception {
        Provider provider = new Provider();
        // A local stub is returned as itself, with no proxy; null gives null.
        assertSame(provider, FlagProviderStub.asInterface(provider));
        assertNull(FlagProviderStub.asInterface(null));

        FlagProvider proxy = new FlagProviderProxy(provider);
        assertTrue(proxy.getBooleanFlagValue("known", false, 0));
        assertEquals(21, proxy.getIntFlagValue("known", 3, 7));
        assertEquals(5L << 40, proxy.getLongFlagValue("known", 5L, 0));
        assertEquals("knownd4", proxy.getStringFlagValue("known", "d", 4));

        Binder context = new Binder();
        // The provider must receive a wrapper whose asBinder is this same binder.
        proxy.init(() -> context);
        assertSame(context, provider.wrapper.asBinder());
        // A binder that is not a local provider gets wrapped in a proxy.
        assertTrue(FlagProviderStub.asInterface(new Binder()) instanceof FlagProviderProxy);
    }
}
