package kd.tsc.tsrbd.common.entity.evalform;

import java.io.Serializable;

/**
 * 题目选项（SubjectGroup.items 的元素）
 *
 * <p>Serializable, because a SubjectGroup is serialized together with its items.</p>
 */
public class OptionGroup implements Serializable {

    private static final long serialVersionUID = 1L;
}
