/*
 * Builds the notice tab's grid from message tracking records tied to the "id" custom parameter,
 * and opens detail or resend forms from its cells. afterCreateNewData queries the track rows and
 * groups their track ids by operation record id. It then loads the full track rows and merges each
 * group into one MsgTrackEntity holding both email and message columns. setNoticeTab writes one
 * entry row per group, in the TreeMap's descending key order. Clicks on notice or resend cells
 * open a modal form; when the parent is tstpm_candidate_detail, a service status check runs first.
 * The resend form's close callback refreshes the grid row whose index this plugin passed to it.
 */
package kd.tsc.tsrbd.formplugin.web.msgtrack;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.IEntryOperate;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.control.events.CellClickEvent;
import kd.bos.form.control.events.CellClickListener;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.hr.hbp.common.util.HRObjectUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDynamicFormBasePlugin;
import kd.tsc.tsrbd.business.domain.msgtrack.service.MessageTrackService;
import kd.tsc.tsrbd.business.domain.msgtrack.service.MsgTrackEntity;
import kd.tsc.tsrbd.business.domain.msgtrack.service.MsgTrackHelper;

import org.apache.commons.lang3.StringUtils;

/**
 * 消息跟踪页面-通知tab插件.
 */
public class NoticeTabPlugin extends HRDynamicFormBasePlugin implements CellClickListener {
    /**
     * Column keys of the entryentity grid. The email and message groups mirror each other, so one
     * grid row can show both channels of one operation record side by side.
     */
    private static final String EMAILRESULT = "emailresult";
    private static final String EMAILTITLE = "emailtitle";
    private static final String EMAILSENDER = "emailsender";
    private static final String EMAILSTATUS = "emailstatus";
    private static final String EMAILID = "emailid";
    private static final String ISEMAIL = "isemail";
    private static final String EMAILREPEAT = "emailrepeat";
    private static final String EMAILSENDTIME = "emailsendtime";
    private static final String MSGRESULT = "msgresult";
    private static final String MSGSENDER = "msgsender";
    private static final String MSGSTATUS = "msgstatus";
    private static final String MSGID = "msgid";
    private static final String ISMESSAGE = "ismessage";
    private static final String MSGREPEAT = "msgrepeat";
    private static final String MSGSENDTIME = "msgsendtime";
    /**
     * Parameter key shared with the resend form: openResend sends the grid row index under it, and
     * updateResend reads the same index back from the returned map.
     */
    private static final String ROW = "row";
    /**
     * Clickable cell field keys. cellClick matches them to choose between detail and resend, and
     * openNoticeDetail or openResend match them again to pick the email or message id column.
     */
    private static final String EMAILNOTICE = "emailnotice";
    private static final String MSGNOTICE = "msgnotice";
    private static final String EMAILRESEND = "emailresend";
    private static final String MSGRESEND = "msgresend";
    /**
     * Key in the resend form's returned map whose value, "email" or "message", tells updateResend
     * which column group to refresh.
     */
    private static final String METHOD = "method";
    private static final String ISRESEND = "isresend";
    /**
     * Read from the parent form's custom parameters and written to the model field of the same
     * key.
     */
    private static final String DATA_STATUS = "datastatus";
    /**
     * Parent form id that switches on both the data status copy in setStdRsmDataStatus and the
     * service check in checkStdRsmDataStatus.
     */
    private static final String PAGE_KEY_STD_RSM_DETAIL = "tstpm_candidate_detail";

    /**
     * 注册事件监听
     * @param eventObject 事件
     */
    @Override
    public void registerListener(EventObject eventObject) {
        // The listener is added so cellClick receives clicks on the entryentity grid; without it
        // the notice and resend cells have no action.
        super.registerListener(eventObject);
        EntryGrid entryGrid = this.getView().getControl("entryentity");
        entryGrid.addCellClickListener(this);
    }

