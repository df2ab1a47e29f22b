/*
 * Implements the one-key share customizing callback; onShare changes neither the platform nor its
 * share parameters.
 */
package com.daldenix.common.model;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {

	@Override
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
	}

}
