// Stand-in for Play services' Gservices boolean patterns: the texts that mean true and false.
package app.proto2;

import java.util.regex.Pattern;

public final class GservicesBoolean {
    public static final Pattern truePattern = Pattern.compile("^(1|true|t|on|yes|y)$", Pattern.CASE_INSENSITIVE);
    public static final Pattern falsePattern = Pattern.compile("^(0|false|f|off|no|n)$", Pattern.CASE_INSENSITIVE);

    private GservicesBoolean() {
    }
}
