/*
 * Surface view that shows the live camera preview. It follows the surface lifecycle: when the
 * surface is created it attaches the camera and starts the preview. When the surface changes it
 * stops, reattaches and restarts. The camera always comes from CameraInstance, not from the
 * constructor argument.
 */
package com.calnotro.util.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * 相机预览控件：surface 建好后把预览画到上面
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	private Camera camera;

	public CameraPreview(Context context, Camera camera) {
		super(context);
		this.camera = camera;
		getHolder().addCallback(this);
		// Older platform versions require this surface type for a camera preview; newer ones set
		// it on their own.
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// 切换摄像头后 CameraInstance 持有的是新打开的摄像头
		camera = CameraInstance.getCameraInstance();
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			Log.d("CameraPreview", "Error setting camera preview: " + e.getMessage());
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// The callback can arrive before a surface exists; there is nothing to attach then.
		if (holder.getSurface() == null) {
			return;
		}
		camera = CameraInstance.getCameraInstance();
		try {
			// The preview is stopped before the display is set again, because the surface may have
			// a new size or format.
			camera.stopPreview();
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			Log.d("CameraPreview", "Error starting camera preview: " + e.getMessage());
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// 摄像头由 CaptureActivity 在 onPause 里释放
	}
}
