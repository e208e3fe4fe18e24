// Stand-in for the gateway SDK: receives the scene (macro) answers.
package com.gl;

import java.util.ArrayList;

public interface GlMacroHandleObserver {
	/** The ids of the scenes a host holds. */
	void onMacroListGetResponse(int devId, byte[] macroIds);

	void onMacroActResponse(GlMacroActAckInfo ackInfo);

	void onMacroActionAddResponse(GlMacroActionActAckInfo ackInfo);

	void onMacroActionDelResponse(GlMacroActionActAckInfo ackInfo);

	void onMacroActionListGetResponse(int devId, ArrayList<GlMacroActionInfo> actions);

	void onGlobalMacroActionAddResponse(GlGlobalMacroActionAckInfo ackInfo);

	void onGlobalMacroActionDelResponse(GlGlobalMacroActionAckInfo ackInfo);
}
