package app.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.proto2.CompositeFactory;
import app.proto2.FlagMessage;
import app.proto2.NoFactory;

import org.junit.Test;

public class SettingsTest {

    @Test
    public void defaultInstanceIsRegisteredAndBuildersStartFromIt() {
        Settings settings = Settings.getDefaultInstance();
        // The default instance is registered, and both lookups must return that same object.
        assertSame(settings, LiteMessage.defaultInstanceOf(Settings.class));
        assertSame(settings, MessageInfoFactory.INSTANCE.messageInfoFor(Settings.class).defaultInstance);
        // An unset message field reads as its type's default instance.
        assertSame(HeaderMessage.getDefaultInstance(), settings.getHeader());

        Settings built = Settings.newBuilder().build();
        // Each build gives a new object that still equals the default.
        assertNotSame(settings, built);
        assertEquals(settings, built);
        assertTrue(built.isInitialized());

        Bundle2.Builder bundle = new Bundle2.Builder();
        assertSame(Bundle2.getDefaultInstance(), bundle.getDefaultInstanceForType());
        assertTrue(bundle.isInitialized());

        SchemaInfo flagInfo = new CompositeFactory(new NoFactory(), MessageInfoFactory.INSTANCE)
                .messageInfoFor(FlagMessage.class);
        assertSame(FlagMessage.getDefaultInstance(), flagInfo.defaultInstance);
        assertEquals(FlagMessage.getDefaultInstance(), FlagMessage.newBuilder().build());
    }

    @Test
    public void builderFromPrototypeTakesItsFieldsAndLeavesItAlone() {
        Settings prototype = Settings.newBuilder().build();
        HeaderMessage header = new HeaderMessage();
        Settings.setHeader(prototype, header);

        Settings.Builder builder = Settings.newBuilder(prototype);
        Settings copy = builder.build();

        assertNotSame(prototype, copy);
        assertEquals(prototype, copy);
        // The copy shares the header object rather than a deep copy of it.
        assertSame(header, copy.getHeader());

        builder.mergeFrom(Settings.getDefaultInstance());
        // Changing the builder's instance after build must reach neither the built copy nor the
        // default.
        Settings.setHeader(builder.instance, new HeaderMessage());
        assertSame(header, copy.getHeader());
        assertSame(HeaderMessage.getDefaultInstance(), Settings.getDefaultInstance().getHeader());
    }
}
