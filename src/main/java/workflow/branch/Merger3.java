/*
 * Adds the third branch result to the two held by Merger2.
 */
package workflow.branch;

public class Merger3<R1, R2, R3> extends Merger2<R1, R2> {

    private R3 r3;

    public Merger3(R1 r1, R2 r2, R3 r3) {
        super(r1, r2);
        this.r3 = r3;
    }

    public R3 getResult3() {
        return r3;
    }
}
