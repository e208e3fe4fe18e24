// Stand-in for the gateway SDK: the slave devices of each host (relays, door locks, FB1 wall switches ...), online
// while their host is reachable and they are not switched off (SimulatedHosts.SLAVES_OFF).
package com.gl;

import java.util.ArrayList;
import java.util.List;

public class GlSlaveHandle {
	/** The most slaves one host drives. */
	static final int MAX_SLAVES = 32;
	private final Api api;
	private GlSlaveHandleObserver observer;

	GlSlaveHandle(Api api) {
		this.api = api;
	}

	public void init(GlSlaveHandleObserver observer) {
		this.observer = observer;
	}

	public List<GlSlaveBaseDes> thinkerGetAllSlaveList(int devId) {
		DevInfo host = api.host(devId);
		ArrayList<GlSlaveBaseDes> slaves = Api.copy(GlDb.list(api.db.slaves, devId));
		for (GlSlaveBaseDes slave : slaves) {
			slave.mSlaveOnline = host != null && Api.reachable(host)
					&& !SimulatedHosts.SLAVES_OFF.contains(devId + "/" + slave.getSlaveId());
		}
		return slaves;
	}

	/** The relays, which can carry a room's IR and RF. */
	public ArrayList<GlSlaveRelayDes> thinkerGetRelayList(int devId) {
		ArrayList<GlSlaveRelayDes> relays = new ArrayList<GlSlaveRelayDes>();
		for (GlSlaveBaseDes slave : thinkerGetAllSlaveList(devId)) {
			if (slave.mSlaveType == GlSlaveType.RELAY || slave.mSlaveType == GlSlaveType.RELAY_BETTER) {
				relays.add(new GlSlaveRelayDes(slave));
			}
		}
		return relays;
	}

	public GlSlaveDoorlockDes thinkerGetDoorlockById(int devId, byte slaveId) {
		GlSlaveBaseDes slave = slave(devId, slaveId);
		return slave != null && slave.mSlaveType == GlSlaveType.DOORLOCK ? new GlSlaveDoorlockDes(slave) : null;
	}

	/** An FB1 wall switch of any kind, or an IO module (driven the same way). */
	public GlSlaveFb1Des thinkerGetFb1ById(int devId, byte slaveId) {
		GlSlaveBaseDes slave = slave(devId, slaveId);
		return slave != null && (slave.mSlaveType.name().startsWith("FB1_") || slave.mSlaveType == GlSlaveType.IO_MODULA)
				? new GlSlaveFb1Des(slave) : null;
	}

	/** The host reports the state of all its slaves. */
	public void thinkerGetAllState(int devId) {
		List<GlSlaveBaseDes> slaves = thinkerGetAllSlaveList(devId);
		api.answer(() -> observer.onSlaveStateResponse(devId, slaves));
	}

	/**
	 * Pairs a new slave of this type (the user has pressed its pairing button): it gets the next free id. The host
	 * must be bound and reachable, and have room for it.
	 */
	public void thinkerAddSlave(int devId, GlSlaveType type) {
		DevInfo host = api.host(devId);
		ArrayList<GlSlaveBaseDes> slaves = api.db.slaves.computeIfAbsent(devId, k -> new ArrayList<GlSlaveBaseDes>());
		GlSlaveActState state;
		if (host == null || !Api.reachable(host)) {
			state = GlSlaveActState.SLAVE_ACT_NOT_OK;
		} else if (slaves.size() >= MAX_SLAVES) {
			state = GlSlaveActState.SLAVE_ADD_FULL;
		} else {
			byte slaveId = 1;
			for (GlSlaveBaseDes slave : slaves) {
				slaveId = (byte) Math.max(slaveId, slave.getSlaveId() + 1);
			}
			slaves.add(new GlSlaveBaseDes(slaveId, type + " " + slaveId, type));
			api.saveDb();
			state = GlSlaveActState.SLAVE_ACT_OK;
		}
		GlSlaveActAckInfo ack = new GlSlaveActAckInfo(state, type);
		api.answer(() -> observer.onSlaveActResponse(ack));
	}

	/** Opens an online door lock (answer state 0); anything else answers 1. */
	public void thinkerControlDoorlock(int devId, byte slaveId) {
		boolean open = thinkerGetDoorlockById(devId, slaveId) != null && slave(devId, slaveId).getSlaveOnline();
		if (open) {
			api.send(devId, "doorlock", new byte[] {slaveId});
		}
		GlDoorlockInfo info = new GlDoorlockInfo((byte) (open ? 0 : 1));
		api.answer(() -> observer.onDoorlockResponse(info));
	}

	/** Drives the used roads of an online FB1 switch: to the given states, or turned over when rollback is set. */
	public void thinkerControlFb1(int devId, byte slaveId, Fb1ControlInfo control, boolean rollback) {
		if (thinkerGetFb1ById(devId, slaveId) != null && slave(devId, slaveId).getSlaveOnline()) {
			byte[] roads = control.bytes();
			byte[] code = new byte[roads.length + 2];
			code[0] = slaveId;
			code[1] = (byte) (rollback ? 1 : 0);
			System.arraycopy(roads, 0, code, 2, roads.length);
			api.send(devId, "fb1", code);
		}
		api.answer(() -> observer.onFb1ControlResponse());
	}

	/** Moves an online curtain motor to the given percent open. */
	public void thinkerCurtainCtrl(int devId, byte slaveId, byte percent) {
		GlSlaveBaseDes slave = slave(devId, slaveId);
		if (slave != null && slave.getSlaveOnline()) {
			api.send(devId, "curtain", new byte[] {slaveId, percent});
		}
		api.answer(() -> observer.onCurtainControlResponse());
	}

	private GlSlaveBaseDes slave(int devId, byte slaveId) {
		for (GlSlaveBaseDes slave : thinkerGetAllSlaveList(devId)) {
			if (slave.getSlaveId() == slaveId) {
				return slave;
			}
		}
		return null;
	}
}
