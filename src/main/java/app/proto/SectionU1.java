package app.proto;

/** A message whose fields were lost: it stands only as a field's type. */
public final class SectionU1 {
}
