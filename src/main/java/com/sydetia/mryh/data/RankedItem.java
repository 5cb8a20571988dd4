/*
 * Holds a name with an integer rank and orders items by ascending rank.
 */
package com.sydetia.mryh.data;

public class RankedItem implements Comparable
{
    private String name;
    private int rank;

    @Override
    public int compareTo(Object o)
    {
        // Comparing against anything other than a RankedItem throws ClassCastException.
        return compareRank((RankedItem) o);
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public int getRank()
    {
        return rank;
    }

    public void setRank(int rank)
    {
        this.rank = rank;
    }

    public int compareRank(RankedItem aRankedItem)
    {
        // Negative when this rank is lower, so ranks 2 and 5 give -3.
        return this.getRank() - aRankedItem.getRank();
    }
}
