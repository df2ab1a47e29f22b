/*
 * Keeps one Camera for the whole process in a static field. getCameraInstance opens it lazily and
 * reuses it, setCamera replaces it, and release frees it.
 */
package com.calnotro.util.camera;

import android.hardware.Camera;

public class CameraInstance {
	private static Camera camera;

	private CameraInstance() {
	}

	public static Camera getCameraInstance() {

		if (camera != null) {
			return camera;
		} else {
			try {
				camera = Camera.open(); // 试图获取 camera 实例
			} catch (Exception e) {
				// 摄像头不可用（正被占用或不存在）
				e.printStackTrace();
			}
			// If Camera.open failed, the field is still null and null is returned, so callers must
			// check it.
			return camera;
		}
	}

	public static void setCamera(Camera cm) {
		camera = cm;
	}

	// 释放照相机，确保应用程序不会一直占用照相机资源
	public static void release() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			// Clearing the field makes the next getCameraInstance call open the camera again.
			camera = null;
		}
	}
}
