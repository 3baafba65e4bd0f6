package com.bytedance.appinit.infra;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommandRunnerTest {

    @Test
    public void aCommandThatCannotStartGivesAnEmptyListAtOnce() {
        // The program's name is hidden, so it cannot be started here; the runner still answers.
        long start = System.currentTimeMillis();
        assertTrue(CommandRunner.runCommand(5, 9).isEmpty());
        assertTrue(System.currentTimeMillis() - start < 3000);
    }
}
