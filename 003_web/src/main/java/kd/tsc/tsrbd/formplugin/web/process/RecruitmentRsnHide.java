/*
 * Hides the flexpanel_treebtn and iscontainlower elements as soon as the list plugin initializes.
 */
package kd.tsc.tsrbd.formplugin.web.process;

import kd.hr.hbp.formplugin.web.HRDataBaseList;

/**
 * 招聘状态（原因）列表
 */
public class RecruitmentRsnHide extends HRDataBaseList {

    public void initialize() {
        // 默认不显示树和列表切换
        this.getView().setVisible(Boolean.FALSE, new String[]{"flexpanel_treebtn", "iscontainlower"});
    }

}
