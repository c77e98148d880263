/*
 * Stand-in for WiEngine's TargetSelector: a method of a target named as "name" or "name(int)",
 * invoked by reflection with the stored arguments.
 */
package com.wiyun.engine.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TargetSelector {
	private final Object target;
	private final String name;
	private final Object[] args;

	public TargetSelector(Object target, String selector, Object[] args) {
		this.target = target;
		int p = selector.indexOf('(');
		this.name = p < 0 ? selector : selector.substring(0, p);
		this.args = args == null ? new Object[0] : args;
	}

	public void invoke() {
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
					try {
						m.setAccessible(true);
						m.invoke(target, args);
						return;
					} catch (InvocationTargetException e) {
						Throwable t = e.getCause();
						throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					}
				}
			}
		}
		throw new IllegalArgumentException("no method " + name + " on " + target.getClass().getName());
	}
}
