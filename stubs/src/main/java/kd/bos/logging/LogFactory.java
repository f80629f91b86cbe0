// Stand-in for the host platform: loggers that write to stderr, "{}" replaced by the arguments.
package kd.bos.logging;

public class LogFactory {
    public static Log getLog(Class<?> type) {
        return new StderrLog(type.getSimpleName());
    }

    private static final class StderrLog implements Log {
        private final String name;

        StderrLog(String name) {
            this.name = name;
        }

        private void write(String level, String message, Object... args) {
            StringBuilder text = new StringBuilder(String.valueOf(message));
            Throwable error = null;
            for (Object arg : args == null ? new Object[0] : args) {
                int at = text.indexOf("{}");
                if (arg instanceof Throwable && at < 0) {
                    error = (Throwable) arg;
                } else if (at >= 0) {
                    text.replace(at, at + 2, String.valueOf(arg));
                }
            }
            System.err.println(level + " " + name + " - " + text);
            if (error != null) {
                error.printStackTrace();
            }
        }

        @Override
        public void info(String message, Object... args) {
            write("INFO", message, args);
        }

        @Override
        public void warn(String message, Object... args) {
            write("WARN", message, args);
        }

        @Override
        public void error(String message, Object... args) {
            write("ERROR", message, args);
        }

        /**
         * Debug messages are dropped here whatever the arguments, unlike the platform's logger,
         * which writes them when its debug level is enabled.
         */
        @Override
        public void debug(String message, Object... args) {
        }

        @Override
        public void error(String message, Throwable e) {
            write("ERROR", message, e);
        }

        @Override
        public void warn(String message, Throwable e) {
            write("WARN", message, e);
        }

        @Override
        public void error(Throwable e) {
            write("ERROR", String.valueOf(e), e);
        }
    }
}
