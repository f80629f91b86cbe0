// Stand-in for the host platform: base of a unit test plug-in that drives form pages.
// The form runtime supplies the views, their models and the form service.
package kd.bos.unittest;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.FormService;
import kd.bos.form.IFormView;

public abstract class AbstractJUnitTestPlugIn {

    /** The page under test. */
    public abstract IFormView getView();

    /** The page with the given id. */
    public abstract IFormView getView(String pageId);

    /** The model of the page under test. */
    public abstract IDataModel getModel();

    /** Loads the data of the page with the given id. */
    public abstract void loadData(String pageId);

    public abstract FormService getFormService();
}
