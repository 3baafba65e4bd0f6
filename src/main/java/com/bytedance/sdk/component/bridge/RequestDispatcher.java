/*
 * Routes a bridge call by its id to a registered handler or async task factory, after UrlFilter
 * has produced a Verdict for the call's URL. A null Verdict denies the call with
 * BridgeException(-1). A Handler2 runs inline and returns a handled Outcome with the serialized
 * result. Async tasks and StreamHandler calls return an unhandled Outcome and answer later through
 * owner.sendResult. When the domain rules are not loaded yet, the call is queued in pending
 * instead. The constructor registers this object with the shared registry through the filter, and
 * reset undoes that and releases outstanding tasks.
 */
package com.bytedance.sdk.component.bridge;

import com.common.decrypt_string;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

class RequestDispatcher implements BridgeRegistry.Listener {

	/**
	 * Checked before factories, so a method registered in both maps is served by the handler.
	 */
	private final Map<String, AsyncTask2> handlers = new HashMap<>();
	private final Map<String, ResultTask.Factory> factories = new HashMap<>();
	/**
	 * Calls deferred because DomainRules had not loaded; only execute adds to it.
	 */
	private final List<ResourceInfo> pending = new ArrayList<>();
	/**
	 * Async tasks started and not yet answered; the callbacks remove them, and reset releases any
	 * left.
	 */
	private final Set<ResultTask> activeCalls = new HashSet<>();

	private final BaseBridge owner;
	private final JsonConverter serializer;
	private final UrlFilter filter;
	private final Monitor monitor;

	/**
	 * Passed to UrlFilter.resolve as supportRemote. When false, the domain rules are skipped and
	 * only the local exclude lists and listener decide.
	 */
	private final boolean flag;
	/**
	 * When set, every call gets PASS without consulting the filter.
	 */
	private final boolean bypassFilter;

	RequestDispatcher(BridgeBuilder factory, BaseBridge engine, DomainRules rules) {
		this.owner = engine;
		this.serializer = factory.serializer;
		this.filter = new UrlFilter(rules, factory.whitelist, factory.blacklist);
		this.filter.register(this);
		this.filter.setListener(factory.logger);
		this.monitor = factory.stats;
		this.flag = factory.flag;
		this.bypassFilter = factory.force;
	}

	Outcome execute(ResourceInfo info, CallContext context) throws Exception {
		AsyncTask2 handler = handlers.get(info.id);
		// Shared log prefix for both denial paths.
		final String msgPrefix = decrypt_string.decrypt(new int[]{42997, 165, 144, 135, 152, 156, 134, 134, 156, 154, 155, 213, 145, 144, 155, 156, 144, 145, 217, 213, 150, 148, 153, 153, 207, 213});
		try {
			if (handler != null) {
				Verdict verdict = checkAccess(context.url, handler);
				context.verdict = verdict;
				if (verdict == null) {
					//记录拦截数
					if (this.monitor != null) {
						// Reason code 1 counts a denied handler call; code 2 below counts an
						// unknown method.
						this.monitor.record(context.url, info.id, 1);
					}
					Logger2.logInfo(msgPrefix + info);
					throw new BridgeException(-1);
				}
				// A handler of any other type falls through to the factory lookup.
				if (handler instanceof Handler2) {
					Logger2.logInfo(decrypt_string.decrypt(new int[]{48962, 18, 48, 45, 33, 39, 49, 49, 43, 44, 37, 98, 49, 54, 35, 54, 39, 46, 39, 49, 49, 98, 33, 35, 46, 46, 120, 98}) + info);
					return executeHandler(info, (Handler2) handler, context);
				} else if (handler instanceof StreamHandler) {
					Logger2.logInfo(decrypt_string.decrypt(new int[]{50074, 202, 232, 245, 249, 255, 233, 233, 243, 244, 253, 186, 232, 251, 237, 186, 249, 251, 246, 246, 160, 186}) + info);
					return executeCallback(info, (StreamHandler) handler, verdict);
				}
			}
			ResultTask.Factory factory = factories.get(info.id);
			if (factory != null) {
				// A fresh task is created per call, and its id is set before the access check.
				ResultTask listener = factory.create();
				listener.setId(info.id);
				Verdict verdict = checkAccess(context.url, listener);
				context.verdict = verdict;
				if (verdict == null) {
					Logger2.logInfo(msgPrefix + info);
					// Denied tasks are reset before throwing and, unlike handlers, are not counted
					// in monitor.
					listener.reset();
					throw new BridgeException(-1);
				}
				Logger2.logInfo(decrypt_string.decrypt(new int[]{65114, 10, 40, 53, 57, 63, 41, 41, 51, 52, 61, 122, 41, 46, 59, 46, 63, 60, 47, 54, 122, 57, 59, 54, 54, 96, 122}) + info);
				return executeAsync(info, listener, context);
			}
			//记录拦截数
			if (this.monitor != null) {
				this.monitor.record(context.url, info.id, 2);
			}
			Logger2.logWarning(decrypt_string.decrypt(new int[]{59418, 72, 127, 121, 127, 115, 108, 127, 126, 58, 121, 123, 118, 118, 32, 58}) + info + decrypt_string.decrypt(new int[]{22534, 42, 38, 100, 115, 114, 38, 104, 105, 114, 38, 116, 99, 97, 111, 117, 114, 99, 116, 99, 98, 40}));
			// Callers get null, not an Outcome, for a method with no handler and no factory.
			return null;
		} catch (DomainRules.RuleException e) {
			Logger2.logWarning(decrypt_string.decrypt(new int[]{65126, 40, 9, 70, 20, 3, 11, 9, 18, 3, 70, 22, 3, 20, 11, 15, 21, 21, 15, 9, 8, 70, 5, 9, 8, 0, 15, 1, 70, 0, 3, 18, 5, 14, 3, 2, 74, 70, 5, 7, 10, 10, 70, 22, 3, 8, 2, 15, 8, 1, 92, 70}) + info, e);
			this.pending.add(info);
			// The unhandled Outcome carries the bare prefix; the call waits in pending rather than
			// failing.
			return new Outcome(false, BridgeUtils.getPrefix());
		}
	}

