// Stand-in for AndroidX Annotation's NonNull (short name a.b.h0): a marker on parameters.
package a.b;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.PARAMETER)
public @interface h0 {
}
