// Stand-in for the host platform: sends messages to one queue (see MQFactory).
package kd.bos.mq;

public interface MessagePublisher {

    void publish(Object message);

    /** Releases the publisher; the stand-in holds nothing to release. */
    default void close() {
    }
}
