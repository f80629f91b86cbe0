// Stand-in for the host platform: code rules that number new records. A caller sets an entity's
// rule (a prefix and the length of the serial number); each number then takes the next serial,
// e.g. "LV" and 3 give LV001, LV002, ... An entity without a rule gets no number (null).
package kd.bos.servicehelper.coderule;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.StringUtils;

import kd.bos.dataentity.entity.DynamicObject;

public final class CodeRuleServiceHelper {
    private static final Map<String, Rule> RULES = new ConcurrentHashMap<>();

    private record Rule(String prefix, int serialLength, AtomicInteger serial) {
    }

    private CodeRuleServiceHelper() {
    }

    public static void setRule(String entityId, String prefix, int serialLength) {
        RULES.put(entityId, new Rule(prefix == null ? "" : prefix, serialLength, new AtomicInteger()));
    }

    public static String getNumber(String entityId, DynamicObject dataEntity, String orgId) {
        Rule rule = RULES.get(entityId);
        if (rule == null) {
            return null;
        }
        String serial = String.valueOf(rule.serial().incrementAndGet());
        return rule.prefix() + StringUtils.leftPad(serial, rule.serialLength(), '0');
    }
}
