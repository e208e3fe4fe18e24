// Stand-in for the gateway SDK: the gateway model behind all handles. It keeps the hosts' and phone's state in
// <filesDir>/gl_db and the cloud accounts in <filesDir>/gl_accounts, answers requests on the main looper a moment
// later as the hosts would, and records the codes the hosts send.
package com.gl;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

public class Api {
	private static final String TAG = "GlApi";
	static final long ANSWER_DELAY = 100, DISCOVER_DELAY = 500, STUDY_DELAY = 1500;

	/** A code a host sent out: which host, the command that sent it, and the bytes. */
	public static class SentCode {
		public final int devId;
		public final String cmd;
		public final byte[] code;

		SentCode(int devId, String cmd, byte[] code) {
			this.devId = devId;
			this.cmd = cmd;
			this.code = code;
		}
	}

	/** Every code the hosts sent, oldest first. */
	public final ArrayList<SentCode> sentCodes = new ArrayList<SentCode>();

	private final File dbFile, accountsFile;
	/** The IR code library the hosts match remotes against: the one the app ships, in its databases folder. */
	final File irLibrary;
	final GlDb db;
	final GlAccounts accounts;
	final Handler handler = new Handler(Looper.getMainLooper());
	private final GlPlugHandle plugHandle = new GlPlugHandle(this);
	private final GlDeviceHandle deviceHandle = new GlDeviceHandle(this);
	private final GlMacroHandle macroHandle = new GlMacroHandle(this);
	final GlRoomsHandle roomsHandle = new GlRoomsHandle(this);
	private final GlSecurityHandle securityHandle = new GlSecurityHandle(this);
	private final GlThinkerHandle thinkerHandle = new GlThinkerHandle(this);
	private final GlSingleHandle singleHandle = new GlSingleHandle();
	private final GlDebugHandle debugHandle = new GlDebugHandle();
	private final GlLocationHandle locationHandle = new GlLocationHandle();
	private final GlSlaveHandle slaveHandle = new GlSlaveHandle(this);
	private final GlUserHandle userHandle = new GlUserHandle(this);

	private Api(String filesDir) {
		dbFile = new File(filesDir, "gl_db");
		accountsFile = new File(filesDir, "gl_accounts");
		irLibrary = new File(new File(filesDir).getParentFile(), "databases/irlib_20180903_se.db");
		db = load(dbFile, new GlDb());
		accounts = load(accountsFile, new GlAccounts());
	}

	/** The server address, ports and threads are the real SDK's; the stand-in needs only the files folder. */
	public static Api createApi(String filesDir, EventLoop mainThread, ThreadLauncher receiver, ThreadLauncher sender,
			ThreadLauncher dbThread, String ip, short serverPort, short localPort, boolean useServer, boolean isJuAnTai,
			int companyType) {
		return new Api(filesDir);
	}

	public GlPlugHandle observerPlugHandle() {
		return plugHandle;
	}

	public GlDeviceHandle observerDeviceHandle() {
		return deviceHandle;
	}

	public GlMacroHandle observerMacroHandle() {
		return macroHandle;
	}

	public GlRoomsHandle observerRoomsHandle() {
		return roomsHandle;
	}

	public GlSecurityHandle observerSecurityHandle() {
		return securityHandle;
	}

	public GlThinkerHandle observerThinkerHandle() {
		return thinkerHandle;
	}

	public GlSingleHandle observerSingleHandle() {
		return singleHandle;
	}

	public GlDebugHandle observerDebugHandle() {
		return debugHandle;
	}

	public GlLocationHandle observerLocationHandle() {
		return locationHandle;
	}

	public GlSlaveHandle observerSlaveHandle() {
		return slaveHandle;
	}

	public GlUserHandle observerUserHandle() {
		return userHandle;
	}

	/** Drops the answers still on their way. */
	public void networkStop() {
		handler.removeCallbacksAndMessages(null);
	}

	public boolean hasLogin() {
		return accounts.curUser != null;
	}

	public String getCurUsername() {
		return accounts.curUser;
	}

	void answer(Runnable answer) {
		handler.postDelayed(answer, ANSWER_DELAY);
	}

	void saveDb() {
		save(dbFile, db);
	}

	void saveAccounts() {
		save(accountsFile, accounts);
	}

	void send(int devId, String cmd, byte[] code) {
		sentCodes.add(new SentCode(devId, cmd, code));
		Log.i(TAG, "host " + devId + " sends (" + cmd + ") " + hex(code));
	}

	/** The bound host with this MD5, or null. */
	DevInfo host(byte[] md5) {
		for (DevInfo host : db.hosts) {
			if (Arrays.equals(host.mDevMd5, md5)) {
				return host;
			}
		}
		return null;
	}

	/** The bound host with this id, or null. */
	DevInfo host(int devId) {
		for (DevInfo host : db.hosts) {
			if (host.mDevId == devId) {
				return host;
			}
		}
		return null;
	}

	/** A host answers when it is on the simulated LAN. */
	static boolean reachable(DevInfo host) {
		for (DevInfo sim : SimulatedHosts.HOSTS) {
			if (Arrays.equals(sim.mDevMd5, host.mDevMd5)) {
				return true;
			}
		}
		return false;
	}

	/** Bit i set for each true flag i. */
	static byte mask(boolean[] flags) {
		int mask = 0;
		for (int i = 0; i < flags.length; i++) {
			mask |= flags[i] ? 1 << i : 0;
		}
		return (byte) mask;
	}

	static byte[] md5(String text) {
		try {
			return MessageDigest.getInstance("MD5").digest(text.getBytes());
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

	/** A deep copy, so the app never holds the model's own objects. */
	@SuppressWarnings("unchecked")
	static <T extends Serializable> T copy(T object) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			out.close();
			return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T> T load(File file, T empty) {
		if (!file.exists()) {
			return empty;
		}
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			return (T) in.readObject();
		} catch (IOException | ClassNotFoundException e) {
			Log.e(TAG, "cannot read " + file, e);
			return empty;
		}
	}

	private static void save(File file, Serializable state) {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeObject(state);
		} catch (IOException e) {
			Log.e(TAG, "cannot write " + file, e);
		}
	}
}
