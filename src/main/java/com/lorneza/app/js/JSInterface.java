/*
 * Runtime-kept method annotation; WebJSBridge.execute matches its name() against the requested
 * route to pick the OpenRoute method to run.
 */
package com.lorneza.app.js;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface JSInterface {

    String name();

    boolean web() default false;

    String description() default "JavaScriptInterface method";

    String version() default "1.4.0";
}
