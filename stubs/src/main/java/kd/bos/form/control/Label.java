// Stand-in for the host platform: a text label on a form; keeps the text last set. It is
// clickable like a button (plug-ins read a clicked label as a Button).
package kd.bos.form.control;

public class Label extends Button {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
