// Stand-in for Luban, compressing images with BitmapFactory (not served by Maven Central): only the members this project calls.
package top.zibin.luban;

public class Luban {
}
