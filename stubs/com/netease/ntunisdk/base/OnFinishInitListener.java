// Stand-in for the game SDK's listener of the same name (the SDK is not rebuilt here).
package com.netease.ntunisdk.base;

public interface OnFinishInitListener {
	void finishInit(int code);
}
