/*
 * Checks whether mailboxes can sign in and opens the mailbox edit page. checkMailInfos loads the
 * enabled mailboxes among the given ids, has canLogin try a protocol login for each, marks each
 * one OK or error, and then saves them all. canLogin builds a fresh protocol service per mailbox
 * and always calls colse on it before returning.
 */
package kd.tsc.tsrbd.business.domain.basedata.service.recycleresume.email;

import java.util.List;

import javax.mail.MessagingException;

import kd.bos.base.BaseShowParameter;
import kd.bos.bill.BillOperationStatus;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.CloseCallBack;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.tsc.tsrbd.business.domain.basedata.service.recycleresume.email.protocol.AbstractProtocolEmailService;
import kd.tsc.tsrbd.business.domain.basedata.service.recycleresume.email.protocol.POP3ProtocolEmailService;
import kd.tsc.tsrbd.common.constants.basedata.recyleresume.MailConstants;

/**
 * 简历收取邮箱服务
 */
public class MailInfoService {

    private static final Log logger = LogFactory.getLog(MailInfoService.class);

    private static final MailInfoService INSTANCE = new MailInfoService();

    private MailInfoService() {
    }

    public static MailInfoService getInstance() {
        return INSTANCE;
    }

    /**
     * 打开邮箱配置界面
     *
     * @param view 打开它的界面
     * @param pkId 邮箱id
     * @param status 界面状态
     * @param billStatus 单据状态
     * @param plugin 界面关闭时回调的插件
     */
    public void openMailConfigPage(IFormView view, Long pkId, OperationStatus status, BillOperationStatus billStatus,
        AbstractFormPlugin plugin) {
        BaseShowParameter parameter = new BaseShowParameter();
        parameter.setFormId(MailConstants.PAGE_MAILINFO);
        parameter.setPkId(pkId);
        parameter.setStatus(status);
        parameter.setBillStatus(billStatus);
        parameter.getOpenStyle().setShowType(ShowType.Modal);
        // The page id doubles as the callback's action id, so the plugin can tell this page's
        // closing apart from its other callbacks.
        parameter.setCloseCallBack(new CloseCallBack(plugin, MailConstants.PAGE_MAILINFO));
        view.showForm(parameter);
    }

    /**
     * 检测邮箱登录状态：每个启用的邮箱用其协议登录一次，保存邮箱状态
     *
     * @param pkIds 邮箱id
     */
    public void checkMailInfos(List<Object> pkIds) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper(MailConstants.PAGE_MAILINFO);
        // Ids that are disabled or unknown are not loaded, so their stored status is left as it
        // was; an empty id list loads nothing.
        DynamicObject[] mailInfos = helper.loadDynamicObjectArray(
            new QFilter[] {new QFilter("id", "in", pkIds), new QFilter("enable", "=", "1")});
        for (DynamicObject mailInfo : mailInfos) {
            mailInfo.set(MailConstants.FIELD_MAILSTATUS,
                this.canLogin(mailInfo) ? MailConstants.MAILSTATUS_OK : MailConstants.MAILSTATUS_ERROR);
        }
        // One save for all mailboxes runs only after every login attempt has finished.
        helper.save(mailInfos);
    }

    /**
     * @return whether the mailbox signs in with its protocol; a protocol without a service cannot
     */
    private boolean canLogin(DynamicObject mailInfo) {
        String protocolType = mailInfo.getString(MailConstants.FIELD_PROTOCOLTYPE);
        // POP3 is the only protocol with a service, so any other type, null included, is marked as
        // error without connecting.
        if (!MailConstants.PROTOCOLTYPE_POP3.equals(protocolType)) {
            logger.info("no mail service for protocol:{}", protocolType);
            return false;
        }
        AbstractProtocolEmailService service = new POP3ProtocolEmailService(mailInfo);
        try {
            service.login();
            return true;
        } catch (MessagingException e) {
            logger.error("mail login error:", e);
            return false;
        } finally {
            // This runs whether login succeeded or threw, so each attempt closes its connection
            // before the next mailbox is tried.
            service.colse();
        }
    }
}
