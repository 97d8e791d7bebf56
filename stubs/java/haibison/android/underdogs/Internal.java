// Stand-in for the haibison underdogs library's annotation: the element is for internal use only.
package haibison.android.underdogs;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Internal {
}
