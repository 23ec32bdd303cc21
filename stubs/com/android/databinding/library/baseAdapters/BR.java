// Stand-in for the data-binding compiler's generated BR of the adapters library (not served by Maven Central): only the members this project calls.
package com.android.databinding.library.baseAdapters;

public class BR {
}
