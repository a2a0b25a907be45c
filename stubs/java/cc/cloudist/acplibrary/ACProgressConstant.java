/*
 * Small working replacement for the ACProgressFlower library's constants (not served by any
 * registry here).
 */
package cc.cloudist.acplibrary;

public class ACProgressConstant {
    public static final int DIRECT_CLOCKWISE = 100;
}
