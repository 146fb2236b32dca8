/*
 * Checks, without any screen, that DB lookups matching nothing give empty lists rather than
 * errors. It also checks that NotificationReceiver.createRandom stays within 1 to 1086 and never
 * yields one of the 17 ids in the set below.
 */
package com.zalnelio.veteye;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules under the drug jobs: lookups that find nothing, the daily draw. */
@RunWith(RobolectricTestRunner.class)
public class DBTest {

    @Test
    public void anUnknownIdOrAShortColumnNameFindsNone() {
        DB db = new DB(Host.app());
        assertTrue(db.getDrug(72).isEmpty());
        assertTrue(db.getall("a", "id").isEmpty());
        assertTrue(db.getall("a", "").isEmpty());
    }

    @Test
    public void theDailyDrawSkipsTheListedIds() {
        Set<Integer> skipped = new HashSet<>(Arrays.asList(988, 925, 765, 486, 72, 73, 74, 75, 76, 496, 368, 365, 352, 350, 345, 301, 297));
        NotificationReceiver receiver = new NotificationReceiver();
        // A statistical check: 5000 draws over about a thousand allowed ids give each id roughly
        // 4.6 draws, so a skipped id that leaked would very likely show.
        for (int i = 0; i < 5000; i++) {
            int id = receiver.createRandom();
            assertTrue(id >= 1 && id <= 1086);
            assertFalse(skipped.contains(id));
        }
    }
}
