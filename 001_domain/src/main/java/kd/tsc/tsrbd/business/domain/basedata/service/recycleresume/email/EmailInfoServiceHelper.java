package kd.tsc.tsrbd.business.domain.basedata.service.recycleresume.email;

import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.tsc.tsrbd.common.constants.basedata.recyleresume.MailConstants;

/**
 * 简历收取邮箱信息帮助类
 */
public class EmailInfoServiceHelper {

    private EmailInfoServiceHelper() {
    }

    /**
     * 邮箱地址是否已被其他邮箱使用
     *
     * @param mailAddress 邮箱地址
     * @param id 当前邮箱id, the record itself does not count
     * @return whether another mailbox record holds the address
     */
    public static boolean hasMailAddress(String mailAddress, Long id) {
        if (HRStringUtils.isEmpty(mailAddress)) {
            return false;
        }
        QFilter filter = new QFilter(MailConstants.FIELD_EMAILADDRESS, "=", mailAddress).and("id", "!=", id);
        return new HRBaseServiceHelper(MailConstants.PAGE_MAILINFO).isExists(filter);
    }
}
