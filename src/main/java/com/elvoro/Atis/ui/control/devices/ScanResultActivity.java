/*
 * Lists scanned devices with tick boxes and adds the ticked ones in a batch. The add button
 * converts each checked ScanResult into a DeviceInfo, stores them with
 * DeviceConfigManagerImpl.addConfigs, and runs one AddDeviceTask per stored device on
 * TaskExecutor. Those tasks share pendingTaskCount, guarded by lock, and the last one posts
 * AddSucceedRunnable through handler to close the dialog and the screen. An empty scan list shows
 * a mask whose tap reopens the scanner.
 */
package com.elvoro.Atis.ui.control.devices;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvoro.Atis.R;
import com.elvoro.Atis.entity.DeviceInfo;
import com.elvoro.Atis.common.TaskExecutor;
import com.elvoro.Atis.common.constant.DeviceType;
import com.elvoro.Atis.common.error.ErrorReporter;
import com.elvoro.Atis.manager.impl.DeviceConfigManagerImpl;
import com.elvoro.Atis.ui.component.ToastUtil;
import com.elvoro.Atis.ui.control.common.MessageUtil;
import com.elvoro.Atis.ui.control.main.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ScanResultActivity extends BaseActivity implements android.view.View.OnClickListener
{
    private ListView scanListView;
    
    List scanResults = new ArrayList();
    
    private LinearLayout addButton;
    
    TextView selectedCountView;
    
    Dialog progressDialog;
    
    /**
     * Created along with the activity, so runnables posted from AddDeviceTask threads run on the
     * thread that constructed it, the main thread where UI calls are allowed.
     */
    Handler handler = new Handler();
    
    ScanResultAdapter adapter;
    
    private RelativeLayout maskLayout;
    
    private ImageView maskImage;
    
    private TextView maskText;
    
    /**
     * Set to the number of stored devices before any task starts; every AddDeviceTask except the
     * last lowers it by one while holding lock.
     */
    int pendingTaskCount;
    
    private void launchScanner()
    {
        Intent i = new Intent(ScanResultActivity.this, CaptureActivity.class);
        i.putExtra("scan_device_qrcode_type", "scan_device_info");
        startActivity(i);
    }
    
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_scan_result_mask:
                launchScanner();
                // The scanner is started before this screen finishes, so it takes this screen's
                // place rather than returning to it.
                finish();
                break;
            case R.id.tv_scan_result_mask:
                launchScanner();
                finish();
                break;
            case R.id.base_left_button:
                finish();
                break;
            case R.id.ll_scan_result_add:
                // With an empty list the button does nothing; with items but none ticked, a toast
                // asks for at least one.
                if (scanResults.size() > 0)
                {
                    ArrayList selectedDevices = new ArrayList();
                    for (Iterator it = scanResults.iterator(); it.hasNext();)
                    {
                        ScanResult item = (ScanResult)it.next();
                        if (item.checked)
                        {
                            DeviceInfo device = new DeviceInfo();
                            device.setName(item.getName());
                            // Type 0 fills the device's own address and port. Type 3 and every
                            // other type fill the server address and port and use the serial
                            // number as the device domain, with DDNS for 3 and IPSERVER for the
                            // rest.
                            if (item.getType() == 0)
                            {
                                device.registerMode = DeviceType.IP_DOMAIN;
                                device.address = item.getHost();
                                device.port = item.getPort();
                            }
                            else if (item.getType() == 3)
                            {
                                device.registerMode = DeviceType.DDNS;
                                device.serverAddress = item.getHost();
                                device.serverPort = item.getPort();
                                device.deviceDomain = item.getSerialNumber();
                            }
                            else
                            {
                                device.registerMode = DeviceType.IPSERVER;
                                device.serverAddress = item.getHost();
                                device.serverPort = item.getPort();
                                device.deviceDomain = item.getSerialNumber();
                            }
                            device.setUserName(item.getUserName());
                            device.setPassword(item.getPassword());
                            selectedDevices.add(device);
                        }
                    }
                    
                    if (selectedDevices.size() == 0)
                    {
                        ToastUtil.makeText(this, getResources().getString(R.string.kSelectAtLeastOneDevice), Toast.LENGTH_SHORT)
                            .show();
                    }
                    else
                    {
                        // The dialog is shown before addConfigs returns and stays open until
                        // AddSucceedRunnable or the no-device branch below dismisses it.
                        progressDialog = MessageUtil.showProgressDialog(this);
                        ArrayList resultDevices = DeviceConfigManagerImpl.getInstance().addConfigs(selectedDevices);
                        // Fewer stored than selected means some were not stored: the last
                        // ErrorReporter error is shown, but the stored ones still go on. For
                        // example, 3 selected and 2 returned gives one toast, then two tasks.
                        if (selectedDevices.size() > resultDevices.size())
                        {
                            int errorCode = ErrorReporter.getInstance().getLastError();
                            ToastUtil.makeText(this, ErrorReporter.getInstance().getErrorMessage(errorCode), Toast.LENGTH_SHORT).show();
                        }
                        // The count must be set before the first execute, since a task may run and
                        // read it at once; 2 devices give 2, and the second task to finish posts
                        // the success step.
                        pendingTaskCount = resultDevices.size();
                        if (pendingTaskCount > 0)
                        {
                            for (DeviceInfo device : (ArrayList<DeviceInfo>)resultDevices)
                            {
                                TaskExecutor.getInstance().execute(new AddDeviceTask(this, device));
                            }
                        }
                        else
                        {
                            // No device was stored, so no task will dismiss the dialog; it is
                            // closed here.
                            progressDialog.dismiss();
                            ToastUtil.makeText(this, getResources().getString(R.string.kDeviceHasAdded), Toast.LENGTH_SHORT)
                                .show();
                        }
                    }
                }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_result_list);
        leftButton.setBackgroundResource(R.drawable.back_selector);
        rightButton.setVisibility(View.GONE);
        centerTitle.setText(R.string.kScanResult);
        addButton = (LinearLayout)findViewById(R.id.ll_scan_result_add);
        maskLayout = (RelativeLayout)findViewById(R.id.scan_result_mask);
        maskImage = (ImageView)findViewById(R.id.iv_scan_result_mask);
        maskText = (TextView)findViewById(R.id.tv_scan_result_mask);
        selectedCountView = (TextView)findViewById(R.id.tv_scan_result_num);
        scanListView = (ListView)findViewById(R.id.scan_result_list);
        // The intent must carry a list under scanlist; a missing extra would fail in the loop
        // below, while an empty list shows the mask instead.
        Serializable results = getIntent().getSerializableExtra("scanlist");
        for (ScanResult result : (List<ScanResult>)results)
        {
            scanResults.add(result);
        }
        adapter = new ScanResultAdapter(this, scanResults);
        scanListView.setAdapter(adapter);
        if (scanResults.size() == 0)
        {
            scanListView.setVisibility(View.GONE);
            maskLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            scanListView.setVisibility(View.VISIBLE);
            maskLayout.setVisibility(View.GONE);
        }
        // Row clicks toggle selection through ScanResultItemClickListener; the mask, back and add
        // buttons all go to onClick above.
        scanListView.setOnItemClickListener(new ScanResultItemClickListener(this));
        maskText.setOnClickListener(this);
        maskImage.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    /**
     * Monitor that AddDeviceTask threads hold while they update pendingTaskCount.
     */
    String lock = "lock";
}
