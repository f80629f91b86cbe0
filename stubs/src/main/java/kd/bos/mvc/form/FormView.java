// Stand-in for the host platform: an open page. It attaches the plug-ins that the form metadata
// lists for the form (in order), raises the opening events, and then takes the user's actions:
// value changes, clicks, operations, confirm answers, child forms and closing. Each user request
// gets the page's plug-ins anew (their state lasts only in the page cache), and onGetControl is
// raised each time a control is fetched. It keeps what the user sees: control states (and the
// client metadata set on them), page cache, messages, field tips, confirm boxes and the forms it
// opened.
package kd.bos.mvc.form;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Deque;
import java.util.EventObject;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Supplier;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicSimpleProperty;
import kd.bos.entity.datamodel.events.AfterAddRowEventArgs;
import kd.bos.entity.datamodel.events.AfterDeleteRowEventArgs;
import kd.bos.entity.datamodel.events.AfterMoveEntryEventArgs;
import kd.bos.entity.datamodel.events.BeforeDeleteRowEventArgs;
import kd.bos.entity.datamodel.events.BizDataEventArgs;
import kd.bos.entity.datamodel.events.LoadDataEventArgs;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.entity.operate.Donothing;
import kd.bos.entity.operate.Save;
import kd.bos.entity.operate.result.OperateErrorInfo;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.ComboProp;
import kd.bos.entity.property.EntryProp;
import kd.bos.entity.property.MulBasedataProp;
import kd.bos.entity.property.MulComboProp;
import kd.bos.exception.KDException;
import kd.bos.ext.form.container.GridContainer;
import kd.bos.ext.form.control.CustomControl;
import kd.bos.ext.form.control.Listbox;
import kd.bos.ext.form.control.MapControl;
import kd.bos.ext.hr.ruleengine.controls.ResultControl;
import kd.bos.ext.hr.ruleengine.controls.RuleCondition;
import kd.bos.ext.hr.ruleengine.controls.RuleResult;
import kd.bos.filter.FilterContainer;
import kd.bos.form.CloseCallBack;
import kd.bos.form.ConfirmCallBackListener;
import kd.bos.form.ConfirmTypes;
import kd.bos.form.FieldTip;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IClientViewProxy;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.form.MessageBoxOptions;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.ShowType;
import kd.bos.form.cardentry.CardEntry;
import kd.bos.form.container.Container;
import kd.bos.form.container.Tab;
import kd.bos.form.control.AttachmentPanel;
import kd.bos.form.control.Button;
import kd.bos.form.control.Control;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.control.FilterGrid;
import kd.bos.form.control.Html;
import kd.bos.form.control.Image;
import kd.bos.form.control.Label;
import kd.bos.form.control.RichTextEditor;
import kd.bos.form.control.Search;
import kd.bos.form.control.Toolbar;
import kd.bos.form.control.TreeView;
import kd.bos.form.control.Vector;
import kd.bos.form.control.events.ClickListener;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeClosedEvent;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.CustomEventArgs;
import kd.bos.form.events.LoadCustomControlMetasArgs;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.form.events.OnGetControlArgs;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.ComboEdit;
import kd.bos.form.field.DateEdit;
import kd.bos.form.field.FieldEdit;
import kd.bos.form.field.MulBasedataEdit;
import kd.bos.form.field.MulComboEdit;
import kd.bos.form.field.OrgEdit;
import kd.bos.form.field.TextEdit;
import kd.bos.form.operate.FormOperate;
import kd.bos.form.operate.MutexHelper;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.BillList;
import kd.bos.mvc.FormHost;
import kd.bos.mvc.SessionManager;

public class FormView implements IFormView {

    /** Something the page showed the user: its kind (tip, error, success, message, confirm) and text. */
    public record Shown(String kind, String text) {
    }

    /** Operation types that have their own operation class (others are plain FormOperates). */
    private static final Map<String, BiFunction<String, IFormView, FormOperate>> OPERATION_TYPES = Map.of(
        "donothing", Donothing::new, "save", Save::new);

