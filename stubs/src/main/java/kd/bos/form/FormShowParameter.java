// Stand-in for the host platform: the parameters a form was opened with
// (here the page that opened it and the application it runs in).
package kd.bos.form;

public class FormShowParameter {

    private String parentPageId;
    private String appId;

    public String getParentPageId() {
        return parentPageId;
    }

    public void setParentPageId(String parentPageId) {
        this.parentPageId = parentPageId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
