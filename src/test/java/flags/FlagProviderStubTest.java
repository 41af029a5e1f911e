package flags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlagProviderStubTest {

    /** A provider that knows one value of each type, under the name "known". */
    private static final class Provider extends FlagProviderStub {
        private final Map<String, Object> values = Map.of("known", "x");
        b2.a_2 wrapper;

        @Override
        public void init(b2.a_2 wrapper) {
            this.wrapper = wrapper;
        }

        @Override
        public boolean getBooleanFlagValue(String name, boolean defaultValue, int intValue) {
            return values.containsKey(name) ? !defaultValue : defaultValue;
        }

        @Override
        public int getIntFlagValue(String name, int defaultValue, int intValue) {
            return values.containsKey(name) ? intValue : defaultValue;
        }

        @Override
        public long getLongFlagValue(String name, long defaultValue, int intValue) {
            return values.containsKey(name) ? 1L << 40 : defaultValue;
        }

        @Override
        public String getStringFlagValue(String name, String defaultValue, int intValue) {
            return (String) values.getOrDefault(name, defaultValue);
        }
    }

    @Test
    public void proxyCallsReachTheStubThroughTheBinder() throws Exception {
        Provider provider = new Provider();
        assertSame(provider, FlagProviderStub.asInterface(provider));
        assertNull(FlagProviderStub.asInterface(null));

        FlagProvider proxy = new FlagProviderProxy(provider);
        assertTrue(proxy.getBooleanFlagValue("known", false, 0));
        assertFalse(proxy.getBooleanFlagValue("other", false, 0));
        assertEquals(7, proxy.getIntFlagValue("known", 3, 7));
        assertEquals(3, proxy.getIntFlagValue("other", 3, 7));
        assertEquals(1L << 40, proxy.getLongFlagValue("known", 5L, 0));
        assertEquals("x", proxy.getStringFlagValue("known", "d", 0));
        assertEquals("d", proxy.getStringFlagValue("other", "d", 0));

        Binder context = new Binder();
        proxy.init(() -> context);
        assertSame(context, provider.wrapper.asBinder());
        assertTrue(FlagProviderStub.asInterface(new Binder()) instanceof FlagProviderProxy);
    }

    @Test
    public void eachFlagJoinsTheRegistry() {
        FlagHolder.BooleanFlag flag = new FlagHolder.BooleanFlag(true);
        assertTrue(FlagManager.INSTANCE.flagStore.b.contains(flag));
        assertTrue(flag.value);
    }
}
