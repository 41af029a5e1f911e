/*
 * Defines a flag whose stored value is turned into a Boolean. Boolean objects pass through
 * unchanged, and strings are accepted when they match the shared true or false patterns.
 */
package app.proto2;

public final class BooleanFlag extends PhenotypeFlag {
    public BooleanFlag(FlagSource flagSource, String flagName, Boolean defaultValue) {
        super(flagSource, flagName, defaultValue);
    }

    @Override
    public final Object parseValue(Object obj) {
        String buildKey;
        String valueOf;
        if (obj instanceof Boolean) {
            return obj;
        }
        if (obj instanceof String) {
            String str = (String) obj;
            if (GservicesBoolean.truePattern.matcher(str).matches()) {
                return Boolean.TRUE;
            }
            if (GservicesBoolean.falsePattern.matcher(str).matches()) {
                return Boolean.FALSE;
            }
        }
        buildKey = buildKey(this.flagSource.keyPrefix);
        valueOf = String.valueOf(obj);
        int capacity = String.valueOf(buildKey).length() + 28;
        new StringBuilder(valueOf.length() + capacity);
        return null;
    }
}
