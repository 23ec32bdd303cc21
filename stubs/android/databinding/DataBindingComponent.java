// Stand-in for the data-binding compiler's generated DataBindingComponent (the data-binding runtime of the project's
// generation is not served by Maven Central): the project declares no binding adapters of its own, so it is empty.
package android.databinding;

public interface DataBindingComponent {
}
