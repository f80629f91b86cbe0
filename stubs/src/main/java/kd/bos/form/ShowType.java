// Stand-in for the host platform: how a child form is shown (the stand-in opens every one the same way).
package kd.bos.form;

public enum ShowType {
    Modal, NonModal, MainNewTabPage, NewTabPage, InContainer, Floating
}
