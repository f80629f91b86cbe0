package kd.tsc.tsrbd.business.domain.common.entity;

import kd.sdk.tsc.common.vo.BizResult;

/**
 * BizResult 构造工具
 */
public class BizResults {

    /**
     * 私有化构造方法
     */
    private BizResults() {

    }

    /**
     * 成功结果
     *
     * @return a new BizResult whose getSuccess() is true
     */
    public static BizResult success() {
        BizResult bizResult = new BizResult();
        bizResult.setSuccess(Boolean.TRUE);
        return bizResult;
    }
}
