/*
 * A tagged wrapper whose integer type decides how its untyped delegate is read. Type 6 treats it
 * as a byte sequence and any other type as proto bytes. The no-argument form holds a fresh pending
 * task under type 9, used as a cancellation token. execute instead treats the delegate as a
 * context scheduler and schedules every stored delivery context. Each method casts without
 * checking, so callers must pair it with the matching delegate.
 */
package mlkit.internal;

import java.util.Iterator;

import app.proto.ProtoBytes;
import bytes.ByteSequence;
import delivery.DeliveryContext;
import scheduling.ContextScheduler;
import sync.SyncGuard;
import tasks.PendingTask;

public final class BufferWrapper implements SyncGuard.GuardedSection {
    public final int type;
    public final Object delegate;

    // Wraps a fresh task that serves as a cancellation token.
    public BufferWrapper() {
      this.type = 9;
      this.delegate = new PendingTask<>();
    }

    public BufferWrapper(int type, Object delegate) {
      this.type = type;
      this.delegate = delegate;
    }

  @Override
  public final Object execute() {
    ContextScheduler contextScheduler = (ContextScheduler) delegate;
        Iterator it = contextScheduler.store.loadContexts().iterator();
        while (it.hasNext()) {
            // Every loaded context is scheduled with the same second argument, 1.
            contextScheduler.scheduler.schedule((DeliveryContext) it.next(), 1);
        }
        return null;
    }

    /**
     * Any type other than 6, including 9, falls to the proto bytes cast, which throws
     * ClassCastException for a delegate of another class.
     */
    public final byte readByte(int index) {
        switch (this.type) {
            case 6:
                return ((ByteSequence) this.delegate).byteAt(index);
            default:
                return ((ProtoBytes) this.delegate).byteAt(index);
        }
    }

    public final int size() {
        return type != 6
                ? ((ProtoBytes) delegate).length()
                : ((ByteSequence) delegate).length();
    }
}
