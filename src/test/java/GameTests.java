import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * The game starts once per run, so the start's test comes first; the test that leaves ends the
 * MIDlet, so it comes last.
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({StartTest.class, TextTest.class, KeysTest.class, ResourcePackTest.class, DrawingTest.class, SceneTest.class, SoundTest.class, RandomTest.class, LifecycleTest.class})
public class GameTests {
}
