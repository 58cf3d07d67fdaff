// Stands in for Kotlin's Intrinsics (obfuscated f6.b_2), of which only the null-parameter report is used.
package f6;

public final class b_2 {
  /**
   * Throws the NullPointerException for a non-null parameter that was null, naming the calling
   * method and the parameter.
   */
  public static void l(String paramName) {
    StackTraceElement[] trace = Thread.currentThread().getStackTrace();
    // [0] is getStackTrace, [1] this method, [2] the method whose parameter was null.
    StackTraceElement caller = trace[2];
    // Unlike Kotlin's, the stack trace is not trimmed, so it starts inside this method.
    throw new NullPointerException("Parameter specified as non-null is null: method "
        + caller.getClassName() + "." + caller.getMethodName() + ", parameter " + paramName);
  }
}
