/*
 * Small working replacement of the xcoding commons library's CodeException: a checked error that
 * carries a server result code, its message and, optionally, the parsed reply or the cause.
 */
package xcoding.commons.util;

public class CodeException extends Exception {

    private final String code;
    private final Object data;

    public CodeException(String code, String message) {
        super(message);
        this.code = code;
        this.data = null;
    }

    public CodeException(String code, String message, Object data) {
        super(message);
        this.code = code;
        this.data = data;
    }

    public CodeException(String code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
        this.data = null;
    }

    public String getCode() {
        return code;
    }

    /** The object parsed from the reply that carried the error code, or null. */
    public Object getData() {
        return data;
    }
}
