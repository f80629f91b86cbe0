// Stand-in for the host platform: a control showing HTML content; keeps the content last set.
package kd.bos.form.control;

public class Html extends Control {

    private String content;

    public String getContent() {
        return content;
    }

    public void setConent(String content) {
        this.content = content;
    }
}
