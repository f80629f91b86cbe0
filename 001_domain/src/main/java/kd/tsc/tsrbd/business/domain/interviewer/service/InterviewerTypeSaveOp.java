package kd.tsc.tsrbd.business.domain.interviewer.service;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.cache.DistributeSessionlessCache;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.tsc.tsrbd.common.constants.InterviewerConstants;
import kd.tsc.tsrbd.common.utils.CacheUtils;

/**
 * 面试官类型保存操作
 *
 * <p>Stores the interviewer levels whose rank ranges the type page removed when it deleted job
 * families or classes (collected in the distributed cache under "allLevel" plus the page id that
 * the page passes as option "allLevel") and clears the key. A level collected once per deleted
 * class keeps only the ranges that every copy of it kept.</p>
 */
public class InterviewerTypeSaveOp extends AbstractOperationServicePlugIn {

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs args) {
        if (!getOption().containsVariable(InterviewerConstants.ALL_LEVEL)) {
            return;
        }
        String key = InterviewerConstants.ALL_LEVEL + getOption().getVariableValue(InterviewerConstants.ALL_LEVEL);
        DistributeSessionlessCache cache = CacheUtils.getDistributeSessionlessCache();
        String allLevel = cache.get(key);
        if (allLevel == null) {
            return;
        }
        Map<Object, DynamicObject> levels = new LinkedHashMap<>();
        for (Object item : (Collection<?>) SerializationUtils.deSerializeFromBase64(allLevel)) {
            DynamicObject copy = (DynamicObject) item;
            DynamicObject first = levels.putIfAbsent(copy.getPkValue(), copy);
            if (first != null) {
                Set<Object> kept = copy.getDynamicObjectCollection(InterviewerConstants.RANKRANGEENTRY).stream()
                    .map(DynamicObject::getPkValue).collect(Collectors.toSet());
                first.getDynamicObjectCollection(InterviewerConstants.RANKRANGEENTRY)
                    .removeIf(range -> !kept.contains(range.getPkValue()));
            }
        }
        InterviewerQueryHelper.levelServiceHelper.save(levels.values().toArray(new DynamicObject[0]));
        cache.remove(key);
    }
}
