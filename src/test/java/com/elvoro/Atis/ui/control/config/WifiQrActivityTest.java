/*
 * Sets the platform's current Wi-Fi name, types a password on the QR page and generates the code.
 * The image's pixels are then read back with the ZXing reader to check the encoded text. The
 * expected text uses the WIFI: format: a semicolon in the password is escaped with a backslash,
 * and the record ends with two semicolons.
 */
package com.elvoro.Atis.ui.control.config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvoro.Atis.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

/** Wi-Fi QR page: the code drawn holds the current network's name and the typed password. */
@RunWith(RobolectricTestRunner.class)
public class WifiQrActivityTest {

	@Test
	public void showsQrCodeOfNameAndPassword() throws Exception {
		WifiInfo info = ShadowWifiInfo.newInstance();
		// The page shows the name exactly as set, HomeNet.
		shadowOf(info).setSSID("HomeNet");
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi).setConnectionInfo(info);

		WifiQrActivity page = Robolectric.buildActivity(WifiQrActivity.class).setup().get();
		assertEquals("HomeNet", ((TextView) page.findViewById(R.id.qr_wifi_name_textview)).getText().toString());
		((EditText) page.findViewById(R.id.qr_wifi_password_edittext)).setText("pa;ss");
		// Generating uses the name shown and the typed password.
		page.findViewById(R.id.qr_generate_button).performClick();

		Bitmap bitmap = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.qr_code_imageview)).getDrawable()).getBitmap();
		// getPixels fills ARGB ints row by row, the layout RGBLuminanceSource expects.
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
		// The password pa;ss appears as pa\;ss; the Java literal doubles the backslash.
		assertEquals("WIFI:S:HomeNet;T:WPA;P:pa\\;ss;;", text);
	}
}
