/*
 * An unchecked wrapper for any Throwable. It passes the Throwable to RuntimeException and also
 * keeps it in its own field, which can be replaced later; toString prints both.
 */
package workflow;

public class WorkException extends RuntimeException {
    private Throwable causeException;

    public WorkException(Throwable causeException) {
        super(causeException);
        this.causeException = causeException;
    }

    public Throwable getCauseException() {
        return causeException;
    }

    /**
     * This replaces only the field: getCause() still returns the throwable given to the
     * constructor, because super set that cause once.
     */
    public WorkException setCauseException(Throwable causeException) {
        this.causeException = causeException;
        return this;
    }

    @Override
    public String toString() {
        return "WorkException{" +
                "causeException=" + causeException +
                "} " + super.toString();
    }
}
