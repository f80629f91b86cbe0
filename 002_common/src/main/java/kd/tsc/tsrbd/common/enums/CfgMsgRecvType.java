/*
 * Lists the message receiver types, each with a display name and a base-data code from "1010" to
 * "1090" in steps of ten; this enum offers no lookup by code.
 */
package kd.tsc.tsrbd.common.enums;

public enum CfgMsgRecvType {

    RECOMMEND_FILTER_PROCESSOR("简历筛选处理人","1010"),
    INTERVIEWER("面试官","1020"),
    CANDIDATE("候选人","1030"),
    RECEIVER("接待人","1040"),
    COPY_TO_PERSON("抄送人","1050"),
    HIRE_RECOMMEND_PROCESSOR("录用推荐处理人","1060"),
    HIRE_JOB_RANK_PROCESSOR("协助定岗定级处理人","1070"),
    HIRE_SALARY_PROCESSOR("协助定薪处理人","1080"),
    TALENT_POOL_RECEIVER("分享收件人","1090");

    private String name;
    private String baseDataId;

    CfgMsgRecvType(String name,String baseDataId){
        this.name = name;
        this.baseDataId = baseDataId;
    }

    public String getName() {
        return this.name;
    }

    public String getBaseDataId() {
        return this.baseDataId;
    }

}
