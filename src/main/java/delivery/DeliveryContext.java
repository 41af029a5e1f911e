package delivery;

/** Where a batch of log events is delivered. */
public interface DeliveryContext {
}