    /**
     * 查看消息跟踪
     * @param event 事件
     */
    @Override
    public void afterCreateNewData(EventObject event) {
        // An empty map means no track rows exist for the id, so no entry rows are created; the
        // data status is copied either way.
        Map<String, MsgTrackEntity> msgTrackAggregation = this.getMsgTrackAggregation();
        if(!msgTrackAggregation.isEmpty()) {
            this.setNoticeTab(msgTrackAggregation);
        }
        setStdRsmDataStatus();
    }

    /**
     * 设置数据状态
     */
    private void setStdRsmDataStatus() {
        IFormView parentView = this.getView().getParentView();
        // Only a tstpm_candidate_detail parent supplies the status; with any other parent, or
        // none, datastatus stays unset.
        if (parentView != null && StringUtils.equals(PAGE_KEY_STD_RSM_DETAIL, parentView.getFormShowParameter().getFormId())) {
            // The custom parameter is cast to String, so the parent must pass it as a string or
            // leave it absent.
            String dataStatus = (String)parentView.getFormShowParameter().getCustomParam(DATA_STATUS);
            this.getModel().setValue(DATA_STATUS,dataStatus);
        }
    }


    /**
     * 获取消息跟踪聚合
     * @return java.util.Map<java.lang.String,kd.tsc.tsrbd.business.domain.msgtrack.service.MsgTrackEntity>
     */
    private Map<String, MsgTrackEntity> getMsgTrackAggregation() {
        // A missing id gives a null stdRsmId, which is passed to the query as it is.
        Object stdRsmIdObj = this.getView().getFormShowParameter().getCustomParam("id");
        Long stdRsmId = stdRsmIdObj == null ? null : Long.valueOf(stdRsmIdObj.toString());

        DynamicObject[] msgTrackObjs = MsgTrackHelper.queryMsgTrackObjList(stdRsmId);
        // Maps each operation record id to the track ids sent under it. For example, rows (op 7,
        // track 1), (op 7, track 2) and (op 8, track 3) give {7:[1,2], 8:[3]}.
        Map<Long, Set<Long>> aggregation = new HashMap<>(16);
        // Flat list of every track id, used for a single batch query of the full track rows in
        // dealMsgTrackMap.
        List<Long> msgTrackids = new ArrayList<>(msgTrackObjs.length);

        // Keys are the first 19 characters of the create time followed by the operation record id,
        // compared in reverse string order. For example, "2023-05-02 10:00:00" sorts before
        // "2023-05-01 09:00:00". Groups created in the same second keep separate keys.
        Map<String, MsgTrackEntity> msgTrackMap = new TreeMap<>(new Comparator<String>(){
            @Override
            public int compare(String obj1, String obj2) {
                return obj2.compareTo(obj1);
            }
        });

        for(DynamicObject msgTrackObj : msgTrackObjs) {
            Long oprecordid = msgTrackObj.getLong("oprecordid");
            Long msgtrackid = msgTrackObj.getLong("msgtrackid");
            // An existing set for a repeated oprecordid is reused, so all tracks of one operation
            // end up in one group and a repeated track id collapses.
            Set<Long> trackIds = new HashSet<>();
            if(aggregation.get(oprecordid) != null) {
                trackIds = aggregation.get(oprecordid);
            }
            trackIds.add(msgtrackid);
            aggregation.put(oprecordid,trackIds);
            msgTrackids.add(msgtrackid);
        }

        // Both collections are filled together, so both are empty only when the query returned no
        // rows; the empty map tells afterCreateNewData to skip the grid.
        if (aggregation.isEmpty() || msgTrackids.isEmpty()) {
            return msgTrackMap;
        }

        this.dealMsgTrackMap(msgTrackMap,msgTrackids,aggregation);
        return msgTrackMap;
    }


