// Stand-in for the Checker Framework's @NullableDecl (checker-compat-qual, whose jar is not to be had
// here): marks a declaration that may be null.
package org.checkerframework.checker.nullness.compatqual;

import java.lang.annotation.Documented;

@Documented
public @interface NullableDecl {
}
