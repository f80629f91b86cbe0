/*
 * Keeps message-template field schemes and the offer-field catalogue behind them. The read methods
 * load a scheme by id and turn its entry rows into a bizfield list or a bizfield-to-name map, or
 * they query offer fields by group number. syncOfferField calls each field-providing microservice
 * configured for a template type. It then creates missing field blocks, field pools and offer
 * fields for the returned fields, skipping numbers that are already stored, and points new fields
 * at the stored pool ids. Last, it updates the enable status of the pools in a fixed group against
 * the numbers it synced. Instances hold only a logger, so a fresh object from each getInstance
 * call behaves the same as any other.
 */
package kd.tsc.tsrbd.business.domain.cfgmsgtemplate.fieldscm;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.id.ID;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.tsc.tsrbd.business.domain.offer.service.helper.FieldPoolHelper;
import kd.tsc.tsrbd.business.domain.offer.service.helper.OfferFieldsHelper;

/**
 * 
 * @desc 配置化消息字段方案服务
 */
public class CfgMsgFieldSchemeService {
    
	/**
	 * These helpers are bound to the scheme, offer-field entity names and shared by all instances.
	 */
	private static HRBaseServiceHelper SERVICEHELPER = new HRBaseServiceHelper("tsrbd_msgtempfldscm");
	private static HRBaseServiceHelper OFFERFIELDHELPER = new HRBaseServiceHelper("tsrbd_offerfield");
	private static String FIELDBLOCK_BIZ_OFFERLETTER = "tso_offerletter";
	
	private Log LOGGER = LogFactory.getLog(CfgMsgFieldSchemeService.class);
	
	/**
	 * 构造方法私有化
	 */
	private CfgMsgFieldSchemeService() {
	}
	
	/**
	 * 获取实例
	 * @return
	 */
	public static CfgMsgFieldSchemeService getInstance() {
		return new CfgMsgFieldSchemeService();
	}
	
	/**
	 * 根据字段方案id获取字段分录
	 * @param scmId
	 * @return
	 */
	public DynamicObjectCollection getMsgTempFieldByScmId(Long scmId) {
		// Each row of the scheme's entryentity references an offerfield, and the map and group
		// methods below read their values through it.
		DynamicObject scm=SERVICEHELPER.loadSingle(scmId);
		return scm.getDynamicObjectCollection("entryentity");
	}
	
	/**
	 * 根据字段方案获取字段Map
	 * @param scmId
	 * @return
	 */
	public Map<String, String> getMsgTempFieldMap(Long scmId) {
		DynamicObjectCollection msgTempFieldByScmId = this.getMsgTempFieldByScmId(scmId);
		LinkedHashMap<String, String> result = Maps.newLinkedHashMapWithExpectedSize(msgTempFieldByScmId.size());
		for (DynamicObject dynamicObject : msgTempFieldByScmId) {
			String name = dynamicObject.getString("offerfield.name");// 字段名称
			String number =dynamicObject.getString("offerfield.bizfield");// 字段业务字段
			// If two rows share a bizfield, the later name wins, but the key keeps its first
			// position in the LinkedHashMap.
			result.put(number, name);
		}
		return result;
	}
	
	/**
	 * 根据分组和方案获取业务字段
	 * @param scmId
	 * @param group
	 * @return
	 */
	public List<String>  getMsgTempFieldNumberByGroup(Long scmId,String group) {
		DynamicObjectCollection msgTempFieldByScmId = this.getMsgTempFieldByScmId(scmId);
		List<String> result =Lists.newArrayListWithCapacity(msgTempFieldByScmId.size());
		for (DynamicObject dynamicObject : msgTempFieldByScmId) {
			String fieldGroup =dynamicObject.getString("offerfield.group.number");
			// 根据分组获取
			if (HRStringUtils.equals(fieldGroup, group)) {
				result.add(dynamicObject.getString("offerfield.bizfield"));
			}			
		}
		 return result;
	}
	/**
	 * 获取分组下的业务字段
	 * @param group
	 * @return
	 */
	public List<String>  getMsgTempFields(String group) {
		QFilter groupFilter = new QFilter("group.number","=",group);
		DynamicObject[] dys = OFFERFIELDHELPER.query("bizfield", new QFilter[]{groupFilter});
		// Only bizfield is selected, and the values are returned in query order.
		return Arrays.stream(dys).map( dyn -> {
			return dyn.getString("bizfield");
		}).collect(Collectors.toList());
	}
	
