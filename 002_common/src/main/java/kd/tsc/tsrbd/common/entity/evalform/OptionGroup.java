package kd.tsc.tsrbd.common.entity.evalform;

import java.io.Serializable;

/**
 * 题目选项（SubjectGroup.items 的元素）
 *
 * <p>Serializable, because a SubjectGroup is serialized together with its items.</p>
 */
public class OptionGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Named like the question's qId and qTitle: the bean properties are "oId" and "oTitle".
     */
    private String oId;

    private String oTitle;

    public String getoId() {
        return oId;
    }

    public void setoId(String oId) {
        this.oId = oId;
    }

    public String getoTitle() {
        return oTitle;
    }

    public void setoTitle(String oTitle) {
        this.oTitle = oTitle;
    }
}
