package app.proto;

/** An immutable sequence of bytes. */
public interface ProtoBytes {
  /**
   * index runs from 0 to length() minus 1.
   */
  byte byteAt(int index);

  int length();
}