    /** Control types that the "controls" of the form metadata may name. */
    private static final Map<String, Supplier<Control>> CONTROL_TYPES = Map.ofEntries(
        Map.entry("map", MapControl::new), Map.entry("toolbar", Toolbar::new), Map.entry("label", Label::new),
        Map.entry("container", Container::new), Map.entry("filter", FilterContainer::new),
        Map.entry("billlist", BillList::new), Map.entry("treeview", TreeView::new), Map.entry("tab", Tab::new),
        Map.entry("entrygrid", EntryGrid::new), Map.entry("cardentry", CardEntry::new),
        Map.entry("button", Button::new), Map.entry("vector", Vector::new), Map.entry("html", Html::new),
        Map.entry("image", Image::new), Map.entry("richtexteditor", RichTextEditor::new),
        Map.entry("search", Search::new), Map.entry("listbox", Listbox::new),
        Map.entry("customcontrol", CustomControl::new), Map.entry("attachmentpanel", AttachmentPanel::new),
        Map.entry("filtergrid", FilterGrid::new), Map.entry("gridcontainer", GridContainer::new),
        Map.entry("rulecondition", RuleCondition::new), Map.entry("ruleresult", RuleResult::new),
        Map.entry("resultcontrol", ResultControl::new));

    private static long currentRequest;
    private static int running;
    private static final List<Runnable> clientWork = new ArrayList<>();

    protected final FormShowParameter parameter;
    protected final JSONObject metadata;
    protected final FormDataModel model;
    private final Map<String, String> defaultControls;
    private final List<AbstractFormPlugin> plugins = new ArrayList<>();
    private long pluginsRequest = -1;
    private final Map<String, Control> controls = new HashMap<>();
    private final Map<String, String> pageCache = new HashMap<>();
    private final List<Shown> shown = new ArrayList<>();
    private final List<FormShowParameter> shownForms = new ArrayList<>();
    private final List<Object[]> clientActions = new ArrayList<>();
    private final Map<String, Map<String, Object>> controlMetadata = new HashMap<>();
    private final Map<String, Boolean> rowEnable = new HashMap<>();
    private final Map<String, FieldTip> fieldTips = new LinkedHashMap<>();
    private final Deque<ConfirmCallBackListener> openConfirms = new ArrayDeque<>();
    private Object returnData;
    private boolean closed;
    private boolean binding;

    public FormView(FormShowParameter parameter, JSONObject metadata, String entityId,
        Map<String, String> defaultControls) {
        this.parameter = parameter;
        this.metadata = metadata == null ? new JSONObject() : metadata;
        this.defaultControls = defaultControls;
        this.model = new FormDataModel(entityId, this.metadata.getJSONObject("fields"), args -> {
            String field = args.getProperty().getName();
            fieldTips.values().removeIf(tip -> tip.getDeleteRule() != null
                && tip.getDeleteRule().getFields().contains(field));
            fire(plugin -> plugin.propertyChanged(args));
        });
        model.setEventListener((name, args) -> fire(plugin -> modelEvent(plugin, name, args)));
    }

    /** Calls the plug-in method of the model event's name with its args. */
    private static void modelEvent(AbstractFormPlugin plugin, String name, Object args) {
        switch (name) {
            case "loadData" -> plugin.loadData((LoadDataEventArgs) args);
            case "beforePropertyChanged" -> plugin.beforePropertyChanged((PropertyChangedArgs) args);
            case "afterAddRow" -> plugin.afterAddRow((AfterAddRowEventArgs) args);
            case "beforeDeleteRow" -> plugin.beforeDeleteRow((BeforeDeleteRowEventArgs) args);
            case "afterDeleteRow" -> plugin.afterDeleteRow((AfterDeleteRowEventArgs) args);
            case "afterMoveEntryUp" -> plugin.afterMoveEntryUp((AfterMoveEntryEventArgs) args);
            case "afterMoveEntryDown" -> plugin.afterMoveEntryDown((AfterMoveEntryEventArgs) args);
            default -> throw new IllegalArgumentException("No plug-in event " + name);
        }
    }

    /** The metadata key listing this page's plug-in classes. */
    protected String pluginsKey() {
        return "plugins";
    }

    /** Runs a user's action: one that begins while nothing else runs is a new request. */
    public static <T> T request(Supplier<T> action) {
        return run(true, action);
    }

    public static void request(Runnable action) {
        run(true, () -> {
            action.run();
            return null;
        });
    }