    /**
     * 处理消息跟踪Map
     * @param msgTrackMap 聚合
     * @param msgTrackids 消息ID
     * @param aggregation 聚合关系
     */
    private void dealMsgTrackMap(Map<String, MsgTrackEntity> msgTrackMap, List<Long> msgTrackids, Map<Long, Set<Long>> aggregation) {

        // All track rows are loaded once, and every group below scans the whole array, so the work
        // grows with the number of groups times the number of rows.
        DynamicObject[] msgTracks = MsgTrackHelper.queryMsgTrackList(msgTrackids);

        Set entrySet = aggregation.entrySet();
        Iterator iterator = entrySet.iterator();
        while(iterator.hasNext()) {
            Object object = iterator.next();
            Map.Entry entry = (Map.Entry)object;
            // One entity per operation record. Email rows and message rows of the same group fill
            // separate fields of it, which lets them share one grid row.
            MsgTrackEntity msgTrackEntity = new MsgTrackEntity();
            // If no loaded row belongs to this group, the time stays empty and the key becomes "_"
            // plus the operation record id.
            String createtime = "";
            for(DynamicObject msgTrack : msgTracks) {
                //处理同时发送的邮件，站内信
                if(!((Set)entry.getValue()).contains(msgTrack.getLong("id"))) {
                    continue;
                }
                Long id = msgTrack.getLong("id");
                // createtime must have at least 19 characters; the first 19 cover date and time to
                // the second. With several rows in a group, the last row processed decides the
                // key's time.
                createtime = msgTrack.getString("createtime").substring(0,19);
                // Names are read from their zh_CN entry. Any method whose name differs from the
                // zh_CN email name is filled into the message columns.
                String notmethod = ((Map) msgTrack.getDynamicObject("notmethod").get("name")).get("zh_CN").toString();
                String pushscene = ((Map) msgTrack.getDynamicObject("pushscene").get("name")).get("zh_CN").toString();
                String sender = ((Map) msgTrack.getDynamicObject("sender").get("name")).get("zh_CN").toString();
                String sendStatus = msgTrack.getString("sendstatus");
                // transStatus gives localized text, so the comparison below uses the same loaded
                // string and matches in any language.
                String sendResult = this.transStatus(sendStatus);
                String sendtime = msgTrack.getString("sendtime").substring(0,19);
                int repeatcount = msgTrack.getInt("repeatcount");
                // A failed result gets a localized other-reason suffix after a full-width comma,
                // so the grid shows the failure text followed by that reason.
                if (HRStringUtils.equals(ResManager.loadKDString("发送失败","MsgTrack_5","tsc-tsrbd-formplugin"),sendResult)) {
                    sendResult = sendResult + "，" + ResManager.loadKDString("其他原因","MsgTrack_6","tsc-tsrbd-formplugin");
                }
                // Push scene and create time are overwritten by each row of the group, so the last
                // matching row wins.
                msgTrackEntity.setPushscene(pushscene);
                msgTrackEntity.setCreatetime(createtime);

                // If a group holds two rows with the same method, the later row overwrites the
                // earlier row's fields in that column group.
                if(HRStringUtils.equals("电子邮件", notmethod)){
                    msgTrackEntity.setEmail(true);
                    String emailtitle = msgTrack.getString(EMAILTITLE);
                    msgTrackEntity.setEmailId(id);
                    msgTrackEntity.setEmailResult(sendResult);
                    msgTrackEntity.setEmailTitle(emailtitle);
                    msgTrackEntity.setEmailSender(sender);
                    msgTrackEntity.setEmailStatus(sendStatus);
                    msgTrackEntity.setEmailrepeat(repeatcount);
                    msgTrackEntity.setEmailsendtime(sendtime);
                }else {
                    msgTrackEntity.setMessage(true);
                    msgTrackEntity.setMsgId(id);
                    msgTrackEntity.setMsgResult(sendResult);
                    msgTrackEntity.setMsgSender(sender);
                    msgTrackEntity.setMsgStatus(sendStatus);
                    msgTrackEntity.setMsgrepeat(repeatcount);
                    msgTrackEntity.setMsgsendtime(sendtime);
                }
            }
            msgTrackMap.put(createtime + "_" + entry.getKey(),msgTrackEntity);

        }

    }


