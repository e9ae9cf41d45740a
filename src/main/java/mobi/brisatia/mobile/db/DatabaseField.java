package mobi.brisatia.mobile.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a model field as a table column (named like the field unless value is set). */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DatabaseField {
    String value() default "";

    boolean primaryKey() default false;

    boolean notNull() default false;
}
