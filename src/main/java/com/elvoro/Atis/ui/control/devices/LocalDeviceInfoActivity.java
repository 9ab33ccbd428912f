/*
 * Shows, creates and edits one locally stored device. onCreate reads the requested action and the
 * wifi-config flag, then builds the form and a bottom popup listing the three registration types.
 * populateForm then fills the fields for that action, or reads them back when saving. The device
 * being shown lives in the static field device: the view, save and wifi-config paths read it, and
 * the save path overwrites it in place before passing it to DeviceConfigManagerImpl and a
 * DeviceLoginTask. editMode and deviceAction together decide which fields are enabled, the title,
 * the right-button icon, and whether the live-view button and password note appear. Static helpers
 * take the activity as an argument and reach its private methods and widgets for callers that hold
 * only that reference.
 */
package com.elvoro.Atis.ui.control.devices;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.hik.mobileutility.MobileUtility;
import com.elvoro.Atis.R;
import com.elvoro.Atis.app.config.AppConfig;
import com.elvoro.Atis.common.config.CloudConfig;
import com.elvoro.Atis.common.config.DdnsMode;
import com.elvoro.Atis.common.constant.DeviceType;
import com.elvoro.Atis.common.error.ErrorReporter;
import com.elvoro.Atis.entity.DeviceInfo;
import com.elvoro.Atis.entity.MemoryChannel;
import com.elvoro.Atis.entity.channel.Channel;
import com.elvoro.Atis.manager.channel.MemoryChannelManager;
import com.elvoro.Atis.manager.impl.DeviceConfigManagerImpl;
import com.elvoro.Atis.ui.component.ClearEditText;
import com.elvoro.Atis.ui.component.ToastUtil;
import com.elvoro.Atis.ui.control.main.BaseActivity;
import com.elvoro.Atis.ui.control.main.BaseFragment;
import com.elvoro.Atis.ui.control.main.RootActivity;
import com.elvoro.Atis.ui.control.common.MessageUtil;
import com.elvoro.Atis.ui.control.util.TextLengthWatcher;

import java.util.ArrayList;
import java.util.Iterator;

public class LocalDeviceInfoActivity extends BaseActivity
{
    LinearLayout           regTypeLayout;
    /**
     * Holds the label of the chosen registration type; no field stores the type itself, so the
     * save step maps this text back to a DeviceType.
     */
    TextView               regTypeText;
    private ImageView      regTypeArrow;
    private ClearEditText  deviceNameEdit;
    private TableRow       ipDomainAddressRow;
    ClearEditText          ipDomainAddressEdit;
    private TableRow       ddnsAddressRow;
    ClearEditText          ddnsAddressEdit;
    private TableRow       ddnsMarkerRow;
    private TextView       ddnsMarkerText;
    ClearEditText          ddnsMarkerEdit;
    private TableRow       portRow;
    ClearEditText          portEdit;
    private ClearEditText  usernameEdit;
    private ClearEditText  passwordEdit;
    private ClearEditText  channelCountEdit;
    Button                 liveViewButton;
    private LinearLayout   infoLayout;
    private TextView       infoText1;
    private TextView       infoText2;

    RelativeLayout         ddnsLayout;
    RelativeLayout         ipDomainLayout;
    RelativeLayout         ipServerLayout;
    private View           ddnsLine;
    ImageView              ddnsTag;
    ImageView              ipDomainTag;
    ImageView              ipServerTag;
    private Button         cancelButton;
    View                   maskView;
    PopupWindow            regTypePopup;

    LinearLayout           checkDeviceInfoLayout;
    TextView               checkDeviceText;

    private View.OnClickListener clickListener          = null;

    /**
     * The types offered, searched in this order by findRegTypeByLabel; DDNS stays listed even when
     * the popup hides its row, so a DDNS label still resolves.
     */
    private static final DeviceType[]    registerTypes       = new DeviceType[] { 
        DeviceType.DDNS, 
        DeviceType.IP_DOMAIN, 
        DeviceType.IPSERVER        
    };