    /**
     * 设置界面数据
     * @param msgTrackMap  消息跟踪Map
     */
    private void setNoticeTab(Map<String, MsgTrackEntity> msgTrackMap) {
        IDataModel dataModel = this.getModel();
        // All rows are created first, so the running index 0..size-1 follows the map's descending
        // key order and each group lands on its own row.
        dataModel.batchCreateNewEntryRow("entryentity",msgTrackMap.size());
        // Maps a push scene name to a flag; a missing map, a missing scene or false all write
        // "false" to the row.
        Map<String,Boolean> permission = (Map)this.getView().getFormShowParameter().getCustomParam("permission");
        Set  msgTrackEntries = msgTrackMap.entrySet();
        Iterator<String> iterator = msgTrackEntries.iterator();
        int index = 0;
        while(iterator.hasNext()) {
            Object obj = iterator.next();
            Map.Entry entry =(Map.Entry)obj;
            MsgTrackEntity msgTrackEntity = (MsgTrackEntity) entry.getValue();
            // A channel absent from the group leaves its columns empty and its flag unset, so a
            // row may show only email, only message, or both.
            if(msgTrackEntity.isEmail() ) {
                // Flags and ids written here are what cellClick and the open methods later read
                // back from the row entity.
                dataModel.setValue(EMAILRESULT,msgTrackEntity.getEmailResult(),index);
                dataModel.setValue(EMAILTITLE,msgTrackEntity.getEmailTitle(),index);
                dataModel.setValue(EMAILSENDER,msgTrackEntity.getEmailSender(),index);
                dataModel.setValue(EMAILSTATUS,msgTrackEntity.getEmailStatus(),index);
                dataModel.setValue(EMAILID,msgTrackEntity.getEmailId(),index);
                dataModel.setValue(EMAILSENDTIME,msgTrackEntity.getEmailsendtime(),index);
                dataModel.setValue(EMAILREPEAT,msgTrackEntity.getEmailrepeat(),index);
                dataModel.setValue(ISEMAIL,"true",index);
            }
            if(msgTrackEntity.isMessage()) {
                dataModel.setValue(MSGRESULT,msgTrackEntity.getMsgResult(),index);
                dataModel.setValue(MSGSENDER,msgTrackEntity.getMsgSender(),index);
                dataModel.setValue(MSGSTATUS,msgTrackEntity.getMsgStatus(),index);
                dataModel.setValue(MSGID,msgTrackEntity.getMsgId(),index);
                dataModel.setValue(MSGSENDTIME,msgTrackEntity.getMsgsendtime(),index);
                dataModel.setValue(MSGREPEAT,msgTrackEntity.getMsgrepeat(),index);
                dataModel.setValue(ISMESSAGE,"true",index);
            }
            String pushScene = msgTrackEntity.getPushscene();
            dataModel.setValue("createtime",msgTrackEntity.getCreatetime(),index);
            dataModel.setValue("pushscene",pushScene,index);
            if(permission != null && permission.get(pushScene) != null && permission.get(pushScene)) {
                dataModel.setValue("permission","true",index);
            }else {
                dataModel.setValue("permission","false",index);
            }
            index++;
        }
    }


    /**
     * 转换消息跟踪状态
     * @param status  状态
     * @return String
     */
    private String transStatus(String status) {
        String reStatus = "";
        // Codes "0", "1" and "2" map to localized sending, success and failure text; any other
        // code gives an empty string. A null status throws, because a switch on a null String
        // does.
        switch (status){
            case "0":
                reStatus = ResManager.loadKDString("发送中","MsgTrack_3",
                        "tsc-tsrbd-formplugin");
                break;
            case "1":
                //已成功发送
                reStatus = ResManager.loadKDString("发送成功","MsgTrack_4",
                        "tsc-tsrbd-formplugin");
                break;
            case "2":
                //已失败发送
                reStatus = ResManager.loadKDString("发送失败","MsgTrack_5",
                        "tsc-tsrbd-formplugin");
                break;
            default:
                break;
        }
        return reStatus;
    }


