// Stand-in for the host platform: hands out platform services by interface: the scheduler's
// management service and the form metadata service (the project's form metadata as JSON).
package kd.bos.service;

import java.util.Map;

import com.alibaba.fastjson.JSONObject;

import kd.bos.entity.EntityMetadataCache;
import kd.bos.schedule.api.ScheduleManager;
import kd.bos.service.metadata.MetadataService;
import kd.bos.servicehelper.schedule.ScheduleServiceHelper;

public final class ServiceFactory {
    private static final Map<Class<?>, Object> SERVICES = Map.of(
        ScheduleManager.class, ScheduleServiceHelper.MANAGER,
        MetadataService.class, (MetadataService) formId -> {
            JSONObject metadata = EntityMetadataCache.getFormMetadata(formId);
            return metadata == null ? null : metadata.toJSONString();
        });

    private ServiceFactory() {
    }

    public static <T> T getService(Class<T> serviceClass) {
        return serviceClass.cast(SERVICES.get(serviceClass));
    }
}
