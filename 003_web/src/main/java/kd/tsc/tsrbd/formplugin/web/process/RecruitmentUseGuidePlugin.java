/*
 * Runs a guide dialog that orders recruitment base data setup and opens the list page of whichever
 * step label the user clicks. The step the dialog was opened from arrives as the custom parameter
 * "currentStep". afterCreateNewData disables that step's label pair and fills the message label.
 * click turns a label key into a step number, and openForm resolves that number back to a form id
 * through GUIDE_PAGE_MAP and opens the matching list in a new main tab. Closing with the checkbox
 * ticked updates the current user's first-login flag for "tsrbd_operguide" before the dialog
 * closes.
 */
package kd.tsc.tsrbd.formplugin.web.process;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.devportal.util.DevportalUtil;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.control.Control;
import kd.bos.form.control.Label;
import kd.bos.list.ListShowParameter;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDynamicFormBasePlugin;
import kd.tsc.tsrbd.common.utils.TSCRequestContext;

public class RecruitmentUseGuidePlugin extends HRDynamicFormBasePlugin {
    private static final String TSC_TSRBS_FORMPLUGIN = "tsc-tsrbs-formplugin";
    private static final String PAGE_BUTTON = "btn_close";
    public static final String PAGE_LABEL = "lbl_guide_message";
    /**
     * This is an instance field, so the localized text is loaded for each plugin instance;
     * afterCreateNewData writes it into the "lbl_guide_message" label.
     */
    public String PAGE_MESSAGE_INFO = ResManager.loadKDString("招聘流程、招聘环节、招聘状态、招聘原因存在包含关系，请按照以下顺序创建:", "RecruitmentUseGuidePlugin_0", TSC_TSRBS_FORMPLUGIN);
    private static final String NO_ASK_AGAIN = "chk_ask_again";

    /**
     * Maps each step's form id to a step number, and that number is the suffix of its two label
     * keys. For example, "tsrbd_recrustgnew" maps to 1, which ties it to labelap_1 and labelapt_1.
     * openForm looks up this map in reverse, so the numbers must stay unique.
     */
    private static final Map<String, Integer> GUIDE_PAGE_MAP = new HashMap<>(4);
    /**
     * Gives the list template used to show each step's form. All four steps currently use
     * "bos_templatetreelist", with the step form passed as the bill form.
     */
    private static final Map<String,String> LIST_PAGE_MAP=new HashMap<>(4);
    private static final String LABELAP_0 = "labelap_0";
    private static final String LABELAP_1 = "labelap_1";
    private static final String LABELAP_2 = "labelap_2";
    private static final String LABELAP_3 = "labelap_3";

    private static final String LABELAPT_0 = "labelapt_0";
    private static final String LABELAPT_1 = "labelapt_1";
    private static final String LABELAPT_2 = "labelapt_2";
    private static final String LABELAPT_3 = "labelapt_3";
    /**
     * These prefixes are joined with a step number to rebuild the label keys; the two prefixes
     * together give the pair of controls for one step.
     */
    public  static final String LABELAP = "labelap_";
    public static final String LABELAPT = "labelapt_";
    /**
     * Custom parameter key that carries the step's form id to the opened list page.
     */
    public static final String PAGE_FORM_ID = "pageFormId";
    /**
     * 0:招聘原因
     * 1:招聘环节
     * 2:招聘状态
     * 3:招聘流程
     */
    static {
        //招聘流程->招聘环节->招聘状态(->招聘原因)
        GUIDE_PAGE_MAP.put("tsrbd_recrursn", 0);
        GUIDE_PAGE_MAP.put("tsrbd_recrustgnew", 1);
        GUIDE_PAGE_MAP.put("tsrbd_recrustatnew", 2);
        GUIDE_PAGE_MAP.put("tsrbd_rqmtproc", 3);
        //init map
        LIST_PAGE_MAP.put("tsrbd_recrursn","bos_templatetreelist");
        LIST_PAGE_MAP.put("tsrbd_recrustgnew","bos_templatetreelist");
        LIST_PAGE_MAP.put("tsrbd_recrustatnew",  "bos_templatetreelist");
        LIST_PAGE_MAP.put("tsrbd_rqmtproc", "bos_templatetreelist");
    }