    /**
     * 单击事件
     * @param arg 参数
     */
    @Override
    public void cellClick(CellClickEvent arg) {
        // The row entity is read before the field key is checked, so this runs for a click on any
        // column; only the four notice and resend keys lead to an action.
        int row = arg.getRow();
        IEntryOperate entryOperate = this.getModel();
        DynamicObject dynamicObject = entryOperate.getEntryRowEntity("entryentity",row);
        if(EMAILNOTICE.equals(arg.getFieldKey()) || MSGNOTICE.equals(arg.getFieldKey())) {
            // A false status check stops the form from opening.
            if(!checkStdRsmDataStatus()){
                return;
            }
            this.openNoticeDetail(dynamicObject,arg.getFieldKey());
        }
        if(EMAILRESEND.equals(arg.getFieldKey()) || MSGRESEND.equals(arg.getFieldKey())) {
            if(!checkStdRsmDataStatus()){
                return;
            }
            this.openResend(dynamicObject,arg.getFieldKey(),row);
        }
    }

    private boolean checkStdRsmDataStatus() {
        // The tstpm talentPoolServiceApi service receives the parent view and this view. Its
        // Boolean result is unboxed, so the service must not return null. Any other parent, or
        // none, allows the action.
        if (this.getView().getParentView() != null && StringUtils.equals(PAGE_KEY_STD_RSM_DETAIL,
                this.getView().getParentView().getFormShowParameter().getFormId())){
            return (Boolean)DispatchServiceHelper.invokeBizService("tsc", "tstpm", "talentPoolServiceApi"
                    ,"checkStdRsmDataStatus", new Object[]{this.getView().getParentView(),this.getView()});
        }
        return true;
    }

    /**
     * Required by CellClickListener; double clicks have no action.
     */
    @Override
    public void cellDoubleClick(CellClickEvent cellClickEvent) {

    }

    /**
     * 打开查看通知明细
     * @param dynamicObject 实体
     * @param button        按钮状态
     */
    private void openNoticeDetail(DynamicObject dynamicObject,String button) {
        String pushscene = dynamicObject.getString("pushscene");
        FormShowParameter showParameter = new FormShowParameter();
        // The id stays 0 if button matches neither key, but cellClick only passes the two notice
        // keys.
        long msgTrackId = 0l;
        showParameter.setFormId("tsrbd_noticedetail");
        showParameter.getOpenStyle().setShowType(ShowType.Modal);
        if(HRStringUtils.equals(EMAILNOTICE,button)) {
            msgTrackId =dynamicObject.getLong(EMAILID);
            showParameter.setCustomParam("key","email");
        } else if(HRStringUtils.equals(MSGNOTICE,button)) {
            msgTrackId =dynamicObject.getLong(MSGID);
            showParameter.setCustomParam("key","message");
        }
        showParameter.setCustomParam("pushscene",pushscene);
        // The content is fetched from the stored record on each open rather than kept in the grid.
        showParameter.setCustomParam("msgcontent",this.getMsgContent(msgTrackId));
        this.getView().showForm(showParameter);
    }

    /**
     * 打开重新发送页面
     * @param dynamicObject 实体
     * @param button        按钮状态
     * @param row           行数
     */
    private void openResend(DynamicObject dynamicObject,String button,int row) {
        String pushscene = dynamicObject.getString("pushscene");
        // The id stays 0 if button matches neither key, but cellClick only passes the two resend
        // keys.
        long msgTrackId = 0l;
        FormShowParameter showParameter = new FormShowParameter();
        showParameter.setFormId("tsrbd_resend");
        showParameter.getOpenStyle().setShowType(ShowType.Modal);
        if(HRStringUtils.equals(EMAILRESEND,button)) {
            msgTrackId =dynamicObject.getLong(EMAILID);
            showParameter.setCustomParam("key","email");
        } else if(HRStringUtils.equals(MSGRESEND,button)) {
            msgTrackId =dynamicObject.getLong(MSGID);
            showParameter.setCustomParam("key","message");
        }
        showParameter.setCustomParam("pushscene",pushscene);
        showParameter.setCustomParam("msgcontent",this.getMsgContent(msgTrackId));
        // The track id and row index travel to the resend form, which returns them in its data, so
        // closedCallBack knows which record and which grid row to refresh.
        showParameter.setCustomParam("msgtrackid",msgTrackId);
        showParameter.setCustomParam(ROW,row);
        // The "resend" action id is how closedCallBack tells this form's close apart from others.
        showParameter.setCloseCallBack(new CloseCallBack(this,"resend"));
        this.getView().showForm(showParameter);
    }


