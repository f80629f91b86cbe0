// Stand-in for the host platform: the message queue. A publisher sends messages to a queue of a
// region; the subscribers of that queue (other applications, registered by a caller) get each
// message at once, in order. Messages to a queue nobody subscribed to are dropped.
package kd.bos.mq;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class MQFactory {
    private static final MQFactory INSTANCE = new MQFactory();
    private static final Map<List<String>, List<Consumer<Object>>> SUBSCRIBERS = new ConcurrentHashMap<>();

    public static MQFactory get() {
        return INSTANCE;
    }

    /** Registers a consumer of the messages published to a queue of a region. */
    public static void subscribe(String region, String queue, Consumer<Object> consumer) {
        SUBSCRIBERS.computeIfAbsent(List.of(region, queue), key -> new CopyOnWriteArrayList<>()).add(consumer);
    }

    public static void clear() {
        SUBSCRIBERS.clear();
    }

    public MessagePublisher createSimplePublisher(String region, String queue) {
        return message -> SUBSCRIBERS.getOrDefault(List.of(region, queue), List.of())
            .forEach(consumer -> consumer.accept(message));
    }
}
