package bytes;

public interface ByteSequence {
  /**
   * index runs from 0 to length() minus 1.
   */
  byte byteAt(int index);

  int length();
}