    /**
     * 获取消息跟踪通知内容
     * @param msgTrackId 消息跟踪id
     * @return String
     */
    private String getMsgContent(Long msgTrackId) {
        DynamicObject msgTrack = MsgTrackHelper.queryMsgTrack(msgTrackId);
        // Only msgcontent is taken from the record; the detail and resend forms receive it as a
        // custom parameter.
        return msgTrack.getString("msgcontent");
    }


    /**
     * 回调更新数据
     * @param closedCallBackEvent 事件
     */
    @Override
    public void closedCallBack(ClosedCallBackEvent closedCallBackEvent) {
        super.closedCallBack(closedCallBackEvent);
        Object returnData = closedCallBackEvent.getReturnData();
        // A form closed without returning data, as when the resend form's confirm is not run,
        // changes nothing.
        if(HRObjectUtils.isEmpty(returnData)) {
            return;
        }
        String actionId = closedCallBackEvent.getActionId();
        if(HRStringUtils.equals("resend",actionId)) {
            Map dataMap = (Map)returnData;
            // isresend true means the resend form sent the record again. The row is refreshed and
            // the candidate's activity info is updated for that single id; otherwise the error
            // names the disabled notification method returned under notmethod.
            if(HRObjectUtils.equals(dataMap.get("isresend"), Boolean.TRUE)) {
                this.updateResend(returnData);
                List<Long> msgTrackIds = new ArrayList<>(1);
                msgTrackIds.add((Long)dataMap.get("msgtrackid"));
                MessageTrackService.getInstance().updateStdRsmActInfo(msgTrackIds);
            } else {
                this.getView().showErrorNotification(String.format(Locale.ROOT,ResManager.loadKDString("%s的通知方式已禁用，无法重新发送。","MsgTrack_11","tsc-tsrbd-formplugin"), dataMap.get("notmethod")));
            }
        }
    }


    /**
     * 更新通知tab上的信息
     * @param returnData 返回数据
     */
    private void updateResend(Object returnData) {
        Map dataMap = (Map)returnData;
        // The record is read again after the resend, so the row shows its new status, repeat count
        // and send time.
        DynamicObject msgTrack = MsgTrackHelper.queryMsgTrack((Long)dataMap.get("msgtrackid"));

        String method = dataMap.get(METHOD).toString();
        // The cast unboxes the Integer that openResend passed as a row index and the resend form
        // returned unchanged; a missing row would throw.
        int index = (int)dataMap.get(ROW);
        String sender = ((Map) msgTrack.getDynamicObject("sender").get("name")).get("zh_CN").toString();
        String sendStatus = msgTrack.getString("sendstatus");
        String sendResult = this.transStatus(sendStatus);
        int repeatcount = msgTrack.getInt("repeatcount");
        // sendtime must have at least 19 characters, the same precondition as in dealMsgTrackMap.
        String sendtime = msgTrack.getString("sendtime").substring(0,19);
        IDataModel dataModel = this.getModel();
        // A method other than "email" or "message" updates no cells, but the success message below
        // is still shown.
        if(HRStringUtils.equals("email",method)) {
            dataModel.setValue(EMAILRESULT,sendResult,index);
            dataModel.setValue(EMAILSENDER,sender,index);
            dataModel.setValue(EMAILSTATUS,sendStatus,index);
            dataModel.setValue(EMAILREPEAT,repeatcount,index);
            dataModel.setValue(EMAILSENDTIME,sendtime,index);
        }else if(HRStringUtils.equals("message",method)) {
            dataModel.setValue(MSGRESULT,sendResult,index);
            dataModel.setValue(MSGSENDER,sender,index);
            dataModel.setValue(MSGSTATUS,sendStatus,index);
            dataModel.setValue(MSGREPEAT,repeatcount,index);
            dataModel.setValue(MSGSENDTIME,sendtime,index);
        }
        this.getView().showSuccessNotification(ResManager.loadKDString("操作成功，请在发送状态区域查看发送结果。",
                "MsgTrack_7","tsc-tsrbd-formplugin"));
    }

}
