// Stand-in for the haibison underdogs library's annotation: the value is never null.
package haibison.android.underdogs;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface NonNull {
}
