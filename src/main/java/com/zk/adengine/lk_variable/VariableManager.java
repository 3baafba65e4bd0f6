/*
 * Keeps the name-to-Variable map for one LockScreenController. A lookup, binding or write on an
 * unknown name creates and registers a new Variable, so those paths never find a missing entry.
 * resolve first matches two special names against the controller's scaled height and width. Those
 * values are returned as text while they are nonzero; otherwise resolve falls through to the map.
 * setValue applies writes on the controller's main thread, and all map access is guarded by the
 * manager's own monitor.
 */
package com.zk.adengine.lk_variable;

import com.common.decrypt_string;
import com.zk.adengine.lk_sdk.LockScreenController;

import java.util.HashMap;

/**
 * 变量管理器。<br>
 * <br>
 * 用于注册，管理变量列表。
 */
public class VariableManager {
	/**
	 * Keyed by Variable.getName(); register keeps the first object stored under a name and
	 * silently ignores a later one with the same name.
	 */
	private HashMap<String, Variable> variables = new HashMap<String, Variable>();
	private LockScreenController context;

	public VariableManager(LockScreenController context) {
		this.context = context;
	}

	/**
	 * 解析变量。
	 * 
	 * @param name
	 *            变量名。
	 * @return 变量值。
	 */
	public String resolve(String name) {
		synchronized (this) {
			// Two special names are checked before the map; when the scaled size is 0 the special
			// case is skipped and an ordinary map variable of that name is used instead.
			if (decrypt_string.decrypt(new int[]{24455, 244, 228, 245, 226, 226, 233, 216, 239, 226, 238, 224,
					239, 243}).equals(name)
					&& context.getScaledHeight() != 0) {
				return context.getScaledHeight()
						+ decrypt_string.decrypt(new int[]{8864});
			} else if (decrypt_string.decrypt(new int[]{54373, 22, 6, 23, 0, 0, 11, 58, 18, 12, 1, 17, 13}).equals(name)
					&& context.getScaledWidth() != 0) {
				return context.getScaledWidth()
						+ decrypt_string.decrypt(new int[]{11253});
			} else {
				Variable var = variables.get(name);
				if (var == null) {
					// 找不到变量，就新建一个。
					var = new Variable(context, name);
					register(var);
				}
				return var.getValue();
			}
		}
	}

	/**
	 * 清空变量列表。
	 */
	public synchronized void clear() {
		variables.clear();
	}

	/**
	 * 注册变量。
	 * 
	 * @param variable
	 *            变量对象。
	 */
	public synchronized void register(Variable variable) {
		// 不允许重复。
		if (variables.get(variable.getName()) == null) {
			variables.put(variable.getName(), variable);
		}
	}

	/**
	 * 注册变量监听。
	 * 
	 * @param variableName
	 *            变量名。
	 * @param binding
	 *            变量绑定封装接口。
	 */
	public synchronized void bindListener(String variableName,
			VariableBinding binding) {
		Variable variable = variables.get(variableName);

		if (variable == null) {
			// 绑定了不存在的变量时，创建一个新变量。
			variable = new Variable(context, variableName);
			register(variable);
		}
		variable.addListener(binding);
	}

	/**
	 * 设置变量值。
	 * 
	 * @param name
	 *            变量名。
	 * @param value
	 *            值。
	 */
	public synchronized void setValue(final String name, final String value) {
		Runnable r = new Runnable() {
			@Override
			public void run() {
				Variable var;
				synchronized (VariableManager.this) {
					var = variables.get(name);
					if (var == null) {
						// 不存在的变量，就新建一个。
						var = new Variable(context, name);
						register(var);
					}
				}
				var.setValue(value);
			}
		};
		// With no controller, or when already on its main thread, the update runs inline;
		// otherwise it is queued on the main handler, so setValue can return before the value
		// changes. This is also why run takes the manager lock itself.
		if (context == null || Thread.currentThread() == context.mainThread) {
			r.run();
		} else {
			context.mainHandler.post(r);
		}
	}

	/**
	 * 寻找变量绑定接口对象。
	 * 
	 * @param varName
	 *            变量名。
	 * @return 变量对象，不存在时为null。
	 */
	public synchronized Variable find(String varName) {
		return variables.get(varName);
	}

}
