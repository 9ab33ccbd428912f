/*
 * Shows a six-page swipeable introduction with a page indicator, and the last page carries a skip
 * button. Launch extras decide what that button and the back key do. When the guide comes from
 * loading, skip continues startup through LoadingRouter or country selection; otherwise it just
 * closes the guide. The activity is registered with ActivityStack from onCreate to onDestroy, and
 * it shares its click listener with the page fragments through a static field.
 */
package com.elvoro.Atis.ui.control.loading;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvoro.Atis.R;
import com.elvoro.Atis.app.ActivityStack;
import com.elvoro.Atis.app.CustomApplication;
import com.elvoro.Atis.ui.component.PageIndicatorsView;

public class NewFeatureActivity extends FragmentActivity {

    private GuidePagerAdapter adapter;
    PageIndicatorsView indicator;
    private ViewPager pager;
    /**
     * Set from IS_FROM_LOADING_ACTIVITY; SkipClickListener reads it to choose between continuing
     * startup and simply finishing.
     */
    boolean fromLoadingActivity = false;
    private boolean fromNewFeature = false;
    /**
     * Static so that GuideFragment can attach it without holding the activity. Each onCreate
     * replaces it, so the skip button uses the listener of the most recently created guide.
     */
    static View.OnClickListener skipListener;
    /**
     * Forwarded to LoadingRouter or SelectCountryActivity when skip continues startup.
     */
    boolean fromNotification = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay above
        // it.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.new_feature_activity);

        Intent intent = getIntent();
        if (null != intent) {
            this.fromLoadingActivity = intent.getBooleanExtra("IS_FROM_LOADING_ACTIVITY", false);
            this.fromNewFeature = intent.getBooleanExtra("IS_FROM_NEW_FEATURE", false);
            this.fromNotification = intent.getBooleanExtra("is_from_notification", false);
        }

        adapter = new GuidePagerAdapter(this, getSupportFragmentManager());

        this.pager = ((ViewPager) findViewById(R.id.pager));
        pager.setAdapter(adapter);
        this.indicator = ((PageIndicatorsView) findViewById(R.id.page_indicator));

        // Must equal GuidePagerAdapter.getCount, which is also the skip page index 5 plus one.
        this.indicator.setItemCount(6);
        this.pager.setOnPageChangeListener(new PageChangeListener(this));

        // Pages read this when they build their views; page 5 attaches it to the skip button.
        skipListener = new SkipClickListener(this);

        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back from a startup guide clears isLogin, so a later LoadingActivity start is treated as
        // a fresh launch rather than an already running app. A guide opened with
        // IS_FROM_NEW_FEATURE leaves the flag alone.
        if ((KeyEvent.KEYCODE_BACK == keyCode) && (!this.fromNewFeature)) {
            CustomApplication.getInstance().getAppState().isLogin = false;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * One guide page. Its index travels in the arguments bundle, so the framework can recreate the
     * fragment on the same page.
     */
    public static class GuideFragment extends Fragment {
        private int pageIndex = 0;

        public static GuideFragment newInstance(int index) {
            GuideFragment guideFragment = new GuideFragment();

            Bundle bundle = new Bundle();
            bundle.putInt("INDEX", index);

            guideFragment.setArguments(bundle);

            return guideFragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (null != this.getArguments()) {
                // Missing arguments fall back to the first page.
                pageIndex = this.getArguments().getInt("INDEX");
            } else {
                pageIndex = 0;
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.new_feature_page_content_layout, container, false);

            TextView mainTextView = (TextView) view.findViewById(R.id.newfeature_main_textview);
            TextView subTextView = (TextView) view.findViewById(R.id.newfeature_sub_textview);
            ImageView imageView = (ImageView) view.findViewById(R.id.newfeature_center_imageview);
            Button skipButton = (Button) view.findViewById(R.id.newfeature_skip_button);

            // Only the last page (index 5) shows the skip button and wires it up; the other pages
            // keep it INVISIBLE, so the layout still reserves its space.
            if (5 != pageIndex) {
                skipButton.setVisibility(View.INVISIBLE);
            } else {
                skipButton.setVisibility(View.VISIBLE);
                skipButton.setOnClickListener(skipListener);
            }

            // Indexes outside 0 to 5 match no case and keep the layout's default text and image.
            switch (this.pageIndex) {
                case 0:
                    mainTextView.setText(R.string.kIntroduction1NewDesign);
                    subTextView.setText(R.string.kIntroduction1FlatStyle);
                    imageView.setImageResource(R.drawable.guide_picture_1);
                    break;
                case 1:
                    mainTextView.setText(R.string.kIntroduction2MaxLiveCameraCount);
                    subTextView.setText(R.string.kIntroduction2AllUnderControl);
                    imageView.setImageResource(R.drawable.guide_picture_2);
                    break;
                case 2:
                    mainTextView.setText(R.string.kIntroduction3Landscape);
                    subTextView.setText(R.string.kIntroduction3LandscapeBetter);
                    imageView.setImageResource(R.drawable.guide_picture_3);
                    break;
                case 3:
                    mainTextView.setText(R.string.kIntroduction4SupportScanAdd);
                    subTextView.setText(R.string.kIntroduction4ScanAndAdd);
                    imageView.setImageResource(R.drawable.guide_picture_4);
                    break;
                case 4:
                    mainTextView.setText(R.string.kIntroduction5SupportAlarm);
                    subTextView.setText(R.string.kIntroduction5AlarmDefend);
                    imageView.setImageResource(R.drawable.guide_picture_5);
                    break;
                case 5:
                    mainTextView.setText(R.string.kIntroduction6Cloud);
                    subTextView.setText(R.string.kIntroduction6NewStart);
                    imageView.setImageResource(R.drawable.guide_picture_6);
                    break;
            }

            return view;
        }
    }
}
