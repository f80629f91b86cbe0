// Stand-in for the host platform: base of a unit test plug-in that drives form pages. The page
// under test is one opened through the stand-in host (setView); pages are found by page id in the
// session, their models are the runtime's, and the form service is the host's (FormServiceImpl).
package kd.bos.unittest;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.FormService;
import kd.bos.form.IFormView;
import kd.bos.mvc.FormServiceImpl;
import kd.bos.mvc.SessionManager;

public abstract class AbstractJUnitTestPlugIn {

    private String pageId;

    /** Makes an open page the page under test. */
    protected void setView(IFormView view) {
        this.pageId = view.getPageId();
    }

    /** The page under test. */
    public IFormView getView() {
        return getView(pageId);
    }

    /** The open page with the given id, or null. */
    public IFormView getView(String pageId) {
        return SessionManager.getCurrent().getView(pageId);
    }

    /** The model of the page under test. */
    public IDataModel getModel() {
        return getView().getModel();
    }

    /** Loads the data of the page with the given id: the stand-in's pages hold theirs once open. */
    public void loadData(String pageId) {
        // nothing more to load
    }

    public FormService getFormService() {
        return FormServiceImpl.INSTANCE;
    }
}
