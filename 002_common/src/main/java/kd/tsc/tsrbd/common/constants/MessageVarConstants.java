package kd.tsc.tsrbd.common.constants;

/**
 * 丰富信息变量 -- 静态变量类
 *
 */
public interface MessageVarConstants {
    //操作记录ID
    String OP_RECORD_ID = "oprecordid";

    //业务实体
    String BIZ_ENTITY = "bizentity";

    //业务数据ID
    String BIZ_OBJ = "bizobj";

    //候选人
    String CANDIDATE_NAME = "candidatename";

    //对应职位id
    String POSITION_ID = "positionid";


}