    private static <T> T run(boolean userAction, Supplier<T> action) {
        if (userAction && running == 0) {
            currentRequest++;
        }
        running++;
        try {
            return action.get();
        } finally {
            if (--running == 0 && !clientWork.isEmpty()) {
                List<Runnable> work = new ArrayList<>(clientWork);
                clientWork.clear();
                work.forEach(Runnable::run);
            }
        }
    }

    /** Work the client does once the request is answered (at once outside a request). */
    public static void whenAnswered(Runnable work) {
        if (running == 0) {
            work.run();
        } else {
            clientWork.add(work);
        }
    }

    /**
     * The page's plug-ins in the request being served: a new request creates them anew (the
     * controls drop the listeners of the former ones), then initialize and registerListener run.
     */
    public List<AbstractFormPlugin> plugins() {
        if (pluginsRequest == currentRequest) {
            return plugins;
        }
        pluginsRequest = currentRequest;
        plugins.clear();
        controls.values().forEach(Control::clearListeners);
        JSONArray names = metadata.getJSONArray(pluginsKey());
        for (Object name : names == null ? new JSONArray() : names) {
            try {
                AbstractFormPlugin plugin = (AbstractFormPlugin) Class.forName(name.toString())
                    .getDeclaredConstructor().newInstance();
                plugin.setView(this);
                plugins.add(plugin);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create plug-in " + name, e);
            }
        }
        EventObject event = new EventObject(this);
        fire(AbstractFormPlugin::initialize);
        fire(plugin -> plugin.registerListener(event));
        listen();
        return plugins;
    }

    /**
     * Registers the page's own listeners on its controls (again in each request): a click on a
     * control the metadata's "clickShows" names opens its form with its parameters, modal, whose
     * close calls back the page's plug-ins with its action id.
     */
    protected void listen() {
        JSONObject shows = metadata.getJSONObject("clickShows");
        (shows == null ? new JSONObject() : shows).forEach((key, show) -> control(key).addClickListener(
            new ClickListener() {
                @Override
                public void click(EventObject evt) {
                    JSONObject clickShow = (JSONObject) show;
                    FormShowParameter child = new FormShowParameter();
                    child.setFormId(clickShow.getString("form"));
                    JSONObject params = clickShow.getJSONObject("params");
                    (params == null ? new JSONObject() : params).forEach(child::setCustomParam);
                    child.getOpenStyle().setShowType(ShowType.Modal);
                    child.setCloseCallBack(new CloseCallBack(FormView.this, clickShow.getString("callBack")));
                    showForm(child);
                }
            }));
    }

    /** Attaches the plug-ins and raises the opening events; false when a plug-in cancelled the opening. */
    public boolean open() {
        return request(() -> {
            SessionManager.getCurrent().put(this);
            plugins();
            return opened();
        });
    }

    private boolean opened() {
        EventObject event = new EventObject(this);
        PreOpenFormEventArgs preOpen = new PreOpenFormEventArgs(parameter, parameter);
        fire(plugin -> plugin.preOpenForm(preOpen));
        if (preOpen.isCancel()) {
            SessionManager.getCurrent().remove(getPageId());
            if (getParentView() != null && preOpen.getCancelMessage() != null) {
                getParentView().showTipNotification(preOpen.getCancelMessage());
            }
            return false;
        }
        LoadCustomControlMetasArgs metas = new LoadCustomControlMetasArgs(parameter);
        fire(plugin -> plugin.loadCustomControlMetas(metas));
        loadData(event);
        bindData(event);
        return true;
    }

    /** Loads the record the show parameter names (the model raises loadData), or creates a new one. */
    protected void loadData(EventObject event) {
        Object pk = parameter instanceof BillShowParameter ? ((BillShowParameter) parameter).getPkId() : null;
        if (pk != null && DynamicObject.toLong(pk) != 0L) {
            model.load(pk);
            fire(plugin -> plugin.afterLoadData(event));
        } else {
            BizDataEventArgs args = new BizDataEventArgs(this);
            fire(plugin -> plugin.createNewData(args));
            model.createNewData(null);
            setDefaults();
            newRows();
            fire(plugin -> plugin.afterCreateNewData(event));
        }
    }

    /** The rows a new record's entries start with (form metadata "newRows": {entry: count}). */
    private void newRows() {
        JSONObject newRows = metadata.getJSONObject("newRows");
        model.beginInit();
        (newRows == null ? new JSONObject() : newRows).forEach((entry, count) ->
            model.batchCreateNewEntryRow(entry, Integer.parseInt(count.toString())));
        model.endInit();
    }