	void addHandler(String method, Handler2<?, ?> handler) {
		// Registering the same method name again replaces the earlier handler.
		handler.setName(method);
		handlers.put(method, handler);
		Logger2.logInfo(decrypt_string.decrypt(new int[]{9905, 251, 194, 243, 195, 216, 213, 214, 212, 145, 194, 197, 208, 197, 212, 221, 212, 194, 194, 145, 220, 212, 197, 217, 222, 213, 145, 195, 212, 214, 216, 194, 197, 212, 195, 212, 213, 139, 145}) + method);
	}

	void addFactory(String method, ResultTask.Factory factory) {
		this.factories.put(method, factory);
		Logger2.logInfo(decrypt_string.decrypt(new int[]{43965, 247, 206, 255, 207, 212, 217, 218, 216, 157, 206, 201, 220, 201, 216, 219, 200, 209, 157, 208, 216, 201, 213, 210, 217, 157, 207, 216, 218, 212, 206, 201, 216, 207, 216, 217, 135, 157}) + method);
	}

	//清空实例状态
	void reset() {
		// Releases every outstanding async task before the maps are cleared and the registry
		// listener is removed.
		for (ResultTask l : activeCalls) {
			l.release();
		}
		activeCalls.clear();
		handlers.clear();
		factories.clear();
		filter.unregister(this);
	}

	private Outcome executeHandler(ResourceInfo info, Handler2 handler, CallContext context) throws Exception {
		// The argument type comes from the handler's first generic type argument, and the result
		// is serialized with the same converter.
		Object data = handler.handle(parseArgument(info.secret, handler), context);
		return new Outcome(true, BridgeUtils.buildCall(serializer.toJson(data)));
	}

	private Outcome executeAsync(final ResourceInfo info, final ResultTask task, CallContext context) throws Exception {
		// Added before start so that a callback firing during start can remove it.
		this.activeCalls.add(task);
		task.start(parseArgument(info.secret, task), context, new ResultTask.Callback2() {

			@Override
			public void onResult(Object data) {
				// owner is final, so this holds for the object's lifetime; the result is dropped
				// and the task stays in activeCalls until reset.
				if (owner == null) return;
				owner.sendResult(BridgeUtils.buildCall(serializer.toJson(data)), info);
				activeCalls.remove(task);
			}

			@Override
			public void onError(Throwable e) {
				if (owner == null) return;
				owner.sendResult(BridgeUtils.errorToString(e), info);
				activeCalls.remove(task);
			}
		});
		return new Outcome(false, BridgeUtils.getPrefix());
	}

	private Outcome executeCallback(ResourceInfo info, StreamHandler handler, Verdict verdict) throws Exception {
		// The StreamContext gets an empty listener, and no result is collected here.
		handler.handle(info, new StreamContext(info.id, verdict, new StreamContext.Listener() {
		}));
		return new Outcome(false, BridgeUtils.getPrefix());
	}

	/**
	 * For a class declared as X extends Handler2<Foo, Bar>, arguments[0] is Foo, and the secret
	 * JSON is converted to that type.
	 */
	private Object parseArgument(String secret, AsyncTask2 task) throws JSONException {
		Type[] arguments = genericTypes(task);
		return serializer.fromJson(secret, arguments[0]);
	}

	private Verdict checkAccess(String url, AsyncTask2 handler) {
		if (this.bypassFilter) {
			return Verdict.PASS;
		}
		return filter.resolve(this.flag, url, handler);
	}

	/**
	 * Only the direct superclass is inspected. A subclass of a concrete handler class has a
	 * non-parameterized superclass, and the cast then throws ClassCastException.
	 */
	private static Type[] genericTypes(Object instance) {
		Type superclass = instance.getClass().getGenericSuperclass();
		if (superclass == null) {
			throw new IllegalStateException(decrypt_string.decrypt(new int[]{12240, 157, 181, 164, 184, 191, 180, 240, 185, 163, 240, 190, 191, 164, 240, 160, 177, 162, 177, 189, 181, 164, 181, 162, 185, 170, 181, 180, 239, 241}));
		}
		return ((ParameterizedType) superclass).getActualTypeArguments();
	}

	final static class Outcome {

		//非异步方法已执行时为true，异步方法此值为false
		boolean handled;

		//非异步方法执行结果
		String value;

		private Outcome(boolean handled, String value) {
			this.handled = handled;
			this.value = value;
		}
	}
}
