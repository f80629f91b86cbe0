// Stand-in for the host platform: a named pool of worker threads, made by ThreadPools. The project
// creates one but hands it no work, so it holds nothing.
package kd.bos.threads;

public class ThreadPool {

    ThreadPool() {
    }
}
