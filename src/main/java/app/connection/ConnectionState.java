package app.connection;

/** A connection whose polling cadence depends on whether it is active (read by ChainedBitSet kind 2). */
public interface ConnectionState {
    boolean isActive();
}