    protected void bindData(EventObject event) {
        binding = true;
        try {
            fire(plugin -> plugin.beforeBindData(event));
            fire(plugin -> plugin.afterBindData(event));
        } finally {
            binding = false;
        }
    }

    /** Raises an event on every plug-in, in order. */
    public void fire(Consumer<AbstractFormPlugin> event) {
        fire(AbstractFormPlugin.class, event);
    }

    /** Raises an event on the plug-ins of one kind, in order. */
    public <T> void fire(Class<T> kind, Consumer<T> event) {
        run(false, () -> {
            new ArrayList<>(plugins()).stream().filter(kind::isInstance).map(kind::cast).forEach(event);
            return null;
        });
    }

    @Override
    public String getPageId() {
        return parameter.getPageId();
    }

    @Override
    public String getEntityId() {
        return model.getEntityId();
    }

    @Override
    public FormDataModel getModel() {
        return model;
    }

    @Override
    public FormShowParameter getFormShowParameter() {
        return parameter;
    }

    /**
     * The control of a key, raising onGetControl each time: the one onGetControl supplies (it keeps
     * what the user saw of the former one), else the one the page has, else one of the type the
     * metadata gives it; a container declared with child keys holds those children's controls, a
     * button declared with an operation key runs that operation.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends Control> T getControl(String key) {
        OnGetControlArgs args = new OnGetControlArgs(this, key, null);
        fire(plugin -> plugin.onGetControl(args));
        Control known = controls.get(key);
        if (args.getControl() == null && known != null) {
            return (T) known;
        }
        String[] declared = declaredControl(key);
        Control control = args.getControl() != null ? args.getControl() : createControl(key, declared[0]);
        if (known != null) {
            control.setVisible(known.isVisible());
            control.setEnable(known.isEnable());
        }
        control.setKey(key);
        control.setView(this);
        controls.put(key, control);
        if (control instanceof Container && declared.length > 1) {
            List<Map<String, Object>> children = new ArrayList<>();
            for (String child : declared[1].split(",")) {
                children.add(Map.of("key", child.trim()));
            }
            ((Container) control).addControls(children);
        }
        if (control instanceof Button && declared.length > 1) {
            ((Button) control).setOperationKey(declared[1]);
        }
        return (T) control;
    }

    /** The control of a key as the page shows it (no onGetControl for a control the page has). */
    @SuppressWarnings("unchecked")
    public <T extends Control> T control(String key) {
        Control known = controls.get(key);
        return known != null ? (T) known : getControl(key);
    }

    /** The metadata's "type[:child,child...]" of a control (or this kind of page's type), split at ':'. */
    private String[] declaredControl(String key) {
        JSONObject declared = metadata.getJSONObject("controls");
        String type = declared != null && declared.containsKey(key) ? declared.getString(key)
            : defaultControls.get(key);
        return type == null ? new String[] {null} : type.split(":", 2);
    }

    /** A control of the declared type, else the edit of the field's type (at any depth), else a plain control. */
    private Control createControl(String key, String type) {
        if (type != null) {
            return CONTROL_TYPES.get(type).get();
        }
        IDataEntityProperty property = model.getProperty(key);
        if (property instanceof MulBasedataProp) {
            return new MulBasedataEdit(((MulBasedataProp) property).getBaseEntityId());
        }
        if (property instanceof BasedataProp) {
            String baseEntityId = ((BasedataProp) property).getBaseEntityId();
            return "bos_org".equals(baseEntityId) ? new OrgEdit(baseEntityId) : new BasedataEdit(baseEntityId);
        }
        if (property instanceof EntryProp) {
            return new EntryGrid();
        }
        if (property instanceof ComboProp) {
            return property instanceof MulComboProp ? new MulComboEdit() : new ComboEdit();
        }
        Class<?> valueType = property instanceof DynamicSimpleProperty
            ? ((DynamicSimpleProperty) property).getPropertyType() : null;
        if (valueType == Date.class) {
            return new DateEdit();
        }
        if (valueType == String.class || valueType == ILocaleString.class) {
            return new TextEdit();
        }
        return property != null ? new FieldEdit() : new Control();
    }

