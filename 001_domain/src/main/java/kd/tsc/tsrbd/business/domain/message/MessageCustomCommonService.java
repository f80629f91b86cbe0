package kd.tsc.tsrbd.business.domain.message;

import java.util.List;
import java.util.Map;

import kd.bos.form.IFormView;
import kd.tsc.tsrbd.common.constants.MsgTplConstants;

/**
 * 消息自定义参数公共服务
 */
public class MessageCustomCommonService {

    private MessageCustomCommonService() {
    }

    /**
     * A message sent to several receivers carries their values in its receiver list: the preview
     * shows the message of the first receiver, so his values fill the parameters that lack them.
     *
     * @param customParams the send page's parameters
     * @param view the send page
     */
    @SuppressWarnings("unchecked")
    public static void extMessageCustomParamOnPreview(Map<String, Object> customParams, IFormView view) {
        Object receivers = customParams.get(MsgTplConstants.RECEIVER_LIST);
        if (receivers instanceof List && !((List<?>) receivers).isEmpty()) {
            ((Map<String, Object>) ((List<?>) receivers).get(0)).forEach(customParams::putIfAbsent);
        }
    }
}
