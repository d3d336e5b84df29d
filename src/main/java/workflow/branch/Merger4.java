/*
 * Adds the fourth branch result to those held by Merger3.
 */
package workflow.branch;

public class Merger4<R1, R2, R3, R4> extends Merger3<R1, R2, R3> {

    private R4 r4;

    public Merger4(R1 r1, R2 r2, R3 r3, R4 r4) {
        super(r1, r2, r3);
        this.r4 = r4;
    }

    public R4 getResult4() {
        return r4;
    }
}
