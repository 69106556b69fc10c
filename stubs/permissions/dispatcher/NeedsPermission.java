// Stand-in for PermissionsDispatcher's @NeedsPermission: names the permissions a method needs; the
// checked-in *PermissionsDispatcher classes hold the same lists.
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface NeedsPermission {
	String[] value();
}
