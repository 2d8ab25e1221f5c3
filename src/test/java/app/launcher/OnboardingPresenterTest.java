/*
 * Plain JUnit with no Robolectric. FlagUtils.forEachSetBit gets a Kotlin lambda, which must return
 * Unit.INSTANCE when written in Java. OnboardingPresenter.show is driven by an anonymous
 * PromptSource whose answer the test flips.
 */
package app.launcher;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The rules the onboarding cards rest on: the flag bits walked lowest first, and a card shown while due. */
public class OnboardingPresenterTest {
    @Test
    public void forEachSetBitWalksTheBitsOfTheMaskLowestFirst() {
        List<Long> bits = new ArrayList<>();
        // 0x3f8 is binary 11 1111 1000, with bits 3 through 9 set, so the callback receives 8 up
        // to 512 in rising order.
        FlagUtils.forEachSetBit(0x3f8L, bit -> { bits.add(bit); return kotlin.Unit.INSTANCE; });
        assertEquals(Arrays.asList(8L, 16L, 32L, 64L, 128L, 256L, 512L), bits);
    }

    @Test
    public void showAddsADuePromptOnceAndDropsItWhenNoLongerDue() {
        // A one-element array lets the anonymous class read a value the test changes later, since
        // captured locals must be effectively final.
        boolean[] due = {true};
        PromptSource source = new PromptSource() {
            @Override
            public boolean shouldShow(PromptType type) {
                return due[0];
            }
        };
        OnboardingPresenter presenter = new OnboardingPresenter();
        presenter.show(PromptType.UPDATE_LAUNCHER, source);
        // The second show while still due leaves one active prompt, not two.
        presenter.show(PromptType.UPDATE_LAUNCHER, source);
        assertEquals(1, presenter.active.size());
        due[0] = false;
        // Once shouldShow answers false, show removes the prompt it added earlier.
        presenter.show(PromptType.UPDATE_LAUNCHER, source);
        assertEquals(0, presenter.active.size());
    }
}
