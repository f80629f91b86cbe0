// Stand-in for the host platform: an operation of the kind "do nothing": it has no work of its
// own; plug-ins act on its key.
package kd.bos.entity.operate;

import kd.bos.form.IFormView;
import kd.bos.form.operate.FormOperate;

public class Donothing extends FormOperate {

    public Donothing(String operateKey, IFormView view) {
        super(operateKey, view);
    }
}
