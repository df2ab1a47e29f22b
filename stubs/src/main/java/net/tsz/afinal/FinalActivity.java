/* Stand-in for afinal's FinalActivity: after setContentView, fills every @ViewInject field by findViewById and wires its click method. */
package net.tsz.afinal;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import android.app.Activity;
import android.view.View;

import net.tsz.afinal.annotation.view.ViewInject;

public class FinalActivity extends Activity {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		injectViews();
	}

	/** Binds the annotated fields of this class and its superclasses up to FinalActivity. */
	private void injectViews() {
		for (Class<?> c = getClass(); c != FinalActivity.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject != null) {
					injectView(field, inject);
				}
			}
		}
	}

	private void injectView(Field field, ViewInject inject) {
		View view = findViewById(inject.id());
		try {
			field.setAccessible(true);
			field.set(this, view);
		} catch (IllegalAccessException | IllegalArgumentException e) {
			throw new IllegalStateException("cannot inject view into field " + field.getName(), e);
		}
		if (view != null && inject.click().length() > 0) {
			try {
				view.setOnClickListener(new ClickToMethod(getClass().getMethod(inject.click(), View.class)));
			} catch (NoSuchMethodException e) {
				throw new IllegalStateException("no public method " + inject.click() + "(View)", e);
			}
		}
	}

	/** Calls a public method m(View) of the activity on each click. */
	private class ClickToMethod implements View.OnClickListener {
		private final Method method;

		ClickToMethod(Method method) {
			method.setAccessible(true);
			this.method = method;
		}

		@Override
		public void onClick(View v) {
			try {
				method.invoke(FinalActivity.this, v);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException("cannot call " + method.getName() + "(View)", e);
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause();
				if (cause instanceof RuntimeException) {
					throw (RuntimeException) cause;
				}
				if (cause instanceof Error) {
					throw (Error) cause;
				}
				throw new RuntimeException(cause);
			}
		}
	}
}
