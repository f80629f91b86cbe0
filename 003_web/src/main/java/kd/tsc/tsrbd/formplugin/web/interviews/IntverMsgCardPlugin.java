/*
 * Fills a card with the current user and decides which avatar element to show. When the user maps
 * to a person, the defaultavatar image gets that person's URL and is shown while
 * flex_useravatarfield is hidden. Otherwise the user's own picturefield decides: the flex area is
 * hidden when it is empty, and the default avatar is hidden when it is set.
 */
package kd.tsc.tsrbd.formplugin.web.interviews;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.Map;

import kd.bos.form.control.Image;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.servicehelper.user.UserServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.tsc.tsrbd.business.domain.common.service.HRUserService;

public class IntverMsgCardPlugin extends AbstractFormPlugin {

    private static final String PICTURE_ID = "picturefield";
    private static final String DEFAULT_AVATAR = "defaultavatar";
    private static final String POSITION = "position";

    @Override
    public void afterCreateNewData(EventObject e) {
        super.afterCreateNewData(e);
        long userId = UserServiceHelper.getCurrentUserId();
        // Set before any avatar logic so the user field is filled in both branches.
        getModel().setValue("userfield", userId);
        Long personId = HRUserService.getPersonIdByUserId(UserServiceHelper.getCurrentUserId());
        if (personId!=null) {
            Map<String, Object> person = HRUserService.getPersonInfo(personId);
            Image image = getView().getControl(DEFAULT_AVATAR);
            image.setUrl(HRUserService.getURL(person));
            getView().setVisible(Boolean.TRUE,DEFAULT_AVATAR);
            getView().setVisible(Boolean.FALSE,"flex_useravatarfield");
        } else {
            List<Long> userIds = new ArrayList<>(1);
            userIds.add(userId);
            List<Map<String, Object>> userInfoList = UserServiceHelper.get(userIds, new String[]{PICTURE_ID}, new String[]{POSITION});
            // Reads the first and only entry, since the list was queried with exactly one user id.
            String pictureId =(String) userInfoList.get(0).get(PICTURE_ID);
            if (HRStringUtils.isEmpty(pictureId)) {
                getView().setVisible(Boolean.FALSE,"flex_useravatarfield");
            } else {
                getView().setVisible(Boolean.FALSE,DEFAULT_AVATAR);
            }
        }
    }

}
