/*
 * Sets up the camera for the capture screen. initFromCameraParameters picks a preview size and
 * keeps it in previewSize. setCaptureParameters then applies that size, auto focus and the
 * portrait rotation. The first call must come before the second, or the camera keeps its own
 * preview size.
 */
package com.calnotro.util.camera;

import android.hardware.Camera;

import com.calnotro.activity.CaptureActivity;

import java.util.List;

/**
 * 摄像头参数：按预览区域选预览尺寸，竖屏显示，自动对焦
 */
public class CameraConfigurationManager {
	private Camera.Size previewSize;

	/**
	 * The activity argument is not kept; the object's only state is the chosen size.
	 */
	public CameraConfigurationManager(CaptureActivity activity) {
	}

	/**
	 * 竖屏时摄像头的宽对应预览区域的高，选宽高比最接近的预览尺寸
	 */
	public void initFromCameraParameters(Camera camera, int width, int height) {
		// Camera sizes are landscape, so the view's height over its width is compared with each
		// size's width over its height. A 720×1280 view gives 1.778, so 1920×1080 (also 1.778)
		// matches exactly.
		float ratio = (float) height / width;
		float best = Float.MAX_VALUE;
		// On a tie the first size listed wins, because only a strictly smaller difference replaces
		// it.
		for (Camera.Size size : camera.getParameters().getSupportedPreviewSizes()) {
			float diff = Math.abs((float) size.width / size.height - ratio);
			if (diff < best) {
				best = diff;
				previewSize = size;
			}
		}
	}

	public void setCaptureParameters(Camera camera) {
		Camera.Parameters parameters = camera.getParameters();
		// No size is forced if none was chosen, for example when initFromCameraParameters was
		// never called.
		if (previewSize != null) {
			parameters.setPreviewSize(previewSize.width, previewSize.height);
		}
		List<String> focusModes = parameters.getSupportedFocusModes();
		// Auto focus is set only where the camera lists it, since setting an unsupported mode can
		// make setParameters fail.
		if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
		}
		camera.setParameters(parameters);
		// Rotates the preview by 90 degrees so a landscape camera image shows upright on a
		// portrait screen.
		camera.setDisplayOrientation(90);
	}
}
