/*
 * Handles the process reward-rule entry grid (entryentity). Stage picks are filtered with "!=".
 * Status picks are limited to the chosen stage, minus every status already in the grid, so the
 * picker never offers a status that is already used. Changing a stage clears that row's status,
 * and the "process" button runs deleteentry and then calculationResults.
 */
package kd.tsc.tsrbd.formplugin.web.rewardrule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.List;
import java.util.Optional;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.entity.operate.Donothing;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.tsc.tsrbd.business.domain.rewardrule.RewardRuleQFilterHelper;

import org.apache.commons.lang3.StringUtils;

public class RewardProcessEditPlugin extends RewardRuleAbstractPlugin{
    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);

        BasedataEdit recrustgnew = this.getView().getControl("recrustgnew");
        recrustgnew.addBeforeF7SelectListener(this);

        BasedataEdit recrustatnew = this.getView().getControl("recrustatnew");
        recrustatnew.addBeforeF7SelectListener(this);
    }

    public void beforeF7Select(BeforeF7SelectEvent beforeF7SelectEvent) {
        String name = beforeF7SelectEvent.getProperty().getName();
        ListShowParameter formShowParameter = (ListShowParameter)beforeF7SelectEvent.getFormShowParameter();
        if (HRStringUtils.equals(name, "recrustgnew")) {
            // The onboard plugin passes "=" to the same helper filters, so this "!=" selects the
            // opposite set of stages.
            QFilter qFilterTree = RewardRuleQFilterHelper.queryRecrustgTyp("!=");
            formShowParameter.getTreeFilterParameter().getQFilters().add(qFilterTree);
            QFilter qFilterList = RewardRuleQFilterHelper.queryRecrustgNew("!=");
            formShowParameter.getListFilterParameter().getQFilters().add(qFilterList);
        } else if (HRStringUtils.equals(name, "recrustatnew")) {
            DynamicObject[] dataEntitys = this.getEntityDynamicObjects("entryentity");
            DynamicObject dy = dataEntitys[beforeF7SelectEvent.getRow()];
            DynamicObject stage = dy.getDynamicObject("recrustgnew");
            // A status cannot be picked before the row has a stage; the picker is cancelled
            // instead of opening.
            if (stage == null) {
                beforeF7SelectEvent.setCancel(true);
                return;
            }
            long id = stage.getLong("id");

            // Unlike the onboard plugin, there is no switch exception here. Every status already
            // in any row is excluded, including this row's current one.
            List<Long> existID = new ArrayList<>(dataEntitys.length);
            Arrays.stream(dataEntitys).forEach(entity -> {
                Optional.ofNullable(entity.getDynamicObject("recrustatnew")).ifPresent(status -> {
                    existID.add(status.getLong("id"));
                });
            });

            QFilter qFilterList = RewardRuleQFilterHelper.queryRecruStatNewByRecrustgNew(id);
            QFilter removeIDList = RewardRuleQFilterHelper.queryNotInIDs(existID);
            formShowParameter.getListFilterParameter().getQFilters().add(qFilterList);
            formShowParameter.getListFilterParameter().getQFilters().add(removeIDList);
        }
    }

    public void propertyChanged(PropertyChangedArgs pca) {
        String property = pca.getProperty().getName();
        // Only the first change gives the row. Only a stage change has an effect, and it clears
        // the status chosen under the old stage.
        int rowIndex = pca.getChangeSet()[0].getRowIndex();
        if (HRStringUtils.equals(property, "recrustgnew")) {
            this.getModel().setValue("recrustatnew", null, rowIndex);
        }
    }

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        if (args.getSource() instanceof Donothing) {
            Donothing operate = (Donothing)args.getSource();
            String operateKey = operate.getOperateKey();
            if (StringUtils.equals(operateKey, "process")) {
                getView().invokeOperation("deleteentry");
                calculationResults();
            }
            // Every Donothing operation is cancelled, whatever its key; for "process", deleteentry
            // is invoked before calculationResults runs.
            args.setCancel(true);
        }
    }
}
