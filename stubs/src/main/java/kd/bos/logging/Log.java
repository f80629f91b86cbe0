// Stand-in for the host platform: a logger.
package kd.bos.logging;

public interface Log {
    void info(String message, Object... args);

    void warn(String message, Object... args);

    void error(String message, Object... args);

    void debug(String message, Object... args);

    void error(String message, Throwable e);

    void warn(String message, Throwable e);

    void error(Throwable e);
}