    @Override
    public <T> T getService(Class<T> serviceClass) {
        IClientViewProxy proxy = (name, param) -> {
            clientActions.add(new Object[] {name, param});
            Map<?, ?> call = param instanceof Map ? (Map<?, ?>) param : Map.of();
            Control target = "InvokeControlMethod".equals(name) ? control((String) call.get("key")) : null;
            if (target instanceof RichTextEditor && "insertText".equals(call.get("methodname"))) {
                ((RichTextEditor) target).insertText((String) ((List<?>) call.get("args")).get(0));
            }
        };
        return serviceClass == IClientViewProxy.class ? serviceClass.cast(proxy) : null;
    }

    @Override
    public IFormView getView(String pageId) {
        return SessionManager.getCurrent().getView(pageId);
    }

    @Override
    public IFormView getViewNoPlugin(String pageId) {
        return SessionManager.getCurrent().getView(pageId);
    }

    @Override
    public IFormView getParentView() {
        return SessionManager.getCurrent().getView(parameter.getParentPageId());
    }

    @Override
    public IPageCache getPageCache() {
        return new IPageCache() {
            @Override
            public String get(String key) {
                return pageCache.get(key);
            }

            @Override
            public void put(String key, String value) {
                pageCache.put(key, value);
            }

            @Override
            public void remove(String key) {
                pageCache.remove(key);
            }

            @Override
            public void saveChanges() {
                // kept in memory already
            }
        };
    }

    @Override
    public void setVisible(Boolean visible, String... keys) {
        for (String key : keys) {
            control(key).setVisible(Boolean.TRUE.equals(visible));
        }
    }

    @Override
    public void setEnable(Boolean enable, String... keys) {
        for (String key : keys) {
            control(key).setEnable(Boolean.TRUE.equals(enable));
        }
    }

    @Override
    public void setEnable(Boolean enable, int row, String... keys) {
        for (String key : keys) {
            rowEnable.put(key + "#" + row, Boolean.TRUE.equals(enable));
        }
    }

    /** Whether a field of an entry row is enabled (as the control is, unless set for the row). */
    public boolean isEnable(String key, int row) {
        return rowEnable.getOrDefault(key + "#" + row, control(key).isEnable());
    }

    /** Keeps the metadata; "vi" shows or hides the control, "lock" locks it. */
    @Override
    public void updateControlMetadata(String key, Map<String, Object> changes) {
        controlMetadata.computeIfAbsent(key, k -> new HashMap<>()).putAll(changes);
        if (changes.get("vi") != null) {
            control(key).setVisible(Boolean.TRUE.equals(changes.get("vi")));
        }
        if (changes.get("lock") != null) {
            control(key).setEnable(!Boolean.TRUE.equals(changes.get("lock")));
        }
    }

    /** The client metadata set on a control (empty when none). */
    public Map<String, Object> getControlMetadata(String key) {
        return controlMetadata.getOrDefault(key, Map.of());
    }

    @Override
    public void setStatus(OperationStatus status) {
        parameter.setStatus(status);
    }

    @Override
    public void showForm(FormShowParameter child) {
        child.setParentPageId(getPageId());
        child.setRootPageId(parameter.getRootPageId());
        shownForms.add(child);
        FormHost.open(child);
    }

    @Override
    public void showConfirm(String message, MessageBoxOptions options) {
        showConfirm(message, options, null);
    }

    @Override
    public void cacheFormShowParameter() {
        // the show parameter stays in memory with the page
    }

    @Override
    public void showConfirm(String message, MessageBoxOptions options, ConfirmCallBackListener callBack) {
        shown.add(new Shown("confirm", message));
        openConfirms.add(callBack == null ? new ConfirmCallBackListener(null) : callBack);
    }

    @Override
    public void showConfirm(String message, MessageBoxOptions options, ConfirmTypes type,
        ConfirmCallBackListener callBack) {
        showConfirm(message, options, callBack);
    }

    /** A confirm box with a detail text (shown after the message) and its own button captions. */
    @Override
    public void showConfirm(String message, String detail, MessageBoxOptions options, ConfirmTypes type,
        ConfirmCallBackListener callBack, Map<Integer, String> buttonCaptions) {
        showConfirm(detail == null || detail.isEmpty() ? message : message + "\n" + detail, options, callBack);
    }

