// Stand-in for mcxtzhang SwipeDelMenuLayout's SwipeMenuLayout (not served by Maven Central): only the members this project calls.
package com.mcxtzhang.swipemenulib;

public class SwipeMenuLayout {
}
