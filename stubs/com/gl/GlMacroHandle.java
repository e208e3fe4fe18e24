// Stand-in for the gateway SDK: scenes (macros). A host scene is a list of actions kept by one host under a scene
// id; a global scene (id 1-6) is kept by the phone's hosts together, each action by the host of its room.
package com.gl;

import java.util.ArrayList;

public class GlMacroHandle {
	/** The most actions one scene holds. */
	static final int MAX_ACTIONS = 32;
	private final Api api;
	private GlMacroHandleObserver observer;

	GlMacroHandle(Api api) {
		this.api = api;
	}

	public void macroInit(GlMacroHandleObserver observer) {
		this.observer = observer;
	}

	public void macroListGet(int devId) {
		ArrayList<Byte> ids = new ArrayList<Byte>();
		for (String key : api.db.macros.keySet()) {
			if (key.startsWith(devId + "/")) {
				ids.add(Byte.valueOf(key.substring(key.indexOf('/') + 1)));
			}
		}
		ids.sort(null);
		byte[] macroIds = new byte[ids.size()];
		for (int i = 0; i < macroIds.length; i++) {
			macroIds[i] = ids.get(i);
		}
		api.answer(() -> observer.onMacroListGetResponse(devId, macroIds));
	}

	/**
	 * Runs a host scene: after its delay, the host carries out each action. A host or scene without actions answers
	 * ERR.
	 */
	public void macroStart(int devId, byte macroId) {
		ArrayList<GlMacroActionInfo> actions = GlDb.list(api.db.macros, devId + "/" + macroId);
		DevInfo host = api.host(devId);
		boolean ok = host != null && Api.reachable(host) && !actions.isEmpty();
		if (ok) {
			for (GlMacroActionInfo action : actions) {
				api.handler.postDelayed(() -> act(devId, macroId, action.mAction), action.mAction.mDelay * 1000L);
			}
		}
		GlMacroActAckInfo ack = new GlMacroActAckInfo(ok ? GlMacroAckState.OK : GlMacroAckState.ERR);
		api.answer(() -> observer.onMacroActResponse(ack));
	}

	public void macroActionAdd(int devId, byte macroId, GlMacroActionRoomInfo action) {
		GlMacroAckState state;
		ArrayList<GlMacroActionInfo> actions = GlDb.list(api.db.macros, devId + "/" + macroId);
		DevInfo host = api.host(devId);
		if (host == null || !Api.reachable(host)) {
			state = GlMacroAckState.ERR;
		} else if (actions.size() >= MAX_ACTIONS) {
			state = GlMacroAckState.RUNNING_OR_FULL;
		} else {
			byte actionId = 1;
			for (GlMacroActionInfo a : actions) {
				actionId = (byte) Math.max(actionId, a.mActionId + 1);
			}
			actions.add(new GlMacroActionInfo(actionId, Api.copy(action)));
			api.db.macros.put(devId + "/" + macroId, actions);
			api.saveDb();
			state = GlMacroAckState.OK;
		}
		GlMacroActionActAckInfo ack = new GlMacroActionActAckInfo(state);
		api.answer(() -> observer.onMacroActionAddResponse(ack));
	}

	public void macroActionDel(int devId, byte macroId, byte actionId) {
		boolean removed = GlDb.list(api.db.macros, devId + "/" + macroId).removeIf(a -> a.mActionId == actionId);
		api.saveDb();
		GlMacroActionActAckInfo ack = new GlMacroActionActAckInfo(removed ? GlMacroAckState.OK : GlMacroAckState.ERR);
		api.answer(() -> observer.onMacroActionDelResponse(ack));
	}

	public void macroActionListGet(int devId, byte macroId) {
		ArrayList<GlMacroActionInfo> actions = Api.copy(GlDb.list(api.db.macros, devId + "/" + macroId));
		api.answer(() -> observer.onMacroActionListGetResponse(devId, actions));
	}

	/** Adds the action to the global scene; its room's host must be bound (else ERR). */
	public void globalMacroActionAdd(GlGlobalMacroActionRoomInfo action) {
		GlMacroAckState state;
		ArrayList<GlGlobalMacroActionInfo> actions = GlDb.list(api.db.globalMacros, action.mGlobalMacroId);
		DevInfo host = action.mRoom != null ? api.host(action.mRoom.mHostDevMd5) : null;
		if (host == null) {
			state = GlMacroAckState.ERR;
		} else if (actions.size() >= MAX_ACTIONS) {
			state = GlMacroAckState.RUNNING_OR_FULL;
		} else {
			byte actionId = 1;
			for (GlGlobalMacroActionInfo a : actions) {
				actionId = (byte) Math.max(actionId, a.mActionId + 1);
			}
			actions.add(new GlGlobalMacroActionInfo(actionId, host.mDevId, Api.copy(action)));
			api.db.globalMacros.put(action.mGlobalMacroId, actions);
			api.saveDb();
			state = GlMacroAckState.OK;
		}
		GlGlobalMacroActionAckInfo ack = new GlGlobalMacroActionAckInfo(state);
		api.answer(() -> observer.onGlobalMacroActionAddResponse(ack));
	}

