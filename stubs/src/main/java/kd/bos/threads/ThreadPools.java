// Stand-in for the host platform: makes named thread pools (see ThreadPool).
package kd.bos.threads;

public final class ThreadPools {

    private ThreadPools() {
    }

    public static ThreadPool newCachedThreadPool(String name, int coreSize, int maxSize, String cloudId) {
        return new ThreadPool();
    }
}
