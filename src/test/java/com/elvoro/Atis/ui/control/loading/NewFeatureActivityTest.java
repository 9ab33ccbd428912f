/*
 * Opens NewFeatureActivity with one of two boolean extras and walks its six ViewPager pages. For
 * each page it checks the text, the picture, that the skip button is visible only on the last
 * page, and that the page indicator paints the current dot in the selected colour. What skip does
 * depends on the extra: from the feature intro it only finishes, and from loading it routes onward
 * as LoadingActivity does. Native graphics mode is needed because the indicator is checked by
 * drawing it into a bitmap and reading pixels.
 */
package com.elvoro.Atis.ui.control.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvoro.Atis.R;
import com.elvoro.Atis.app.config.AppPreferences;
import com.elvoro.Atis.ui.control.loading.country.SelectCountryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewFeatureActivityTest {
	private static final int[] MAIN = {R.string.kIntroduction1NewDesign, R.string.kIntroduction2MaxLiveCameraCount,
			R.string.kIntroduction3Landscape, R.string.kIntroduction4SupportScanAdd, R.string.kIntroduction5SupportAlarm,
			R.string.kIntroduction6Cloud};
	private static final int[] PICTURE = {R.drawable.guide_picture_1, R.drawable.guide_picture_2, R.drawable.guide_picture_3,
			R.drawable.guide_picture_4, R.drawable.guide_picture_5, R.drawable.guide_picture_6};

	private static NewFeatureActivity open(String extra) {
		Intent intent = new Intent().putExtra(extra, true);
		return Robolectric.buildActivity(NewFeatureActivity.class, intent).setup().get();
	}

	private static View page(NewFeatureActivity activity, int index) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		pager.setCurrentItem(index, false);
		shadowOf(Looper.getMainLooper()).idle();
		// FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<index>", so
		// the page's fragment can be found once the looper has run the switch.
		return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + index).getView();
	}

	/** Colour drawn at the centre of the indicator's dot for this page. */
	private static int dot(View indicator, int index) {
		Bitmap bitmap = Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), Bitmap.Config.ARGB_8888);
		indicator.draw(new Canvas(bitmap));
		int cell = indicator.getHeight();
		// The sample assumes six square dots centred horizontally, each as wide as the indicator
		// is tall. For example, in a 300 by 20 pixel view the row starts at (300 - 120) / 2 = 90,
		// so page 2 is sampled at x = 90 + 40 + 10 = 140, y = 10.
		return bitmap.getPixel((indicator.getWidth() - 6 * cell) / 2 + index * cell + cell / 2, cell / 2);
	}

	@Test
	public void sixPagesWithIndicatorAndSkipOnLastPage() {
		NewFeatureActivity activity = open("IS_FROM_NEW_FEATURE");
		View indicator = activity.findViewById(R.id.page_indicator);
		int selected = activity.getResources().getColor(R.color.indicator_selected);
		for (int i = 0; i < 6; i++) {
			View page = page(activity, i);
			assertEquals(activity.getString(MAIN[i]), ((TextView) page.findViewById(R.id.newfeature_main_textview)).getText().toString());
			assertEquals(PICTURE[i], shadowOf(((ImageView) page.findViewById(R.id.newfeature_center_imageview)).getDrawable()).getCreatedFromResId());
			assertEquals(i == 5 ? View.VISIBLE : View.INVISIBLE, page.findViewById(R.id.newfeature_skip_button).getVisibility());
			assertEquals(selected, dot(indicator, i));
			// (i + 1) % 6 checks the following dot and wraps to the first dot on the last page, so
			// at least one other dot is shown not highlighted for every page.
			assertTrue(selected != dot(indicator, (i + 1) % 6));
		}
		page(activity, 5).findViewById(R.id.newfeature_skip_button).performClick();
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void skipFromLoadingRoutesLikeLoading() {
		// Area id 0 makes skip lead to SelectCountryActivity, the same route LoadingActivity takes
		// when no area is chosen.
		AppPreferences.getInstance().setCountryId(0);
		NewFeatureActivity activity = open("IS_FROM_LOADING_ACTIVITY");
		page(activity, 5).findViewById(R.id.newfeature_skip_button).performClick();
		assertEquals(SelectCountryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