	/** Returns 0: the request is sent; the answer says whether the action was there. */
	public int globalMacroActionDel(byte globalMacroId, GlGlobalMacroActionInfo action) {
		boolean removed = GlDb.list(api.db.globalMacros, globalMacroId).removeIf(a -> a.mActionId == action.mActionId);
		api.saveDb();
		GlGlobalMacroActionAckInfo ack = new GlGlobalMacroActionAckInfo(removed ? GlMacroAckState.OK : GlMacroAckState.ERR);
		api.answer(() -> observer.onGlobalMacroActionDelResponse(ack));
		return 0;
	}

	/** Renames a host scene action and sets its delay: 0, or 1 when the action is not there. */
	public int macroActionChange(int devId, byte macroId, GlMacroActionInfo action, String name, short delay) {
		for (GlMacroActionInfo stored : GlDb.list(api.db.macros, devId + "/" + macroId)) {
			if (stored.mActionId == action.mActionId) {
				return change(stored.mAction, name, delay);
			}
		}
		return 1;
	}

	/** Renames a global scene action and sets its delay: 0, or 1 when the action is not there. */
	public int globalMacroActionChange(GlGlobalMacroActionInfo action, String name, short delay) {
		for (GlGlobalMacroActionInfo stored : GlDb.list(api.db.globalMacros, action.mAction.mGlobalMacroId)) {
			if (stored.mActionId == action.mActionId) {
				return change(stored.mAction, name, delay);
			}
		}
		return 1;
	}

	private int change(GlMacroActionRoomInfo action, String name, short delay) {
		action.mName = name;
		action.mDelay = delay;
		api.saveDb();
		return 0;
	}

	public ArrayList<GlGlobalMacroActionInfo> globalMacroActionListGet(byte globalMacroId) {
		return Api.copy(GlDb.list(api.db.globalMacros, globalMacroId));
	}

	/**
	 * Adds a trigger to a host scene (a linkage): the scene runs when slave slaveId of host condDevId reports an event
	 * (compare 0) or a value above (1) or below (2) value. conditionType is the kind of trigger the user chose.
	 */
	public void macroConditionAdd(int devId, byte macroId, byte conditionType, int condDevId, byte slaveId,
			byte compare, byte value) {
		api.db.macroConditions.computeIfAbsent(devId + "/" + macroId, k -> new ArrayList<byte[]>())
				.add(new byte[] {conditionType, (byte) condDevId, slaveId, compare, value});
		api.saveDb();
	}

	/** One action of a running scene: the host switches the slave or plug, or sends the key's code. */
	private void act(int devId, byte macroId, GlMacroActionRoomInfo action) {
		RoomButtonInfo button = action.mButton;
		switch (button != null ? button.mRoomButtonType : RoomButtonTypeDefine.KEY) {
			case FEEDBACK_SWITCH:
				api.observerSlaveHandle().thinkerControlFb1(devId, button.mRoomButtonSlaveId, action.mFb1Ctl,
						action.mFb1Rollback);
				break;
			case FEEDBACK_CURTAIN:
				api.observerSlaveHandle().thinkerCurtainCtrl(devId, button.mRoomButtonSlaveId, action.mCurtainProgress);
				break;
			case WIFI_PLUG:
				DevInfo plug = api.host(button.mRoomButtonDevMd5);
				if (plug != null && action.mPlugState != null) {
					api.observerPlugHandle().plugCtrl(plug.mDevId, action.mPlugState);
				}
				break;
			case AC_PANEL:
				AcPanelStateInfo ac = action.mAcPanelState;
				api.send(devId, "ac panel", new byte[] {button.mRoomButtonSlaveId, (byte) (ac.mPower ? 1 : 0), ac.mMode,
						ac.mSpeed, ac.mTemperature});
				break;
			default:
				api.send(devId, "macro " + macroId, code(action));
				break;
		}
	}

	/** The code an action makes its host send: the key's learned code, else the action's own data. */
	private byte[] code(GlMacroActionRoomInfo action) {
		if (action.mRoom != null && action.mButton != null && action.mKey != null) {
			RcKeyStateInfo info = api.roomsHandle.getKeyStateInfo(action.mRoom.mRoomId, action.mButton.mRoomButtonId,
					action.mKey.mKeyId, action.mKey.mKeyState != null ? action.mKey.mKeyState : KeyCtlState.CTL_STATE_NOTHING);
			if (info.mCode != null) {
				return info.mCode;
			}
		}
		return action.mData != null ? action.mData : new byte[0];
	}
}