	/**
	 * 同步服务中的字段
	 * @param tempTypeId
	 */
	public void syncOfferField(Long tempTypeId) {
		// Each map describes one service by fieldcloud, fieldapp, fieldservice, fieldmethod,
		// groupkey and groupname.
		List<Map<String, String>> syncFieldServiceList = CfgMsgTempTypeHelper.getSyncFieldMService(tempTypeId);
		Map<String, Map<String,String>> groupFieldsMap=Maps.newHashMapWithExpectedSize(syncFieldServiceList.size());
		Map<String,Map<String,String>> serviceMap=Maps.newHashMapWithExpectedSize(syncFieldServiceList.size());
		// Services that share a groupkey overwrite each other, so the last one wins in both maps.
		syncFieldServiceList.forEach(service ->{
			this.invokeMService(groupFieldsMap,serviceMap,service);
		});
		LOGGER.info("groupFieldsMap is {}", groupFieldsMap);
		
		Map<String, Long> fieldBlockMap=FieldPoolHelper.getFieldBlockIds(new ArrayList<>(groupFieldsMap.keySet()));
		
		List<DynamicObject> blockDynamicList= Lists.newArrayListWithCapacity(fieldBlockMap.size());
		List<DynamicObject> fieldDynamicList= Lists.newArrayListWithCapacity(fieldBlockMap.size());
		List<DynamicObject> fieldPoolDynamicList= Lists.newArrayListWithCapacity(fieldBlockMap.size());
		
		HRBaseServiceHelper blockServiceHelper = new HRBaseServiceHelper("tsrbd_fieldblock");
		HRBaseServiceHelper fieldServiceHelper = new HRBaseServiceHelper("tsrbd_offerfield");
		HRBaseServiceHelper fieldPoolServiceHelper = new HRBaseServiceHelper("tsrbd_fieldpool");
		
		List<String> syncedNumbers = Lists.newArrayListWithCapacity(8);
		// 遍历构造动态对象
		for(Map.Entry<String,Map<String,String>> entry : groupFieldsMap.entrySet()){
			Map<String, String> fields = entry.getValue();
			String groupKey=entry.getKey();
			Map<String, String> service = serviceMap.get(groupKey);
			String groupname = service.get("groupname");
			
			Long blockId=fieldBlockMap.get(groupKey);
			// A block id of 0 means no block is stored for this group key. A new id is then
			// generated and an enabled block is built with the group key as its number. That id
			// becomes the group of the group's fields before the block is saved. A key with a
			// stored id reuses it.
			if (blockId.equals(0L)) {
				blockId=ID.genLongId();
				DynamicObject dynamicObject =blockServiceHelper.generateEmptyDynamicObject();
				dynamicObject.set("number", groupKey);
				dynamicObject.set("name", groupname);
				dynamicObject.set("biz", FIELDBLOCK_BIZ_OFFERLETTER);
				dynamicObject.set("id", blockId);
				dynamicObject.set("status", "C");
				dynamicObject.set("enable", "1");
				blockDynamicList.add(dynamicObject);
				
			}
			
			for( Map.Entry<String, String> field : fields.entrySet()) {
				assembleDynamicObjects(fieldDynamicList,fieldPoolDynamicList, fieldServiceHelper, fieldPoolServiceHelper, blockId, field,syncedNumbers);
			}
		}
		
		// Blocks are saved first, then pools, and fields last, because fields refer to both.
		if(blockDynamicList.size()>0) {
			blockServiceHelper.save(blockDynamicList.toArray(new DynamicObject[0]));
		}
		
		
		if(fieldPoolDynamicList.size()>0) {
			this.saveDynamicList(fieldPoolDynamicList,fieldPoolServiceHelper);
		}
		
		if(fieldDynamicList.size()>0) {
			// For a number that already had a pool, saveDynamicList did not save the new pool. So
			// each field is pointed at the stored pool's id instead of the object set in
			// assembleDynamicObjects. If a number has more than one stored pool, the first id is
			// kept.
			List<String> poolNumbers = fieldDynamicList.stream().map(field -> field.getString("number")).collect(Collectors.toList());
			DynamicObject[] storedPools = fieldPoolServiceHelper.query("id,number", new QFilter[]{new QFilter("number","in",poolNumbers)});
			Map<String, Long> poolIdMap = Arrays.stream(storedPools).collect(Collectors.toMap(pool -> pool.getString("number"), pool -> pool.getLong("id"), (first, second) -> first));
			for (DynamicObject field : fieldDynamicList) {
				Long poolId = poolIdMap.get(field.getString("number"));
				if (poolId != null) {
					field.set("fieldpool", poolId);
				}
			}
			//批量保存
			this.saveDynamicList(fieldDynamicList,fieldServiceHelper);
		}
		
		//更新字段池的启用状态为"启用"
		Long groupId = 1564605693112209408L;// 这里写死
		final DynamicObject[] fieldPoolsByGroupList = OfferFieldsHelper.getFieldpoolsByGroup(groupId);
		LOGGER.info("CfgMsgFieldSchemeService.syncOfferField fieldPoolsByGroupList: {} payNumberList : {}", fieldPoolsByGroupList,syncedNumbers);
		FieldPoolHelper.updateEnableStatus(fieldPoolsByGroupList,syncedNumbers);
	}

