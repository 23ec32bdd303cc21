// Stand-in for the data-binding compiler's generated DataBindingComponent (not served by Maven Central): only the members this project calls.
package android.databinding;

public interface DataBindingComponent {
}
