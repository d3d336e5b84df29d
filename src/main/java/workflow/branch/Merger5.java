/*
 * Adds the fifth branch result to those held by Merger4, as built by BranchMerge5.
 */
package workflow.branch;

public class Merger5<R1, R2, R3, R4, R5> extends Merger4<R1, R2, R3, R4> {

    private R5 r5;

    public Merger5(R1 r1, R2 r2, R3 r3, R4 r4, R5 r5) {
        super(r1, r2, r3, r4);
        this.r5 = r5;
    }

    public R5 getResult5() {
        return r5;
    }
}