	/**
	 * Saves only objects whose number is not yet stored. For example, with numbers a and b where a
	 * exists, only b is saved. One query fetches the stored numbers for the whole list.
	 */
	private void saveDynamicList(List<DynamicObject> dynList, HRBaseServiceHelper serviceHelper) {
		List<String> numberList = dynList.stream().map(field -> field.getString("number")).collect(Collectors.toList());
		QFilter numberFilter = new QFilter("number","in",numberList);
		DynamicObject[] dys = serviceHelper.query("number", new QFilter[]{numberFilter});
		List<String> existNumbers = Arrays.stream(dys).map(dyn -> dyn.getString("number")).collect(Collectors.toList());
		serviceHelper.save(dynList.stream().filter(field -> ! existNumbers.contains(field.getString("number")))
				.toArray(DynamicObject[]::new));
	}

	private void assembleDynamicObjects(List<DynamicObject> fieldDynamicList,List<DynamicObject> fieldPoolDynamicList, HRBaseServiceHelper fieldServiceHelper,
			HRBaseServiceHelper fieldPoolServiceHelper, Long blockId, Map.Entry<String, String> field,List<String> syncedNumbers) {
		String number = field.getKey();
		String name = field.getValue();	

		// The pool gets its id before saving, so its id is known even though the field refers to
		// the pool object itself.
		long fieldPoolId = ORM.create().genLongId("tsrbd_fieldpool");

		DynamicObject fieldPool = fieldPoolServiceHelper.generateEmptyDynamicObject();
		fieldPool.set("number", number);
		fieldPool.set("name", name);
		fieldPool.set("fieldkey",number);
		fieldPool.set("id", fieldPoolId);
		fieldPool.set("status", "C");
		fieldPool.set("enable", "1");
		fieldPoolDynamicList.add(fieldPool);
		
		DynamicObject fieldDyn =  fieldServiceHelper.generateEmptyDynamicObject();
		fieldDyn.set("number", number);
		fieldDyn.set("name", name);
		fieldDyn.set("group", blockId);
		fieldDyn.set("fieldpool", fieldPool);
		fieldDyn.set("bizfield", number);
		fieldDyn.set("bizrange", ",0,");
		fieldDyn.set("status", "C");
		fieldDyn.set("enable", "1");
		fieldDynamicList.add(fieldDyn);
		
		// The number is recorded even when its pool or field already exists, so the later status
		// update covers every field returned in this run.
		syncedNumbers.add(number);
	}

	/**
	 * 调用服务 返回字段
	 * @param groupFieldsMap
	 * @param serviceMap
	 * @param service
	 */
	private void invokeMService(Map<String, Map<String, String>> groupFieldsMap,
			Map<String, Map<String, String>> serviceMap, Map<String, String> service) {
		String fieldcloud = service.get("fieldcloud");
		String fieldapp = service.get("fieldapp");
		String fieldservice = service.get("fieldservice");		
		String fieldmethod =service.get("fieldmethod");
		String groupkey =  service.get("groupkey");
		
		Map<String, String> result=Maps.newHashMapWithExpectedSize(16);
		try {
			// The service is called with no arguments, and its result is treated as a map from
			// field number to field name.
			result =  (Map<String, String>) DispatchServiceHelper.invokeBizService(fieldcloud,
					fieldapp ,fieldservice,fieldmethod , new Object[]{});
		} catch (Exception exception) {
			// On failure, the empty map stays, so the group is still registered in both maps. Its
			// block is created if missing, but it gets no fields.
			LOGGER.error("invoke MService is error:",exception);
		}
		groupFieldsMap.put(groupkey, result);
		serviceMap.put(groupkey, service);
	}
}
