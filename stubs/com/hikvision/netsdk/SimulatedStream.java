/*
 * Unlike the device SDK's player, which decodes and shows the device's own video, this class draws
 * a generated frame from its own daemon thread every 200 ms. It also works out the playback
 * position from elapsed wall-clock time scaled by 2^speed and stops it at endTime. The position
 * only moves forward when advance runs, that is on each getPosition, setPaused or setSpeed call.
 */
package com.hikvision.netsdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.SurfaceHolder;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the video of a live or playback stream of the device SDK and its player: a plain
 * frame (a solid colour per channel, the channel's name and the stream's time) drawn on the
 * surface five times a second. Saving writes the frames as the stream's bytes (JPEG after JPEG).
 */
final class SimulatedStream implements Runnable {

	private static final int WIDTH = 352;
	private static final int HEIGHT = 288;
	private static final long TICK = 200;

	private final String channelName;
	private final int colour;
	private final SurfaceHolder holder;
	private final boolean playback;
	private final long endTime;
	/** 回放位置 (毫秒), 预览时不用 */
	private long position;
	private boolean paused = false;
	private long last = System.currentTimeMillis();
	/** 速度 2^speed */
	private int speed = 0;
	private RectF region = null;
	private Bitmap frame = null;
	private OutputStream saveStream = null;
	private volatile boolean running = true;

	SimulatedStream(SimulatedDevices.Device device, int channelNo, SurfaceHolder holder, long startTime, long endTime,
			boolean playback) {
		this.channelName = device.channelName(channelNo);
		this.colour = Color.HSVToColor(new float[] {channelNo * 67 % 360, 0.6f, 0.6f});
		this.holder = holder;
		this.position = startTime;
		this.endTime = endTime;
		this.playback = playback;
		// 回放在NET_DVR_PLAYSTART之后才开始走
		this.paused = playback;
		Thread thread = new Thread(this, "stream " + channelName);
		thread.setDaemon(true);
		thread.start();
	}

	@Override
	public void run() {
		while (running) {
			try {
				Thread.sleep(TICK);
				synchronized (this) {
					if (saveStream != null) {
						saveStream.write(jpeg(frame()));
					}
				}
				Canvas canvas = holder == null ? null : holder.lockCanvas();
				if (canvas != null) {
					draw(canvas);
					holder.unlockCanvasAndPost(canvas);
				}
			} catch (InterruptedException e) {
				running = false;
			} catch (IOException e) {
				stopSave();
			} catch (RuntimeException e) {
				// the surface went away while drawing
				running = false;
			}
		}
	}

	/** 回放位置按经过的时间前进 */
	private void advance() {
		long now = System.currentTimeMillis();
		if (!paused && playback) {
			position = Math.min(endTime, position + (long) ((now - last) * Math.pow(2, speed)));
		}
		last = now;
	}

	/** 当前帧 */
	private synchronized Bitmap frame() {
		if (frame == null) {
			frame = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		}
		Canvas canvas = new Canvas(frame);
		canvas.drawColor(colour);
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(24);
		paint.setAntiAlias(true);
		canvas.drawText(channelName, 16, 40, paint);
		long time = playback ? getPosition() : System.currentTimeMillis();
		canvas.drawText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time)), 16, HEIGHT - 24, paint);
		return frame;
	}

	private synchronized void draw(Canvas canvas) {
		Rect source = new Rect(0, 0, WIDTH, HEIGHT);
		if (region != null) {
			source.set((int) (region.left * WIDTH), (int) (region.top * HEIGHT), (int) (region.right * WIDTH),
					(int) (region.bottom * HEIGHT));
		}
		canvas.drawBitmap(frame(), source, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
	}

	static byte[] jpeg(Bitmap frame) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
		return out.toByteArray();
	}

	synchronized boolean capture(String fileName) {
		try {
			OutputStream out = new FileOutputStream(fileName);
			try {
				out.write(jpeg(frame()));
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	synchronized boolean startSave(String fileName) {
		if (saveStream != null) {
			return false;
		}
		try {
			saveStream = new FileOutputStream(fileName);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	synchronized boolean stopSave() {
		if (saveStream == null) {
			return false;
		}
		try {
			saveStream.close();
		} catch (IOException e) {
			// the bytes written so far stay in the file
		}
		saveStream = null;
		return true;
	}

	synchronized void setPaused(boolean paused) {
		advance();
		this.paused = paused;
	}

	/** 0正常, 每次加快或减慢一倍, 最多16倍 */
	synchronized void setSpeed(int speed) {
		advance();
		this.speed = Math.max(-4, Math.min(4, speed));
	}

	synchronized int getSpeed() {
		return speed;
	}

	synchronized long getPosition() {
		advance();
		return position;
	}

	synchronized void setRegion(RectF region) {
		this.region = region;
	}

	void stop() {
		stopSave();
		running = false;
	}
}
