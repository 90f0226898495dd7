/*
 * Checks the overloads of Utility.RANDOM. The single bound is exclusive, so 3 gives 0 to 2, while
 * the pair of bounds is inclusive, so 2 and 5 give 2 to 5. The list and array forms each return
 * one of their elements. Null or empty input gives 0.
 */
package com.belderix.studies02;

import static org.junit.Assert.*;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class UtilityTest
{
    @Test
    public void eachFormDrawsEveryValueInItsBoundsAndNoOther()
    {
        Set<Integer> below = new HashSet<>(), between = new HashSet<>(), fromList = new HashSet<>(), fromArray = new HashSet<>();
        // After 1000 draws, a given value out of four is missed with odds of (3/4)^1000, so the
        // sets are expected to be complete.
        for (int n = 0; n < 1000; n++)
        {
            below.add(Utility.RANDOM(3));
            between.add(Utility.RANDOM(2, 5));
            fromList.add(Utility.RANDOM(new ArrayList<>(Arrays.asList(7, 8, 9))));
            fromArray.add(Utility.RANDOM(new int[] { 4, 6 }));
        }
        assertEquals(Set.of(0, 1, 2), below);
        assertEquals(Set.of(2, 3, 4, 5), between);
        assertEquals(Set.of(7, 8, 9), fromList);
        assertEquals(Set.of(4, 6), fromArray);
    }

    @Test
    public void nullOrEmptyInputGivesZero()
    {
        // The casts pick which overload receives the null.
        assertEquals(0, Utility.RANDOM((ArrayList<Integer>) null));
        assertEquals(0, Utility.RANDOM(new ArrayList<>()));
        assertEquals(0, Utility.RANDOM((int[]) null));
        assertEquals(0, Utility.RANDOM(new int[0]));
    }
}
