package kd.tsc.tsrbd.business.domain.channel.service;

import kd.bos.dataentity.resource.ResManager;
import kd.tsc.tsrbd.common.constants.ChannelConstants;
import kd.tsc.tsrbd.common.constants.TSRBDMetaDataConstants;
import kd.tsc.tsrbd.common.constants.perm.PermItemConstants;

/**
 * 招聘渠道及其账号、合同、联系人的查看与编辑权限
 */
public class RecruchnPermHelper {

    private static final RecruchnPermHelper INSTANCE = new RecruchnPermHelper();

    private static final String EDIT = "edit";

    private static final String APP = "tsc-tsrbd-business";

    /**
     * 私有化构造方法
     */
    private RecruchnPermHelper() {

    }

    public static RecruchnPermHelper getInstance() {
        return INSTANCE;
    }

    /**
     * @param op "edit" or "view"
     * @return whether the current user holds that permission on recruitment channels
     */
    public boolean verifyChannelPerm(String op) {
        return verify(ChannelConstants.TSRBD_RECRUCHNLNM, op);
    }

    /**
     * @param op "edit" or "view"
     * @return whether the current user holds that permission on channel accounts
     */
    public boolean verifyChannelAccountPerm(String op) {
        return verify(ChannelConstants.TSRBD_CHANNELACCOUNT, op);
    }

    /**
     * @param op "edit" or "view"
     * @return whether the current user holds that permission on channel contracts
     */
    public boolean verifyChannelContractPerm(String op) {
        return verify(TSRBDMetaDataConstants.TSRBD_CHANNELCONTRACT, op);
    }

    /**
     * @param op "edit" or "view"
     * @return whether the current user holds that permission on channel contacts
     */
    public boolean verifyChannelContactPerm(String op) {
        return verify(ChannelConstants.TSRBD_CHANNELCONTACT, op);
    }

    private boolean verify(String entity, String op) {
        return RecruchnlnmService.checkOpPermission(entity,
            EDIT.equals(op) ? PermItemConstants.PERM_ID_EDIT : PermItemConstants.PERM_ID_VIEW);
    }

    public String getRecruitChnEditTip() {
        return ResManager.loadKDString("无“招聘渠道”的“修改”权限，请联系管理员。", "RecruchnPermHelper_0", APP);
    }

    public String getChannelAccountViewTip() {
        return ResManager.loadKDString("无“渠道账号”的“查看”权限，请联系管理员。", "RecruchnPermHelper_1", APP);
    }

    public String getChannelAccountEditTip() {
        return ResManager.loadKDString("无“渠道账号”的“修改”权限，仅可查看。", "RecruchnPermHelper_2", APP);
    }

    public String getChannelContractViewTip() {
        return ResManager.loadKDString("无“渠道合同”的“查看”权限，请联系管理员。", "RecruchnPermHelper_3", APP);
    }

    public String getChannelContactViewTip() {
        return ResManager.loadKDString("无“渠道联系人”的“查看”权限，请联系管理员。", "RecruchnPermHelper_4", APP);
    }

    public String getChannelContactEditTip() {
        return ResManager.loadKDString("无“渠道联系人”的“修改”权限，仅可查看。", "RecruchnPermHelper_5", APP);
    }
}
