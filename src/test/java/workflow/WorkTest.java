package workflow;

import android.app.Application;
import android.os.Looper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import workflow.action.Action;
import workflow.action.Branch2;
import workflow.action.EndAction;
import workflow.action.FlowAction;
import workflow.action.FlowBranch2;
import workflow.action.JudgeAction;
import workflow.action.ProgressAction;
import workflow.action.SafeAction;
import workflow.branch.Merger2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class WorkTest {

    private static <T> Action<T, T> collect(final List<Object> out) {
        return new Action<T, T>() {
            @Override
            public T call(T t) {
                out.add(t);
                return t;
            }
        };
    }

    private static void idleUi() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void chainFeedsEachResultOnAcrossThreadsAndCompletes() {
        final List<Object> out = new ArrayList<>();
        final boolean[] done = new boolean[1];
        Work.make(2).next(new Action<Integer, Integer>() {
            @Override
            public Integer call(Integer i) {
                return i * 3;
            }
        }).sub(new Action<Integer, String>() {
            @Override
            public String call(Integer i) {
                return "v" + (i + 1);
            }
        }).newThread().next(collect(out)).onComplete(new CompleteListener() {
            @Override
            public void onCompleted() {
                done[0] = true;
            }
        }).blockFlow();
        idleUi();
        assertEquals("[v7]", out.toString());
        assertTrue(done[0]);
    }

    @Test
    public void judgeStopsTheChainAndCallsBothFalseCallbacks() {
        final List<Object> out = new ArrayList<>();
        final List<Object> falses = new ArrayList<>();
        JudgeAction<Integer> positive = new JudgeAction<Integer>() {
            @Override
            public boolean judge(Integer i) {
                return i > 0;
            }

            @Override
            public void whenFalse(Integer i) {
                falses.add("false:" + i);
            }

            @Override
            public void whenFalseOnUI(Integer i) {
                falses.add("ui:" + i);
            }
        };
        Work.make(5).judge(positive).next(collect(out)).flow();
        Work.make(-1).judge(positive).next(collect(out)).flow();
        idleUi();
        assertEquals("[5]", out.toString());
        assertEquals("[false:-1, ui:-1]", falses.toString());
    }

    @Test
    public void judgeAtTheTailOfALoopLetsEveryElementThrough() {
        final List<Object> out = new ArrayList<>();
        Work.make(new String[]{"a", "b", "c"}).next(collect(out)).judge(new JudgeAction<String>() {
            @Override
            public boolean judge(String s) {
                return true;
            }
        }).flow();
        assertEquals("[a, b, c]", out.toString());
    }

    @Test
    public void loopRunsFollowingStepsOncePerElement() {
        final List<Object> out = new ArrayList<>();
        Work.make(new String[]{"a", "b", "c"}).next(collect(out)).flow();
        Work.make(3).loopArray(new Action<Integer, Integer[]>() {
            @Override
            public Integer[] call(Integer n) {
                return new Integer[]{n, n * 2};
            }
        }).next(collect(out)).flow();
        // Off the UI thread the loop runs ahead of the posted results; each keeps its own value.
        Work.make(new String[]{"d", "e"}).sub(new ProgressAction<String, Integer, String>() {
            @Override
            public String call(String s) {
                return s;
            }

            @Override
            public void progressOnUI(Integer p) {
            }

            @Override
            public void resultOnUI(String r) {
                out.add("ui " + r);
            }
        }).blockFlow();
        idleUi();
        assertEquals("[a, b, c, 3, 6, ui d, ui e]", out.toString());
    }

    @Test
    public void nextActionRunsAfterTheEarlierStepsWithTheirValue() {
        final List<Object> out = new ArrayList<>();
        Work.make(2).nextAction(new Action<Integer, Action<Integer, Integer>>() {
            @Override
            public Action<Integer, Integer> call(Integer i) {
                return new Action<Integer, Integer>() {
                    @Override
                    public Integer call(Integer n) {
                        return n + 1;
                    }
                };
            }
        }).next(collect(out)).flow();
        assertEquals("[3]", out.toString());
    }

    @Test
    public void branchesRunFromTheSameInputAndMergeInOrder() {
        final List<Object> out = new ArrayList<>();
        Work.make(4).branch(new Branch2<Integer, Integer, String>() {
            @Override
            public Integer branch1(Integer i) {
                return i * i;
            }

            @Override
            public String branch2(Integer i) {
                return "s" + i;
            }
        }).next(new EndAction<Merger2<Integer, String>>() {
            @Override
            public void end(Merger2<Integer, String> m) {
                out.add(m.getResult1() + "/" + m.getResult2());
            }
        }).blockFlow();
        Work.make(4).branch(new FlowBranch2<Integer, Integer, Integer>() {
            @Override
            public Work<?, Integer> branch1(Work<Void, Integer> work) {
                return work.next(new Action<Integer, Integer>() {
                    @Override
                    public Integer call(Integer i) {
                        return i + 1;
                    }
                });
            }

            @Override
            public Work<?, Integer> branch2(Work<Void, Integer> work) {
                return work.next(new Action<Integer, Integer>() {
                    @Override
                    public Integer call(Integer i) {
                        return i - 1;
                    }
                });
            }
        }).next(new EndAction<Merger2<Integer, Integer>>() {
            @Override
            public void end(Merger2<Integer, Integer> m) {
                out.add(m.getResult1() + "/" + m.getResult2());
            }
        }).blockFlow();
        assertEquals("[16/s4, 5/3]", out.toString());
    }

    @Test
    public void flowActionReturnsTheNestedChainsResultAndProgressGoesToUi() {
        final List<Object> out = new ArrayList<>();
        Work.make("x").flowAction(new FlowAction<String, String>() {
            @Override
            public Work<?, String> onCase(String s, Work<Void, String> work) {
                return work.newThread(new Action<String, String>() {
                    @Override
                    public String call(String v) {
                        return v + "y";
                    }
                });
            }
        }).next(new ProgressAction<String, Integer, String>() {
            @Override
            public String call(String s) {
                publishProgress(50);
                return s + "z";
            }

            @Override
            public void progressOnUI(Integer p) {
                out.add("progress " + p);
            }

            @Override
            public void resultOnUI(String r) {
                out.add("result " + r);
            }
        }).flow();
        idleUi();
        assertEquals("[progress 50, result xyz]", out.toString());
    }

    @Test
    public void errorsGoToTheListenersAndCancelStopsBeforeTheNextStep() {
        final IllegalStateException boom = new IllegalStateException("boom");
        final List<Object> out = new ArrayList<>();
        SafeAction<Integer, Integer> failing = new SafeAction<Integer, Integer>() {
            @Override
            public Integer safeCall(Integer i) throws Throwable {
                throw boom;
            }
        };
        ErrorListener onError = new ErrorListener() {
            @Override
            public void onError(Throwable t) {
                out.add(t);
            }
        };
        Flow flow = Work.make(1).next(failing).next(collect(out)).onError(onError).flow();
        idleUi();
        assertSame(boom, flow.getException().getCauseException());
        assertEquals(1, out.size());
        assertSame(boom, out.get(0));

        // A flow listener that returns normally handles the exception; one that rethrows passes it on.
        out.clear();
        Work.make(1).next(failing).listen(new FlowListener() {
            @Override
            public void onException(Throwable t) {
                out.add("seen");
            }
        }).onError(onError).flow();
        Work.make(1).next(failing).listen(new FlowListener() {
            @Override
            public void onException(Throwable t) {
                Work.throwException(t);
            }
        }).onError(onError).flow();
        idleUi();
        assertEquals(2, out.size());
        assertEquals("seen", out.get(0));
        assertSame(boom, out.get(1));

        out.clear();
        final boolean[] cancel = new boolean[1];
        Work.make(1).next(new Action<Integer, Integer>() {
            @Override
            public Integer call(Integer i) {
                cancel[0] = true;
                return i;
            }
        }).next(collect(out)).cancelWhen(new Cancelable() {
            @Override
            public boolean cancel() {
                return cancel[0];
            }
        }).onCancel(new CancelListener() {
            @Override
            public void onCancel() {
                out.add("canceled");
            }
        }).flow();
        idleUi();
        assertEquals("[canceled]", out.toString());
    }
}
