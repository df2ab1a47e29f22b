/* Stand-in for the WeChat SDK's API handle: only the installed-app check. */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean isWXAppInstalled();
}
