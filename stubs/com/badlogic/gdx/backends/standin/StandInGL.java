/*
 * Stand-in for the device's renderer (OpenGL ES 2.0), for running the game where there is no GPU:
 * gen and create calls hand out fresh non-zero names, shader and program status queries report
 * success, integer queries give 4096, locations are 0, strings are empty, and every other call
 * does nothing. See README, stubs/.
 */
package com.badlogic.gdx.backends.standin;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

public class StandInGL {
	/** Makes a renderer of the given GL interface, such as GL20 or GL10. */
	@SuppressWarnings("unchecked")
	public static <T> T create(Class<T> type) {
		final AtomicInteger names = new AtomicInteger();
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				String name = method.getName();
				Class<?> result = method.getReturnType();
				if (name.startsWith("glGen") || name.startsWith("glCreate")) {
					if (result == int.class) return names.incrementAndGet();
					if (args != null && args.length > 0 && args[args.length - 1] instanceof IntBuffer) {
						IntBuffer buffer = (IntBuffer) args[args.length - 1];
						buffer.put(buffer.position(), names.incrementAndGet());
					}
				} else if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv") || name.equals("glGetIntegerv")) {
					IntBuffer buffer = (IntBuffer) args[args.length - 1];
					buffer.put(buffer.position(), name.equals("glGetIntegerv") ? 4096 : GL20.GL_TRUE);
				}
				if (name.equals("equals")) return proxy == args[0];
				if (name.equals("hashCode")) return System.identityHashCode(proxy);
				if (result == String.class) return "";
				if (result == int.class) return 0;
				if (result == boolean.class) return false;
				if (result == float.class) return 0f;
				if (result == long.class) return 0L;
				return null;
			}
		});
	}
}
