package kd.tsc.tsrbd.business.domain.basedata.service.recycleresume.email;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.IFormView;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.tsc.tsrbd.common.constants.basedata.recyleresume.MailConstants;

/**
 * 邮箱服务器配置服务
 *
 * <p>The server settings of a mail provider are kept per address suffix and protocol type
 * (tsrbd_cfgmailprop). A mailbox page takes them from there.</p>
 */
public class EmailConfigService {

    private static final EmailConfigService INSTANCE = new EmailConfigService();

    /**
     * 从服务器配置带到邮箱的字段
     */
    private static final String[] CONFIG_FIELDS = {MailConstants.FIELD_SERVERADDRESS, MailConstants.FIELD_PORT,
        MailConstants.FIELD_USESSL, MailConstants.FIELD_USEAUTHCODE, MailConstants.FIELD_AUTHURL};

    private EmailConfigService() {
    }

    public static EmailConfigService getInstance() {
        return INSTANCE;
    }

    /**
     * 按邮箱地址后缀和协议类型设置邮箱的服务器配置
     *
     * @param view 邮箱编辑界面
     * @param type modify: the provider's settings are written into the mailbox; view: the stored
     *        ones stay. In both the tips link is shown when the provider signs in with an auth code.
     */
    public void setEmailConfig(IFormView view, String type) {
        IDataModel model = view.getModel();
        DynamicObject config = getEmailConfig((String) model.getValue(MailConstants.FIELD_EMAILADDRESS),
            (String) model.getValue(MailConstants.FIELD_PROTOCOLTYPE));
        if (config != null && MailConstants.TYPE_MODIFY.equals(type)) {
            for (String field : CONFIG_FIELDS) {
                model.setValue(field, config.get(field));
            }
        }
        view.setVisible(config != null && config.getBoolean(MailConstants.FIELD_USEAUTHCODE),
            MailConstants.FIELD_TIPSLINK);
    }

    /**
     * @return the server settings of the address's suffix for the protocol, or null when none
     */
    private DynamicObject getEmailConfig(String emailAddress, String protocolType) {
        if (HRStringUtils.isEmpty(emailAddress) || !emailAddress.contains(MailConstants.SPLIT_EMAIL)) {
            return null;
        }
        String suffix = emailAddress.substring(emailAddress.lastIndexOf(MailConstants.SPLIT_EMAIL) + 1);
        QFilter filter = new QFilter(MailConstants.FIELD_SUFFIX, "=", suffix)
            .and(MailConstants.FIELD_PROTOCOLTYPE, "=", protocolType);
        return new HRBaseServiceHelper(MailConstants.PAGE_MAILCONFIG).queryOne(String.join(",", CONFIG_FIELDS), filter);
    }
}
