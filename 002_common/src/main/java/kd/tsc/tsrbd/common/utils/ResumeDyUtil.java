/*
 * Static helpers for data objects and lists: matching a string against candidates, type-aware
 * emptiness, merging ids, creating an instance from a class name, building equality filters from
 * field values, a fixed set of names to ignore, list chunking and a change test. getFilterByFields
 * relies on isEmpty to decide when no filter should be built.
 */
package kd.tsc.tsrbd.common.utils;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDException;
import kd.bos.orm.query.QFilter;

public class ResumeDyUtil {


    public static boolean equals(String compareStr, String... strings) {
        // 使用 String 中的 equals 方法
        boolean result = false;
        // Returns true on the first candidate equal to compareStr; with no candidates the result
        // is false, and a null compareStr throws once a candidate is checked.
        for (String string : strings) {
            if (compareStr.equals(string)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Emptiness depends on type: id 0 for DynamicObject, zero for Long, BigDecimal and Integer, length 0 for
     * text and arrays, no elements for collections and maps.
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        } else if (obj instanceof DynamicObject) {
            return ((DynamicObject) obj).getLong("id") == 0L;
        } else if (obj instanceof Long) {
            return (Long) obj == 0L;
        } else if (obj instanceof BigDecimal) {
            return ((BigDecimal) obj).compareTo(BigDecimal.ZERO) == 0;
        } else if (obj instanceof Integer) {
            return (Integer) obj == 0;
        } else if (obj instanceof CharSequence) {
            return ((CharSequence)obj).length() == 0;
        } else if (obj.getClass().isArray()) {
            return Array.getLength(obj) == 0;
        } else if (obj instanceof Collection) {
            return ((Collection)obj).isEmpty();
        } else {
            // Any other type, such as Boolean or Double, is never treated as empty.
            return obj instanceof Map && ((Map)obj).isEmpty();
        }
    }

    /**
     * 将被合并的标准人员合并至标准人员ID列表中
     *
     * @param mainStdRsmId
     * @param mergeIds
     * @return List
     */
    public static List<Long> getStdRsmIds(Long mainStdRsmId, List<Long> mergeIds) {
        if (null == mergeIds || mergeIds.isEmpty()) {
            // With no merged ids the result is a one-element immutable list, which callers must
            // not modify; Guava rejects a null element here.
            return ImmutableList.of(mainStdRsmId);
        } else {
            List<Long> newMergeIds = Lists.newArrayListWithCapacity(mergeIds.size() + 1);

            // Merged ids come first and the main id last, e.g. main 5 with [1, 2] gives [1, 2, 5].
            newMergeIds.addAll(mergeIds);
            newMergeIds.add(mainStdRsmId);
            return newMergeIds;
        }
    }

    /**
     * 根据类型标识实例化
     *
     * @param handlerClass
     * @return
     */
    public static Object getInstance(String handlerClass) {
        try {
            Class handle = Class.forName(handlerClass);
            // Needs an accessible no-argument constructor; any failure, including an unknown
            // class, is rethrown as KDException carrying the cause's message.
            return handle.newInstance();
        } catch (Exception e) {
            ErrorCode errorCode = new ErrorCode("CheckDuplicateService.getInstance", e.getMessage());
            throw new KDException(errorCode, new Object[0]);
        }
    }


    /**
     * 根据field生成过滤条件，任一字段为空时返回空列表
     *
     * @param dy
     * @param fields
     * @return
     */
    public static List<QFilter> getFilterByFields(DynamicObject dy, List<String> fields) {
        List<QFilter> list = new ArrayList<>(16);
        for (String field : fields) {

            // One empty value, by isEmpty's rules, discards the filters built so far and ends the
            // loop, so a partly filled object yields no filter.
            if (isEmpty(dy.get(field))) {
                list.clear();
                break;
            }

            if (dy.get(field) instanceof DynamicObject) {
                // Reference fields compare on the referenced id, read through the dotted path;
                // e.g. field "org" gives org = the value of "org.id".
                String keyField = field + "." + "id";
                list.add(new QFilter(field, "=", dy.get(keyField)));
            } else {
                list.add(new QFilter(field, "=", dy.get(field)));
            }
        }


        return list;
    }



    /**
     * 获取忽略字段
     *
     * @return
     */
    public static Set<String> getIgnoreSet() {
        // A new mutable set is built on each call, so a caller may add to it without affecting
        // others.
        Set<String> ignoreSet = Sets.newHashSetWithExpectedSize(16);
        ignoreSet.add("id");
        ignoreSet.add("number");
        ignoreSet.add("creator");
        ignoreSet.add("createtime");
        ignoreSet.add("modifytime");
        ignoreSet.add("modifier");
        ignoreSet.add("currdepartment");
        ignoreSet.add("adminorgs");
        ignoreSet.add("rsmpubscope");
        return ignoreSet;
    }


    /**
     * 将List 按照每步step 分割
     *
     * @param source 源数据
     * @param step   步长
     * @return
     */
    public static <T> List<List<T>> carveUpListByStep(List<T> source, int step) {
        // Null or empty input, or a step below 1, gives null rather than an empty list.
        if (source == null || source.size() == 0 || step < 1) {
            return null;
        }
        List<List<T>> result = Lists.newArrayListWithExpectedSize(step);
        // Rounds up: 7 items with step 3 give 3 chunks, [0,3), [3,6) and [6,7); chunks are subList
        // views backed by source.
        int count = (source.size() + step - 1) / step;
        for (int i = 0; i < count; i++) {
            List<T> value;
            if ((i + 1) * step < source.size()) {
                value = source.subList(i * step, (i + 1) * step);
            } else {
                value = source.subList(i * step, source.size());
            }
            result.add(value);
        }
        return result;
    }

    public static boolean isValueChanged(Object newValue, Object oldValue) {
        // deepEquals compares arrays element by element, and two nulls count as unchanged.
        return !Objects.deepEquals(newValue, oldValue);
    }



}
