package com.eldatia.issueSDK;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** An ICallback that records each call as "name [args]", in order, then hands it on. */
public class Calls {
	public final List<String> list = new ArrayList<String>();

	public final ICallback callback = wrap(null);

	/** Records each call, then makes it on delegate, if there is one. */
	public ICallback wrap(final ICallback delegate) {
		// Calls and arguments are recorded before the delegate runs, so a call is in list even if
		// the delegate throws.
		return (ICallback) Proxy.newProxyInstance(ICallback.class.getClassLoader(),
				new Class[] { ICallback.class }, (proxy, method, args) -> {
					synchronized (list) {
						// Arrays.asList prints as "[a, b]": onError(6, "Logout Failed") is stored
						// as "onError [6, Logout Failed]", and a call with no arguments as its
						// bare name.
						list.add(method.getName() + (args == null ? "" : " " + Arrays.asList(args)));
					}
					try {
						return delegate == null ? null : method.invoke(delegate, args);
					} catch (InvocationTargetException e) {
						// The delegate's own exception is rethrown, not the reflection wrapper, so
						// callers see what the real callback threw.
						throw e.getCause();
					}
				});
	}

	/** Runs the main looper until a call whose text starts with prefix came, for at most 10 s. */
	public String await(String prefix) throws InterruptedException {
		// 500 rounds with a 20 ms sleep each is about 10 s.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			synchronized (list) {
				for (String call : list) {
					if (call.startsWith(prefix)) {
						return call;
					}
				}
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no " + prefix + " in " + list);
	}
}
