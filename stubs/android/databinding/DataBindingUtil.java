// Stand-in for the data-binding runtime's DataBindingUtil (the runtime that matches the project's generated bindings is not
// served by Maven Central). A layout's root carries the tag "layout/<layout name>_0"; the binding class is
// <Name>BindingImpl (else <Name>Binding) in the "databinding" package beside the app's or a module's R class, built
// with its (DataBindingComponent, View) constructor.
package android.databinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;

public class DataBindingUtil {
    /** The packages whose "databinding" sub-package may hold binding classes, besides the app's own. */
    private static final String[] MODULE_PACKAGES = {"com.hd.patrolsdk", "com.brirador.delegate"};
    private static DataBindingComponent sDefaultComponent;

    public static DataBindingComponent getDefaultComponent() {
        return sDefaultComponent;
    }

    public static void setDefaultComponent(DataBindingComponent component) {
        sDefaultComponent = component;
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                        boolean attachToParent) {
        return inflate(inflater, layoutId, parent, attachToParent, sDefaultComponent);
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                        boolean attachToParent, DataBindingComponent component) {
        View view = inflater.inflate(layoutId, parent, attachToParent);
        // With attachToParent, this stub binds only the parent's last child, while the library
        // binds every view the inflated layout added, as with a merge root.
        if (attachToParent && parent != null) {
            view = parent.getChildAt(parent.getChildCount() - 1);
        }
        return bind(view, component);
    }

    public static <T extends ViewDataBinding> T bind(View root) {
        return bind(root, sDefaultComponent);
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bind(View root, DataBindingComponent component) {
        ViewDataBinding existing = ViewDataBinding.getBinding(root);
        if (existing != null) {
            return (T) existing;
        }
        Object tag = root.getTag();
        if (!(tag instanceof String) || !((String) tag).startsWith("layout/")) {
            throw new IllegalArgumentException("View is not a binding layout. Tag: " + tag);
        }
        String layoutName = ((String) tag).substring("layout/".length());
        int cut = layoutName.lastIndexOf('_');
        if (cut > 0) {
            layoutName = layoutName.substring(0, cut);
        }
        // This stub finds the binding class by reflection from the root's tag, so
        // "layout/activity_main_0" gives ActivityMainBindingImpl. The library instead maps the
        // layout id through its generated DataBinderMapper.
        Class<?> bindingClass = findBindingClass(root.getContext(), className(layoutName));
        if (bindingClass == null) {
            throw new IllegalArgumentException("No binding class for layout " + layoutName);
        }
        try {
            Constructor<?> constructor = bindingClass.getConstructor(DataBindingComponent.class, View.class);
            return (T) constructor.newInstance(component, root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot bind layout " + layoutName, e);
        }
    }

    public static <T extends ViewDataBinding> T getBinding(View view) {
        @SuppressWarnings("unchecked")
        T binding = (T) ViewDataBinding.getBinding(view);
        return binding;
    }

    private static String className(String layoutName) {
        StringBuilder name = new StringBuilder();
        for (String part : layoutName.split("_")) {
            if (!part.isEmpty()) {
                name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        return name.append("Binding").toString();
    }

    private static Class<?> findBindingClass(Context context, String simpleName) {
        String[] packages = new String[MODULE_PACKAGES.length + 1];
        packages[0] = context.getPackageName();
        System.arraycopy(MODULE_PACKAGES, 0, packages, 1, MODULE_PACKAGES.length);
        for (String pkg : packages) {
            for (String name : new String[]{simpleName + "Impl", simpleName}) {
                try {
                    Class<?> c = Class.forName(pkg + ".databinding." + name);
                    if (ViewDataBinding.class.isAssignableFrom(c)
                            && !java.lang.reflect.Modifier.isAbstract(c.getModifiers())) {
                        return c;
                    }
                } catch (ClassNotFoundException ignored) {
                    // try the next package
                }
            }
        }
        return null;
    }
}
