/*
 * Stand-in for the cluster builder applet (package clptrek), which the manager's MainApplet hosts
 * as its builder mode. The real builder is a separate product part and is not available here.
 */
package clptrek;

/** Thrown when the builder's initialisation thread is interrupted. */
public class HttpInterruptException extends RuntimeException {

    public HttpInterruptException(String message) {
        super(message);
    }
}
