package com.obtarel.webviewplus.bridge;

import com.obtarel.webviewplus.NativeProxy;
import com.obtarel.webviewplus.common.MLog;
import com.obtarel.webviewplus.common.Name;
import com.obtarel.webviewplus.util.JSONUtil;
import com.obtarel.webviewplus.util.MemoryInfoDumper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

/**
 * Is the base class for bridge commands. Subclasses implement execute(). post() chooses the thread
 * it runs on from isSyncUiThread and isUiThread. sCallerGameObjMap is a single static map shared
 * by all commands. It keeps one created object per caller name, so separate commands for the same
 * caller can reach the same window or view. sendMessage() reports events back to that caller
 * through NativeProxy.
 */
public abstract class Command {
	public final static CommandResult DEFAULT_SUCCESS = new CommandResult(
			0);
	public final static CommandResult DEFAULT_ERROR = new CommandResult(
			9);

	public boolean isUiThread = true;
	public boolean isSyncUiThread = false;
	protected JSONObject mParams;
	protected String mCallerGameObjName;
	/**
	 * There is one entry per caller name. A later putCreatedObj for the same name replaces the
	 * earlier object.
	 */
	public final static HashMap<String, Object> sCallerGameObjMap = new HashMap<String, Object>();

	public CommandResult post() {
		if (MLog.isDebugLogEnabled()) {
			MLog.d(String.format("post() params=%s", mParams.toString()));
		}

		// isSyncUiThread is checked first, so it wins over isUiThread. The calling thread blocks
		// on the latch until the runnable has copied the retValue of the UI-thread result.
		if (isSyncUiThread) {
			final CommandResult result = new CommandResult();
			final CountDownLatch latch = new CountDownLatch(1);
			Runnable r = new Runnable() {
				public void run() {
					result.retValue = _execute().retValue;
					latch.countDown();
				}
			};
			NativeProxy.currentActivity.runOnUiThread(r);
			try {
				latch.await();
			} catch (InterruptedException e) {

			}
			MLog.d("retValue=" + result.retValue);
			return result;
		} else if (isUiThread) {
			// UIThread非同期
			Runnable r = new Runnable() {
				public void run() {
					_execute();
				}
			};
			NativeProxy.currentActivity.runOnUiThread(r);
			return DEFAULT_SUCCESS;
		} else {
			return _execute();
		}
	}

	public JSONObject getParams() {
		return mParams;
	}

	/**
	 * Every exception from a subclass's execute() becomes DEFAULT_ERROR here, so post() never
	 * throws because of the command body.
	 */
	private CommandResult _execute() {
		try {
			CommandResult result = execute();
			if (MLog.isVerboseLogEnabled()) {
				MemoryInfoDumper.printMemoryInfo();
			}
			return result;
		} catch (Throwable e) {
			MLog.e(e);
			return DEFAULT_ERROR;
		}
	}

	protected abstract CommandResult execute();

	protected void putCreatedObj(Object obj) {
		Command.sCallerGameObjMap.put(mCallerGameObjName, obj);
	}

	protected Object getCreatedObj() {
		return Command.sCallerGameObjMap.get(mCallerGameObjName);
	}

	public Object removeCreatedObj() {
		Object obj = Command.sCallerGameObjMap.remove(mCallerGameObjName);
		if (obj != null) {
			MLog.d("Removed : " + mCallerGameObjName + "=" + obj.toString());
		}
		if (MLog.isDebugLogEnabled()) {
			MLog.d("All CreatedObjs : " + sCallerGameObjMap.toString());
		}
		return obj;
	}

	public void sendMessage(String name) {
		sendMessage(name, "");
	}

	public void sendMessage(String name, String message) {
		NativeProxy.sendMessage(mCallerGameObjName, name, message);
	}

	public void sendMessage(String name, Map<String, String> params) {
		NativeProxy.sendMessage(mCallerGameObjName, name,
				JSONUtil.toString(params));
	}

	/**
	 * Checks whether the request's callerMethod parameter equals the given name. For example, a
	 * request whose callerMethod is ShowAlert matches only callMethod(Name.ShowAlert).
	 */
	protected boolean callMethod(String method) {
		String callerMethod = JSONUtil.getString(mParams, Name.callerMethod);
		return method.equals(callerMethod);
	}

	protected boolean isTrue(String key) {
		return JSONUtil.isTrue(this.mParams, key);
	}

	protected boolean hasParam(String key) {
		return mParams.has(key);
	}

	/**
	 * Is true only when the key exists and its string value is non-empty. A key that is present
	 * with the value "" therefore counts as absent.
	 */
	protected boolean hasParamAndNotNullOrEmpty(String key) {
		return mParams.has(key)
				&& !JSONUtil.getString(this.mParams, key).isEmpty();
	}
}
