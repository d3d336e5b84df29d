package workflow.branch;

/**
 * The results of a branch step, one per branch.
 */
public interface IMerger {
}
