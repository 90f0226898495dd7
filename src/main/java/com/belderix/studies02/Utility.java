package com.belderix.studies02;

import java.util.ArrayList;

public class Utility
{
    /**
     * Returns 0 to a-1, since Math.random is always below 1.
     */
    public static int RANDOM(int a)
    {
        double s = Math.random();
        return (int)(s*a);
    }

    /**
     * Inclusive at both ends: RANDOM(0, 3) yields 0 to 3.
     */
    public static int RANDOM(int a, int b)
    {
        double s = Math.random();
        int d = (int)(s*((b-a)+1) + a);
        return d;
    }

    public static int RANDOM(ArrayList<Integer> list)
    {
        // Null or empty input returns 0, which cannot be told apart from a real 0.
        if (list == null || list.size() == 0) return 0;

        int index = Utility.RANDOM(list.size());
        int num = list.get(index);
        return num;
    }

    public static int RANDOM(int[] array)
    {
        if (array == null || array.length == 0) return 0;

        int index = Utility.RANDOM(array.length);
        int num = array[index];
        return num;
    }
}
