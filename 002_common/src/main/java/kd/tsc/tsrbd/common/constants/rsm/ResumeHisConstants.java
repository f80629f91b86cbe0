package kd.tsc.tsrbd.common.constants.rsm;

import kd.hr.hbp.common.constants.newhismodel.HisFieldNameConstants;

/**
* @description 人才-简历库管理 关键字常量类
*/
public interface ResumeHisConstants extends HisFieldNameConstants {

}
