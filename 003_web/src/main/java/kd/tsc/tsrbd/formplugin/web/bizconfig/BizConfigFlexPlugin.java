/*
 * Drives the business configuration menu page. afterBindData builds a menu tree with pageData and
 * hands it to the "configmenu" custom control. When the front end raises a custom event with a
 * JSON "key", customEvent calls showFlex, which hides every panel listed in keys and then shows
 * only the requested one. beforeBindData starts with only the recruitment process panel visible.
 */
package kd.tsc.tsrbd.formplugin.web.bizconfig;

import com.google.common.collect.Lists;

import java.io.IOException;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.ext.form.control.CustomControl;
import kd.bos.form.events.CustomEventArgs;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.common.util.HRJSONUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;
import kd.tsc.tsrbd.common.entity.bizconfig.ConfigMenuDTO;

public class BizConfigFlexPlugin extends HRDataBaseEdit {
    private static final Log logger = LogFactory.getLog(BizConfigFlexPlugin.class);

    /**
     *  各模块面板标识，切换菜单时先全部隐藏再显示选中的面板
     */

    private String keys ="rqmtpmainflex,reqposmainflex,admainflex,reqprofacemainflex,reqprooffermainflex,baseconfigmainflex";

   /**
    * Returns four top-level entries; the "key4" entry carries the interview and offer panels as
    * children. Each entry's id is pageId + "_" + panel key, so page "p1" gives "p1_admainflex".
    */
   private List<ConfigMenuDTO> pageData(String pageId){

       ConfigMenuDTO menu1 = new ConfigMenuDTO("招聘流程", "rqmtpmainflex", pageId+"_"+"rqmtpmainflex");
       ConfigMenuDTO menu3 = new ConfigMenuDTO("渠道广告", "admainflex", pageId+"_"+"admainflex");
       ConfigMenuDTO menu4 =  new ConfigMenuDTO("招聘过程", "key4", pageId+"_"+"key4");

       List<ConfigMenuDTO> child = Lists.newArrayListWithCapacity(2);
       ConfigMenuDTO menu41 = new ConfigMenuDTO("面试", "reqprofacemainflex", pageId+"_"+"reqprofacemainflex");
       ConfigMenuDTO menu42 =  new ConfigMenuDTO("Offer", "reqprooffermainflex", pageId+"_"+"reqprooffermainflex");
       child.add(menu41);
       child.add(menu42);
       menu4.setChildMenu(child);
       ConfigMenuDTO menu5 = new ConfigMenuDTO("基础配置", "baseconfigmainflex", pageId+"_"+"baseconfigmainflex");


       List<ConfigMenuDTO> parent = Lists.newArrayListWithCapacity(16);
       parent.add(menu1);
       parent.add(menu3);
       parent.add(menu4);
       parent.add(menu5);
     return parent;
    }



    @Override
    public void customEvent(CustomEventArgs eventArgs) {
        Map<String, Object> cast = null;
        try {
            // On a parse failure the error is logged, cast stays null and no panel changes.
            cast = HRJSONUtils.cast(eventArgs.getEventArgs(),HashMap.class,String.class, Object.class);
        } catch (IOException ex) {
            logger.error("custom args parse error: ", ex);
        }
        if (cast != null) {
            // A missing "key" becomes the string "null", which is then passed to setVisible.
            String key = String.valueOf(cast.get("key"));
            showFlex(key);
        }

    }

    private void showFlex(String key){
        // Hiding all panels first ensures only the chosen panel remains visible.
        this.getView().setVisible(Boolean.FALSE,keys.split(","));
        this.getView().setVisible(Boolean.TRUE,key);
    }

    @Override
    public void beforeBindData(EventObject eventObject) {
        super.beforeBindData(eventObject);
        this.getView().setVisible(Boolean.FALSE,keys.split(","));
        this.getView().setVisible(Boolean.TRUE,"rqmtpmainflex");
    }

    @Override
    public void afterBindData(EventObject eventObject) {
        super.afterBindData(eventObject);
        String pageId = this.getView().getPageId();
        CustomControl customcontrol = this.getView().getControl("configmenu");
        customcontrol.setData(pageData(pageId));
    }
}