    /**
     * Static, so it outlives any one activity instance; the view action, the wifi-config add path
     * and live view read it, and save overwrites it field by field, so it must be non-null before
     * those run. An id of 0 marks a device not yet stored.
     */
    public static DeviceInfo device;

    int               editMode            = 0;  //0: view; 1: edit
    /**
     * When true the registration type is locked to IP_DOMAIN: the arrow is hidden and the type row
     * gets no click listener; the save step clears it, and handleCancel asks for confirmation
     * while it is set.
     */
    private boolean   fromWifiConfig       = false;
    /**
     * Starts at 1, but initData replaces it with the intent extra, which defaults to 0 (add) when
     * the extra is missing; only a null intent keeps 1.
     */
    int               deviceAction         = 1;  //0: add device; 1: view device info; 2: edit device info; 3: save device info
    /**
     * Runs the popup helper 200 ms after showRegTypePopup opens the popup.
     */
    Handler           handler              = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.localdevice_info_activity);

        // 初始化
        initData();
        // initData must run first because initWidget reads fromWifiConfig to hide the arrow and
        // skip the type row's listener; populateForm needs every widget already looked up.
        initWidget();
        populateForm();
    }

    // 初始化数据
    private void initData() {
        // With no intent both fields keep their initial values: view action, not from wifi
        // configuration.
        Intent intent = getIntent();
        if (null != intent) {
            deviceAction    = intent.getIntExtra("device_action_key", 0);
            fromWifiConfig  = intent.getBooleanExtra("from_wifi_config_key", false);
        }
        
        leftButton.setBackgroundResource(R.drawable.back_selector);
        leftButton.setFocusable(true);
        leftButton.requestFocus();
    }

    // 初始化控件
    private void initWidget() {
        deviceNameEdit = (ClearEditText) this
                .findViewById(R.id.deviceedit_devicename_editview);
        // Each text field gets a TextLengthWatcher with its own limit: 32 for name and username,
        // 128 for both addresses, 64 for the marker and 16 for the password; port gets
        // PortTextWatcher below and channel count gets none.
        deviceNameEdit.addTextChangedListener(new TextLengthWatcher(32, deviceNameEdit));

        regTypeLayout = (LinearLayout) this
                .findViewById(R.id.deviceedit_deviceregtype_layout);

        regTypeText = (TextView) this
                .findViewById(R.id.deviceedit_deviceregtype_textview);

        regTypeArrow = (ImageView) this.findViewById(R.id.deviceedit_deviceregtype_arrow);
        if (fromWifiConfig) {
            regTypeArrow.setVisibility(View.INVISIBLE);
        }

        ipDomainAddressRow = (TableRow) this
                .findViewById(R.id.deviceedit_ipdomain_address_row);

        ipDomainAddressEdit = (ClearEditText) this
                .findViewById(R.id.deviceedit_ipdomain_address_editview);
        ipDomainAddressEdit.addTextChangedListener(new TextLengthWatcher(128, ipDomainAddressEdit));
 
        ddnsAddressRow = (TableRow) this
                .findViewById(R.id.deviceedit_ddns_address_row);

        ddnsAddressEdit = (ClearEditText) this
                .findViewById(R.id.deviceedit_ddns_address_editview);
        ddnsAddressEdit.addTextChangedListener(new TextLengthWatcher(128, ddnsAddressEdit));

        ddnsMarkerRow = (TableRow) this
                .findViewById(R.id.deviceedit_ddns_marker_row);

        ddnsMarkerText = (TextView) this
                .findViewById(R.id.deviceedit_ddns_marker_textview);

        ddnsMarkerEdit = (ClearEditText) this
                .findViewById(R.id.deviceedit_ddns_marker_editview);
        ddnsMarkerEdit.addTextChangedListener(new TextLengthWatcher(64, ddnsMarkerEdit));

        portRow = (TableRow) this
                .findViewById(R.id.deviceedit_ipdomain_port_row);

        portEdit = (ClearEditText) this
                .findViewById(R.id.deviceedit_ipdomain_port_editview);

        usernameEdit = (ClearEditText) this
                .findViewById(R.id.deviceedit_username_editview);
        // Cleared before the watcher is attached, so that watcher never sees this reset.
        usernameEdit.setText("");
        usernameEdit.addTextChangedListener(new TextLengthWatcher(32, usernameEdit));

        passwordEdit = (ClearEditText) this
                .findViewById(R.id.deviceedit_password_editview);
        passwordEdit.setText("");
        passwordEdit.addTextChangedListener(new TextLengthWatcher(16, passwordEdit));

        channelCountEdit = (ClearEditText) this
                .findViewById(R.id.deviceedit_channel_count_editview);

        liveViewButton = (Button) this
                .findViewById(R.id.deviceedit_startlive_button);

        infoLayout = (LinearLayout) this.findViewById(R.id.info_layout);
        infoText1 = (TextView) this.findViewById(R.id.info_textview1);
        infoText2 = (TextView) this.findViewById(R.id.info_textview2);

        checkDeviceInfoLayout = (LinearLayout) this.findViewById(R.id.check_device_info_layout);
        checkDeviceText = (TextView) this.findViewById(R.id.check_device_textview);

        clickListener = new LocalDeviceInfoClickListener(this);

        this.leftButton.setOnClickListener(clickListener);
        this.rightButton.setOnClickListener(clickListener);
        // From wifi configuration the type row stays without a listener, which keeps IP_DOMAIN
        // fixed.
        if (!fromWifiConfig) {
            this.regTypeLayout.setOnClickListener(clickListener);
        }

        this.liveViewButton.setOnClickListener(clickListener);

        portEdit.addTextChangedListener(new PortTextWatcher(this));

        View registerTypeLayout = LayoutInflater.from(this).inflate(
                R.layout.localdevice_reg_type_layout, null);

        ddnsLayout = (RelativeLayout) registerTypeLayout
                .findViewById(R.id.reg_type_hiddns_layout);
        ddnsLine = registerTypeLayout
                .findViewById(R.id.reg_type_hiddns_line);
        // With DDNS disabled, only the option and its divider are hidden; DDNS remains in
        // registerTypes, so a stored DDNS device still displays and saves.
        if (CloudConfig.ddnsMode == DdnsMode.NO_DDNS) {
            ddnsLayout.setVisibility(View.GONE);
            ddnsLine.setVisibility(View.GONE);
        }

        ipDomainLayout = (RelativeLayout) registerTypeLayout
                .findViewById(R.id.reg_type_ipdomain_layout);
        ipServerLayout = (RelativeLayout) registerTypeLayout
                .findViewById(R.id.reg_type_ipserver_layout);
        ddnsTag = (ImageView) registerTypeLayout
                .findViewById(R.id.reg_type_hiddns_tag);
        ipDomainTag = (ImageView) registerTypeLayout
                .findViewById(R.id.reg_type_ipdomain_tag);
        ipServerTag = (ImageView) registerTypeLayout
                .findViewById(R.id.reg_type_ipserver_tag);
        cancelButton = (Button) registerTypeLayout
                .findViewById(R.id.reg_type_cancel);

        // One listener instance is shared by all three options and the cancel button.
        ConnectionTypeClickListener ipPopupMenuClickListener = new ConnectionTypeClickListener(
                this);
        ddnsLayout.setOnClickListener(ipPopupMenuClickListener);
        ipDomainLayout.setOnClickListener(ipPopupMenuClickListener);
        ipServerLayout.setOnClickListener(ipPopupMenuClickListener);
        cancelButton.setOnClickListener(ipPopupMenuClickListener);

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Full screen width, height of its content and not focusable; showRegTypePopup anchors it
        // to the bottom.
        regTypePopup = new PopupWindow(registerTypeLayout, screenWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        regTypePopup.setAnimationStyle(R.style.PopupAnimation);

        //设置遮罩
        maskView = LayoutInflater.from(this).inflate(R.layout.empty_mask_layout, null);
        // The mask starts hidden and is attached to rootView once; it gets a click listener and
        // the popup a dismiss listener, both bound to this activity.
        maskView.setVisibility(View.GONE);
        rootView.addView(maskView);
        maskView.setOnClickListener(new DismissPopupClickListener(this));
        regTypePopup.setOnDismissListener(new HideViewOnDismissListener(this));
    }

    // 显示信息
    final void populateForm() {
        // Hidden first so that only updateLiveViewButton decides whether it shows; the add, view
        // and edit actions call it, and the save action leaves the button hidden.
        liveViewButton.setVisibility(View.GONE);

        String name           = "";
        DeviceType regType;
        String address        = "";
        String ddnsAddress    = "";
        String ddnsMarker     = "";
        String username       = "";
        String password       = "";
        // Defaults for the add action: a new device starts with port 8000 and channel count 0.
        int    port           = 8000;
        int    channelCount   = 0;

        switch (deviceAction) {
        case 0: {  // add device
            setEditMode(1);

            String demo = "Demo ";
            // Tries count+1 candidate names (Demo 01, Demo 02 and so on) and keeps the first that
            // no stored config uses. Example: stored names Demo 01 and Demo 03 with count 2 give
            // candidates Demo 01, Demo 02 and Demo 03; Demo 02 is free and is chosen. If every
            // candidate is taken, the name stays empty.
            for (int i = 0; i < DeviceConfigManagerImpl.getInstance().getCount() + 1; ++i) {
                String index = "";
                int iVal = i + 1;
                // Pads one-digit numbers to two, so 7 becomes 07; 10 and above are used as they
                // are, e.g. 12.
                if (iVal >= 10) {
                    index = String.valueOf(iVal);
                } else {
                    index = "0" + String.valueOf(iVal);
                }

                String autoName = demo + index;

                boolean exists = false;
                for (DeviceInfo info : DeviceConfigManagerImpl.getInstance().getAllConfigs()) {
                    if (autoName.equals(info.getName())) {
                        exists = true;
                        break;
                    }
                }

                if (!exists) {
                    name = autoName;
                    break;
                }
            }

            deviceNameEdit.setText(name);
            // Read here but used only when not coming from wifi configuration; the value must map
            // to one of registerTypes, or the save action cannot find it again by label.
            int defaultType = AppConfig.getInstance().getDeviceTypeValue();
            ipDomainAddressEdit.setText(address);
            ddnsAddressEdit.setText(ddnsAddress);
            ddnsMarkerEdit.setText(ddnsMarker);
            portEdit.setText(String.valueOf(port));
            usernameEdit.setText(username);
            passwordEdit.setText(password);
            channelCountEdit.setText(String.valueOf(channelCount));

            // Needs the static device to already hold the address and port from wifi
            // configuration; its address also replaces the Demo name as the suggested name.
            if (fromWifiConfig) {
                deviceNameEdit.setText(device.address);
                ipDomainAddressEdit.setText(device.address);
                portEdit.setText(device.port + "");

                regType = DeviceType.IP_DOMAIN;
            } else {
                // 设置注册类型默认值
                regType = DeviceType.fromValue(defaultType);
            }
            
            showRegTypeFields(regType);
            setFieldsEnabled(true);
            updateLiveViewButton();

            // When fromWifiConfig is set the row has no listener, so being clickable alone does
            // not open the popup.
            regTypeLayout.setClickable(true);

            updateTitle();
            break;
        }
    
        // Fills every field from the static device and locks them; channel count is the size of
        // its channel list and is shown but never edited here.
        case 1: {  // view device
            setEditMode(0);
            DeviceInfo info = device;
            name = info.getName();
            regType = info.registerMode;
            address = info.address;
            ddnsAddress = info.serverAddress;
            ddnsMarker = info.deviceDomain;
            port = info.port;
            username = info.getUserName();
            password = info.getPassword();
            channelCount = info.getChannelList().size();

            deviceNameEdit.setText(name);
            ipDomainAddressEdit.setText(address);
            ddnsAddressEdit.setText(ddnsAddress);
            ddnsMarkerEdit.setText(ddnsMarker);
            portEdit.setText(port + "");
            usernameEdit.setText(username);
            passwordEdit.setText(password);
            channelCountEdit.setText(channelCount + "");
            
            showRegTypeFields(regType);
            setFieldsEnabled(false);
            updateLiveViewButton();

            regTypeLayout.setClickable(false);

            updateTitle();
            break;
        }
    
        // Keeps whatever the form currently shows; it only unlocks the fields and switches the
        // title and right button to the edit state.
        case 2: {  // edit device
            setEditMode(1);
            setFieldsEnabled(true);
            updateLiveViewButton();

            regTypeLayout.setClickable(true);

            updateTitle();
            break;
        }

        case 3: {  // save device
            hideKeyboard(rightButton);
    
            // 保存新的配置
            DeviceInfo devInfo = new DeviceInfo();
    
            name = deviceNameEdit.getText().toString();

            // Throws if the label matches none of registerTypes. It holds only because
            // showRegTypeFields writes type.getName() into regTypeText.
            regType = findRegTypeByLabel(regTypeText.getText().toString());

            address = ipDomainAddressEdit.getText().toString();
            ddnsAddress = ddnsAddressEdit.getText().toString();
            ddnsMarker = ddnsMarkerEdit.getText().toString();

            // An empty port becomes 0, which stops the save with a message below; Integer.valueOf
            // throws NumberFormatException on text that is not a number or exceeds the int range.
            // The port is read even when its row is hidden for DDNS or IPSERVER, so those types
            // save whatever the hidden field holds.
            String strPort = portEdit.getText().toString();
            if (!TextUtils.isEmpty(strPort)) {
                port = Integer.valueOf(strPort);
            } else {
                port = 0;
            }

            username = usernameEdit.getText().toString();
            password = passwordEdit.getText().toString();

            devInfo.setName(name);
            devInfo.registerMode = regType;
            devInfo.address = address;
            devInfo.serverAddress = ddnsAddress;
            devInfo.deviceDomain = ddnsMarker;
            devInfo.port = port;
            // Media port and kind are fixed to 7071 and 0 for every saved device.
            devInfo.mediaPort = 7071;
            devInfo.setUserName(username);
            devInfo.setPassword(password);
            devInfo.kind = 0;
            // Runs after devInfo is filled but before anything is stored, so a zero port leaves
            // device and the config store unchanged.
            if (0 == devInfo.port) {
                MessageUtil.showMessage(this, getString(R.string.kErrorDevicePortNull));
                return;
            }

            boolean isNew;
            // An id of 0 means device has never been stored; otherwise the copy carries the same
            // id into canAddConfig.
            if (0 == device.getId()) {
                isNew = true;
            } else {
                isNew = false;
                devInfo.setId(device.getId());
            }

            // canAddConfig checks the temporary copy; on refusal the message for the last error
            // recorded by ErrorReporter is shown, and the static device is left untouched.
            if (!DeviceConfigManagerImpl.getInstance().canAddConfig(devInfo)) {
                MessageUtil.showMessage(this, ErrorReporter.getInstance().getErrorMessage(ErrorReporter.getInstance().getLastError()));
                return;
            }
            
            if (fromWifiConfig) {
                fromWifiConfig = false;
            }

            // Computed before device is overwritten below; after the copy both names would be
            // equal.
            boolean nameChanged = !devInfo.getName().equals(device.getName());

            // Fields are copied onto the existing object rather than replacing it, so its id,
            // channel list and passwordState are kept; kind is not copied.
            device.setName(devInfo.getName());
            device.registerMode = devInfo.registerMode;
            device.address = devInfo.address;
            device.serverAddress = devInfo.serverAddress;
            device.deviceDomain = devInfo.deviceDomain;
            device.port = devInfo.port;
            device.mediaPort = devInfo.mediaPort;
            device.setUserName(devInfo.getUserName());
            device.setPassword(devInfo.getPassword());

            // updateConfig runs before the login task starts; the task gets the same device object
            // and the isNew flag taken from its id before the copy.
            DeviceConfigManagerImpl.getInstance().updateConfig(device, nameChanged);
            new DeviceLoginTask(this, this, device, isNew).execute(new Void[] { null, null });
            break;
        }
        }
    }

    /**
     * Only records the mode and hides the check-device area; callers refresh fields, title and the
     * live-view button themselves.
     */
    private void setEditMode(int mode) {
        editMode = mode;
        checkDeviceInfoLayout.setVisibility(View.GONE);
    }

    /**
     * The hide request uses HIDE_NOT_ALWAYS, so a keyboard that was forced open stays up.
     */
    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Shows the rows each type uses: DDNS only the marker row, IP_DOMAIN the address and port,
     * IPSERVER the server address and marker. Any other type leaves the rows as they were and gets
     * an empty marker label.
     */
    private void showRegTypeFields(DeviceType type) {
        switch (type) {
        case DDNS:
            ddnsMarkerRow.setVisibility(View.VISIBLE);
            ddnsAddressRow.setVisibility(View.GONE);
            ipDomainAddressRow.setVisibility(View.GONE);
            portRow.setVisibility(View.GONE);
            break;
        case IP_DOMAIN:
            ipDomainAddressRow.setVisibility(View.VISIBLE);
            portRow.setVisibility(View.VISIBLE);
            ddnsAddressRow.setVisibility(View.GONE);
            ddnsMarkerRow.setVisibility(View.GONE);
            break;
        case IPSERVER:
            ddnsAddressRow.setVisibility(View.VISIBLE);
            ddnsMarkerRow.setVisibility(View.VISIBLE);
            ipDomainAddressRow.setVisibility(View.GONE);
            portRow.setVisibility(View.GONE);
            break;
        default:
            break;
        }

        // The marker row is labelled as a device domain for DDNS and a device identity for
        // IPSERVER; IP_DOMAIN hides the row, so its empty label is never seen.
        String markerName = "";
        switch (type) {
        case DDNS:
            markerName = getString(R.string.kDeviceDomain); 
            break;
        case IPSERVER:
            markerName = getString(R.string.kDeviceIdentity);
            break;
        default:
            break;
        }
        ddnsMarkerText.setText(markerName);

        // This text is what findRegTypeByLabel compares on save, so both must use getName.
        regTypeText.setText(type.getName());
    }

    /**
     * Only changes the mode flag; field state, title and buttons are not refreshed here.
     */
    static void switchToViewMode(LocalDeviceInfoActivity activity) {
        activity.setEditMode(0);
    }

    static void dismissKeyboard(LocalDeviceInfoActivity activity, View view) {
        activity.hideKeyboard(view);
    }

    // Marks the current registration type and shows the selection popup
    static void showRegTypePopup(LocalDeviceInfoActivity activity, DeviceType type) {
        // All three marks are cleared first, so exactly one is selected for a listed type, and
        // none for any other value.
        activity.ddnsTag.setSelected(false);
        activity.ipDomainTag.setSelected(false);
        activity.ipServerTag.setSelected(false);
        switch (type) {
        case DDNS:
            activity.ddnsTag.setSelected(true);
            break;
        case IP_DOMAIN:
            activity.ipDomainTag.setSelected(true);
            break;
        case IPSERVER:
            activity.ipServerTag.setSelected(true);
            break;
        default:
            break;
        }
        activity.regTypePopup.showAtLocation(activity.regTypeText, Gravity.BOTTOM, 0, 0);
        // The popup shows at once; ShowViewRunnable runs 200 ms later on handler.
        activity.handler.postDelayed(new ShowViewRunnable(activity), 200L);
    }

    /**
     * channelCountEdit is not in this list, so its enabled state stays as the layout sets it; the
     * arrow shows only when enabled and not from wifi configuration.
     */
    private void setFieldsEnabled(boolean enabled) {
        deviceNameEdit.setEnabled(enabled);
        regTypeText.setEnabled(enabled);
        ipDomainAddressEdit.setEnabled(enabled);
        ddnsAddressEdit.setEnabled(enabled);
        ddnsMarkerEdit.setEnabled(enabled);
        portEdit.setEnabled(enabled);
        usernameEdit.setEnabled(enabled);
        passwordEdit.setEnabled(enabled);

        if (fromWifiConfig) {
            regTypeArrow.setVisibility(View.INVISIBLE);
        } else {
            regTypeArrow.setVisibility(enabled?View.VISIBLE:View.INVISIBLE);
        }
    }

    /**
     * Calling equals on the literals makes a null argument give false; only the exact,
     * case-sensitive pair admin and 12345 returns true.
     */
    static boolean isDefaultCredentials(String username, String password) {
        return "admin".equals(username) && "12345".equals(password);
    }

    /**
     * Linear search over the three registered types by display name; any other text, including an
     * empty label, throws.
     */
    static DeviceType findRegTypeByLabel(String label) {
        for (DeviceType type : registerTypes) {
            if (type.getName().equals(label)) {
                return type;
            }
        }
        throw new RuntimeException("注册类型不正确");
    }

    /**
     * The button and info area appear only in view mode. A passwordState other than -1, 0 or 1
     * shows the button but keeps its previous text and leaves the info area as it was.
     */
    private void updateLiveViewButton() {
        if (editMode == 0) {
            liveViewButton.setVisibility(View.VISIBLE);
            // passwordState -1 gives a plain live-view button, 0 asks for activation in red, and 1
            // rates the stored password.
            switch (device.passwordState) {
            case -1:
                liveViewButton.setText(R.string.kStartLiveView);
                liveViewButton.setTextColor(getResources().getColor(R.color.common_color_black));
                infoLayout.setVisibility(View.GONE);
                break;
            case 0: //not activation
                liveViewButton.setText(R.string.kActivate);
                liveViewButton.setTextColor(getResources().getColor(R.color.common_color_red));
                infoLayout.setVisibility(View.VISIBLE);
                infoText1.setVisibility(View.VISIBLE);
                infoText1.setText(R.string.kNotActivate);
                infoText2.setVisibility(View.GONE);
                break;
            case 1: //password level
                liveViewButton.setText(R.string.kStartLiveView);
                liveViewButton.setTextColor(getResources().getColor(R.color.common_color_black));

                //信息
                int level = MobileUtility.getInstance().checkPasswordLevel(device.getPassword(), "admin");
                // checkPasswordLevel gets the stored password and the user name admin, whatever
                // user name the device has; level 0 shows Danger, level 1 shows Weak, and any
                // other level hides the info area.
                if (0 == level) {  //危险
                    infoLayout.setVisibility(View.VISIBLE);
                    infoText1.setVisibility(View.VISIBLE);

                    infoText1.setText(getResources().getString(R.string.kPasswordLevel) + ":");
                    infoText2.setVisibility(View.VISIBLE);
                    infoText2.setText(R.string.kDanger);
                } else if (1 == level) {  //弱
                    infoLayout.setVisibility(View.VISIBLE);
                    infoText1.setVisibility(View.VISIBLE);

                    infoText1.setText(getResources().getString(R.string.kPasswordLevel) + ":");
                    infoText2.setVisibility(View.VISIBLE);
                    infoText2.setText(R.string.kWeak);
                } else {  //中，强
                    infoLayout.setVisibility(View.GONE);
                }
                break;
            }
        } else {
            liveViewButton.setVisibility(View.GONE);
            infoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only refreshes rows and label; the choice itself is kept in regTypeText.
     */
    static void setRegType(LocalDeviceInfoActivity activity, DeviceType type) {
        activity.showRegTypeFields(type);
    }

    // 更新界面
    private void updateTitle() {
        // deviceAction 3 shares the device-info title with 1; values outside 0 to 3 keep the
        // current title.
        switch (deviceAction) {
        case 0:
            centerTitle.setText(R.string.kAddDevice);
            break;
        case 3:
        case 1:
            centerTitle.setText(R.string.kDeviceInfo);
            break;
        case 2:
            centerTitle.setText(R.string.kEditDevice);
            break;
        }

        // View mode shows the edit icon and edit mode the save icon; other values leave the icon
        // as it is.
        switch (editMode) {
        case 0:
            this.rightButton.setBackgroundResource(R.drawable.device_edit_s);
            break;
        case 1:
            this.rightButton.setBackgroundResource(R.drawable.device_save_s);
            break;
        }
    }

    // 切换界面
    final void navigateToMain() {
        // Opens RootActivity on the local device fragment and finishes this screen, so it leaves
        // the back stack.
        Intent intent = new Intent();
        intent.setClass(this, RootActivity.class);
        intent.putExtra("switch_to_fragment", BaseFragment.LOCAL_DEVICE);
        startActivity(intent);
        finish();
    }

    // 按下事件
    final void handleCancel() {
        // From wifi configuration a dialog asks before leaving, and its confirm and cancel
        // handlers receive this activity; otherwise the screen goes straight to the local device
        // page.
        if (fromWifiConfig) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.kPrompt);
            builder.setMessage(getResources().getString(R.string.kCancleConfig));
            builder.setPositiveButton(R.string.kConfirm, new DisconnectDialogClickListener(this));
            builder.setNegativeButton(R.string.kCancel, new CancelDialogClickListener(this));
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } else {
            navigateToMain();
        }
    }

    // Hands up to 16 channels of the device to live view and opens it
    static void startLiveView(LocalDeviceInfoActivity activity) {
        ArrayList<MemoryChannel> list = new ArrayList<>();
        Iterator iterator = device.getChannelList().iterator();
        int index = 0;
        while (iterator.hasNext()) {
            Channel channel = (Channel) iterator.next();
            // The limit is checked before adding, so channels get positions 0 to 15 and a 17th
            // channel ends the loop; a device with fewer channels gives a shorter list.
            if (index == 16) {
                break;
            }
            list.add(new MemoryChannel(0, channel.deviceId, null, channel.channelNo, channel.channelType, index));
            index++;
        }
        // The list is stored before RootActivity starts with the flag asking it to replay live
        // view on the live view fragment.
        MemoryChannelManager.getInstance().setChannels(list);
        Intent intent = new Intent();
        intent.setClass(activity, RootActivity.class);
        intent.putExtra("is_need_replay_liveview", true);
        intent.putExtra("switch_to_fragment", BaseFragment.LIVE_VIEW);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        // Request code 1 with RESULT_OK re-runs populateForm for the current deviceAction, then
        // shows a toast chosen by activate_status: 0 reports success (also the value when the
        // extra is missing), and anything else reports already activated.
        case 1:
            if (resultCode == RESULT_OK) {
                populateForm();
                if (data != null) {
                    int activate_status = data.getIntExtra("activate_status", 0);
                    if (0 == activate_status) {
                        ToastUtil.makeText(this, R.string.kActivateSuccessful, Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtil.makeText(this, R.string.kAlreadyActivate, Toast.LENGTH_SHORT).show();
                    }
                }
            }
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
        // Back is handled on key up and consumed, so the default finish does not run and
        // handleCancel decides how to leave.
        case KeyEvent.KEYCODE_BACK:
            handleCancel();
            return true;
        default:
            return super.onKeyUp(keyCode, event);
        }
    }
}
