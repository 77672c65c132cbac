/*
 * Immutable pairing of a long timestamp with one Sample, both fixed at construction.
 */
package timed;

public final class Timestamped {

    public final long timestamp;

    public final Sample sample;

    public Timestamped(long timestamp, Sample sample) {
        this.timestamp = timestamp;
        this.sample = sample;
    }
}
