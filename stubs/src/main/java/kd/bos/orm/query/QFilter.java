// Stand-in for the host platform: a query condition "property compare value", chained with
// and()/or() (which change this filter and return it; each joins all that came before it). It is
// evaluated against objects of the in-memory store, following dotted paths through references and
// entry or multi-select rows, where one row matching is enough (a multi-select base data field
// itself compares the base data it holds).
package kd.bos.orm.query;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Pattern;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

public class QFilter {
    private final String property;
    private final String cp;
    private final Object value;
    private final List<Object[]> nests = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property.trim();
        this.cp = cp.trim().toLowerCase().replaceAll("\\s+", " ");
        this.value = value;
    }

    /** A single condition written as text, such as "entry.field = ?", with its parameters. */
    public static QFilter of(String expression, Object... params) {
        String[] parts = expression.trim().split("\\s+", 2);
        String rest = parts[1].trim();
        for (String op : new String[] {"is not null", "is null", "not in", "not like", "in", "like", ">=", "<=",
            "!=", "<>", "=", ">", "<"}) {
            if (rest.toLowerCase().startsWith(op)) {
                String operand = rest.substring(op.length()).trim();
                Object operandValue = "?".equals(operand) ? params[0] : operand;
                return new QFilter(parts[0], op, operandValue);
            }
        }
        throw new IllegalArgumentException(expression);
    }

    public QFilter and(QFilter filter) {
        nests.add(new Object[] {"and", filter});
        return this;
    }

    public QFilter and(String property, String cp, Object value) {
        return and(new QFilter(property, cp, value));
    }

    public QFilter or(QFilter filter) {
        nests.add(new Object[] {"or", filter});
        return this;
    }

    public QFilter or(String property, String cp, Object value) {
        return or(new QFilter(property, cp, value));
    }

    public String getProperty() {
        return property;
    }

    public Object getValue() {
        return value;
    }

    /** Whether the values read by the given path reader meet this filter and its chain. */
    public boolean test(Function<String, List<Object>> reader) {
        boolean result = matchesSelf(reader);
        for (Object[] nest : nests) {
            boolean next = ((QFilter) nest[1]).test(reader);
            result = "and".equals(nest[0]) ? result && next : result || next;
        }
        return result;
    }

    private boolean matchesSelf(Function<String, List<Object>> reader) {
        if (property.matches("\\d+")) {
            // a constant condition such as "1 = 1"
            return matches(normalize(new BigDecimal(property)));
        }
        List<Object> values = new ArrayList<>();
        for (Object read : reader.apply(property)) {
            // a multi-select base data field compares the base data it holds
            if (read instanceof DynamicObjectCollection) {
                ((DynamicObjectCollection) read).forEach(row -> values.add(row.get("fbasedataid")));
            } else {
                values.add(read);
            }
        }
        for (Object actual : values.isEmpty() ? Collections.singletonList(null) : values) {
            if (matches(normalize(actual))) {
                return true;
            }
        }
        return false;
    }

    private boolean matches(Object actual) {
        switch (cp) {
            case "=":
                return compareValues(actual, value) == 0;
            case "!=":
            case "<>":
                return compareValues(actual, value) != 0;
            case "in":
                return operands().stream().anyMatch(v -> compareValues(actual, v) == 0);
            case "not in":
                return operands().stream().noneMatch(v -> compareValues(actual, v) == 0);
            case "like":
                return actual != null && like(actual.toString());
            case "not like":
                return actual == null || !like(actual.toString());
            case ">":
                return actual != null && compareValues(actual, value) > 0;
            case "<":
                return actual != null && compareValues(actual, value) < 0;
            case ">=":
                return actual != null && compareValues(actual, value) >= 0;
            case "<=":
                return actual != null && compareValues(actual, value) <= 0;
            case "is null":
                return actual == null || "".equals(actual);
            case "is not null":
                return actual != null && !"".equals(actual);
            default:
                throw new UnsupportedOperationException(cp);
        }
    }

    private List<Object> operands() {
        if (value instanceof Collection) {
            return new ArrayList<>((Collection<?>) value);
        }
        if (value instanceof Object[]) {
            return Arrays.asList((Object[]) value);
        }
        if (value instanceof long[]) {
            List<Object> result = new ArrayList<>();
            for (long item : (long[]) value) {
                result.add(item);
            }
            return result;
        }
        return Collections.singletonList(value);
    }

    private boolean like(String actual) {
        StringBuilder regex = new StringBuilder();
        for (char c : String.valueOf(value).toCharArray()) {
            regex.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c)));
        }
        return Pattern.compile(regex.toString(), Pattern.DOTALL).matcher(actual).matches();
    }

    /** Brings stored values and operands to comparable forms: numbers, epoch millis or text. */
    private static Object normalize(Object value) {
        if (value instanceof DynamicObject) {
            value = ((DynamicObject) value).getPkValue();
        }
        if (value instanceof Boolean) {
            return new BigDecimal((Boolean) value ? 1 : 0);
        }
        if (value instanceof LocalDateTime) {
            value = Date.from(((LocalDateTime) value).atZone(ZoneId.systemDefault()).toInstant());
        }
        if (value instanceof LocalDate) {
            value = Date.from(((LocalDate) value).atStartOfDay(ZoneId.systemDefault()).toInstant());
        }
        if (value instanceof Date) {
            return new BigDecimal(((Date) value).getTime());
        }
        if (value instanceof Number) {
            return new BigDecimal(value.toString());
        }
        return value == null ? null : value.toString();
    }

    /** Orders values the way filters compare them; the store sorts query results by it too. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static int compareValues(Object left, Object right) {
        Object a = normalize(left);
        Object b = normalize(right);
        if (a == null || b == null) {
            return a == b ? 0 : (a == null ? -1 : 1);
        }
        if (a instanceof BigDecimal && b instanceof String) {
            b = toNumber((String) b, b);
        } else if (b instanceof BigDecimal && a instanceof String) {
            a = toNumber((String) a, a);
        }
        if (a.getClass() != b.getClass()) {
            return a.toString().compareTo(b.toString());
        }
        return ((Comparable) a).compareTo(b);
    }

    private static Object toNumber(String text, Object fallback) {
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(property + " " + cp + " " + value);
        for (Object[] nest : nests) {
            text.append(' ').append(nest[0]).append(" (").append(nest[1]).append(')');
        }
        return text.toString();
    }
}
