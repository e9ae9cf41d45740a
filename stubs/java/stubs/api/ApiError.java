/*
 * Stand-in HTTP back end: a failed request, answered as {status: code, info: message}.
 */
package stubs.api;

public class ApiError extends Exception {
    public final int code;

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}
