/*
 * Random integer helpers built on Math.random, including uniform picks from a list or array.
 */
package com.belderix.studies02;

import java.util.ArrayList;

public class Utility
{
    /**
     * Returns 0 to a - 1 for a positive a.
     */
    public static int RANDOM(int a)
    {
        return (int)(Math.random()*a);
    }

    /**
     * Both ends are included, so RANDOM(0, 3) returns 0, 1, 2 or 3.
     */
    public static int RANDOM(int a, int b)
    {
        return (int)(Math.random()*((b-a)+1) + a);
    }

    public static int RANDOM(ArrayList<Integer> list)
    {
        // An empty or null list returns 0 instead of throwing.
        if (list == null || list.size() == 0) return 0;

        int index = Utility.RANDOM(list.size());
        return list.get(index);
    }

    public static int RANDOM(int[] array)
    {
        if (array == null || array.length == 0) return 0;

        int index = Utility.RANDOM(array.length);
        return array[index];
    }
}
