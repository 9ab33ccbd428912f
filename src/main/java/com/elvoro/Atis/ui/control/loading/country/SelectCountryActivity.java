/*
 * Lets the user choose a service country before the main screen opens. onCreate inflates the
 * screen, creates the country popup over the root view and wires the service-area, enter and popup
 * listeners. Picks made in the popup reach this activity through CountryPickerListener, which
 * fills the text and enables entry. The enter button then saves the choice and moves on.
 */
package com.elvoro.Atis.ui.control.loading.country;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elvoro.Atis.R;
import com.elvoro.Atis.app.CustomApplication;

public class SelectCountryActivity extends Activity {
    private FrameLayout serviceAreaLayout = null;
    TextView serviceAreaTextView = null;
    Button enterButton = null;
    CountryPopup countryPopup = null;
    private ViewGroup contentView = null;
    /**
     * Starts at 0, so the first showPopup call marks no item and a cancel reports nothing.
     */
    int selectedCountryCode;
    boolean fromNotification = false;



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The root view is kept because the popup adds its mask to it.
        contentView = (ViewGroup)LayoutInflater.from(this).inflate(R.layout.config_country_selected_activity, null);
        setContentView(this.contentView);
        Intent intent = getIntent();
        // A missing intent or a missing extra both count as not started from a notification.
        fromNotification = (null == intent) ? false : intent.getBooleanExtra("is_from_notification", false);
        serviceAreaLayout = (FrameLayout)findViewById(R.id.service_area_layout);
        serviceAreaTextView = (TextView)findViewById(R.id.service_area_textview);
        enterButton = (Button)findViewById(R.id.enter_btn);
        countryPopup = new CountryPopup(this, this.contentView);
        serviceAreaLayout.setOnClickListener(new ServiceAreaClickListener(this));
        enterButton.setOnClickListener(new EnterClickListener(this));
        countryPopup.listener = new CountryPickerListener(this);
        // Registers this activity with the app's shared activity stack.
        com.elvoro.Atis.app.ActivityStack.getInstance().addActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (KeyEvent.KEYCODE_BACK == keyCode)
            CustomApplication.getInstance().getAppState().countrySelecting = false;
        return super.onKeyDown(keyCode, event);
    }
}
