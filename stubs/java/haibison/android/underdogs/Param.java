// Stand-in for the haibison underdogs library's annotation: documents an extra's direction and types.
package haibison.android.underdogs;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface Param {

    enum Type {
        INPUT
    }

    Type type();

    Class<?>[] dataTypes();
}