    /**
     * The user answers the oldest open confirm box; its plug-in (or every plug-in) is called back.
     * The page's own "close without saving?" box closes the page on Yes.
     */
    public void answerConfirm(MessageBoxResult result) {
        request(() -> answered(result));
    }

    private void answered(MessageBoxResult result) {
        ConfirmCallBackListener callBack = openConfirms.poll();
        if (callBack == null) {
            throw new IllegalStateException("The page shows no confirm box");
        }
        if (callBack.getPlugin() == this) {
            if (result == MessageBoxResult.Yes) {
                closeNow();
            }
            return;
        }
        MessageBoxClosedEvent event = new MessageBoxClosedEvent(this, callBack.getCallBackId(), result);
        if (callBack.getPlugin() instanceof AbstractFormPlugin) {
            // the plug-in of the same class in this request
            fire(callBack.getPlugin().getClass(), plugin -> ((AbstractFormPlugin) plugin).confirmCallBack(event));
        } else if (callBack.getCallBackId() != null) {
            fire(plugin -> plugin.confirmCallBack(event));
        }
    }

    public boolean hasOpenConfirm() {
        return !openConfirms.isEmpty();
    }

    @Override
    public void showTipNotification(String message) {
        shown.add(new Shown("tip", message));
    }

    @Override
    public void showTipNotification(String message, int duration) {
        showTipNotification(message);
    }

    @Override
    public void showErrorNotification(String message) {
        shown.add(new Shown("error", message));
    }

    @Override
    public void showSuccessNotification(String message) {
        shown.add(new Shown("success", message));
    }

    @Override
    public void showMessage(String message) {
        shown.add(new Shown("message", message));
    }

    /** A tip at its field (until a field its delete rule lists changes); a success tip clears the field's tip. */
    @Override
    public void showFieldTip(FieldTip tip) {
        if (tip.isSuccess()) {
            fieldTips.remove(tip.getFieldKey());
        } else {
            fieldTips.put(tip.getFieldKey(), tip);
        }
    }

    @Override
    public void showFieldTips(List<FieldTip> tips) {
        tips.forEach(this::showFieldTip);
    }

    /** The field tips shown now, by field key. */
    public Map<String, FieldTip> getFieldTips() {
        return fieldTips;
    }

    /** Everything the page showed, oldest first. */
    public List<Shown> getShown() {
        return shown;
    }

    /** The show parameters of the forms this page opened, oldest first. */
    public List<FormShowParameter> getShownForms() {
        return shownForms;
    }

    /** The actions sent to the client (name and parameter). */
    public List<Object[]> getClientActions() {
        return clientActions;
    }

    @Override
    public OperationResult invokeOperation(String operationKey) {
        return invokeOperation(operationKey, OperateOption.create());
    }

    /**
     * Runs an operation of the type the metadata's "operations" give its key (else the key itself):
     * beforeDoOperation (a cancel stops it), its server plug-ins ("opPlugins"), the work of that type,
     * then afterDoOperation with the result, whose message the page shows unless a plug-in turned it off.
     */
    @Override
    public OperationResult invokeOperation(String operationKey, OperateOption option) {
        return request(() -> operation(operationKey, option));
    }

    private OperationResult operation(String operationKey, OperateOption option) {
        JSONObject operations = metadata.getJSONObject("operations");
        String type = operations != null && operations.containsKey(operationKey) ? operations.getString(operationKey)
            : operationKey;
        FormOperate operate = OPERATION_TYPES.getOrDefault(type, FormOperate::new).apply(operationKey, this);
        operate.setOption(option);
        BeforeDoOperationEventArgs before = new BeforeDoOperationEventArgs(operate);
        fire(plugin -> plugin.beforeDoOperation(before));
        OperationResult result = new OperationResult();
        if (before.isCancel()) {
            result.setSuccess(false);
            return result;
        }
        try {
            if (validate(type, result)) {
                runServicePlugins(operationKey, option);
                runOperation(type, result);
            }
        } catch (KDException e) {
            result.addErrorInfo(new OperateErrorInfo(e.getMessage()));
        }
        AfterDoOperationEventArgs after = new AfterDoOperationEventArgs(operate, result);
        fire(plugin -> plugin.afterDoOperation(after));
        if (result.isShowMessage()) {
            showOperationResult(result);
        }
        if ("close".equals(type) && result.isSuccess()) {
            close();
        }
        return result;
    }

