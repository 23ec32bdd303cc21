// Stand-in for ButterKnife 7's @Bind (not in the served ButterKnife 8, which names it @BindView): marks a field bound to
// the view with this id; the class's _ViewBinding does the binding.
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface Bind {
    int[] value();
}
