/* Stand-in for afinal's ViewInject: marks an Activity field that FinalActivity fills by view id, optionally with the name of a click method. */
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
	/** The view id passed to findViewById. */
	int id();

	/** Name of a public method m(View) of the activity to call on click; empty for none. */
	String click() default "";
}
