/*
 * Shows the SSID of the current Wi-Fi connection and a password field, and on the generate button
 * draws a QR code into an image view. onCreate reads the SSID once and wires the back and generate
 * listeners. showQrCode rebuilds the text from the stored ssid and the current password field on
 * every click, so an edited password shows up on the next click.
 */
package com.elvoro.Atis.ui.control.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvoro.Atis.R;
import com.elvoro.Atis.ui.control.main.BaseActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * 生成当前Wi-Fi的二维码: 名称取自当前连接, 密码由用户输入
 */
public class WifiQrActivity extends BaseActivity {

	/**
	 * The requested side length in pixels for the encoded matrix.
	 */
	private static final int QR_SIZE = 400;

	/**
	 * Stays empty when there is no connection info, no SSID or the unknown SSID; the encoded S
	 * field is then empty.
	 */
	String ssid = "";
	EditText passwordEdit;
	ImageView qrImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifi_qr_activity);

		leftButton.setBackgroundResource(R.drawable.back_selector);
		rightButton.setVisibility(View.INVISIBLE);
		centerTitle.setText(R.string.kWifiQrGenerate);

		WifiInfo info = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
		if (info != null && info.getSSID() != null && !WifiManager.UNKNOWN_SSID.equals(info.getSSID())) {
			// Android reports a UTF-8 SSID wrapped in double quotes. The regex strips one pair
			// only when the pair both starts and ends the string, so a quoted Home becomes Home.
			ssid = info.getSSID().replaceAll("^\"(.*)\"$", "$1");
		}
		((TextView) findViewById(R.id.qr_wifi_name_textview)).setText(ssid);
		passwordEdit = (EditText) findViewById(R.id.qr_wifi_password_edittext);
		qrImage = (ImageView) findViewById(R.id.qr_code_imageview);

		leftButton.setOnClickListener(new WifiQrBackClickListener(this));
		findViewById(R.id.qr_generate_button).setOnClickListener(new WifiQrGenerateClickListener(this));
	}

	/** 按Wi-Fi二维码的通用格式生成文本 */
	static String buildWifiText(String ssid, String password) {
		// The security type is always WPA here. For example, ssid Home and password a;b give
		// WIFI:S:Home;T:WPA;P:a\;b;;.
		return "WIFI:S:" + escape(ssid) + ";T:WPA;P:" + escape(password) + ";;";
	}

	private static String escape(String value) {
		// Puts a backslash before each backslash, semicolon, comma, colon or double quote, so
		// these characters cannot end a field early; for example, a:b becomes a\:b.
		return value.replaceAll("([\\\\;,:\"])", "\\\\$1");
	}

	final void showQrCode() {
		String text = buildWifiText(ssid, passwordEdit.getText().toString());
		try {
			// The writer is asked for a 400 by 400 matrix, and the returned width and height are
			// read back rather than assumed.
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// Set modules become black pixels and unset ones white, stored row by row to
					// match setPixels with a stride of width.
					pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			qrImage.setImageBitmap(bitmap);
		} catch (WriterException e) {
			// A failed encode clears the image instead of keeping an older code that no longer
			// matches the input.
			qrImage.setImageBitmap(null);
		}
	}
}
