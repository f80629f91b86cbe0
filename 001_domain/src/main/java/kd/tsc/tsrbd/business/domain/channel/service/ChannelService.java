package kd.tsc.tsrbd.business.domain.channel.service;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.servicehelper.DispatchServiceHelper;

/**
 * 渠道账号服务
 */
public class ChannelService {

    /**
     * 私有化构造方法
     */
    private ChannelService() {

    }

    /**
     * @return the tip shown when the user may not modify channel accounts
     */
    public static String getEditFailChannelPermissionError() {
        return ResManager.loadKDString("无“渠道账号”的“修改”权限，请联系管理员。", "ChannelService_0",
            "tsc-tsrbd-business");
    }

    /**
     * 校验渠道账号是否被招聘业务锁定（如正在发布职位）
     *
     * @param accountIds 渠道账号id
     * @return the ids of the accounts that the recruitment application reports locked; empty when it
     *         does not answer
     */
    @SuppressWarnings("unchecked")
    public static List<Long> checkOpChannelAccount(List<Long> accountIds) {
        Object locked = DispatchServiceHelper.invokeBizService("tsc", "tssrm", "IChannelAccountService",
            "checkOpChannelAccount", accountIds);
        return locked == null ? new ArrayList<>() : (List<Long>) locked;
    }
}
