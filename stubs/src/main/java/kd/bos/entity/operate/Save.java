// Stand-in for the host platform: the save operation of a page (it stores the page's object).
package kd.bos.entity.operate;

import kd.bos.form.IFormView;
import kd.bos.form.operate.FormOperate;

public class Save extends FormOperate {

    public Save(String operateKey, IFormView view) {
        super(operateKey, view);
    }
}
