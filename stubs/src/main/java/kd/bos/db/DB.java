// Stand-in for the host platform: runs the SQL that the code writes on an embedded in-memory H2
// database, one per route. On first use every "schema.sql" on the class path is run; the
// platform's catalog views KSQL_USERTABLES and KSQL_INDEXES and its
// "IF NOT EXISTS (SELECT 1 FROM KSQL_INDEXES ...) CREATE INDEX" form are mapped onto H2.
package kd.bos.db;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DB {
    private static final Set<String> READY = new HashSet<>();
    private static final Pattern IF_NO_INDEX = Pattern.compile(
        "(?is)IF\\s+NOT\\s+EXISTS\\s*\\(\\s*SELECT\\s+1\\s+FROM\\s+KSQL_INDEXES\\s+WHERE\\s+KSQL_INDNAME\\s*=\\s*'[^']*'\\s*\\)"
            + "\\s*CREATE\\s+INDEX\\s+");

    private static synchronized Connection connect(DBRoute route) throws Exception {
        String name = route.getRouteKey();
        Connection connection = DriverManager.getConnection("jdbc:h2:mem:" + name + ";DB_CLOSE_DELAY=-1;MODE=MSSQLServer");
        if (READY.add(name)) {
            try (Statement statement = connection.createStatement()) {
                statement.execute("CREATE VIEW KSQL_USERTABLES AS SELECT TABLE_NAME AS KSQL_TABNAME "
                    + "FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = 'PUBLIC'");
                statement.execute("CREATE VIEW KSQL_INDEXES AS SELECT INDEX_NAME AS KSQL_INDNAME "
                    + "FROM INFORMATION_SCHEMA.INDEXES WHERE TABLE_SCHEMA = 'PUBLIC'");
                Enumeration<URL> schemas = DB.class.getClassLoader().getResources("schema.sql");
                while (schemas.hasMoreElements()) {
                    try (InputStream in = schemas.nextElement().openStream()) {
                        for (String sql : new String(in.readAllBytes(), StandardCharsets.UTF_8).split(";")) {
                            if (!sql.isBlank()) {
                                statement.execute(sql);
                            }
                        }
                    }
                }
            }
        }
        return connection;
    }

    private static PreparedStatement prepare(Connection connection, String sql, Object[] params) throws SQLException {
        Matcher matcher = IF_NO_INDEX.matcher(sql);
        PreparedStatement statement = connection.prepareStatement(
            matcher.find() ? matcher.replaceFirst("CREATE INDEX IF NOT EXISTS ") : sql);
        for (int i = 0; params != null && i < params.length; i++) {
            statement.setObject(i + 1, params[i]);
        }
        return statement;
    }

    public static <T> T query(DBRoute route, String sql, Object[] params, ResultSetHandler<T> handler) {
        try (Connection connection = connect(route); PreparedStatement statement = prepare(connection, sql, params)) {
            return handler.handle(statement.executeQuery());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T> T query(DBRoute route, String sql, ResultSetHandler<T> handler) {
        return query(route, sql, null, handler);
    }

    public static boolean execute(DBRoute route, String sql, Object[] params) {
        try (Connection connection = connect(route); PreparedStatement statement = prepare(connection, sql, params)) {
            statement.execute();
            return true;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