    @Override
    public void registerListener(EventObject evt) {
        //监听关闭按钮和引导标签的点击
        this.addClickListeners(new String[]{"btn_close",LABELAP_0,LABELAP_1,LABELAP_2,LABELAP_3,LABELAPT_0,LABELAPT_1,LABELAPT_2,LABELAPT_3});
    }

    @Override
    public void afterCreateNewData(EventObject evt) {
        // The value is cast straight to String, so a parameter of any other type would throw here.
        // When it is empty, no label is disabled and only the message is set.
        Object customParam = this.getView().getFormShowParameter().getCustomParam("currentStep");
        String formId = (String) customParam;
        if (HRStringUtils.isNotEmpty(formId)) {
            // Form ids are unique keys, so at most one entry matches. For example, currentStep
            // "tsrbd_recrustatnew" disables labelap_2 and labelapt_2, so the current step cannot
            // be clicked.
            for (Map.Entry<String, Integer> entry : GUIDE_PAGE_MAP.entrySet()) {
                if (formId.equals(entry.getKey())) {
                    this.getView().setEnable(Boolean.FALSE, new String[]{LABELAP+entry.getValue(),LABELAPT+entry.getValue()});
                }
            }
        }

        // common process
        Label messageLabel = (Label) this.getControl(PAGE_LABEL);
        messageLabel.setText(PAGE_MESSAGE_INFO);
    }

    @Override
    public void click(EventObject evt) {
        Control sControl = (Control) evt.getSource();
        String key = sControl.getKey();
        // For a label key, the text after the first underscore is the step number; "labelapt_3"
        // splits into ["labelapt", "3"] and yields 3. "btn_close" is excluded here because its
        // suffix is not a number and would fail to parse.
        if(HRStringUtils.isNotEmpty(key)  && !PAGE_BUTTON.equals(key) && key.contains("_")){
            String[] split = key.split("_");
            int value = Integer.parseInt(split[1]);
            this.openForm(value);
        }
        if(PAGE_BUTTON.equals(key)){
            // Reads the "chk_ask_again" checkbox; only a true value updates the first-login flag.
            Boolean askAgain = (Boolean) this.getModel().getValue(NO_ASK_AGAIN);
            if(askAgain){
                long userId = TSCRequestContext.getUserId();
                // 设置首次登录标识
                DevportalUtil.updateFirstLoginFlag(userId,"tsrbd_operguide");
            }
            // The dialog closes whether or not the checkbox was ticked.
            this.getView().close();
        }

    }

    public void openForm(Integer value) {
        FormShowParameter parameter = this.getView().getFormShowParameter();
        //获取注册单据参数
        String billFormId = (String)parameter.getCustomParam("currentStep");
        // Without "currentStep", clicking a label opens nothing.
        if(StringUtils.isBlank(billFormId)){
            return;
        }

        String pageid="";
        // Reverse lookup from step number to form id; for example, 3 gives "tsrbd_rqmtproc". An
        // unmatched number leaves pageid empty, and nothing opens.
        for (Map.Entry<String, Integer> entry : GUIDE_PAGE_MAP.entrySet()) {
            if (value.equals(entry.getValue())) {
                pageid=entry.getKey();
                break;
            }
        }
        // The list of the step the dialog came from is never reopened, which matches that step's
        // labels being disabled.
        if(StringUtils.isNotEmpty(pageid) && !pageid.equals(billFormId)){
            //页面参数
            ListShowParameter listShowParameter = new ListShowParameter();
            // The form id selects the list template, while the bill form id decides which entity
            // the list shows.
            listShowParameter.setFormId(LIST_PAGE_MAP.get(pageid));
            listShowParameter.setBillFormId(pageid);
            listShowParameter.setCustomParam(PAGE_FORM_ID, pageid);
            listShowParameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
            this.getView().showForm(listShowParameter);
        }

    }
}