    /** Errors of a failure; a success's message, else the page's own success tip when records were handled. */
    @Override
    public void showOperationResult(OperationResult result) {
        if (!result.isSuccess()) {
            result.getAllErrorOrValidateInfo().forEach(info -> showErrorNotification(info.getMessage()));
        } else if (result.getMessage() != null) {
            showSuccessNotification(result.getMessage());
        } else if (!result.getSuccessPkIds().isEmpty()) {
            showSuccessNotification("Operation succeeded.");
        }
    }

    /** The user's custom control sends an event: customEvent runs on the plug-ins. */
    public void customEvent(String key, String eventName, String eventArgs) {
        request(() -> {
            CustomEventArgs event = new CustomEventArgs(getControl(key), key, eventName, eventArgs);
            fire(plugin -> plugin.customEvent(event));
        });
    }

    /** Whether the operation may run on the page's data (errors go to the result); a plain form checks nothing. */
    protected boolean validate(String operationType, OperationResult result) {
        return true;
    }

    /**
     * The header fields of the page's data that are must-input (as a plug-in's setMustInput or else
     * the form metadata makes them) and empty.
     */
    protected List<IDataEntityProperty> emptyMustInputFields() {
        DynamicObject data = model.getDataEntity();
        List<IDataEntityProperty> empty = new ArrayList<>();
        for (IDataEntityProperty property : data.getDataEntityType().getProperties()) {
            Control control = controls.get(property.getName());
            boolean mustInput = control instanceof FieldEdit ? ((FieldEdit) control).isMustInput()
                : property instanceof DynamicProperty && ((DynamicProperty) property).isMustInput();
            if (mustInput && property.isEmpty(data)) {
                empty.add(property);
            }
        }
        return empty;
    }

    /** The work of an operation type on this kind of page; a plain form's refresh creates its data anew. */
    protected void runOperation(String operationType, OperationResult result) {
        if ("refresh".equals(operationType)) {
            EventObject event = new EventObject(this);
            loadData(event);
            bindData(event);
        }
    }

    @Override
    public void returnDataToParent(Object data) {
        this.returnData = data;
    }

    /** Redraws the page: the bind events are raised again under the page's current status (not while binding). */
    @Override
    public void updateView() {
        if (!binding) {
            bindData(new EventObject(this));
        }
    }

    @Override
    public void updateView(String key) {
        // the stand-in shows the model as it is
    }

    @Override
    public void sendFormAction(IFormView targetView) {
        // actions reach the client at once in the stand-in
    }

    /**
     * Closes the page unless a beforeClosed plug-in cancels; when the data changed and the plug-ins
     * left the check on, a confirm asks first (Yes closes without saving, No keeps the page open).
     * A closed page frees the locks it held; the opener's close callback runs once it closed.
     */
    @Override
    public void close() {
        request(this::closing);
    }

    private void closing() {
        if (closed) {
            return;
        }
        BeforeClosedEvent event = new BeforeClosedEvent(this);
        event.setCheckDataChange(!Boolean.FALSE.equals(metadata.getBoolean("checkDataChange")));
        fire(plugin -> plugin.beforeClosed(event));
        if (event.isCancel()) {
            return;
        }
        if (event.isCheckDataChange() && model.getDataChanged()) {
            showConfirm("The data has changed (" + model.getChangeDesc() + "). Close without saving?",
                MessageBoxOptions.YesNo, new ConfirmCallBackListener("checkDataChange", this));
            return;
        }
        closeNow();
    }

    private void closeNow() {
        closed = true;
        FormView parent = (FormView) getParentView();
        SessionManager.getCurrent().remove(getPageId());
        MutexHelper.release(this);
        EventObject release = new EventObject(this);
        fire(plugin -> plugin.pageRelease(release));
        fire(AbstractFormPlugin::destory);
        CloseCallBack callBack = parameter.getCloseCallBack();
        if (parent != null && callBack != null) {
            parent.childClosed(callBack, new ClosedCallBackEvent(this, callBack.getActionId(), returnData));
        }
    }

    private void childClosed(CloseCallBack callBack, ClosedCallBackEvent event) {
        Object target = callBack.getTarget();
        if (target instanceof BasedataEdit) {
            ((BasedataEdit) target).lookUpClosed(event);
            return;
        }
        fire(plugin -> {
            if (target == this || target != null && plugin.getClass() == target.getClass()
                || plugin.getClass().getName().equals(target)) {
                plugin.closedCallBack(event);
            }
        });
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * Gives a new record the host's base-data values and the field values the form metadata's
     * "defaults" name (a custom parameter of the field's name comes in place of the value), and in a
     * form of a tree list ("treeGroup") the tree node its list handed over ("tree_parent_id") as its
     * group (no events, no change).
     */
    private void setDefaults() {
        JSONObject defaults = metadata.getJSONObject("defaults");
        JSONObject node = parameter.getCustomParam("tree_parent_id");
        setBaseDefaults();
        model.beginInit();
        (defaults == null ? new JSONObject() : defaults).forEach((field, value) -> model.setValue(field,
            parameter.getCustomParams().containsKey(field) ? parameter.getCustomParam(field) : value));
        if (node != null && metadata.containsKey("treeGroup")) {
            model.setValue(metadata.getString("treeGroupProp") == null ? "group" : metadata.getString("treeGroupProp"),
                node.getLong("value"));
        }
        model.endInit();
    }

    /**
     * A new (or copied) record of a base-data form starts enabled ("enable" 1) in status "A" (unless
     * the form's own status combo has no such item), with
     * the current org as its create org where the entity has one (no events, no change).
     */
    protected void setBaseDefaults() {
        if (!"base".equals(metadata.getString("kind"))) {
            return;
        }
        model.beginInit();
        model.setValue("enable", "1");
        if (!(model.getProperty("status") instanceof ComboProp) || ((ComboProp) model.getProperty("status"))
            .getComboItems().stream().anyMatch(item -> "A".equals(item.getValue()))) {
            model.setValue("status", "A");
        }
        if (model.getProperty("createorg") != null) {
            model.setValue("createorg", RequestContext.get().getOrgId());
        }
        model.endInit();
    }

    /**
     * The work of an entry operation, whose type names its entry after ':': "newentry:<entry>" adds a
     * row; "deleteentry:<entry>", "moveentryup:<entry>" and "moveentrydown:<entry>" delete or move the
     * rows selected in that entry's grid.
     */
    protected boolean runEntryOperation(String operationType) {
        String[] type = operationType.split(":", 2);
        if (type.length < 2) {
            return false;
        }
        int[] selected = this.<EntryGrid>getControl(type[1]).getSelectRows();
        switch (type[0]) {
            case "newentry" -> model.createNewEntryRow(type[1]);
            case "deleteentry" -> model.deleteEntryRows(type[1], selected);
            case "moveentryup", "moveentrydown" ->
                model.moveEntryRows(type[1], selected, "moveentryup".equals(type[0]));
            default -> {
                return false;
            }
        }
        return true;
    }

    /** Runs the server plug-ins that the metadata's "opPlugins" list for the operation key, in order. */
    private void runServicePlugins(String operationKey, OperateOption option) {
        JSONObject opPlugins = metadata.getJSONObject("opPlugins");
        JSONArray names = opPlugins == null ? null : opPlugins.getJSONArray(operationKey);
        for (Object name : names == null ? new JSONArray() : names) {
            AbstractOperationServicePlugIn plugin;
            try {
                plugin = (AbstractOperationServicePlugIn) Class.forName(name.toString()).getDeclaredConstructor()
                    .newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create operation plug-in " + name, e);
            }
            plugin.setOption(option);
            plugin.beginOperationTransaction(new BeginOperationTransactionArgs(operationKey,
                operationData().toArray(new DynamicObject[0])));
        }
    }

    /** The records an operation of this page works on: the page's data. */
    protected List<DynamicObject> operationData() {
        return List.of(model.getDataEntity());
    }

    /** The toolbar that the form metadata declares with this item ("toolbar:item,item,..."), or null. */
    public Toolbar toolbarOf(String itemKey) {
        JSONObject declared = metadata.getJSONObject("controls");
        for (String key : declared == null ? new JSONObject().keySet() : declared.keySet()) {
            String[] type = declared.getString(key).split(":", 2);
            if ("toolbar".equals(type[0]) && type.length > 1
                && Arrays.stream(type[1].split(",")).anyMatch(item -> item.trim().equals(itemKey))) {
                return getControl(key);
            }
        }
        return null;
    }
}
